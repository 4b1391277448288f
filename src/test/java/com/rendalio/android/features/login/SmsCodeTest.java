/*
 * Drives the SMS code screens that start from the login screen, with one backend shared by the
 * class. requestCode opens the bind screen from a given entry view and asks for a code. enterCode
 * then fills the code screen and presses next, either typing a code or letting an sms step fill
 * the one the backend sent. Tests chain the two in that order. Each test uses its own number
 * because the backend keeps earlier tests' sign-ups.
 */
package com.rendalio.android.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.personinfo.PersonInfoActivity;
import com.rendalio.android.features.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SMS code screens from the login screen: code login (signing a new number up) and password reset. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private AppRun run;

    @Before
    public void launchToLogin() throws Exception {
        AccountManager.INSTANCE.loadAccount();
        run = new AppRun();
        run.launch();
        run.step("wait 2");
    }

    /** Asks for a code for the number from the bind screen, as the one opened by {@code entry}. */
    private void requestCode(String entry, String mobile) throws Exception {
        // entry is a login-screen view id: tv_phone_login for code login or tv_forgot_password for
        // a reset; both lead to the same bind screen.
        run.step("click " + entry);
        run.step("type et_email " + mobile);
        // tv_register here asks the backend to send the code; the wait lets the reply move the app
        // on to EmailCodeActivity.
        run.step("click tv_register");
        run.step("wait 2");
        assertEquals(EmailCodeActivity.class, run.foreground().getClass());
    }

    /** Types the code, or with a number the code the SMS to it brought, then 下一步. */
    private void enterCode(String step) throws Exception {
        // step is either a typing step with an explicit code or an sms step naming the number
        // whose sent code fills the field.
        run.step("click et_code");
        run.step(step);
        run.step("click tv_next");
        run.step("wait 2");
    }

    @Test
    public void codeLoginSignsUpANewNumberAndRefusesAWrongCode() throws Exception {
        requestCode("tv_phone_login", "13900000001");
        String code = backend.sentCode("13900000001");

        // Picks a code sure to differ from the sent one: a sent 1111 gets 2222, and anything else
        // gets 1111.
        enterCode("type et_code " + (code.equals("1111") ? "2222" : "1111"));
        // A wrong code keeps the code screen open and shows the 验证码错误 toast.
        assertEquals(EmailCodeActivity.class, run.foreground().getClass());
        assertEquals("验证码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // The right code for an unknown number signs it up and opens the profile form.
        enterCode("sms 13900000001");
        assertEquals(PersonInfoActivity.class, run.foreground().getClass());
        AccountModel saved = AccountManager.INSTANCE.loadAccount();
        // Status 0 must be both stored locally and reported by the backend for the new account.
        assertEquals(Integer.valueOf(0), saved.getUserStatus());
        JsonObject status = TestAccounts.post(backend, "user/audit_status", new JsonObject(), saved.getAuth().getToken());
        assertEquals(0, status.getAsJsonObject("result").get("userStatus").getAsInt());
    }

    /** A signed-up number: the code opens the main shell as the task's root, so back leaves the app. */
    @Test
    public void codeLoginOfAnAccountEndsTheSignInScreens() throws Exception {
        // Signed up first, so the code logs into an existing account instead of creating one.
        TestAccounts.signUp(backend, "13900000003", "secret1", "Lin", 0);
        requestCode("tv_phone_login", "13900000003");
        enterCode("sms 13900000003");
        assertEquals(MainActivity.class, run.foreground().getClass());
        run.step("back");
        // No foreground activity after back means MainActivity was the only one left in the task.
        assertNull(run.foreground());
    }

    @Test
    public void resetPasswordLogsInWithTheNewOneOnly() throws Exception {
        TestAccounts.signUp(backend, "13900000002", "secret1", "Mei", 0);
        requestCode("tv_forgot_password", "13900000002");
        enterCode("sms 13900000002");
        // For a reset, the right code leads to SetPwdActivity rather than to a login.
        assertEquals(SetPwdActivity.class, run.foreground().getClass());
        run.step("type et_pwd secret9");
        run.step("type et_pwd2 secret9");
        run.step("click tv_register");
        run.step("wait 2");

        // Saving the password returns the app to the bind screen.
        assertEquals(EmailBindActivity.class, run.foreground().getClass());
        // The new password must log in; the old one must make TestAccounts.post throw
        // AssertionError, which the next check expects.
        TestAccounts.post(backend, "login/login", login("13900000002", "secret9"), null);
        assertThrows(AssertionError.class,
                () -> TestAccounts.post(backend, "login/login", login("13900000002", "secret1"), null));
    }

    /**
     * Builds the login/login request body from a mobile number and a password.
     */
    private static JsonObject login(String mobile, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        o.addProperty("password", password);
        return o;
    }
}
