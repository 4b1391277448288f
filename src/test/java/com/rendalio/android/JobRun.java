/*
 * Gives job tests one shared fixture: a backend started once per test class, and before each test
 * a freshly signed-up woman with a video posted, gifts from givers() other new accounts, her
 * account info saved as the app's login, and the app launched. Subclasses then drive the app with
 * steps() and query it through view(), text(), shown() and lastToast(), while read() and info()
 * check the backend's side as that same user. view() searches every window, not only the
 * foreground activity, so dialogs and tabs that reuse ids are found.
 */
package com.rendalio.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shared setup of the job tests: the backend, a woman signed up and verified (video), who got one
 * 钻戒 (99 diamonds' worth, 99 tickets) from each of {@code givers} other users, logged in; the app
 * launched from its launcher and driven through AppRun steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobRun {
    /**
     * Shared by all tests of a class: started once before them and stopped after them.
     */
    protected static BackendServer backend;
    /**
     * Counts signups across tests; each signup takes the next value, so every account gets its own
     * phone number.
     */
    private static int users;
    protected JsonObject me;
    protected AppRun run;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * How many other accounts send her a gift in logIn(); subclasses override it, 1 by default, 0
     * for none.
     */
    protected int givers() {
        return 1;
    }

    @Before
    public void logIn() throws Exception {
        // The number is the prefix plus the counter padded to four digits: the first call gives
        // 13900000001 and its giver 13800000002.
        me = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "小红", 1);
        JsonObject video = new JsonObject();
        video.addProperty("url", "face.mp4");
        video.addProperty("selfUrl", "self.mp4");
        // Posted before the gifts with her own token; TestAccounts.post fails the test unless the
        // reply code is 200.
        TestAccounts.post(backend, "user/femal-vedio", video, token());
        for (int i = 0; i < givers(); i++) {
            JsonObject giver = TestAccounts.signUp(backend, "1380000" + String.format("%04d", ++users), "secret1", "小明", 0);
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", 6);
            gift.addProperty("userName", me.get("userName").getAsString());
            TestAccounts.post(backend, "gift/send", gift, TestAccounts.token(giver));
        }
        // Read after the gifts so the saved account carries their effect, and saved before the app
        // starts so it is already in place at launch.
        TestAccounts.saveAsLoggedIn(info());
        run = new AppRun();
        run.launch();
    }

    protected String token() {
        return TestAccounts.token(me);
    }

    /** POSTs as the logged-in user and returns the reply's result. */
    protected JsonObject read(String path) throws Exception {
        // Sends an empty JSON body; a non-200 code fails inside TestAccounts.post.
        return TestAccounts.post(backend, path, new JsonObject(), token()).getAsJsonObject("result");
    }

    protected JsonObject info() throws Exception {
        return read("user-cent/info");
    }

    protected void steps(String... steps) throws Exception {
        for (String step : steps) {
            run.step(step);
        }
    }

    /** The shown view with the id (the tabs' fragments share some ids), else the first. */
    protected View view(int id) {
        // The foreground activity's match is only the fallback; it is null when that activity has
        // no view with this id.
        View first = run.foreground().findViewById(id);
        java.util.List<View> all = new java.util.ArrayList<>();
        // Every window root, dialogs included, is searched depth-first; the first match that is
        // shown wins, so a hidden tab's view with the same id is skipped.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(root, id, all);
        }
        for (View v : all) {
            if (v.isShown()) return v;
        }
        return first;
    }

    private static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    protected String text(int id) {
        // Expects a TextView; a null view or another view type throws.
        return ((TextView) view(id)).getText().toString();
    }

    protected void assertText(String expected, int id) {
        assertEquals(expected, text(id));
    }

    protected boolean shown(int id) {
        View v = view(id);
        // A missing view counts as not shown rather than throwing.
        return v != null && v.isShown();
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    protected String lastToast() {
        java.util.List<android.widget.Toast> toasts =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        // null when no toast has been shown yet.
        if (toasts.isEmpty()) return null;
        View v = toasts.get(toasts.size() - 1).getView();
        // A plain text toast has no view of its own, so the shadow's recorded text is used
        // instead.
        if (v == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        collectTexts(v, texts);
        // The first TextView in depth-first order, the root itself included; null if the view
        // holds none.
        return texts.isEmpty() ? null : ((TextView) texts.get(0)).getText().toString();
    }

    private static void collectTexts(View v, java.util.List<View> out) {
        if (v instanceof TextView) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A small picture file to pick. */
    protected static String picture() throws Exception {
        // An 8x8 ARGB bitmap written as PNG at quality 100 into a new temp file; the caller
        // receives its path.
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
