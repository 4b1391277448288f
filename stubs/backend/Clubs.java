/*
 * Stands in for the app's backend: clubs (creating one costs groupMoney diamonds), their members and
 * activities (creating one costs activityMoney diamonds), and red packets: the money is split into
 * count random shares of at least 1 diamond when sent, each taker gets the next share, and what is
 * left after 24 hours goes back to the sender.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.i;
import static backend.Store.s;

final class Clubs {
    private static final long DAY = 86400000L;
    private final Store st;

    Clubs(Store st) {
        this.st = st;
    }

    // ---- clubs

    JsonElement richClubs(Req r) {
        return page(clubs(r, Comparator.comparingInt((JsonObject c) -> i(c, "consumeMoney")).thenComparingInt(c -> i(c, "id")).reversed()), r);
    }

    JsonElement newClubs(Req r) {
        return page(clubs(r, Comparator.comparingInt((JsonObject c) -> i(c, "id")).reversed()), r);
    }

    private List<JsonObject> clubs(Req r, Comparator<JsonObject> order) {
        JsonObject me = r.need();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("club")) rows.add(view(c, me));
        rows.sort(order);
        return rows;
    }

    /** ClubBean / CreateClub: consumeMoney = diamonds sent as red packets into the club's group. */
    private JsonObject view(JsonObject c, JsonObject me) {
        JsonObject v = new JsonObject();
        Store.copy(c, v, "id", "name", "href", "province", "city", "area", "pushId", "redPacketMoney", "redPacketNum", "redPacketSendTime", "remark");
        v.addProperty("userName", s(st.userById(i(c, "_userId")), "userName"));
        v.addProperty("consumeMoney", st.sum("packet", "money", p -> i(p, "type") == 2 && s(p, "target").equals(s(c, "pushId"))));
        v.addProperty("userTotal", members(c).size());
        v.addProperty("joined", members(c).contains(i(me, "id")));
        return v;
    }

    /** A club's members are its IM group's, which owners' adds, approved joins and quits change. */
    private List<Integer> members(JsonObject c) {
        List<Integer> ids = new ArrayList<>();
        for (String name : cn.jpush.im.android.api.LocalImServer.groupMembers(Store.l(c, "pushId"))) {
            JsonObject u = st.user(name);
            if (u != null) ids.add(i(u, "id"));
        }
        return ids;
    }

    private JsonObject clubByPushId(Req r) {
        for (JsonObject c : st.table("club")) if (s(c, "pushId").equals(r.str("pushId"))) return c;
        throw new Fail(404, "俱乐部不存在");
    }

    private JsonObject ownClub(Req r) {
        JsonObject c = clubByPushId(r);
        if (i(c, "_userId") != i(r.need(), "id")) throw new Fail(403, "只有群主可以操作");
        return c;
    }

    JsonElement addClub(Req r) {
        JsonObject me = r.need();
        JsonObject c = new JsonObject();
        fillClub(c, r);
        st.diamonds(me, -i(st.catalogue.getAsJsonObject("config"), "groupMoney"), Store.CLUB);
        c.addProperty("_userId", i(me, "id"));
        st.insert("club", c);
        c.addProperty("pushId", 20000000L + i(c, "id"));
        imGroup(c, me);
        join(c, me);
        return ok(view(c, me), "俱乐部创建成功");
    }

    JsonElement editClub(Req r) {
        JsonObject c = ownClub(r);
        fillClub(c, r);
        imGroup(c, r.me);
        return ok(view(c, r.me), "俱乐部修改成功");
    }

    /** Opens or updates the club's IM group; its description carries remark$$province$$city$$area, as the club screens split it. */
    private void imGroup(JsonObject c, JsonObject owner) {
        String description = String.join("$$", s(c, "remark"), s(c, "province"), s(c, "city"), s(c, "area"));
        cn.jpush.im.android.api.LocalImServer.createGroup(20000000L + i(c, "id"), s(owner, "userName"), s(c, "name"), description, s(c, "href"));
    }

    private void fillClub(JsonObject c, Req r) {
        if (!r.has("href")) throw new Fail(400, "请选择俱乐部头像");
        if (!r.has("name")) throw new Fail(400, "请输入俱乐部名称");
        if (!r.has("city") || !r.has("remark")) throw new Fail(400, "请填写俱乐部城市和介绍");
        if (r.num("redPacketMoney") <= 0 || r.num("redPacketNum") <= 0 || !r.has("redPacketSendTime"))
            throw new Fail(400, "请设置俱乐部红包");
        Store.copy(r.p, c, "href", "name", "remark", "province", "city", "area", "redPacketSendTime");
        c.addProperty("redPacketMoney", r.num("redPacketMoney"));
        c.addProperty("redPacketNum", r.num("redPacketNum"));
    }

    /** ClubCreateBean: the club as the edit form reads it. */
    JsonElement club(Req r) {
        r.need();
        JsonObject c = clubByPushId(r);
        JsonObject v = new JsonObject();
        Store.copy(c, v, "id", "name", "href", "remark", "province", "city", "area", "pushId", "redPacketSendTime");
        v.addProperty("redPacketMoney", s(c, "redPacketMoney"));
        v.addProperty("redPacketNum", s(c, "redPacketNum"));
        return ok(v);
    }

    JsonElement deleteClub(Req r) {
        JsonObject c = ownClub(r);
        st.table("club").remove(c);
        cn.jpush.im.android.api.LocalImServer.deleteGroup(Store.l(c, "pushId"));
        for (JsonObject a : st.where("activity", a -> i(a, "clubId") == i(c, "id"))) {
            st.table("activityUser").removeIf(u -> i(u, "activityId") == i(a, "id"));
            st.table("activity").remove(a);
        }
        return ok(null, "俱乐部已解散");
    }

    private void join(JsonObject c, JsonObject u) {
        cn.jpush.im.android.api.LocalImServer.setGroupMember(Store.l(c, "pushId"), s(u, "userName"), true);
    }

    /** The owner adds (type 1) or removes (type 2) members by userName. */
    JsonElement operateMembers(Req r) {
        JsonObject c = ownClub(r);
        List<JsonObject> users = users(r);
        for (JsonObject u : users) {
            if (r.num("type") == 1) join(c, u);
            else if (u == r.me) throw new Fail(400, "群主不能移出自己");
            else cn.jpush.im.android.api.LocalImServer.setGroupMember(Store.l(c, "pushId"), s(u, "userName"), false);
        }
        return ok(null, r.num("type") == 1 ? "添加成功" : "删除成功");
    }

    private List<JsonObject> users(Req r) {
        if (r.num("type") != 1 && r.num("type") != 2) throw new Fail(400, "操作类型不对");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.list("users")) {
            JsonObject u = st.user(e.isJsonObject() ? s(e.getAsJsonObject(), "userName") : e.getAsString());
            if (u == null) throw new Fail(404, "用户不存在");
            out.add(u);
        }
        if (out.isEmpty()) throw new Fail(400, "请选择成员");
        return out;
    }

    // ---- activities

    JsonElement activities(Req r) {
        JsonObject me = r.need();
        JsonObject c = clubByPushId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.newest(st.where("activity", a -> i(a, "clubId") == i(c, "id")))) rows.add(activityView(a, me));
        return page(rows, r);
    }

    /** ClubActivityBean: activityStatus 1 until the start time passed, then 2. */
    private JsonObject activityView(JsonObject a, JsonObject me) {
        JsonObject v = new JsonObject();
        Store.copy(a, v, "id", "address", "area", "city", "province", "clubId", "name", "num", "remark", "startTime");
        JsonObject owner = st.userById(i(a, "_userId"));
        v.addProperty("nickname", s(owner, "nickname"));
        v.addProperty("href", s(owner, "headerUrl"));
        v.addProperty("isOwner", owner == me);
        v.addProperty("enrollNum", enrolled(a).size());
        v.addProperty("joined", enrolled(a).contains(i(me, "id")));
        v.addProperty("activityStatus", over(a) ? 2 : 1);
        return v;
    }

    private boolean over(JsonObject a) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                return new SimpleDateFormat(f).parse(s(a, "startTime")).getTime() < System.currentTimeMillis();
            } catch (ParseException ignored) {
            }
        return false;
    }

    private List<Integer> enrolled(JsonObject a) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject u : st.where("activityUser", u -> i(u, "activityId") == i(a, "id"))) ids.add(i(u, "_userId"));
        return ids;
    }

    private JsonObject activityById(Req r) {
        JsonObject a = st.byId("activity", r.num(r.has("activityId") ? "activityId" : "id"));
        if (a == null) throw new Fail(404, "活动不存在");
        return a;
    }

    /** ActiveDetailBean: the activity and who enrolled. */
    JsonElement activity(Req r) {
        JsonObject me = r.need();
        JsonObject a = activityById(r);
        JsonArray users = new JsonArray();
        for (int id : enrolled(a)) {
            JsonObject u = st.userById(id);
            JsonObject row = new JsonObject();
            row.addProperty("activityId", i(a, "id"));
            row.addProperty("href", s(u, "headerUrl"));
            row.addProperty("nickname", s(u, "nickname"));
            row.addProperty("userId", id);
            row.addProperty("userName", s(u, "userName"));
            users.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("clubActivityVo", activityView(a, me));
        o.add("userList", users);
        return ok(o);
    }

    JsonElement enroll(Req r) {
        JsonObject me = r.need();
        JsonObject a = activityById(r);
        if (over(a)) throw new Fail(400, "活动已结束");
        if (enrolled(a).contains(i(me, "id"))) throw new Fail(400, "已经报名了");
        if (enrolled(a).size() >= i(a, "num")) throw new Fail(400, "活动人数已满");
        enrol(a, me);
        return ok(null, "报名成功");
    }

    private void enrol(JsonObject a, JsonObject u) {
        JsonObject row = new JsonObject();
        row.addProperty("activityId", i(a, "id"));
        row.addProperty("_userId", i(u, "id"));
        st.insert("activityUser", row);
    }

    /** The organiser adds (type 1) or removes (type 2) participants by userName. */
    JsonElement operateActivityUsers(Req r) {
        JsonObject me = r.need();
        JsonObject a = activityById(r);
        if (i(a, "_userId") != i(me, "id")) throw new Fail(403, "只有发起人可以操作");
        for (JsonObject u : users(r)) {
            boolean in = enrolled(a).contains(i(u, "id"));
            if (r.num("type") == 1 && !in) {
                if (enrolled(a).size() >= i(a, "num")) throw new Fail(400, "活动人数已满");
                enrol(a, u);
            } else if (r.num("type") == 2 && u != me) {
                st.table("activityUser").removeIf(x -> i(x, "activityId") == i(a, "id") && i(x, "_userId") == i(u, "id"));
            }
        }
        return ok(null, "操作成功");
    }

    JsonElement createActivity(Req r) {
        JsonObject me = r.need();
        JsonObject c = clubByPushId(r);
        JsonObject a = new JsonObject();
        fillActivity(a, r);
        st.diamonds(me, -i(st.catalogue.getAsJsonObject("config"), "activityMoney"), Store.ACTIVITY);
        a.addProperty("clubId", i(c, "id"));
        a.addProperty("_userId", i(me, "id"));
        st.insert("activity", a);
        enrol(a, me);
        return ok(activityView(a, me), "活动创建成功");
    }

    JsonElement editActivity(Req r) {
        JsonObject me = r.need();
        JsonObject a = st.byId("activity", r.num("id"));
        if (a == null) throw new Fail(404, "活动不存在");
        if (i(a, "_userId") != i(me, "id")) throw new Fail(403, "只有发起人可以修改");
        fillActivity(a, r);
        return ok(activityView(a, me), "活动修改成功");
    }

    private void fillActivity(JsonObject a, Req r) {
        for (String k : new String[]{"name", "startTime", "address", "remark"})
            if (!r.has(k)) throw new Fail(400, "请填写完整的活动信息");
        if (r.num("num") <= 0) throw new Fail(400, "请输入活动人数");
        Store.copy(r.p, a, "name", "startTime", "address", "remark", "province", "city", "area");
        a.addProperty("num", r.num("num"));
    }

    // ---- red packets

    /** type "1" to userName, "2" to a group (groupId), "3" to a chat room (roomId). */
    JsonElement sendPacket(Req r) {
        JsonObject me = r.need();
        int type = r.num("type");
        String target = type == 1 ? r.str("userName") : type == 2 ? r.str("groupId") : type == 3 ? r.str("roomId") : "";
        if (target.isEmpty()) throw new Fail(400, "红包发给谁?");
        if (type == 1 && (st.user(target) == null || st.user(target) == me)) throw new Fail(400, "收红包的人不对");
        int count = type == 1 ? 1 : r.num("count"), money = r.num("money");
        if (count < 1) throw new Fail(400, "请输入红包个数");
        if (money < count) throw new Fail(400, "每个红包至少1钻石");
        st.diamonds(me, -money, Store.PACKET);
        JsonArray shares = new JsonArray();
        for (int left = count, remain = money; left > 0; left--) {
            int share = left == 1 ? remain : 1 + st.random.nextInt(Math.max(1, Math.min(remain - (left - 1), 2 * remain / left)));
            shares.add(share);
            remain -= share;
        }
        JsonObject p = new JsonObject();
        p.addProperty("_fromId", i(me, "id"));
        p.addProperty("type", type);
        p.addProperty("target", target);
        p.addProperty("count", count);
        p.addProperty("money", money);
        p.addProperty("message", r.has("message") ? r.str("message") : "恭喜发财 大吉大利！");
        p.add("_shares", shares);
        p.addProperty("_at", System.currentTimeMillis());
        st.insert("packet", p);
        // The packet reaches the chat as a custom message from the sender, as the real backend sends it.
        cn.jpush.im.android.api.content.CustomContent content = new cn.jpush.im.android.api.content.CustomContent();
        content.setStringExtra("messageType", "redpack");
        content.setStringExtra("sendId", String.valueOf(i(p, "id")));
        content.setStringExtra("message", s(p, "message"));
        cn.jpush.im.android.api.LocalImServer.sendAs(s(me, "userName"), cn.jpush.im.android.api.enums.ConversationType.values()[type - 1], target, content);
        return ok(packetView(p, me), "红包已发出");
    }

    private JsonObject packetById(Req r) {
        JsonObject p = st.byId("packet", r.num("sendId"));
        if (p == null) throw new Fail(404, "红包不存在");
        expire(p);
        return p;
    }

    /** After 24 hours the shares nobody took go back to the sender. */
    private void expire(JsonObject p) {
        if (System.currentTimeMillis() - Store.l(p, "_at") <= DAY || p.has("_refunded")) return;
        p.addProperty("_refunded", true);
        int left = 0;
        for (int n = pulls(p).size(); n < p.getAsJsonArray("_shares").size(); n++) left += p.getAsJsonArray("_shares").get(n).getAsInt();
        if (left > 0) st.diamonds(st.userById(i(p, "_fromId")), left, Store.REFUND);
    }

    private List<JsonObject> pulls(JsonObject p) {
        return st.where("pull", x -> i(x, "sendId") == i(p, "id"));
    }

    /**
     * OpenPacketInfoBean for the viewer; status 1 expired, 2 all taken, 3 already taken by me,
     * 4 can open, 5 my own single packet waiting for its taker.
     */
    private JsonObject packetView(JsonObject p, JsonObject me) {
        JsonObject sender = st.userById(i(p, "_fromId"));
        JsonObject v = new JsonObject();
        v.addProperty("sendId", i(p, "id"));
        v.addProperty("money", i(p, "money"));
        v.addProperty("num", i(p, "count"));
        v.addProperty("message", s(p, "message"));
        v.addProperty("sendUserNickname", s(sender, "nickname"));
        v.addProperty("sendUserHeadHref", s(sender, "headerUrl"));
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (JsonObject x : pulls(p)) {
            JsonObject u = st.userById(i(x, "pullUserId"));
            JsonObject row = new JsonObject();
            row.addProperty("sendId", i(p, "id"));
            row.addProperty("pullUserId", i(x, "pullUserId"));
            row.addProperty("pullMoney", s(x, "pullMoney"));
            row.addProperty("nickname", s(u, "nickname"));
            row.addProperty("headHref", s(u, "headerUrl"));
            list.add(row);
            if (u == me) mine = x;
        }
        v.add("lists", list);
        v.addProperty("outNum", list.size());
        v.addProperty("pullMoney", mine == null ? 0 : i(mine, "pullMoney"));
        int status = mine != null ? 3 : list.size() >= i(p, "count") ? 2 : p.has("_refunded") ? 1
                : sender == me && i(p, "type") == 1 ? 5 : 4;
        v.addProperty("status", status);
        return v;
    }

    /** Take the next share: status 200 with pullMoney, or why not (1, 2, 3, 5). */
    JsonElement pullPacket(Req r) {
        JsonObject me = r.need();
        JsonObject p = packetById(r);
        JsonObject v = packetView(p, me);
        if (i(v, "status") != 4) return ok(v);
        if (i(p, "type") == 1 && !s(me, "userName").equals(s(p, "target"))) throw new Fail(403, "这个红包不是发给你的");
        int share = p.getAsJsonArray("_shares").get(pulls(p).size()).getAsInt();
        JsonObject x = new JsonObject();
        x.addProperty("sendId", i(p, "id"));
        x.addProperty("pullUserId", i(me, "id"));
        x.addProperty("pullMoney", share);
        st.insert("pull", x);
        st.diamonds(me, share, Store.PACKET_IN);
        v = packetView(p, me);
        v.addProperty("status", 200);
        return ok(v, "抢到" + share + "钻石");
    }

    JsonElement packet(Req r) {
        return ok(packetView(packetById(r), r.need()));
    }

    /** type 2: packets I sent; type 1: shares I took. Rows fit both list screens; money = total. */
    JsonElement packetList(Req r) {
        JsonObject me = r.need();
        JsonObject who = r.has("userName") ? st.user(r.str("userName")) : me;
        int id = who == null ? -1 : i(who, "id");
        String[] names = {"", "个人红包", "群红包", "聊天室红包"};
        List<JsonObject> rows = new ArrayList<>();
        int total = 0;
        boolean sent = r.num("type") == 2;
        for (JsonObject x : Store.newest(sent ? st.where("packet", p -> i(p, "_fromId") == id) : st.where("pull", p -> i(p, "pullUserId") == id))) {
            JsonObject p = sent ? x : st.byId("packet", i(x, "sendId"));
            expire(p);
            int taken = pulls(p).size(), amount = sent ? i(p, "money") : i(x, "pullMoney");
            int state = taken >= i(p, "count") ? 1 : p.has("_refunded") ? 2 : 0;
            JsonObject row = new JsonObject();
            row.addProperty("redpacketType", i(p, "type"));
            row.addProperty("typeName", names[Math.max(0, Math.min(3, i(p, "type")))]);
            row.addProperty("money", amount);
            row.addProperty("count", i(p, "count"));
            row.addProperty("pullCount", taken);
            row.addProperty("createTime", s(x, "createTime"));
            row.addProperty("nickname", s(st.userById(i(p, "_fromId")), "nickname"));
            row.addProperty("status", state);
            row.addProperty("state", state);
            rows.add(row);
            total += amount;
        }
        JsonObject o = page(rows, r);
        o.addProperty("money", String.valueOf(total));
        return o;
    }
}
