/*
 * Stands in for the app's backend: its in-memory store. Each table is a list of JSON rows whose field
 * names are those of the app's models; fields that start with "_" are the server's own and never leave it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    /** Ledger types of purchase rows (diamond and gift-ticket movements), 1-10 as the app's RecordAdapter names them. */
    static final int GIFT = 1, PACKET = 2, WITHDRAW = 3, CLUB = 4, ACTIVITY = 5, RECHARGE = 6, PACKET_IN = 7,
            GIFT_IN = 8, REFUND = 9, WITHDRAW_BACK = 10,
            LIKE = 11, DRAW = 12, EXCHANGE = 13, BONUS = 14, TASK = 15, PRIZE = 16;

    final JsonObject catalogue;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<String, JsonObject> sms = new HashMap<>();
    final Random random = new Random();
    int pool;

    Store(JsonObject catalogue) {
        this.catalogue = catalogue;
        pool = i(catalogue, "lotteryPool");
    }

    /** catalogue.json from -Dbackend.data (a path), else from the class path beside this class. */
    static JsonObject loadCatalogue() {
        try {
            String path = System.getProperty("backend.data");
            try (InputStream in = path != null ? Files.newInputStream(Paths.get(path))
                    : Store.class.getResourceAsStream("catalogue.json")) {
                if (in == null) throw new IOException("catalogue.json is not on the class path");
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int next(String table) {
        int id = seq.getOrDefault(table, 0) + 1;
        seq.put(table, id);
        return id;
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", next(table));
        row.addProperty("createTime", now());
        table(table).add(row);
        return row;
    }

    JsonObject byId(String table, int id) {
        for (JsonObject o : table(table)) if (i(o, "id") == id) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
        return rows;
    }

    int sum(String table, String field, Predicate<JsonObject> p) {
        int total = 0;
        for (JsonObject o : where(table, p)) total += i(o, field);
        return total;
    }

    // ---- users

    JsonObject user(String userName) {
        for (JsonObject u : table("user")) if (s(u, "userName").equals(userName)) return u;
        return null;
    }

    JsonObject userById(int id) {
        return byId("user", id);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : table("user")) if (token.equals(s(u.getAsJsonObject("auth"), "token"))) return u;
        return null;
    }

    JsonObject userBy(String field, String value) {
        for (JsonObject u : table("user")) if (!value.isEmpty() && s(u, field).equals(value)) return u;
        return null;
    }

    /** A new account: userStatus 0 (profile to fill), the sign-up bonus of diamonds, a token. */
    JsonObject createUser(String mobile, String password) {
        JsonObject u = new JsonObject();
        int id = seq.getOrDefault("user", 0) + 1;
        // the IM user name is the account id, the 觅颜ID the screens show and search finds
        u.addProperty("userName", String.valueOf(id));
        u.addProperty("userPassword", UUID.randomUUID().toString().substring(0, 12));
        u.addProperty("nickname", "用户" + (100000 + id));
        u.addProperty("headerUrl", "");
        u.addProperty("sex", 0);
        u.addProperty("userStatus", 0);
        u.addProperty("ticketAmount", 0);
        u.addProperty("money", 0);
        u.add("tagList", new JsonArray());
        u.add("hobbyList", new JsonArray());
        u.add("imgList", new JsonArray());
        u.addProperty("roomId", l(catalogue, "roomId"));
        u.addProperty("customerUserName", s(catalogue, "customerUserName"));
        u.addProperty("wechatOfficeAccount", s(catalogue.getAsJsonObject("config"), "wechatOfficeAccount"));
        JsonObject auth = new JsonObject();
        auth.addProperty("token", UUID.randomUUID().toString());
        auth.addProperty("refreshToken", UUID.randomUUID().toString());
        u.add("auth", auth);
        u.addProperty("_mobile", mobile);
        u.addProperty("_password", password);
        u.addProperty("_personStatus", -1);
        // the backend opens the user's IM account with the credentials it hands the app
        cn.jpush.im.android.api.LocalImServer.registerUser(s(u, "userName"), s(u, "userPassword"), s(u, "nickname"), s(u, "headerUrl"));
        u.addProperty("_companyStatus", -1);
        u.addProperty("_verifyStatus", -1);
        insert("user", u);
        diamonds(u, i(catalogue, "signUpDiamonds"), BONUS);
        return u;
    }

    /** Moves diamonds (AccountModel.ticketAmount) and writes the ledger; 600 when it would go below 0. */
    void diamonds(JsonObject user, int delta, int type) {
        int balance = i(user, "ticketAmount") + delta;
        if (balance < 0) throw new BackendServer.Fail(600, "钻石余额不足");
        user.addProperty("ticketAmount", balance);
        ledger(user, delta, type, balance);
    }

    /** A purchase row of the amount moved and the balance after it; none for no movement or no type (0). */
    private void ledger(JsonObject user, int delta, int type, int balance) {
        if (delta == 0 || type == 0) return;
        JsonObject row = new JsonObject();
        row.addProperty("_userId", i(user, "id"));
        row.addProperty("amount", Math.abs(delta));
        row.addProperty("purchaseType", type);
        row.addProperty("balanceAmount", balance);
        row.addProperty("createBy", i(user, "id"));
        row.addProperty("updateBy", i(user, "id"));
        row.addProperty("delFlag", 0);
        insert("purchase", row);
    }

    /** Moves gift tickets (AccountModel.money, 礼券) and writes the ledger (type 0: none); 400 when it would go below 0. */
    void tickets(JsonObject user, int delta, int type) {
        int balance = i(user, "money") + delta;
        if (balance < 0) throw new BackendServer.Fail(400, "礼券不足");
        user.addProperty("money", balance);
        ledger(user, delta, type, balance);
    }

    /** Withdrawal auditStatus as the app's record list reads it. */
    static final int WITHDRAW_APPLIED = 1, WITHDRAW_PAID = 2, WITHDRAW_FAILED = 3;

    /**
     * Reviews have no desk here: once -Dbackend.reviewMillis (default 0) went by, a submission gets the
     * reviewer's answer, -Dbackend.reviewAnswer: pass (the default), refuse (all kinds) or refuse: with the
     * kinds refused (video, vip, person, company, verify, withdraw; e.g. refuse:withdraw). Refused: the
     * female video (userStatus 4), VIP (vipState 2), a certification or real-name check (2), a withdrawal
     * (3, its tickets given back).
     */
    void settle(JsonObject u) {
        long due = System.currentTimeMillis() - Long.getLong("backend.reviewMillis", 0L);
        String answer = System.getProperty("backend.reviewAnswer", "pass");
        Predicate<String> pass = kind -> !answer.equals("refuse")
                && !(answer.startsWith("refuse:") && Arrays.asList(answer.substring(7).split(",")).contains(kind));
        if (i(u, "userStatus") == 12 && l(u, "_videoAt") <= due) u.addProperty("userStatus", pass.test("video") ? 1 : 4);
        if (has(u, "vipState") && i(u, "vipState") == 0 && l(u, "_vipAt") <= due) {
            u.addProperty("vipState", pass.test("vip") ? 1 : 2);
            if (pass.test("vip")) u.addProperty("vipType", 1);
        }
        for (String k : new String[]{"_personStatus", "_companyStatus", "_verifyStatus"})
            if (i(u, k) == 0 && l(u, k + "At") <= due) u.addProperty(k, pass.test(k.substring(1, k.length() - 6)) ? 1 : 2);
        for (JsonObject w : where("withdraw", o -> i(o, "auditStatus") == WITHDRAW_APPLIED && l(o, "_at") <= due)) {
            w.addProperty("auditStatus", pass.test("withdraw") ? WITHDRAW_PAID : WITHDRAW_FAILED);
            if (!pass.test("withdraw")) tickets(userById(i(w, "_userId")), i(w, "amount"), WITHDRAW_BACK);
        }
    }

    /** The account as the app's AccountModel reads it, with what is computed from the store. */
    JsonObject account(JsonObject u, boolean own) {
        settle(u);
        JsonObject a = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet())
            if (!e.getKey().startsWith("_")) a.add(e.getKey(), e.getValue().deepCopy());
        if (!own) {
            a.remove("auth");
            a.remove("userPassword");
            a.remove("ticketAmount");
            a.remove("money");
        }
        int id = i(u, "id");
        a.addProperty("age", age(s(u, "birthday")));
        a.addProperty("giftPrice", received(id));
        a.addProperty("likeCount", sum("trend", "likeCount", t -> i(t, "_userId") == id));
        a.addProperty("friendsCount", cn.jpush.im.android.api.LocalImServer.friendCount(s(u, "userName")));
        JsonObject level = level(u);
        a.addProperty("levelId", i(level, "id"));
        a.addProperty("levelName", s(level, "name"));
        int person = i(u, "_personStatus"), company = i(u, "_companyStatus");
        int type = company == 1 ? 2 : person == 1 ? 1 : company == 0 ? 2 : person == 0 ? 1 : company >= 0 ? 2 : 1;
        a.addProperty("certificationType", company == 1 ? 2 : person == 1 ? 1 : 0);
        a.addProperty("certificationStatus", type == 2 ? company : person);
        return a;
    }

    /** Diamonds' worth of gifts a user received (charm) or gave (strength). */
    int received(int userId) {
        return sum("gift", "_value", g -> i(g, "_toId") == userId);
    }

    int given(int userId) {
        return sum("gift", "_value", g -> i(g, "_fromId") == userId);
    }

    /** The level whose threshold the diamonds spent on gifts and red packets reached. */
    JsonObject level(JsonObject u) {
        int id = i(u, "id");
        int spent = given(id) + sum("packet", "money", p -> i(p, "_fromId") == id);
        JsonObject best = null;
        for (JsonElement e : catalogue.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (spent >= i(l, "min")) best = l;
        }
        return best;
    }

    JsonObject catalogueRow(String list, int id) {
        for (JsonElement e : catalogue.getAsJsonArray(list))
            if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    // ---- reading rows and parameters

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && !(o.get(k).isJsonPrimitive() && o.get(k).getAsString().isEmpty());
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k).trim());
        } catch (NumberFormatException e) {
            return (long) d(o, k);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int age(String birthday) {
        if (birthday.length() < 4) return 0;
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            return Math.max(0, Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - year);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "P-C-A" address text into province, city and area. */
    static void address(String text, JsonObject into) {
        String[] parts = text.split("-");
        if (parts.length > 0 && !parts[0].isEmpty()) into.addProperty("province", parts[0]);
        if (parts.length > 1) into.addProperty("city", parts[1]);
        if (parts.length > 2) into.addProperty("area", parts[2]);
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k).deepCopy());
    }
}
