/*
 * Drives verification upload for freshly signed-up accounts whose launch lands on
 * UploadVideoActivity. The class starts one backend with reviews held pending for an hour and
 * writes a small temporary file to pick as the own video. Each test then signs up a new account,
 * saves it and launches. The first test checks that both uploads are required, in order, and that
 * the waiting page shows the queue count the backend reports. The second lowers the upload limit
 * so both uploads are refused.
 */
package com.rendalio.android.features.verification;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.verification.result.VerificationResultActivity;
import com.rendalio.android.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A woman with status 11 uploads her own video and records the face video, then waits for the review. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    private static BackendServer backend;
    private static File ownVideo;
    private static int accounts;
    private AppRun run;
    private String token;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set before the backend starts, since it is set for the class as a whole.
        System.setProperty("backend.reviewMillis", "3600000"); // the review stays pending
        backend = AppRun.startBackend();
        ownVideo = File.createTempFile("own", ".mp4");
        // 4096 zero bytes: enough to pick as a file, and well over the 16-byte limit of the second
        // test.
        Files.write(ownVideo.toPath(), new byte[4096]);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared after the stop so the property does not reach later test classes.
        System.clearProperty("backend.reviewMillis");
    }

    @Before
    public void launchToUpload() throws Exception {
        JsonObject account = TestAccounts.signUp(backend, "1370000000" + (++accounts), "secret1", "Mei", 1);
        token = TestAccounts.token(account);
        TestAccounts.saveAsLoggedIn(account);
        run = new AppRun();
        run.launch();
        run.step("wait 2");
        assertEquals(UploadVideoActivity.class, run.foreground().getClass());
    }

    @After
    public void uploadLimit() {
        // Cleared after every test, so the 16-byte limit set in tooLargeUploadsAreRefused reaches
        // no other test.
        System.clearProperty("backend.maxUpload");
    }

    private void steps(String... steps) throws Exception {
        for (String step : steps) {
            run.step(step);
        }
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Opens the face screen and presses tv_button three times with waits between. On success the
     * run is back on UploadVideoActivity; on a refused upload it stays on VerificationActivity.
     */
    private static final String[] RECORD_AND_SUBMIT = {"click rl_face", "wait 1", "click tv_button", "wait 1",
            "click tv_button", "wait 1", "click tv_button", "wait 2"};

    @Test
    public void bothVideosSubmittedShowTheQueueCount() throws Exception {
        steps("click tv_ok");
        assertEquals("请上传视频", toast());
        steps("click iv_add_video", "pick " + ownVideo, "wait 2", "click tv_ok");
        assertEquals("请上传人脸认证", toast());
        steps(RECORD_AND_SUBMIT);
        assertEquals(UploadVideoActivity.class, run.foreground().getClass());
        steps("click tv_ok", "wait 2");

        assertEquals(VerificationResultActivity.class, run.foreground().getClass());
        // The backend's own answer is the reference: status 12 after submission, and its count
        // must match tv_remain.
        JsonObject audit = TestAccounts.post(backend, "user/audit_status", new JsonObject(), token).getAsJsonObject("result");
        assertEquals(12, audit.get("userStatus").getAsInt());
        assertEquals(audit.get("count").getAsString(),
                ((TextView) run.foreground().findViewById(R.id.tv_remain)).getText().toString());
        // the next start, while the review is pending, leads to the waiting page again
        steps("launch", "wait 2");
        assertEquals(VerificationResultActivity.class, run.foreground().getClass());
    }

    @Test
    public void tooLargeUploadsAreRefused() throws Exception {
        // Set before any upload; both the recorded face video and the 4096-byte own video exceed
        // 16.
        System.setProperty("backend.maxUpload", "16");
        steps(RECORD_AND_SUBMIT);
        assertEquals(VerificationActivity.class, run.foreground().getClass());
        assertEquals("视频太大，重新录制时，您可以点击结束录制按钮减少视频时长！", toast());

        steps("back", "click iv_add_video", "pick " + ownVideo, "wait 2", "click tv_ok");
        // The refused own video leaves the form as if nothing were uploaded, so the toast from the
        // first test's empty submit comes back.
        assertEquals("请上传视频", toast());
    }
}
