/*
 * Stands in for the app's backend: the diamond lucky draw (its pool grows by each draw's cost and pays
 * the prizes) and party tasks with their sign-ups (the reward, giftNum diamonds, is held from the
 * publisher and given back when the task is cancelled).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.i;
import static backend.Store.s;

final class Discover {
    /** taskUser.joinStatus */
    static final int PENDING = 0, REJECTED = 1, ACCEPTED = 2, QUIT = 3;

    private final Store st;

    Discover(Store st) {
        this.st = st;
    }

    /** Sign-up requests waiting on tasks I published. */
    JsonElement notifyCount(Req r) {
        JsonObject me = r.need();
        int count = 0;
        for (JsonObject t : st.where("task", t -> i(t, "_userId") == i(me, "id")))
            count += st.where("taskUser", a -> i(a, "partyId") == i(t, "id") && i(a, "joinStatus") == PENDING).size();
        return ok(new JsonPrimitive(count));
    }

    // ---- lucky draw

    JsonElement prizes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.catalogue.getAsJsonArray("prizes")) out.add(prize(e.getAsJsonObject()));
        JsonObject o = ok(out);
        o.addProperty("ticketAmount", String.valueOf(st.pool));
        o.addProperty("rules", s(st.catalogue, "lotteryRules"));
        return o;
    }

    private JsonObject prize(JsonObject p) {
        JsonObject o = new JsonObject();
        Store.copy(p, o, "id", "level", "ticketAmount");
        o.addProperty("totalAmount", st.pool);
        return o;
    }

    /** One draw: config.cost diamonds into the pool, a prize the pool can pay picked by weight. */
    JsonElement draw(Req r) {
        JsonObject me = r.need();
        int cost = i(st.catalogue.getAsJsonObject("config"), "cost");
        st.diamonds(me, -cost, Store.DRAW);
        st.pool += cost;
        List<JsonObject> can = new ArrayList<>();
        int weights = 0;
        for (JsonElement e : st.catalogue.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (i(p, "ticketAmount") <= st.pool && i(p, "weight") > 0) {
                can.add(p);
                weights += i(p, "weight");
            }
        }
        JsonObject won = null;
        for (int pick = st.random.nextInt(Math.max(1, weights)), n = 0; n < can.size() && won == null; n++) {
            pick -= i(can.get(n), "weight");
            if (pick < 0) won = can.get(n);
        }
        if (won == null) throw new Fail(500, "奖池没有可抽的奖品");
        st.pool -= i(won, "ticketAmount");
        st.diamonds(me, i(won, "ticketAmount"), Store.PRIZE);
        JsonObject record = new JsonObject();
        record.addProperty("_userId", i(me, "id"));
        record.addProperty("ticketAmount", i(won, "ticketAmount"));
        st.insert("draw", record);
        return ok(prize(won), "恭喜获得" + i(won, "ticketAmount") + "钻石");
    }

    JsonElement drawRecords(Req r) {
        JsonObject me = r.need();
        return page(Store.newest(st.where("draw", d -> i(d, "_userId") == i(me, "id"))), r);
    }

    // ---- party tasks

    JsonElement partyGift(Req r) {
        return ok(st.catalogueRow("gifts", i(st.catalogue, "partyGiftId")));
    }

    JsonElement subjectTypes(Req r) {
        return ok(st.catalogue.getAsJsonArray("taskTypes"));
    }

    /** type "2": all tasks (subType 3 personal / 4 business, as TaskOptionDialog lists them); type "1": mine (subType 1 published, 2 signed up). */
    JsonElement tasks(Req r) {
        JsonObject me = r.need();
        int id = i(me, "id"), sub = r.num("subType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Store.newest(new ArrayList<>(st.table("task")))) {
            boolean mine = i(t, "_userId") == id, signed = application(t, id) != null;
            boolean keep = r.num("type") == 1 ? (sub == 1 ? mine : sub == 2 ? signed : mine || signed)
                    : sub == 3 ? i(t, "type") == 1 : sub != 4 || i(t, "type") == 2;
            if (keep) rows.add(view(t, null));
        }
        return page(rows, r);
    }

    JsonElement task(Req r) {
        JsonObject me = r.need();
        return ok(view(find(r.has("id") ? r.num("id") : 0, r.num("pushId")), me));
    }

    private JsonObject find(int id, int pushId) {
        for (JsonObject t : st.table("task"))
            if (id > 0 ? i(t, "id") == id : i(t, "pushId") == pushId) return t;
        throw new Fail(404, "任务不存在");
    }

    /** My live (not quit) sign-up of a task. */
    private JsonObject application(JsonObject t, int userId) {
        for (JsonObject a : st.table("taskUser"))
            if (i(a, "partyId") == i(t, "id") && i(a, "_userId") == userId && i(a, "joinStatus") != QUIT) return a;
        return null;
    }

    /** Cancelled, or a day past its start. */
    private boolean ended(JsonObject t) {
        return t.has("_cancelled") || start(t) > 0 && start(t) + 86400000L < System.currentTimeMillis();
    }

    /** The start time in ms, 0 when the text is not a date. */
    private static long start(JsonObject t) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                return new SimpleDateFormat(f).parse(s(t, "startTime")).getTime();
            } catch (ParseException ignored) {
            }
        return 0;
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new java.util.Date());
    }

    /**
     * The task as TaskDetailModel / TaskRegistrationBean read it. status: 1 recruiting, 2 full, 3 ended;
     * for the viewer (me) also 7 mine, 4 my sign-up pending, 5 refused, 6 accepted.
     */
    private JsonObject view(JsonObject t, JsonObject me) {
        JsonObject v = new JsonObject();
        Store.copy(t, v, "id", "address", "allopatryAllopatryFlag", "anonymityFlag", "area", "city", "province",
                "giftId", "giftNum", "href", "inviteNum", "name", "pushId", "remark", "startTime", "subjectTypeId", "type");
        JsonObject owner = st.account(st.userById(i(t, "_userId")), false);
        v.addProperty("nickname", s(owner, "nickname"));
        v.addProperty("userName", s(owner, "userName"));
        v.addProperty("userHref", s(owner, "headerUrl"));
        v.addProperty("certification", i(owner, "certificationStatus") == 1);
        v.addProperty("userType", i(owner, "certificationType"));
        JsonObject gift = st.catalogueRow("gifts", i(t, "giftId"));
        v.addProperty("giftHref", gift == null ? "" : s(gift, "icon"));
        JsonObject subject = st.catalogueRow("taskTypes", i(t, "subjectTypeId"));
        v.addProperty("subjectType", subject == null ? 0 : i(subject, "type"));
        v.addProperty("subjectTypeHref", subject == null ? "" : s(subject, "href"));
        v.addProperty("typeName", subject == null ? "" : s(subject, "typeName"));
        int id = i(t, "id");
        v.addProperty("signUserCount", st.where("taskUser", a -> i(a, "partyId") == id && i(a, "joinStatus") != QUIT).size());
        int accepted = st.where("taskUser", a -> i(a, "partyId") == id && i(a, "joinStatus") == ACCEPTED).size();
        int status = ended(t) ? 3 : accepted >= i(t, "inviteNum") ? 2 : 1;
        if (me != null && status != 3) {
            JsonObject mine = application(t, i(me, "id"));
            if (i(t, "_userId") == i(me, "id")) status = 7;
            else if (mine != null) status = new int[]{4, 5, 6}[i(mine, "joinStatus")];
        }
        v.addProperty("status", status);
        return v;
    }

    JsonElement addTask(Req r) {
        JsonObject me = r.need();
        if (st.where("task", x -> i(x, "_userId") == i(me, "id") && s(x, "_cancelled").equals(month())).size() >= 3)
            throw new Fail(400, "本月取消任务已满3次，限制发布任务");
        JsonObject t = new JsonObject();
        fill(t, r);
        int reward = r.num("giftNum"), invite = r.num("inviteNum");
        if (reward <= 0) throw new Fail(400, "请输入任务金");
        if (invite < 1) throw new Fail(400, "请输入邀请人数");
        st.diamonds(me, -reward, Store.TASK);
        t.addProperty("_userId", i(me, "id"));
        t.addProperty("giftNum", reward);
        t.addProperty("inviteNum", invite);
        t.addProperty("giftId", i(st.catalogue, "partyGiftId"));
        st.insert("task", t);
        t.addProperty("pushId", 10000000 + i(t, "id"));
        cn.jpush.im.android.api.LocalImServer.createGroup(10000000 + i(t, "id"), s(me, "userName"), s(t, "name"), s(t, "remark"), s(t, "href"));
        return ok(view(t, me), "操作成功");
    }

    /** Edit: what the publish form sends, except the reward and the number invited. */
    JsonElement editTask(Req r) {
        JsonObject me = r.need();
        JsonObject t = find(r.num("id"), 0);
        if (i(t, "_userId") != i(me, "id")) throw new Fail(403, "只能编辑自己的任务");
        if (ended(t)) throw new Fail(400, "任务已结束");
        fill(t, r);
        // the task's IM group takes the new title, as the club list and the forward list show it
        cn.jpush.im.android.api.LocalImServer.createGroup(i(t, "pushId"), s(me, "userName"), s(t, "name"), s(t, "remark"), s(t, "href"));
        return ok(view(t, me), "操作成功");
    }

    private void fill(JsonObject t, Req r) {
        String[][] checks = {{"href", "请上传封面"}, {"subjectTypeId", "请选择主题类型"}, {"name", "请输入标题"},
                {"startTime", "请选择时间"}, {"city", "请选择地点"}, {"address", "请输入详细地址"}, {"remark", "请输入详细说明"}};
        for (String[] c : checks) if (!r.has(c[0])) throw new Fail(400, c[1]);
        if (r.num("type") != 1 && r.num("type") != 2) throw new Fail(400, "请选择任务类型");
        if (st.catalogueRow("taskTypes", r.num("subjectTypeId")) == null) throw new Fail(400, "请选择主题类型");
        Store.copy(r.p, t, "href", "name", "startTime", "province", "city", "area", "address", "remark");
        for (String k : new String[]{"subjectTypeId", "type", "allopatryAllopatryFlag", "anonymityFlag"})
            t.addProperty(k, r.num(k));
    }

    /** type 0 sign me up, 1 refuse / 2 accept userName (publisher only), 3 quit. */
    JsonElement operateTaskUser(Req r) {
        JsonObject me = r.need();
        JsonObject t = find(r.num("partyId"), 0);
        if (ended(t)) throw new Fail(400, "聚会任务已结束");
        int type = r.num("type");
        if (type == 0) {
            if (i(t, "_userId") == i(me, "id")) throw new Fail(400, "不能报名自己的任务");
            JsonObject old = application(t, i(me, "id"));
            if (old != null && i(old, "joinStatus") != REJECTED) throw new Fail(400, "已经报名了");
            if (old != null) old.addProperty("joinStatus", QUIT);
            JsonObject a = new JsonObject();
            a.addProperty("partyId", i(t, "id"));
            a.addProperty("_userId", i(me, "id"));
            a.addProperty("joinStatus", PENDING);
            a.addProperty("remark", r.has("remark") ? r.str("remark") : r.str("ramark"));
            a.add("userTag", r.list("userTag"));
            st.insert("taskUser", a);
            return ok(null, "报名成功，等待发起人通过");
        }
        if (type == 3) {
            JsonObject mine = application(t, i(me, "id"));
            if (mine == null) throw new Fail(400, "你没有报名这个任务");
            mine.addProperty("joinStatus", QUIT);
            cn.jpush.im.android.api.LocalImServer.setGroupMember(i(t, "pushId"), s(me, "userName"), false);
            return ok(null, "已放弃参与");
        }
        if (type != 1 && type != 2) throw new Fail(400, "操作类型不对");
        if (i(t, "_userId") != i(me, "id")) throw new Fail(403, "只有发起人可以审核");
        JsonObject who = st.user(r.str("userName"));
        JsonObject a = who == null ? null : application(t, i(who, "id"));
        if (a == null || i(a, "joinStatus") != PENDING) throw new Fail(400, "没有待处理的申请");
        int accepted = st.where("taskUser", x -> i(x, "partyId") == i(t, "id") && i(x, "joinStatus") == ACCEPTED).size();
        if (type == 2 && accepted >= i(t, "inviteNum")) throw new Fail(400, "人数已满");
        a.addProperty("joinStatus", type == 2 ? ACCEPTED : REJECTED);
        if (type == 2) cn.jpush.im.android.api.LocalImServer.setGroupMember(i(t, "pushId"), s(who, "userName"), true);
        return ok(null, type == 2 ? "已同意" : "已拒绝");
    }

    /**
     * Cancel by the publisher: not within the hour before the start unless nobody else is in the task's
     * group; the task ends and the held reward goes back. Three cancels in a month stop publishing.
     */
    JsonElement cancelTask(Req r) {
        JsonObject me = r.need();
        JsonObject t = find(r.num("partyTaskId"), r.num("pushId"));
        if (i(t, "_userId") != i(me, "id")) throw new Fail(403, "只能取消自己的任务");
        if (ended(t)) throw new Fail(400, "任务已结束");
        boolean alone = st.where("taskUser", a -> i(a, "partyId") == i(t, "id") && i(a, "joinStatus") == ACCEPTED).isEmpty();
        if (!alone && start(t) > 0 && start(t) - System.currentTimeMillis() < 3600000L)
            throw new Fail(400, "任务开启1小时前不能取消");
        t.addProperty("_cancelled", month());
        st.diamonds(me, i(t, "giftNum"), Store.REFUND);
        return ok(null, "操作成功");
    }

    /**
     * Sign-ups on my tasks (roleType 1) and my own sign-ups (roleType 2), newest first; each row carries
     * the other side's face: the applicant's on my tasks, the publisher's on my sign-ups.
     */
    JsonElement taskRequests(Req r) {
        JsonObject me = r.need();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.newest(st.where("taskUser", a -> i(a, "joinStatus") != QUIT))) {
            JsonObject t = st.byId("task", i(a, "partyId"));
            boolean publisher = i(t, "_userId") == i(me, "id");
            if (!publisher && i(a, "_userId") != i(me, "id") || r.has("partyId") && i(t, "id") != r.num("partyId")) continue;
            JsonObject u = st.account(st.userById(publisher ? i(a, "_userId") : i(t, "_userId")), false);
            JsonObject row = new JsonObject();
            Store.copy(u, row, "age", "area", "city", "province", "levelName", "nickname", "userName");
            row.addProperty("userHref", s(u, "headerUrl"));
            row.addProperty("userId", i(u, "id"));
            row.addProperty("joinStatus", i(a, "joinStatus"));
            row.addProperty("remark", s(a, "remark"));
            row.add("userTag", a.get("userTag"));
            row.addProperty("partyId", i(t, "id"));
            row.addProperty("name", s(t, "name"));
            row.addProperty("pushId", i(t, "pushId"));
            row.addProperty("roleType", publisher ? 1 : 2);
            row.add("partyTaskVo", view(t, null));
            rows.add(row);
        }
        return page(rows, r);
    }
}
