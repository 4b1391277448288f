/*
 * Stands in for the app's backend (the server behind AppConfig.serverUrl, which cannot be had): a small
 * HTTP server on 127.0.0.1 that serves the app's endpoints with real work on an in-memory store and
 * replies in the app's envelope {code, message, result, page} (code 200 = ok, 600 = not enough diamonds,
 * 499 = upload too large, 401 = not logged in, 400/404 = bad input). Callers are known by the `token`
 * header. Catalogue data (gifts, recharge offers, draw prizes, tags, task types, prices) comes from
 * catalogue.json beside this class. Start: `java backend.BackendServer [port]`, or from code
 * `new BackendServer().start()`; the port comes from -Dbackend.port (0 or absent = a free one).
 * It also serves the stand-in of WeChat's sign-in API (WechatSns) under sns/, and start() points the
 * app's WeChat API address (-Dapp.wechat.url, read by HttpUtils) at it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: reads the request, works on the store, returns the whole reply. */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** A reply with another code than 200, thrown from inside a handler. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, its parameters (JSON body, form body and query merged), its caller. */
    static final class Req {
        String path;
        JsonObject p = new JsonObject();
        JsonObject me;
        byte[] file;
        String fileName;
        String base;

        JsonObject need() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }

        boolean has(String k) {
            return Store.has(p, k);
        }

        String str(String k) {
            return Store.s(p, k);
        }

        int num(String k) {
            return Store.i(p, k);
        }

        double dbl(String k) {
            return Store.d(p, k);
        }

        JsonArray list(String k) {
            if (!p.has(k) || p.get(k).isJsonNull()) return new JsonArray();
            JsonElement e = p.get(k);
            if (e.isJsonArray()) return e.getAsJsonArray();
            try {
                JsonElement parsed = JsonParser.parseString(e.getAsString());
                if (parsed.isJsonArray()) return parsed.getAsJsonArray();
            } catch (RuntimeException ignored) {
            }
            JsonArray one = new JsonArray();
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) one.add(s.trim());
            return one;
        }
    }

    static final Gson GSON = new Gson();

    final Store store;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private String baseUrl;

    public BackendServer() {
        store = new Store(Store.loadCatalogue());
        Accounts a = new Accounts(store);
        Feed f = new Feed(store);
        Wallet w = new Wallet(store);
        Discover d = new Discover(store);
        Clubs c = new Clubs(store);
        WechatSns wx = new WechatSns(store);
        // account, login, profile
        routes.put("user/audit_status", a::auditStatus);
        routes.put("login/login", a::login);
        routes.put("login/validation", a::wechatLogin);
        routes.put("login/send-verify", a::sendVerify);
        routes.put("login/login-mobile", a::mobileLogin);
        routes.put("login/mdy-pwd", a::resetPassword);
        routes.put("user/initialization", a::initialize);
        routes.put("user/femal-vedio", a::videoVerify);
        routes.put("user-cent/info", a::info);
        routes.put("user/modify", a::modify);
        routes.put("userImgVedio/save", a::saveMedia);
        routes.put("userImgVedio/delete", a::deleteMedia);
        routes.put("tag/list", a::tags);
        routes.put("tag/save", a::saveTags);
        routes.put("user/notify", a::notify);
        routes.put("user/config", a::config);
        routes.put("user/vip-apply", a::vipApply);
        routes.put("user/query-translate-diamond", w::queryTranslate);
        routes.put("user/translate-diamond", w::translate);
        routes.put("user/query-withdraw", w::queryWithdraw);
        routes.put("user/withdrawApplyJSON", w::quickWithdraw);
        routes.put("user/tip-off", a::tipOff);
        routes.put("version/audit", a::versionAudit);
        routes.put("userFriend/invite-list", a::inviteList);
        routes.put("userCertification/summary", a::certificationSummary);
        routes.put("userCertification/person-apply", a::personApply);
        routes.put("userCertification/company-apply", a::companyApply);
        routes.put("file/upload", this::upload);
        // feed, posts, social
        routes.put("user/latest", f::latest);
        routes.put("user/hots", f::hots);
        routes.put("trends/like", f::like);
        routes.put("user-cent/list", f::posts);
        routes.put("trends/delete", f::deletePost);
        routes.put("user-cent/save", f::savePost);
        routes.put("gift/list", f::gifts);
        routes.put("gift/send", f::sendGift);
        // wallet, pay, withdraw
        routes.put("invest/list", w::investList);
        routes.put("pay/wechat/app/prepare", w::prepay);
        routes.put("user-cent/send-statics", w::statistics);
        routes.put("user-cent/receive-statics", w::statistics);
        routes.put("purchase/recharge-list", w::rechargeList);
        routes.put("purchase/queryDetail", w::purchaseDetail);
        routes.put("gift/gift-send-list", f::giftsSent);
        routes.put("gift/gift-receive-list", f::giftsReceived);
        routes.put("user/translate-ticket", w::exchangeList);
        routes.put("withdraw/summary", w::summary);
        routes.put("withdraw/rule", w::rules);
        routes.put("withdraw/list", w::withdrawList);
        routes.put("user-cent/apply-verification", w::applyVerification);
        routes.put("withdraw/add-account", w::addAccount);
        routes.put("withdraw/delete-account", w::deleteAccount);
        routes.put("user/withdrawApply", w::withdraw);
        // discover: rankings, draw, tasks
        routes.put("ranking/ranking-one", f::rankingOne);
        routes.put("ranking/charm-ranking-list", f::charmRanking);
        routes.put("ranking/strength-ranking-list", f::strengthRanking);
        routes.put("message/queryNotifyCount", d::notifyCount);
        routes.put("lottery/list", d::prizes);
        routes.put("lottery/lottery", d::draw);
        routes.put("lottery/report", d::drawRecords);
        routes.put("party-task/queryPage", d::tasks);
        routes.put("party-task/getById", d::task);
        routes.put("gift/party-gift", d::partyGift);
        routes.put("party-task/party-subject-type-list", d::subjectTypes);
        routes.put("party-task/add", d::addTask);
        routes.put("party-task/edit", d::editTask);
        routes.put("party-task-user/operate", d::operateTaskUser);
        routes.put("party-task/cancel-party-task", d::cancelTask);
        routes.put("party-task-user/queryNotifyPage", d::taskRequests);
        // clubs, activities, red packets
        routes.put("club/queryRich", c::richClubs);
        routes.put("club/queryNew", c::newClubs);
        routes.put("club/add", c::addClub);
        routes.put("club/edit", c::editClub);
        routes.put("club/getById", c::club);
        routes.put("club/deleteClub", c::deleteClub);
        routes.put("clubUser/operate", c::operateMembers);
        routes.put("clubActivity/queryActivityList", c::activities);
        routes.put("clubActivity/queryActivityInfo", c::activity);
        routes.put("clubActivityUser/enroll", c::enroll);
        routes.put("clubActivityUser/operate", c::operateActivityUsers);
        routes.put("clubActivity/create", c::createActivity);
        routes.put("clubActivity/edit", c::editActivity);
        routes.put("redpacketSend/sendRedpacket", c::sendPacket);
        routes.put("redpacketPull/pullRedpacket", c::pullPacket);
        routes.put("redpacketPull/getPullRedpacket", c::packet);
        routes.put("redpacketPull/list", c::packetList);
        // WeChat's sign-in API, not the app's backend (WechatSns)
        routes.put("sns/oauth2/access_token", wx::accessToken);
        routes.put("sns/oauth2/refresh_token", wx::refreshToken);
        routes.put("sns/auth", wx::auth);
        routes.put("sns/userinfo", wx::userInfo);
    }

    /** Starts on -Dbackend.port, or on a free port when it is absent or 0; returns the base URL. */
    public String start() throws IOException {
        return start(Integer.getInteger("backend.port", 0));
    }

    public String start(int port) throws IOException {
        // a fresh deployment: the IM server starts as empty as this store
        cn.jpush.im.android.api.LocalImServer.reset();
        // with its customer-service IM account, the one every account's customerUserName names
        cn.jpush.im.android.api.LocalImServer.registerUser(Store.s(store.catalogue, "customerUserName"),
                Store.s(store.catalogue, "customerPassword"), Store.s(store.catalogue, "customerNickname"), null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // it also serves WeChat's sign-in steps (sns/): the app's WeChat API address points here
        System.setProperty("app.wechat.url", baseUrl);
        return baseUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The SMS inbox of the stand-in: the last code sent to this number by login/send-verify. */
    public String sentCode(String mobile) {
        synchronized (store) {
            JsonObject sms = store.sms.get(mobile);
            return sms == null ? null : Store.s(sms, "code");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        String url = args.length > 0 ? server.start(Integer.parseInt(args[0])) : server.start();
        System.out.println("backend stand-in at " + url);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
            if (path.startsWith("files/") && store.files.containsKey(path.substring(6))) {
                out = store.files.get(path.substring(6));
                type = contentType(path);
            } else {
                out = GSON.toJson(dispatch(ex, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (com.google.gson.JsonParseException | IllegalStateException e) {
            out = GSON.toJson(envelope(400, "请求格式不对: " + e.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(envelope(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement dispatch(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.base = baseUrl;
        r.path = path;
        Handler h = routes.get(path);
        if (h == null && path.startsWith("trends/delete/")) {
            h = routes.get("trends/delete");
            r.p.addProperty("id", path.substring("trends/delete/".length()));
        }
        if (h == null) return envelope(404, "没有这个接口: " + path, null);
        readQuery(ex.getRequestURI().getRawQuery(), r.p);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        int max = Integer.getInteger("backend.maxUpload", 50 * 1024 * 1024);
        if (contentType.startsWith("multipart/")) {
            if (body.length > max) return envelope(499, "文件太大", null);
            readMultipart(body, contentType, r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    r.p.add(e.getKey(), e.getValue());
            } else {
                readQuery(text, r.p);
            }
        }
        synchronized (store) {
            r.me = store.userByToken(ex.getRequestHeaders().getFirst("token"));
            if (r.me != null) r.me.addProperty("_lastSeen", System.currentTimeMillis());
            try {
                return strip(h.handle(r).deepCopy());
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), null);
            }
        }
    }

    /** The reply without the store's own fields (those starting with "_"). */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) strip(x);
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().removeIf(x -> x.getKey().startsWith("_"));
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) strip(x.getValue());
        }
        return e;
    }

    /** file/upload: stores the part named "file" and returns the URL this server serves it under. */
    JsonElement upload(Req r) {
        if (r.file == null) throw new Fail(400, "没有文件");
        if (r.file.length > Integer.getInteger("backend.maxUpload", 50 * 1024 * 1024)) throw new Fail(499, "文件太大");
        String name = r.str("fileName").isEmpty() ? r.fileName : r.str("fileName");
        name = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = store.next("file") + "/" + name;
        store.files.put(key, r.file);
        return ok(new com.google.gson.JsonPrimitive(r.base + "files/" + key));
    }

    static JsonObject envelope(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return o;
    }

    static JsonObject ok(JsonElement result) {
        return envelope(200, "操作成功", result);
    }

    static JsonObject ok(JsonElement result, String message) {
        return envelope(200, message, result);
    }

    /** The page of rows that curPage (1-based) and pageSize ask for, with the envelope's page. */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int size = r.num("pageSize") > 0 ? r.num("pageSize") : 20;
        int cur = Math.max(1, r.num("curPage"));
        JsonArray list = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(rows.size(), cur * size); i++) list.add(rows.get(i));
        JsonObject o = ok(list);
        JsonObject page = new JsonObject();
        page.addProperty("curPage", cur);
        page.addProperty("pageSize", size);
        page.addProperty("pages", (rows.size() + size - 1) / size);
        page.addProperty("total", rows.size());
        o.add("page", page);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void readQuery(String query, JsonObject into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) into.addProperty(k, v);
        }
    }

    /** multipart/form-data: the part named "file" is the upload, a "params" part holds JSON fields. */
    private static void readMultipart(byte[] body, String contentType, Req r) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        List<String> parts = new ArrayList<>();
        for (int at = all.indexOf(boundary); at >= 0; ) {
            int next = all.indexOf(boundary, at + boundary.length());
            if (next < 0) break;
            parts.add(all.substring(at + boundary.length(), next));
            at = next;
        }
        for (String part : parts) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.file = data.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            } else {
                String value = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (value.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(value).getAsJsonObject().entrySet())
                        r.p.add(e.getKey(), e.getValue());
                } else {
                    r.p.addProperty(name, value);
                }
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
