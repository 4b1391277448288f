package com.rendalio.android.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.android.AppRun;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.main.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as a user sees it: where the launcher screen leads, with and without a saved account. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** As in a new process, the account in memory is the stored one (the sandbox keeps statics between tests). */
    @Before
    public void freshProcess() {
        AccountManager.INSTANCE.loadAccount();
    }

    @Test
    public void withoutSavedAccountLeadsToLogin() throws Exception {
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");

        assertEquals(LoginActivity.class, run.foreground().getClass());
    }

    @Test
    public void savedAccountWithStatus1LeadsToMainWithFiveTabs() throws Exception {
        // an account that completed its profile as a man (status 1), signed up on the backend
        JsonObject login = new JsonObject();
        login.addProperty("mobile", "13800000001");
        login.addProperty("password", "secret1");
        JsonObject account = post("login/login", login, null).getAsJsonObject("result");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "Lei");
        profile.addProperty("birthday", "1995-06-01");
        profile.addProperty("address", "广东省-深圳市-南山区");
        profile.addProperty("sex", 0);
        account = post("user/initialization", profile,
                account.getAsJsonObject("auth").get("token").getAsString()).getAsJsonObject("result");
        assertEquals(1, account.get("userStatus").getAsInt());
        AccountManager.INSTANCE.saveAccount(new Gson().fromJson(account, AccountModel.class));

        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");

        assertEquals(MainActivity.class, run.foreground().getClass());
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) run.foreground()).getSupportFragmentManager().getFragments()) {
            if (f.getId() != 0) {
                tabs.add(f);
            }
        }
        assertEquals(5, tabs.size());
        int shown = 0;
        for (Fragment f : tabs) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertTrue("one tab shown, got " + shown, shown == 1);
    }

    private static JsonObject post(String path, JsonObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply;
        }
    }
}
