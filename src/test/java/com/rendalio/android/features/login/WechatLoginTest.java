package com.rendalio.android.features.login;

import static org.junit.Assert.assertEquals;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import cn.jpush.im.android.api.JMessageClient;

import com.rendalio.android.AppRun;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.personinfo.PersonInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * iv_wx asks WeChat to sign in; the stand-in answers with a code for the device's WeChat user through
 * WXEntryActivity, whose sns steps (at the WeChat API stand-in) end in login/validation: a new account
 * goes on to its profile, and the same WeChat user signing in again gets that account back.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void weChatUserSignsUpThenSignsInToTheSameAccount() throws Exception {
        AccountManager.INSTANCE.clearAccount();
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        run.step("click iv_wx");
        run.step("wait 2");

        assertEquals(PersonInfoActivity.class, run.foreground().getClass());
        AccountModel first = AccountManager.INSTANCE.loadAccount();
        assertEquals("WeChatUser", first.getNickname());
        assertEquals(first.getUserName(), JMessageClient.getMyInfo().getUserName());

        AccountManager.INSTANCE.logoutAndGoLogin();
        run.step("wait 1");
        assertEquals(LoginActivity.class, run.foreground().getClass());
        run.step("click iv_wx");
        run.step("wait 2");
        assertEquals(first.getId(), AccountManager.INSTANCE.loadAccount().getId());
        assertEquals(first.getUserName(), JMessageClient.getMyInfo().getUserName());
    }
}
