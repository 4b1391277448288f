package com.rendalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaDataSource;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.contact.AccountManager;
import app.helper.AppConfig;
import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.matisse.Matisse;
import com.matisse.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start command (README, "Start"): the app under Robolectric, its Android host here, operated from a
 * steps file: {@code mvn -B test -Dtest=AppRun -Dsteps=<file>}. It starts the replacement backend on
 * 127.0.0.1 and points app.server.url at it, lets the manifest's Application start, launches the
 * manifest's launcher activity, then runs the steps, one a line:
 * {@code click <view id name or visible text>}, {@code click <view id name> <n>} (the n-th visible one),
 * {@code type <view id name> <text>}, {@code back},
 * {@code wait <seconds>}, {@code pick <file>}, {@code sms <mobile>}, {@code wheel <value>...},
 * {@code launch}, {@code push <extras JSON>}, {@code start <activity class>}. After each step it prints
 * the step, the foreground activity, the dialogs shown, the visible texts with their view ids and the
 * toasts, and writes a PNG of the screen under target/run/.
 * <p>
 * The host does the system's part and no more: it starts the activities and services the app asks for
 * (launch modes and task flags), runs their lifecycles, hands results back to the caller, allows the
 * permissions the app asks for as a user who taps "allow", and is the device's camera app, whose
 * requests {@code pick} answers. Outside the app, a screen stands in for the other app until back or
 * pick ends it. The device is a phone of 360x640 dp with a DCIM folder; its media decoder gives each
 * video file it holds a frame; its SMS inbox is the backend's; the push service delivers notifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private static BackendServer backend;

    /** One screen of the back stack: an activity of the app, or (activity null) one outside it. */
    static final class Screen {
        final Intent intent;
        final int requestCode;
        final Screen caller;
        ActivityController<? extends Activity> controller;
        Activity activity;
        boolean resumed;
        boolean stopped;
        // outside the app: how it ended
        boolean finished;
        int resultCode = Activity.RESULT_CANCELED;
        Intent resultData;

        Screen(Intent intent, int requestCode, Screen caller) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        String name() {
            return activity != null ? activity.getClass().getSimpleName()
                    : PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? "the permission dialog"
                    : "outside the app: " + intent;
        }
    }

    /** A step that cannot be done (a view that is not there, a file that does not exist). */
    static final class StepFailed extends RuntimeException {
        StepFailed(String message) {
            super(message);
        }
    }

    private static final long TICK_MILLIS = 50;

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, Service> services = new LinkedHashMap<>();
    private final Map<String, Integer> serviceStartIds = new LinkedHashMap<>();
    /** Where the PNGs go; the start command sets it, tests that use the host leave it null (no PNGs). */
    private File outDir;
    private int steps;
    private int toastsSeen;
    /** The video files the media decoder has a frame for. */
    private final Set<String> framed = new HashSet<>();

    /** Starts the replacement backend and points the app at it, before the Application starts. */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer();
        String url = server.start();
        System.setProperty("app.server.url", url);
        AppConfig.serverUrl = url;
        backend = server;
        return server;
    }

    @BeforeClass
    public static void beforeClass() throws IOException {
        startBackend();
    }

    @AfterClass
    public static void afterClass() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            throw new IllegalArgumentException("name the steps file: -Dsteps=<file>");
        }
        File file = new File(steps);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("basedir", "."), steps);
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        outDir = new File(System.getProperty("basedir", "."), "target/run");
        File[] old = outDir.listFiles((dir, name) -> name.endsWith(".png"));
        for (File png : old == null ? new File[0] : old) {
            png.delete(); // the screens of an earlier run
        }
        System.out.println("backend: " + backend.baseUrl());
        // windows that size to their content (dialogs) get that size and their gravity, as on a device
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        launch();
        report("start");
        for (String line : lines) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            try {
                step(step);
            } catch (StepFailed e) {
                System.out.println("  ! " + e.getMessage());
                report(step);
                throw new AssertionError("step \"" + step + "\": " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("  ! the app failed: " + e);
                throw e;
            }
            report(step);
        }
    }

    // ---- the host

    /** Launches the manifest's launcher activity as the home screen does, and lets it settle. */
    public void launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // as in a new process, the account in memory is the stored one (the sandbox keeps statics between tests)
        AccountManager.INSTANCE.loadAccount();
        // the device's camera app; pick answers its requests
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                systemActivity("com.android.camera", "com.android.camera.CaptureActivity"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                systemActivity("com.android.camera", "com.android.camera.VideoCamera"));
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(launcher, -1);
        settle();
    }

    private static ResolveInfo systemActivity(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        info.activityInfo.exported = true;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /** The activity in front, null when the front screen is outside the app or none is left. */
    public Activity foreground() {
        Screen top = top();
        return top == null ? null : top.activity;
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private static void event(String text) {
        System.out.println("  > " + text);
    }

    /** Lets time pass: real time for the background threads, the same on the main looper's clock. */
    private void tick() throws InterruptedException {
        Thread.sleep(TICK_MILLIS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MILLIS));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            scrolls(root);
        }
        host();
    }

    /** What a device's frame does for scrolls in flight (a pager turning to a tab's page); the host draws none. */
    private static void scrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            tick();
        }
    }

    /** Does the system's part for what the app asked since the last time, until nothing is left. */
    private void host() {
        Application app = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{app.getDataDir(), Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}) {
            frames(dir);
        }
        for (int round = 0; round < 50; round++) {
            boolean any = startActivities();
            any |= endFinished();
            any |= runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (!any) {
                return;
            }
        }
    }

    /**
     * The media decoder: a frame for each video file under the folder, by its path or Uri, at the times the app
     * (1 µs) and Glide (its default) ask; Glide hands a video's bytes (a MediaDataSource), which Robolectric does
     * not tell apart, so those of any video answer it.
     */
    private void frames(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            if (f.isDirectory()) {
                frames(f);
            } else if (mime != null && mime.startsWith("video/") && framed.add(f.getAbsolutePath())) {
                Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.rgb(0x33, 0x55, 0x88));
                for (DataSource source : new DataSource[]{DataSource.toDataSource(f.getAbsolutePath()),
                        DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f)),
                        DataSource.toDataSource((MediaDataSource) null)}) {
                    ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
                    ShadowMediaMetadataRetriever.addFrame(source, VideoDecoder.DEFAULT_FRAME, frame);
                }
            }
        }
    }

    private boolean startActivities() {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult s : started) {
            start(s.intent, s.requestCode);
        }
        return !started.isEmpty();
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        // the caller: the screen in front that is not finishing (a permission screen that ends as the
        // app goes on from its callback is not)
        Screen caller = null;
        for (Screen s : stack) {
            if (s.activity == null ? !s.finished : !s.activity.isFinishing()) {
                caller = s;
            }
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog, over the screen (which pauses), and a user who taps "allow"
            Screen dialog = new Screen(intent, requestCode, caller);
            if (top() != null) {
                pause(top());
            }
            stack.add(dialog);
            String[] permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(permissions);
            int[] results = new int[permissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            dialog.resultCode = Activity.RESULT_OK;
            dialog.resultData = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            dialog.finished = true;
            event("permissions allowed: " + String.join(", ", permissions));
            return;
        }
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            Screen outside = new Screen(intent, requestCode, caller);
            event("opens outside the app: " + intent);
            if (top() != null) {
                stop(top());
            }
            stack.add(outside);
            return;
        }
        ActivityInfo ai = info.activityInfo;
        String className = ai.targetActivity != null ? ai.targetActivity : ai.name;
        int flags = intent.getFlags();
        boolean singleTopFlag = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(top(), false);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
                if (stack.get(i).activity != null && stack.get(i).activity.getClass().getName().equals(className)) {
                    at = i;
                }
            }
            if (at >= 0) {
                while (stack.size() > at + 1) {
                    remove(top(), false);
                }
                if (singleTopFlag || ai.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                    newIntent(top(), intent);
                    return;
                }
                remove(top(), false);
            }
        } else if (singleTopFlag && top() != null && top().activity != null
                && top().activity.getClass().getName().equals(className)) {
            newIntent(top(), intent);
            return;
        }
        Screen below = top();
        if (below != null) {
            pause(below);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the manifest names " + className + ", which is not built", e);
        }
        Screen screen = new Screen(intent, requestCode, caller);
        stack.add(screen);
        event("starts " + cls.getSimpleName() + (requestCode >= 0 ? " for a result (" + requestCode + ")" : ""));
        screen.controller = Robolectric.buildActivity(cls, intent);
        screen.activity = screen.controller.get();
        screen.controller.setup();
        screen.resumed = true;
        if (below != null && opaque(screen.activity)) {
            stop(below);
        }
    }

    /** A translucent or floating activity leaves the one below it visible (paused, not stopped). */
    private static boolean opaque(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return !a.getBoolean(0, false) && !a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }

    private void newIntent(Screen screen, Intent intent) {
        event("new intent to " + screen.name());
        if (screen.stopped) {
            restart(screen);
        }
        pause(screen);
        screen.controller.newIntent(intent);
        resume(screen);
    }

    private static void pause(Screen screen) {
        if (screen.activity != null && screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    /** Stops a screen another one covers; the system hides its window. */
    private static void stop(Screen screen) {
        pause(screen);
        if (screen.activity != null && !screen.stopped) {
            screen.controller.stop();
            screen.activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
            screen.stopped = true;
        }
    }

    private static void restart(Screen screen) {
        if (screen.activity != null && screen.stopped) {
            screen.activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
            screen.controller.restart();
            screen.stopped = false;
        }
    }

    private static void resume(Screen screen) {
        if (screen.activity != null && !screen.resumed) {
            screen.controller.resume().topActivityResumed(true);
            screen.resumed = true;
        }
    }

    /** Ends the screens that finished: the one below comes back and gets the result first. */
    private boolean endFinished() {
        boolean any = false;
        while (true) {
            Screen finishing = null;
            for (Screen s : stack) {
                if (s.activity != null ? s.activity.isFinishing() : s.finished) {
                    finishing = s;
                    if (s != top()) {
                        break;
                    }
                }
            }
            if (finishing == null) {
                return any;
            }
            remove(finishing, finishing == top());
            any = true;
        }
    }

    private void remove(Screen screen, boolean bringBackBelow) {
        boolean wasTop = screen == top();
        pause(screen);
        stack.remove(screen);
        Screen below = top();
        if (wasTop && bringBackBelow && below != null) {
            restart(below);
            deliverResult(screen);
            resume(below);
        } else {
            deliverResult(screen);
        }
        if (screen.activity != null) {
            stop(screen);
            screen.controller.destroy();
        }
        event("ends " + screen.name());
    }

    private void deliverResult(Screen screen) {
        if (screen.requestCode < 0 || screen.caller == null || screen.caller.activity == null
                || !stack.contains(screen.caller)) {
            return;
        }
        int code = screen.activity != null ? shadowOf(screen.activity).getResultCode() : screen.resultCode;
        Intent data = screen.activity != null ? shadowOf(screen.activity).getResultIntent() : screen.resultData;
        event("result " + (code == Activity.RESULT_OK ? "OK" : code == Activity.RESULT_CANCELED ? "CANCELED" : code)
                + " to " + screen.caller.name() + (data != null && screen.activity != null ? " " + data.getExtras() : ""));
        shadowOf(screen.caller.activity).receiveResult(screen.intent, code, data);
    }

    /** Runs the services the app starts: onCreate once, onStartCommand each time, onDestroy on stopSelf. */
    private boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                event("service outside the app: " + intent);
                continue;
            }
            String name = info.serviceInfo.name;
            Service service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("the manifest names " + name + ", which is not built", e);
                }
                services.put(name, service);
                event("service starts " + service.getClass().getSimpleName());
            }
            int startId = serviceStartIds.containsKey(name) ? serviceStartIds.get(name) + 1 : 1;
            serviceStartIds.put(name, startId);
            service.onStartCommand(intent, 0, startId);
        }
        for (String name : new ArrayList<>(services.keySet())) {
            Service service = services.get(name);
            int last = serviceStartIds.get(name);
            if (shadowOf(service).isStoppedBySelf() || shadowOf(service).getStopSelfId() == last
                    || shadowOf(service).getStopSelfResultId() == last) {
                service.onDestroy();
                services.remove(name);
                event("service ends " + service.getClass().getSimpleName());
                any = true;
            }
        }
        return any;
    }

    // ---- the steps

    public void step(String step) throws InterruptedException, IOException {
        steps++;
        System.out.println();
        System.out.println("--- " + steps + ". " + step);
        String[] parts = step.split("\\s+", 2);
        String verb = parts[0];
        String arg = parts.length > 1 ? parts[1].trim() : "";
        if (verb.equals("wait")) {
            long ticks = Math.round(Double.parseDouble(arg) * 1000 / TICK_MILLIS);
            for (long i = 0; i < ticks; i++) {
                tick();
            }
            return;
        }
        if (verb.equals("launch") || verb.equals("push") || verb.equals("start")) {
            device(verb, arg);
            host();
            settle();
            return;
        }
        Screen top = top();
        if (top == null) {
            throw new StepFailed("the app has no screen left");
        }
        switch (verb) {
            case "click":
                click(arg);
                break;
            case "type": {
                String[] idAndText = arg.split("\\s+", 2);
                type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                break;
            }
            case "back":
                back(top);
                break;
            case "pick":
                pick(top, arg);
                break;
            case "sms":
                sms(arg);
                break;
            case "wheel":
                wheel(arg.split("\\s+"));
                break;
            default:
                throw new StepFailed("unknown step " + verb
                        + " (click, type, back, wait, pick, sms, wheel, launch, push, start)");
        }
        host();
        settle();
    }

    /** What the system does outside the app's screens: a start from the home screen, a push, a start by name. */
    private void device(String verb, String arg) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (verb.equals("launch")) {
            // swiped away: the process ends (its screens and services with it), storage stays; then a new start
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity != null) {
                    stop(stack.get(i));
                    stack.get(i).controller.destroy();
                }
            }
            stack.clear();
            for (Service service : services.values()) {
                service.onDestroy();
            }
            services.clear();
            serviceStartIds.clear();
            shadowOf(app).clearNextStartedActivities();
            event("the app is swiped away");
            launch();
        } else if (verb.equals("push")) {
            // the push service posts the notification, the user opens it
            for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
                app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                        .putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(steps))
                        .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, steps)
                        .putExtra(JPushInterface.EXTRA_EXTRA, arg));
                shadowOf(Looper.getMainLooper()).idle();
                event(action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED) ? "notification opened" : "push notification " + arg);
            }
        } else {
            // as the activity manager starts a declared activity for a user outside the app
            List<String> names = new ArrayList<>();
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
                for (ActivityInfo a : info.activities) {
                    if (a.name.equals(arg) || a.name.endsWith("." + arg)) {
                        names.add(a.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (names.size() != 1) {
                throw new StepFailed(names.isEmpty() ? "the manifest declares no activity " + arg : arg + " is any of " + names);
            }
            start(new Intent().setClassName(app.getPackageName(), names.get(0)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        }
    }

    /** A user who reads the code in the SMS to the number and types it where the cursor is. */
    private void sms(String mobile) {
        String code = backend.sentCode(mobile);
        if (code == null) {
            throw new StepFailed("no SMS code was sent to " + mobile);
        }
        event("SMS to " + mobile + ": " + code);
        View field = touchableWindow().findFocus();
        if (!(field instanceof EditText)) {
            throw new StepFailed("no text field has the cursor (click one first)");
        }
        ((EditText) field).setText(code);
    }

    /** Turns the wheels of the window in front, left to right, to the values (a number or a shown label), as swipes do. */
    private void wheel(String[] values) {
        List<View> views = new ArrayList<>();
        collect(touchableWindow(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        if (values.length > wheels.size()) {
            throw new StepFailed(values.length + " values for " + wheels.size() + " wheels");
        }
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            String[] labels = wheel.getDisplayedValues();
            int value = Integer.MIN_VALUE;
            for (int j = 0; labels != null && j < labels.length && value == Integer.MIN_VALUE; j++) {
                value = labels[j].equals(values[i]) ? wheel.getMinValue() + j : value;
            }
            if (labels == null && values[i].matches("-?\\d+")) {
                value = Integer.parseInt(values[i]);
            }
            if (value < wheel.getMinValue() || value > wheel.getMaxValue()) {
                throw new StepFailed("wheel " + (i + 1) + " has no " + values[i]);
            }
            ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                    ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        }
    }

    private void click(String key) throws InterruptedException {
        String[] idAndN = key.split("\\s+");
        View view = idAndN.length == 2 && idAndN[1].matches("\\d+") ? nth(idAndN[0], Integer.parseInt(idAndN[1]))
                : onScreen(key, false);
        View root = view.getRootView();
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void type(String id, String text) throws InterruptedException {
        View view = onScreen(id, true);
        if (!(view instanceof EditText)) {
            throw new StepFailed(id + " is a " + view.getClass().getSimpleName() + ", not a text field");
        }
        if (!view.isEnabled()) {
            throw new StepFailed(id + " is not enabled");
        }
        EditText field = (EditText) view;
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    private void back(Screen top) {
        if (top.activity == null) {
            top.finished = true;
            return;
        }
        View root = touchableWindow();
        Dialog dialog = dialogOf(root);
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (root == top.activity.getWindow().getDecorView()) {
            top.activity.onBackPressed();
        } else {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Answers the request waiting in front with the file, as the system does: the camera writes it to
     * the Uri it was given; a picker (the Matisse screen, another app's picker) returns it as picked.
     */
    private void pick(Screen top, String path) throws IOException {
        File source = new File(path);
        if (!source.isAbsolute()) {
            source = new File(System.getProperty("basedir", "."), path);
        }
        if (!source.isFile()) {
            throw new StepFailed("no file " + source);
        }
        if (top.requestCode < 0 || top.activity != null && !top.activity.getClass().getName().startsWith("com.matisse.")) {
            throw new StepFailed("no picker or camera waits for a file (in front: " + top.name() + ")");
        }
        // the file as the device keeps it: in its shared storage
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, source.getName());
        Files.copy(source.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null) {
            mime = "application/octet-stream";
        }
        event("picked " + file + " (" + mime + ")");
        if (top.activity != null) {
            ArrayList<Item> items = new ArrayList<>();
            items.add(new Item(Uri.fromFile(file), mime, file.length(), 0));
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, items);
            data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            top.activity.setResult(Activity.RESULT_OK, data);
            top.activity.finish();
            return;
        }
        Uri output = top.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
            data.setData(output);
        } else {
            data.setData(Uri.fromFile(file));
        }
        top.resultCode = Activity.RESULT_OK;
        top.resultData = data;
        top.finished = true;
    }

    // ---- what is on the screen

    /** The windows of the screen in front, bottom to top: its activity's, its dialogs', its popups'. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        Activity front = foreground();
        if (front == null) {
            return shown;
        }
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            Activity owner = activityOf(root.getContext());
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow() && (owner == null || owner == front)) {
                shown.add(root);
            }
        }
        return shown;
    }

    /**
     * The windows a touch reaches, top first, down to the one that takes every touch and the keys (the screen or
     * a dialog); a popup that takes no focus (a text field's cursor handle) passes touches outside it on.
     */
    private List<View> touchableWindows() {
        List<View> windows = windows();
        List<View> reached = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            int flags = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).flags : 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            reached.add(root);
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                return reached;
            }
        }
        if (reached.isEmpty()) {
            throw new StepFailed("no window of the app in front (" + (top() == null ? "none" : top().name()) + ")");
        }
        return reached;
    }

    /** The window that takes every touch and the keys. */
    private View touchableWindow() {
        List<View> reached = touchableWindows();
        return reached.get(reached.size() - 1);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView() == root) {
                return dialog;
            }
        }
        return null;
    }

    /** The view a user means by an id name or a visible text, scrolled onto the screen if need be. */
    private View onScreen(String key, boolean idOnly) throws InterruptedException {
        List<View> views = new ArrayList<>();
        for (View root : touchableWindows()) {
            collect(root, views);
        }
        View found = null;
        for (View v : views) {
            if (key.equals(idName(v))) {
                found = found == null || !visible(found) && visible(v) ? v : found;
            }
        }
        for (int exact = 1; exact >= 0 && found == null && !idOnly; exact--) {
            for (View v : views) {
                if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString().trim();
                    if (exact == 1 ? text.equals(key) : text.contains(key)) {
                        found = found == null || !visible(found) && visible(v) ? v : found;
                    }
                }
            }
        }
        if (found == null) {
            throw new StepFailed("nothing on the screen is " + key);
        }
        if (!visible(found)) {
            // a user scrolls to it first
            found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
            settle();
            if (!visible(found)) {
                throw new StepFailed(key + " is not on the screen");
            }
        }
        return found;
    }

    /** The n-th (from 1) visible view with the id, top to bottom, left to right, as a user counts them. */
    private View nth(String id, int n) {
        List<View> views = new ArrayList<>();
        for (View root : touchableWindows()) {
            collect(root, views);
        }
        views.removeIf(v -> !id.equals(idName(v)) || !visible(v));
        views.sort(Comparator.comparingInt((View v) -> place(v).top).thenComparingInt(v -> place(v).left));
        if (n < 1 || n > views.size()) {
            throw new StepFailed(views.size() + " visible views are " + id + ", no " + n + ". one");
        }
        return views.get(n - 1);
    }

    private static Rect place(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Prints what the user sees and writes the PNG. */
    public void report(String step) throws IOException {
        Screen top = top();
        System.out.println("activity: " + (top == null ? "none (the app has ended)"
                : top.activity == null ? top.name() : top.activity.getClass().getName()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == foreground()) {
                CharSequence title = ((ShadowDialog) Shadow.extract(dialog)).getTitle();
                System.out.println("dialog: " + dialog.getClass().getName() + (title != null && title.length() > 0 ? " \"" + title + "\"" : ""));
            }
        }
        for (View root : windows()) {
            Dialog dialog = dialogOf(root);
            System.out.println("window: " + (dialog != null ? dialog.getClass().getSimpleName()
                    : root == foreground().getWindow().getDecorView() ? foreground().getClass().getSimpleName()
                    : root.getClass().getSimpleName()));
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                String line = describe(v);
                if (line != null && visible(v)) {
                    System.out.println("  " + line);
                }
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + toastText(toasts.get(toastsSeen)));
        }
        if (outDir != null && top != null && top.activity != null) {
            outDir.mkdirs();
            File png = new File(outDir, String.format("%02d-%s.png", steps, step.split("\\s+")[0]));
            Bitmap screen = screenshot();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: " + png.getPath());
        }
    }

    /** The screen as the device composes it: each window at its place, bottom to top, dimmed behind a dialog. */
    private Bitmap screenshot() {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.BLACK);
        int[] at = new int[2];
        for (View root : windows()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb(
                        Math.round(255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** One line for a view with a text, or with an id a user may click: {@code id: "text"}. */
    private static String describe(View v) {
        String id = idName(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            boolean hint = text.isEmpty() && t.getHint() != null && t.getHint().length() > 0;
            if (text.isEmpty() && !hint && !(v instanceof EditText)) {
                return id != null && v.isClickable() ? id + " (" + v.getClass().getSimpleName() + ")" : null;
            }
            String shown = hint ? "hint \"" + oneLine(t.getHint().toString()) + "\"" : "\"" + oneLine(text) + "\"";
            String state = (v instanceof EditText ? " (field)" : "")
                    + (v instanceof Checkable ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : "")
                    + (v.isEnabled() ? "" : " (not enabled)");
            return (id != null ? id + ": " : "") + shown + state;
        }
        if (id != null && v.isClickable()) {
            return id + " (" + v.getClass().getSimpleName() + (v.isEnabled() ? "" : ", not enabled") + ")";
        }
        return null;
    }

    private static String oneLine(String text) {
        String line = text.replace("\n", " / ");
        return line.length() > 100 ? line.substring(0, 100) + "..." : line;
    }

    private static String toastText(Toast toast) {
        View view = toast.getView();
        if (view == null) {
            return ReflectionHelpers.getField(Shadow.extract(toast), "text");
        }
        StringBuilder text = new StringBuilder();
        texts(view, text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " / " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
