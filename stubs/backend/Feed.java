/*
 * Stands in for the app's backend: the user feed, posts and likes, gifts and the rankings computed
 * from the gifts given and received.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.i;
import static backend.Store.s;

final class Feed {
    private final Store st;

    Feed(Store st) {
        this.st = st;
    }

    /** "最新": verified users, newest first, sex 0 men / 1 women / 2 (or none) all. */
    JsonElement latest(Req r) {
        return page(users(r, Comparator.comparingInt((JsonObject u) -> i(u, "id")).reversed()), r);
    }

    /** "热门": verified users by the gifts they received, then likes. */
    JsonElement hots(Req r) {
        return page(users(r, Comparator.comparingInt((JsonObject u) -> i(u, "giftPrice"))
                .thenComparingInt(u -> i(u, "likeCount")).reversed()), r);
    }

    private List<JsonObject> users(Req r, Comparator<JsonObject> order) {
        int me = r.me == null ? -1 : i(r.me, "id");
        boolean filter = r.has("sex") && r.num("sex") != 2;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : st.table("user")) {
            st.settle(u);
            if (i(u, "userStatus") != 1 || i(u, "id") == me || filter && i(u, "sex") != r.num("sex")) continue;
            rows.add(homeUser(u, r.me));
        }
        rows.sort(order);
        return rows;
    }

    /**
     * A HomeUserModel as the viewer sees it: the account's face, whether it is the viewer's friend in the
     * IM, and the media of its latest post (else of its album) as the feed reads them: a video as its
     * cover then the video, else the first photo, else the avatar.
     */
    private JsonObject homeUser(JsonObject u, JsonObject viewer) {
        JsonObject a = st.account(u, false);
        JsonObject row = new JsonObject();
        Store.copy(a, row, "age", "area", "giftPrice", "id", "nickname", "userName", "sex", "signature", "likeCount");
        row.addProperty("headerUrl", s(a, "headerUrl"));
        cn.jpush.im.android.api.model.UserInfo im = viewer == null ? null
                : cn.jpush.im.android.api.LocalImServer.userFor(s(u, "userName"), s(viewer, "userName"));
        row.addProperty("isFriend", im != null && im.isFriend());
        long seen = Store.l(u, "_lastSeen");
        long minutes = (System.currentTimeMillis() - seen) / 60000;
        row.addProperty("onlineStatus", seen > 0 && minutes < 10 ? 1 : 0);
        row.addProperty("onlineStatusRemark", seen == 0 ? "离线" : minutes < 10 ? "在线"
                : minutes < 60 ? minutes + "分钟前在线" : minutes < 1440 ? minutes / 60 + "小时前在线" : minutes / 1440 + "天前在线");
        List<JsonObject> posts = Store.newest(st.where("trend", t -> i(t, "_userId") == i(u, "id")));
        JsonArray media = posts.isEmpty() ? u.getAsJsonArray("imgList") : posts.get(0).getAsJsonArray("imgList");
        JsonObject video = null, photo = null;
        for (JsonElement e : media == null ? new JsonArray() : media) {
            JsonObject m = e.getAsJsonObject();
            if (i(m, "objType") == 1 && video == null) video = m;
            if (i(m, "objType") == 0 && photo == null) photo = m;
        }
        JsonArray imgs = new JsonArray();
        if (video != null) {
            imgs.add(img(s(video, "coverImg"), 0, video));
            imgs.add(img(s(video, "href"), 1, video));
        } else if (photo != null) {
            imgs.add(img(s(photo, "href"), 0, photo));
        } else if (Store.has(u, "headerUrl")) {
            imgs.add(img(s(u, "headerUrl"), 0, null));
        }
        row.add("imgs", imgs);
        if (!posts.isEmpty()) row.addProperty("lastTrendId", i(posts.get(0), "id"));
        return row;
    }

    /** One Img row; its ratio is the stored item's (1 when it has none). */
    private static JsonObject img(String href, int objType, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("href", href);
        o.addProperty("objType", objType);
        o.addProperty("ratio", Store.has(item, "ratio") ? i(item, "ratio") : 1);
        return o;
    }

    /** Like a user's post: costs likeCost diamonds, once per post; result = its like count (flat reply). */
    JsonElement like(Req r) {
        JsonObject me = r.need();
        JsonObject post = st.byId("trend", r.num("trendId"));
        JsonObject owner = st.user(r.str("userName"));
        if (post == null || owner == null || i(post, "_userId") != i(owner, "id")) throw new Fail(404, "动态不存在");
        if (owner == me) throw new Fail(400, "不能给自己点赞");
        int id = i(post, "id");
        if (!st.where("like", l -> i(l, "_trendId") == id && i(l, "_userId") == i(me, "id")).isEmpty())
            throw new Fail(400, "已经赞过了");
        st.diamonds(me, -i(st.catalogue.getAsJsonObject("config"), "likeCost"), Store.LIKE);
        JsonObject like = new JsonObject();
        like.addProperty("_trendId", id);
        like.addProperty("_userId", i(me, "id"));
        st.insert("like", like);
        post.addProperty("likeCount", i(post, "likeCount") + 1);
        return envelope(200, "点赞成功", new com.google.gson.JsonPrimitive(i(post, "likeCount")));
    }

    /** Posts of userName, or mine; selfLike = 1 where I liked. */
    JsonElement posts(Req r) {
        JsonObject me = r.need();
        JsonObject who = r.has("userName") ? st.user(r.str("userName")) : me;
        if (who == null) throw new Fail(404, "用户不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Store.newest(st.where("trend", t -> i(t, "_userId") == i(who, "id")))) {
            JsonObject row = new JsonObject();
            Store.copy(t, row, "id", "content", "likeCount", "createTime", "area", "imgList");
            int id = i(t, "id");
            row.addProperty("selfLike", st.where("like", l -> i(l, "_trendId") == id && i(l, "_userId") == i(me, "id")).isEmpty() ? 0 : 1);
            rows.add(row);
        }
        return page(rows, r);
    }

    JsonElement savePost(Req r) {
        JsonObject me = r.need();
        JsonArray media = new JsonArray();
        for (JsonElement e : r.list("imgList")) {
            if (!e.isJsonObject() || !Store.has(e.getAsJsonObject(), "href")) continue;
            JsonObject m = new JsonObject();
            Store.copy(e.getAsJsonObject(), m, "href", "coverImg", "objType", "ratio");
            m.addProperty("id", String.valueOf(st.next("media")));
            media.add(m);
        }
        if (r.str("content").trim().isEmpty() && media.size() == 0) throw new Fail(400, "请输入内容");
        if (media.size() > 9) throw new Fail(400, "最多发布9张图片！");
        JsonObject post = new JsonObject();
        post.addProperty("_userId", i(me, "id"));
        post.addProperty("content", r.str("content"));
        if (r.has("area")) post.addProperty("area", r.str("area"));
        // a text-only post has no imgList, as the My tab's 动态 reads it
        if (media.size() > 0) post.add("imgList", media);
        post.addProperty("likeCount", 0);
        st.insert("trend", post);
        return ok(null, "发布成功");
    }

    JsonElement deletePost(Req r) {
        JsonObject me = r.need();
        JsonObject post = st.byId("trend", r.num("id"));
        if (post == null || i(post, "_userId") != i(me, "id")) throw new Fail(404, "动态不存在");
        st.table("trend").remove(post);
        st.table("like").removeIf(l -> i(l, "_trendId") == i(post, "id"));
        return ok(null, "删除成功");
    }

    JsonElement gifts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray("gifts")) rows.add(e.getAsJsonObject());
        return page(rows, r);
    }

    /** Gift: price × count diamonds from me (600 when short), as many tickets to the receiver. */
    JsonElement sendGift(Req r) {
        JsonObject me = r.need();
        JsonObject gift = st.catalogueRow("gifts", r.num("giftId"));
        JsonObject to = st.user(r.str("userName"));
        int count = r.has("count") ? r.num("count") : 1;
        if (gift == null || to == null) throw new Fail(404, "礼物或用户不存在");
        if (to == me) throw new Fail(400, "不能给自己送礼物");
        if (count < 1 || count > 9999) throw new Fail(400, "礼物数量不对");
        int value = i(gift, "price") * count;
        st.diamonds(me, -value, Store.GIFT);
        st.tickets(to, value * Math.max(1, i(st.catalogue, "giftTicketRate")), Store.GIFT_IN);
        JsonObject row = new JsonObject();
        row.addProperty("_fromId", i(me, "id"));
        row.addProperty("_toId", i(to, "id"));
        row.addProperty("_value", value);
        row.addProperty("giftId", i(gift, "id"));
        row.addProperty("name", s(gift, "name"));
        row.addProperty("icon", s(gift, "icon"));
        row.addProperty("price", i(gift, "price"));
        row.addProperty("num", count);
        row.addProperty("message", r.str("message"));
        row.addProperty("status", 1);
        st.insert("gift", row);
        return ok(st.account(me, true), "礼物收到了！");
    }

    JsonElement giftsSent(Req r) {
        return giftList(r, "_fromId", "_toId");
    }

    JsonElement giftsReceived(Req r) {
        return giftList(r, "_toId", "_fromId");
    }

    /** Gift records of me (or userName) on one side, the other party's face on each row; giftSum = total. */
    private JsonElement giftList(Req r, String side, String other) {
        JsonObject me = r.need();
        JsonObject who = r.has("userName") ? st.user(r.str("userName")) : me;
        int id = who == null ? -1 : i(who, "id");
        List<JsonObject> rows = new ArrayList<>();
        int total = 0;
        for (JsonObject g : Store.newest(st.where("gift", g -> i(g, side) == id))) {
            JsonObject row = new JsonObject();
            Store.copy(g, row, "createTime", "icon", "name", "num", "price", "status");
            JsonObject a = st.account(st.userById(i(g, other)), false);
            Store.copy(a, row, "headerUrl", "levelId", "levelName", "nickname");
            rows.add(row);
            total += i(g, "_value");
        }
        JsonObject o = page(rows, r);
        o.addProperty("giftSum", total);
        return o;
    }

    /** The first of each ranking: rankingType 1 charm, 2 strength. */
    JsonElement rankingOne(Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> charm = ranking(u -> st.received(i(u, "id")), 1);
        List<JsonObject> strength = ranking(u -> st.given(i(u, "id")), 2);
        if (!charm.isEmpty()) out.add(charm.get(0));
        if (!strength.isEmpty()) out.add(strength.get(0));
        return ok(out);
    }

    JsonElement charmRanking(Req r) {
        return list(ranking(u -> st.received(i(u, "id")), 1));
    }

    JsonElement strengthRanking(Req r) {
        return list(ranking(u -> st.given(i(u, "id")), 2));
    }

    private static JsonElement list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return ok(out);
    }

    /** Users with a positive amount, highest first (top 50); giftPrice carries the amount. */
    private List<JsonObject> ranking(ToIntFunction<JsonObject> amount, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : st.table("user")) {
            int value = amount.applyAsInt(u);
            if (value <= 0) continue;
            JsonObject a = st.account(u, false);
            a.addProperty("giftPrice", value);
            a.addProperty("rankingType", type);
            rows.add(a);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> i(o, "giftPrice")).reversed());
        return rows.size() > 50 ? new ArrayList<>(rows.subList(0, 50)) : rows;
    }
}
