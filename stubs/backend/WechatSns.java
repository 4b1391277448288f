/*
 * Stands in for WeChat's sign-in API (the sns steps on api.weixin.qq.com that the app's WXEntryActivity
 * calls, which cannot be reached here), served by the backend stand-in's HTTP server under sns/ and in
 * WeChat's own reply form (no envelope; errcode and errmsg on errors). The WeChat app's stand-in
 * (WXAPIFactory) answers a sign-in with a code "<the WeChat user's name, URL-safe Base64>.<nonce>"; from
 * it this computes the user's openid (per app id) and unionid, and the user's details (nickname = the
 * name). Access and refresh tokens are issued and checked here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

import static backend.BackendServer.Req;
import static backend.Store.s;

final class WechatSns {
    private final Store st;

    WechatSns(Store st) {
        this.st = st;
    }

    /** oauth2/access_token: a code (once) of the app's appid and secret gives tokens and the openid. */
    JsonElement accessToken(Req r) {
        if (!r.str("appid").equals(s(st.catalogue, "wechatAppId"))) return error(40013, "invalid appid");
        if (!r.str("secret").equals(s(st.catalogue, "wechatAppSecret"))) return error(40125, "invalid appsecret");
        String code = r.str("code");
        if (!st.where("wxCode", c -> s(c, "code").equals(code)).isEmpty()) return error(40163, "code been used");
        String user;
        try {
            user = new String(Base64.getUrlDecoder().decode(code.substring(0, code.indexOf('.'))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return error(40029, "invalid code");
        }
        if (user.isEmpty()) return error(40029, "invalid code");
        JsonObject used = new JsonObject();
        used.addProperty("code", code);
        st.insert("wxCode", used);
        JsonObject grant = new JsonObject();
        grant.addProperty("_user", user);
        grant.addProperty("openid", id("o", r.str("appid") + "/" + user));
        grant.addProperty("unionid", id("u", user));
        grant.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        return tokens(st.insert("wxGrant", grant));
    }

    /** oauth2/refresh_token: a new access token for the grant of that refresh token. */
    JsonElement refreshToken(Req r) {
        for (JsonObject g : st.table("wxGrant"))
            if (s(g, "refresh_token").equals(r.str("refresh_token")) && r.str("appid").equals(s(st.catalogue, "wechatAppId")))
                return tokens(g);
        return error(40030, "invalid refresh_token");
    }

    /** auth: errcode 0 when the access token is live and belongs to that openid. */
    JsonElement auth(Req r) {
        JsonObject g = grant(r);
        return g == null ? error(40001, "invalid credential, access_token is invalid or not latest") : error(0, "ok");
    }

    /** userinfo: the WeChat user's details, as the holder of a live access token sees them. */
    JsonElement userInfo(Req r) {
        JsonObject g = grant(r);
        if (g == null) return error(40001, "invalid credential, access_token is invalid or not latest");
        JsonObject o = new JsonObject();
        o.addProperty("openid", s(g, "openid"));
        o.addProperty("nickname", s(g, "_user"));
        o.addProperty("sex", 0);
        o.addProperty("language", "zh_CN");
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "CN");
        o.addProperty("headimgurl", "");
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", s(g, "unionid"));
        return o;
    }

    private JsonObject grant(Req r) {
        for (JsonObject g : st.table("wxGrant"))
            if (s(g, "access_token").equals(r.str("access_token")) && s(g, "openid").equals(r.str("openid"))
                    && Store.l(g, "_expires") > System.currentTimeMillis()) return g;
        return null;
    }

    /** A fresh access token (2 hours) on the grant, and the reply that hands it out. */
    private static JsonObject tokens(JsonObject g) {
        g.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        g.addProperty("_expires", System.currentTimeMillis() + 7200 * 1000L);
        JsonObject o = new JsonObject();
        Store.copy(g, o, "access_token", "refresh_token", "openid", "unionid");
        o.addProperty("expires_in", 7200);
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    /** A stable id of that text: the prefix and 27 hex digits of its SHA-256. */
    private static String id(String prefix, String text) {
        try {
            StringBuilder out = new StringBuilder(prefix);
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                out.append(String.format("%02x", b));
            return out.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }
}
