/*
 * Stands in for the app's backend: accounts (password, WeChat and SMS-code login, password reset),
 * profile, album, tags, verification, VIP, certifications, reports and invitations.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.i;
import static backend.Store.s;

final class Accounts {
    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    JsonElement auditStatus(Req r) {
        JsonObject me = r.need();
        st.settle(me);
        JsonObject o = new JsonObject();
        o.addProperty("userStatus", i(me, "userStatus"));
        o.addProperty("count", queue(me));
        return ok(o);
    }

    /** Accounts ahead in the video review queue, this one included. */
    private int queue(JsonObject me) {
        return st.where("user", u -> i(u, "userStatus") == 12 && i(u, "id") <= i(me, "id")).size();
    }

    /** Password login; an unknown account is signed up with that password. */
    JsonElement login(Req r) {
        String mobile = r.str("mobile").trim(), password = r.str("password");
        if (mobile.length() < 3 || password.length() < 6) throw new Fail(400, "请输入账号和至少6位的密码");
        JsonObject u = st.userBy("_mobile", mobile);
        if (u == null) u = st.userBy("userName", mobile);
        if (u == null) u = signUp(mobile, password, r);
        else if (!password.equals(s(u, "_password"))) throw new Fail(400, "账号或密码错误");
        return ok(st.account(u, true), "登录成功");
    }

    /** WeChat login: the account tied to the unionId (else openId), made on first use. */
    JsonElement wechatLogin(Req r) {
        String key = r.has("unionId") ? r.str("unionId") : r.str("openId");
        if (key.isEmpty() || !r.has("accessToken")) throw new Fail(400, "微信授权信息不全");
        JsonObject u = st.userBy("_wechat", key);
        if (u == null) {
            u = signUp("", "", r);
            u.addProperty("_wechat", key);
            if (r.has("nickname")) u.addProperty("nickname", r.str("nickname"));
            if (r.has("province")) u.addProperty("province", r.str("province"));
            u.addProperty("sex", r.num("sex") == 2 ? 1 : 0);
            imProfile(u);
        }
        return ok(st.account(u, true), "登录成功");
    }

    /** Issues an SMS code (kept 10 minutes); BackendServer.sentCode is the phone's inbox. */
    JsonElement sendVerify(Req r) {
        String mobile = r.str("mobile").trim();
        if (mobile.length() < 3) throw new Fail(400, "请输入手机号");
        StringBuilder code = new StringBuilder();
        for (int n = 0; n < Math.max(4, i(st.catalogue, "smsCodeLength")); n++) code.append(st.random.nextInt(10));
        JsonObject sms = new JsonObject();
        sms.addProperty("code", code.toString());
        sms.addProperty("at", System.currentTimeMillis());
        st.sms.put(mobile, sms);
        // No SMS goes out here. The code is only kept in the store and printed to standard output,
        // though the reply says it was sent.
        System.out.println("backend stand-in: SMS code for " + mobile + " is " + code);
        return ok(null, "验证码已发送");
    }

    private void checkCode(String mobile, String code) {
        JsonObject sms = st.sms.get(mobile);
        if (sms == null || System.currentTimeMillis() - Store.l(sms, "at") > 10 * 60 * 1000L)
            throw new Fail(400, "请先获取验证码");
        if (!s(sms, "code").equals(code)) throw new Fail(400, "验证码错误");
        st.sms.remove(mobile);
    }

    /** SMS-code login; an unknown number is signed up. */
    JsonElement mobileLogin(Req r) {
        String mobile = r.str("mobile").trim();
        checkCode(mobile, r.str("smsCode"));
        JsonObject u = st.userBy("_mobile", mobile);
        if (u == null) u = signUp(mobile, "", r);
        return ok(st.account(u, true), "登录成功");
    }

    JsonElement resetPassword(Req r) {
        String mobile = r.str("mobile").trim();
        JsonObject u = st.userBy("_mobile", mobile);
        if (u == null) throw new Fail(404, "该手机号还没有注册");
        if (r.str("password").length() < 6) throw new Fail(400, "密码至少6位");
        checkCode(mobile, r.str("smsCode"));
        u.addProperty("_password", r.str("password"));
        return ok(null, "密码已修改");
    }

    /** A new account; testKey (the inviter's id that the invite link carries) records who invited it. */
    private JsonObject signUp(String mobile, String password, Req r) {
        JsonObject u = st.createUser(mobile, password);
        JsonObject inviter = st.userById(r.num("testKey"));
        if (inviter != null) {
            u.addProperty("_inviterId", i(inviter, "id"));
            st.diamonds(inviter, i(st.catalogue, "inviteReward"), Store.BONUS);
        }
        return u;
    }

    /** First profile: nickname, birthday, address, sex, the avatar if uploaded; men go on, women to the video step (11). */
    JsonElement initialize(Req r) {
        JsonObject me = r.need();
        String nickname = r.str("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 10) throw new Fail(400, "昵称需1-10个字");
        if (!r.has("birthday") || !r.has("address")) throw new Fail(400, "请选择生日和城市");
        me.addProperty("nickname", nickname);
        me.addProperty("birthday", r.str("birthday"));
        Store.address(r.str("address"), me);
        me.addProperty("sex", r.num("sex") == 0 ? 0 : 1);
        me.addProperty("userStatus", r.num("sex") == 0 ? 1 : 11);
        if (r.has("headerUrl")) me.addProperty("headerUrl", r.str("headerUrl"));
        imProfile(me);
        return ok(st.account(me, true));
    }

    /** Female video verification: stored, status 12 (in review); result = place in the queue. */
    JsonElement videoVerify(Req r) {
        JsonObject me = r.need();
        if (i(me, "userStatus") != 11 && i(me, "userStatus") != 4) throw new Fail(400, "无需视频认证");
        if (!r.has("url") || !r.has("selfUrl")) throw new Fail(400, "请上传视频和人脸认证");
        me.addProperty("_faceVideo", r.str("url"));
        me.addProperty("_selfVideo", r.str("selfUrl"));
        me.addProperty("userStatus", 12);
        me.addProperty("_videoAt", System.currentTimeMillis());
        return ok(new JsonPrimitive(queue(me)));
    }

    /** My account, or another user's by userName. */
    JsonElement info(Req r) {
        JsonObject me = r.need();
        JsonObject u = r.has("userName") ? st.user(r.str("userName")) : me;
        if (u == null) throw new Fail(404, "用户不存在");
        return ok(st.account(u, u == me));
    }

    JsonElement modify(Req r) {
        JsonObject me = r.need();
        if (r.p.has("nickname") && r.str("nickname").trim().isEmpty()) throw new Fail(400, "昵称不能为空");
        if (r.has("address")) Store.address(r.str("address"), me);
        for (String k : new String[]{"birthday", "signature", "nickname", "headerUrl", "height", "weight",
                "constellation", "degree", "industry", "position", "school"})
            if (r.has(k)) me.addProperty(k, r.str(k));
        imProfile(me);
        return ok(null, "资料设置成功");
    }

    /** Album item (0 image / 1 video), replaced by id or added; the image at sort 0 is the avatar. */
    JsonElement saveMedia(Req r) {
        JsonObject me = r.need();
        if (!r.str("href").startsWith("http")) throw new Fail(400, "文件地址无效");
        JsonArray album = me.getAsJsonArray("imgList");
        JsonObject item = null;
        for (JsonElement e : album) if (r.has("id") && s(e.getAsJsonObject(), "id").equals(r.str("id"))) item = e.getAsJsonObject();
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", String.valueOf(st.next("media")));
            album.add(item);
        }
        item.addProperty("href", r.str("href"));
        item.addProperty("objType", r.num("objType"));
        item.addProperty("ratio", r.has("ratio") ? r.num("ratio") : 1);
        item.addProperty("_sort", r.num("sort"));
        if (r.has("coverImg")) item.addProperty("coverImg", r.str("coverImg"));
        if (r.num("sort") == 0 && r.num("objType") == 0) {
            me.addProperty("headerUrl", r.str("href"));
            imProfile(me);
        }
        return ok(item);
    }

    /** The IM user's nickname, avatar and gender (sex 0 man, 1 woman) follow the account's, as the app reads them there. */
    private static void imProfile(JsonObject me) {
        cn.jpush.im.android.api.LocalImServer.registerUser(s(me, "userName"), s(me, "userPassword"), s(me, "nickname"), s(me, "headerUrl"),
                i(me, "sex") == 0 ? cn.jpush.im.android.api.model.UserInfo.Gender.male : cn.jpush.im.android.api.model.UserInfo.Gender.female);
    }

    JsonElement deleteMedia(Req r) {
        JsonObject me = r.need();
        JsonArray album = me.getAsJsonArray("imgList");
        for (int n = 0; n < album.size(); n++)
            if (s(album.get(n).getAsJsonObject(), "id").equals(r.str("id"))) {
                album.remove(n);
                return ok(null, "删除成功");
            }
        throw new Fail(404, "没有这张照片");
    }

    /** Tags (tagType 1) or hobbies (2): the catalogue's and my own, tagged = 1 where I have them. */
    JsonElement tags(Req r) {
        JsonObject me = r.me;
        int type = r.num("tagType") == 2 ? 2 : 1;
        JsonArray mine = me == null ? new JsonArray() : me.getAsJsonArray(type == 2 ? "hobbyList" : "tagList");
        JsonArray out = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            if (i(t, "tagType") != type) continue;
            JsonObject row = t.deepCopy();
            row.addProperty("isSystem", 1);
            row.addProperty("tagged", 0);
            for (JsonElement m : mine) if (s(m.getAsJsonObject(), "name").equals(s(t, "name"))) row.addProperty("tagged", 1);
            names.add(s(t, "name"));
            out.add(row);
        }
        for (JsonElement m : mine) if (!names.contains(s(m.getAsJsonObject(), "name"))) out.add(m);
        return ok(out);
    }

    JsonElement saveTags(Req r) {
        JsonObject me = r.need();
        int type = r.num("type") == 2 ? 2 : 1;
        JsonArray saved = new JsonArray();
        for (JsonElement e : r.list("list")) {
            if (!e.isJsonObject() || s(e.getAsJsonObject(), "name").trim().isEmpty()) continue;
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!Store.has(t, "id")) t.addProperty("id", 1000 + st.next("tag"));
            if (!Store.has(t, "isSystem")) t.addProperty("isSystem", 2);
            t.addProperty("tagType", type);
            t.addProperty("tagged", 1);
            saved.add(t);
        }
        me.add(type == 2 ? "hobbyList" : "tagList", saved);
        return ok(saved);
    }

    JsonElement notify(Req r) {
        r.need();
        return ok(null);
    }

    /** Balances and prices: the catalogue's config with my diamonds (ticketAmount) and tickets (moeny). */
    JsonElement config(Req r) {
        JsonObject c = st.catalogue.getAsJsonObject("config").deepCopy();
        c.addProperty("ticketAmount", r.me == null ? 0 : i(r.me, "ticketAmount"));
        c.addProperty("moeny", r.me == null ? 0 : i(r.me, "money"));
        return ok(c);
    }

    JsonElement vipApply(Req r) {
        JsonObject me = r.need();
        if (Store.has(me, "vipState") && i(me, "vipState") != 2) throw new Fail(400, "已经申请过了");
        me.addProperty("vipState", 0);
        me.addProperty("_vipAt", System.currentTimeMillis());
        return ok(null, "申请已提交");
    }

    JsonElement tipOff(Req r) {
        JsonObject me = r.need();
        if (st.user(r.str("userName")) == null || !r.has("typeValue")) throw new Fail(400, "举报信息不全");
        JsonObject row = new JsonObject();
        row.addProperty("_fromId", i(me, "id"));
        row.addProperty("userName", r.str("userName"));
        row.addProperty("typeValue", r.str("typeValue"));
        st.insert("report", row);
        return ok(null, "感谢您的反馈");
    }

    /** 1 while this app version is in store review (catalogue auditVersion), else 0. */
    JsonElement versionAudit(Req r) {
        return ok(new JsonPrimitive(r.str("version").equals(s(st.catalogue, "auditVersion")) && r.has("version") ? 1 : 0));
    }

    /** The accounts I (or userName) invited, with the rewards they earned me. */
    JsonElement inviteList(Req r) {
        JsonObject me = r.need();
        JsonObject who = r.has("userName") ? st.user(r.str("userName")) : me;
        int id = who == null ? -1 : i(who, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : Store.newest(st.where("user", u -> i(u, "_inviterId") == id))) {
            JsonObject a = st.account(u, false);
            JsonObject row = new JsonObject();
            Store.copy(a, row, "levelId", "levelName", "nickname", "sex", "userName");
            row.addProperty("userId", i(u, "id"));
            row.addProperty("rewardTicketAmount", i(st.catalogue, "inviteReward"));
            JsonObject reward = new JsonObject();
            reward.addProperty("ticketAmount", st.received(i(u, "id")));
            reward.addProperty("rewardTicketAmount", 0);
            row.add("giftReward", reward);
            JsonObject growth = new JsonObject();
            growth.addProperty("currentLevelName", s(a, "levelName"));
            growth.addProperty("lastLevelName", s(a, "levelName"));
            growth.addProperty("rewardTicketAmount", 0);
            growth.addProperty("status", 0);
            row.add("lastGrowth", growth);
            rows.add(row);
        }
        return page(rows, r);
    }

    JsonElement certificationSummary(Req r) {
        JsonObject me = r.need();
        st.settle(me);
        JsonObject o = new JsonObject();
        o.addProperty("personStatus", i(me, "_personStatus"));
        o.addProperty("companyStatus", i(me, "_companyStatus"));
        if (me.has("_person")) o.add("personCertification", me.get("_person"));
        if (me.has("_company")) o.add("companyCertification", me.get("_company"));
        return ok(o);
    }

    /** Personal certification: at least two of the four platform home-page images. */
    JsonElement personApply(Req r) {
        JsonObject me = r.need();
        if (i(me, "_personStatus") == 0) throw new Fail(400, "个人认证中，请耐心等待");
        JsonObject c = new JsonObject();
        int pages = 0;
        for (String k : new String[]{"douyinHomePage", "kuaishouHomePage", "otherHomePage", "xiaohongshuHomePage"})
            if (r.has(k)) {
                c.addProperty(k, r.str(k));
                pages++;
            }
        if (pages < 2) throw new Fail(400, "请至少上传两个平台的主页截图");
        me.add("_person", c);
        me.addProperty("_personStatus", 0);
        me.addProperty("_personStatusAt", System.currentTimeMillis());
        return ok(null, "操作成功");
    }

    JsonElement companyApply(Req r) {
        JsonObject me = r.need();
        if (i(me, "_companyStatus") == 0) throw new Fail(400, "商家认证中，请耐心等待");
        if (!r.has("href") || !r.has("mobile") || !r.has("userName")) throw new Fail(400, "请填写完整的认证信息");
        JsonObject c = new JsonObject();
        Store.copy(r.p, c, "href", "mobile", "userName");
        me.add("_company", c);
        me.addProperty("_companyStatus", 0);
        me.addProperty("_companyStatusAt", System.currentTimeMillis());
        return ok(null, "操作成功");
    }
}
