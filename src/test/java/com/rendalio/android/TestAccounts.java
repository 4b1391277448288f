package com.rendalio.android;

import static org.junit.Assert.assertEquals;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.android.data.model.account.AccountModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Test setup through the replacement backend's endpoints, as another phone would make it: sign up
 * users with a finished profile, and save one as the logged-in account of the app under test.
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Posts a JSON body (with the account's token, if any) and returns the reply; fails unless code 200. */
    public static JsonObject post(BackendServer backend, String path, JsonObject body, String token) throws Exception {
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

    /**
     * Signs up mobile/password ("login/login" makes unknown accounts) and completes the profile
     * ("user/initialization"; sex 0 man, 1 woman); returns the account as the backend sends it.
     */
    public static JsonObject signUp(BackendServer backend, String mobile, String password, String nickname, int sex) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("password", password);
        JsonObject account = post(backend, "login/login", login, null).getAsJsonObject("result");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        profile.addProperty("birthday", "1995-06-01");
        profile.addProperty("address", "广东省-深圳市-南山区");
        profile.addProperty("sex", sex);
        return post(backend, "user/initialization", profile, token(account)).getAsJsonObject("result");
    }

    public static String token(JsonObject account) {
        return account.getAsJsonObject("auth").get("token").getAsString();
    }

    /** Saves the account as the app's logged-in one, as a finished login does. */
    public static AccountModel saveAsLoggedIn(JsonObject account) {
        AccountModel model = new Gson().fromJson(account, AccountModel.class);
        AccountManager.INSTANCE.saveAccount(model);
        return model;
    }

    /** A club made by that owner on the backend (its IM group with it); returns its pushId. */
    public static long club(BackendServer backend, JsonObject owner, String name) throws Exception {
        JsonObject form = new JsonObject();
        for (String[] kv : new String[][] {{"province", "广东省"}, {"city", "深圳市"}, {"area", "南山区"}, {"name", name},
                {"remark", "d"}, {"href", "http://h/a.png"}, {"redPacketMoney", "1"}, {"redPacketNum", "1"},
                {"redPacketSendTime", "20:00"}}) {
            form.addProperty(kv[0], kv[1]);
        }
        return post(backend, "club/add", form, token(owner)).getAsJsonObject("result").get("pushId").getAsLong();
    }
}
