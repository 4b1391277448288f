/*
 * Sends the notification-opened broadcast as JPush would deliver it and watches which activity
 * starts. With no extras nothing is started. With extras while no activity runs, MainActivity
 * comes up. Sent again while it runs, the routed Intent carries FLAG_ACTIVITY_SINGLE_TOP, and the
 * same MainActivity instance stays in front.
 */
package com.rendalio.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened push notification (the manifest's PushMessageReceiver) brings up the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** As JPush tells the app that the user opened its notification. */
    private static void open(Application app, String extras) {
        // Limited to the app's package, with the package name also added as a category.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName());
        // A null extras leaves EXTRA_EXTRA out, the case that must start nothing.
        if (extras != null) opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(opened);
        // Broadcast receivers run on the main looper, so idling delivers the broadcast before the
        // caller checks what started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationStartsOrBringsUpTheMainScreen() throws Exception {
        JsonObject account = TestAccounts.signUp(backend, "13900000531", "secret1", "Push", 0);
        TestAccounts.saveAsLoggedIn(account);
        JMessageClient.login(account.get("userName").getAsString(), account.get("userPassword").getAsString(), null);
        Application app = RuntimeEnvironment.getApplication();
        AppRun run = new AppRun();

        open(app, null);
        // peek rather than get, so no queued Intent is taken away from the later steps.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // the app is not running: MainActivity is started
        open(app, "{}");
        run.step("wait 2");
        Activity main = run.foreground();
        assertEquals(MainActivity.class, main.getClass());

        // it runs: the push router brings the same screen to the front
        open(app, "{}");
        Intent routed = shadowOf(app).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        // SINGLE_TOP lets the running MainActivity take the Intent instead of a second copy, which
        // assertSame below confirms.
        assertTrue((routed.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        run.step("wait 1");
        assertSame(main, run.foreground());
    }
}
