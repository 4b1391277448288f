/*
 * Covers the profile form a new account meets after its first login, each test on its own number
 * because the class shares one backend. signUp clears the stored account and logs a fresh number
 * in with a password, which lands on PersonInfoActivity. toProfile then fills sex, birthday and
 * city. Tests toggle the remaining fields while nextEnabled reads the Next button, then submit.
 * Each test checks the screen reached and the userStatus the backend reports through status().
 */
package com.rendalio.android.features.login.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.features.verification.UploadVideoActivity;
import com.rendalio.android.pro.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new account (status 0) completes its profile; Next waits for the form; male → main, female → video. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    private static BackendServer backend;
    private AppRun run;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Signs up a new number from the login screen and fills the form but the nickname and the agreement. */
    private void toProfile(String mobile, String sex) throws Exception {
        signUp(mobile);
        // Each 确定 confirms the picker opened by the row before it, taking the picker's preset
        // value.
        for (String step : new String[]{"click " + sex, "click ll_birthday", "click 确定", "click ll_city", "click 确定"}) {
            run.step(step);
        }
    }

    /** Signs up a new number from the login screen, which opens the empty profile form. */
    private void signUp(String mobile) throws Exception {
        // Clears the stored account so none from an earlier test is present when the app launches.
        AccountManager.INSTANCE.clearAccount();
        run = new AppRun();
        run.launch();
        // A password login of an unregistered number ends on the profile form, which is checked
        // next.
        for (String step : new String[]{"wait 2", "type et_email " + mobile, "type et_pwd secret1", "click tv_login", "wait 2"}) {
            run.step(step);
        }
        assertEquals(PersonInfoActivity.class, run.foreground().getClass());
    }

    private boolean nextEnabled() {
        // Reads the current foreground, so it must be called while PersonInfoActivity is still
        // shown.
        return run.foreground().findViewById(R.id.tv_next).isEnabled();
    }

    private int status() throws Exception {
        // Uses the token AccountManager stored, so the status is that of the account the app is
        // logged in as.
        JsonObject reply = TestAccounts.post(backend, "user/audit_status", new JsonObject(),
                AccountManager.INSTANCE.loadAccount().getAuth().getToken());
        return reply.getAsJsonObject("result").get("userStatus").getAsInt();
    }

    @Test
    public void manGoesToMainOnceNicknameAndAgreementAreGiven() throws Exception {
        toProfile("13900000001", "男");
        // The agreement is ticked first to show that the nickname alone still keeps Next disabled.
        run.step("click checkbox");
        assertFalse(nextEnabled()); // no nickname
        run.step("type et_nickname Lei");
        assertTrue(nextEnabled());
        run.step("click checkbox");
        assertFalse(nextEnabled()); // agreement unchecked
        run.step("click checkbox");
        run.step("click iv_user");
        // The avatar file is found under the basedir property, falling back to the working
        // directory.
        run.step("pick " + System.getProperty("basedir", ".") + "/src/test/resources/run/avatar.png");
        run.step("wait 2");
        run.step("click tv_next");
        run.step("wait 2");

        assertEquals(MainActivity.class, run.foreground().getClass());
        // Status 1 follows a completed male profile; a header URL on the local backend shows the
        // avatar upload went through.
        assertEquals(1, status());
        assertEquals("Lei", AccountManager.INSTANCE.loadAccount().getNickname());
        assertTrue(AccountManager.INSTANCE.loadAccount().getHeaderUrl().startsWith("http://127.0.0.1")); // the uploaded avatar
    }

    @Test
    public void birthdayAndCityAreNotSkipped() throws Exception {
        signUp("13900000003");
        // Nickname, sex and agreement are given, so only birthday and city are left holding Next
        // back.
        for (String step : new String[]{"type et_nickname Lei", "click 男", "click checkbox"}) {
            run.step(step);
        }
        assertFalse(nextEnabled()); // 生日 and 城市 are only hints until picked
        run.step("click ll_birthday");
        run.step("click 确定");
        // Birthday alone is not enough; Next is enabled only once the city is picked too.
        assertFalse(nextEnabled());
        run.step("click ll_city");
        run.step("click 确定");
        assertTrue(nextEnabled());
    }

    @Test
    public void womanIsAskedToVideoVerification() throws Exception {
        toProfile("13900000002", "女");
        run.step("type et_nickname Mei");
        run.step("click checkbox");
        run.step("click tv_next");
        run.step("wait 2");

        // Submitting a female profile stays on the form and opens the 视频验证 dialog instead of
        // leaving.
        assertEquals(PersonInfoActivity.class, run.foreground().getClass());
        assertEquals("视频验证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        run.step("click 确定");
        assertEquals(UploadVideoActivity.class, run.foreground().getClass());
        // The backend reports status 11 for the female account by the time the video screen opens.
        assertEquals(11, status());
    }
}
