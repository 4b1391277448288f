package com.rendalio.android.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.rendalio.android.AppRun;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J3: iv_wx asks WeChat to sign in; the stand-in answers through WXEntryActivity (auth denied), which
 * still asks api.weixin.qq.com for a token. That call is caught at a local proxy and goes no further.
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
    public void deniedAuthStillAsksWeChatForAToken() throws Exception {
        AccountManager.INSTANCE.clearAccount();
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept()) {
                    return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                } catch (Exception e) {
                    return e.toString();
                }
            });
            AppRun run = new AppRun();
            run.launch();
            run.step("wait 2");
            run.step("click iv_wx");
            run.step("wait 1");

            assertEquals("CONNECT api.weixin.qq.com:443 HTTP/1.1", request.get(5, TimeUnit.SECONDS));
            assertEquals(LoginActivity.class, run.foreground().getClass());
            assertNull(AccountManager.INSTANCE.loadAccount());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
