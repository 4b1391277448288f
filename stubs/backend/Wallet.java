/*
 * Stands in for the app's backend: the wallet. Diamonds (ticketAmount) are spent, gift tickets (money,
 * 礼券) are earned; tickets turn into diamonds (translateRate tickets each) or are withdrawn as yuan
 * (ticketsPerYuan each, withdrawRate % fee). Recharge offers come from the catalogue; WeChat payment
 * never confirms here, so a prepared order stays unpaid.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.i;
import static backend.Store.s;

final class Wallet {
    private final Store st;

    Wallet(Store st) {
        this.st = st;
    }

    private int rate(String k) {
        return Math.max(1, i(st.catalogue, k));
    }

    JsonElement queryTranslate(Req r) {
        JsonObject me = r.need();
        int diamonds = i(me, "money") / rate("translateRate");
        JsonObject o = new JsonObject();
        o.addProperty("ticketAmount", diamonds);
        o.addProperty("money", diamonds * rate("translateRate"));
        return ok(o);
    }

    /** ticketAmount diamonds bought with translateRate tickets each. */
    JsonElement translate(Req r) {
        JsonObject me = r.need();
        int diamonds = r.num("ticketAmount");
        if (diamonds <= 0) throw new Fail(400, "请选择兑换的钻石数");
        st.tickets(me, -diamonds * rate("translateRate"), 0);
        st.diamonds(me, diamonds, Store.EXCHANGE);
        me.addProperty("_translated", i(me, "_translated") + diamonds);
        return ok(null, "兑换成功");
    }

    JsonElement queryWithdraw(Req r) {
        JsonObject me = r.need();
        JsonObject o = new JsonObject();
        o.addProperty("ticketAmount", i(me, "money") / rate("ticketsPerYuan") * rate("ticketsPerYuan"));
        o.addProperty("rmbAmount", i(me, "money") / rate("ticketsPerYuan"));
        return ok(o);
    }

    /** Quick withdraw of withdrawMoney tickets, whole yuan, fee-free, handled by staff. */
    JsonElement quickWithdraw(Req r) {
        JsonObject me = r.need();
        int yuan = Math.min(r.num("withdrawMoney"), i(me, "money")) / rate("ticketsPerYuan");
        if (yuan <= 0) throw new Fail(400, "您目前点券数还不能提现!");
        record(me, yuan * rate("ticketsPerYuan"), yuan, 0, 0);
        return ok(null, "提现申请已提交");
    }

    private void record(JsonObject me, int tickets, double yuan, int fee, int accountId) {
        st.tickets(me, -tickets, Store.WITHDRAW);
        JsonObject w = new JsonObject();
        w.addProperty("_userId", i(me, "id"));
        w.addProperty("amount", tickets);
        w.addProperty("rmbAmount", yuan);
        w.addProperty("rate", fee);
        w.addProperty("auditStatus", Store.WITHDRAW_APPLIED);
        w.addProperty("_at", System.currentTimeMillis());
        w.addProperty("bussinessNo", "W" + System.currentTimeMillis());
        w.addProperty("outTransactionNo", UUID.randomUUID().toString().replace("-", ""));
        w.addProperty("paymentMethodId", accountId);
        w.addProperty("createBy", i(me, "id"));
        w.addProperty("updateBy", i(me, "id"));
        w.addProperty("delFlag", 0);
        st.insert("withdraw", w);
    }

    JsonElement investList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray("invest")) rows.add(e.getAsJsonObject());
        return page(rows, r);
    }

    /** A WeChat prepay order for an offer; replied without the envelope, as the app reads it. */
    JsonElement prepay(Req r) {
        JsonObject me = r.need();
        JsonObject offer = st.catalogueRow("invest", r.num("id"));
        if (offer == null) throw new Fail(404, "充值项目不存在");
        JsonObject order = new JsonObject();
        order.addProperty("_userId", i(me, "id"));
        order.addProperty("_offerId", i(offer, "id"));
        order.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("paid", false);
        st.insert("order", order);
        JsonObject o = new JsonObject();
        o.addProperty("appid", s(st.catalogue, "wechatAppId"));
        o.addProperty("partnerid", s(st.catalogue, "wechatPartnerId"));
        o.addProperty("prepayid", s(order, "prepayid"));
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is always left empty here, whereas WeChat Pay's app payment parameters carry a
        // signature computed over the other fields.
        o.addProperty("sign", "");
        return o;
    }

    /** What I sent and received, exchanged and withdrew. */
    JsonElement statistics(Req r) {
        JsonObject me = r.need();
        st.settle(me);
        int id = i(me, "id");
        JsonObject o = new JsonObject();
        o.addProperty("money", i(me, "money"));
        o.addProperty("ticketAmount", i(me, "ticketAmount"));
        o.addProperty("withdrawMoney", withdrawn(id));
        o.addProperty("receiveGiftAmount", st.received(id));
        o.addProperty("receiveRedPacketAmount", st.sum("pull", "pullMoney", p -> i(p, "pullUserId") == id));
        o.addProperty("translateAmount", i(me, "_translated"));
        o.addProperty("sendGiftAmount", st.given(id));
        o.addProperty("sendRedPacketAmount", st.sum("packet", "money", p -> i(p, "_fromId") == id));
        return ok(o);
    }

    private double withdrawn(int id) {
        double total = 0;
        for (JsonObject w : st.where("withdraw", w -> i(w, "_userId") == id && i(w, "auditStatus") == Store.WITHDRAW_PAID))
            total += Store.d(w, "rmbAmount");
        return total;
    }

    JsonElement rechargeList(Req r) {
        JsonObject me = r.need();
        return page(Store.newest(st.where("purchase", p -> i(p, "_userId") == i(me, "id") && i(p, "purchaseType") == Store.RECHARGE)), r);
    }

    /** My diamond movements of the types the app's record list names (1-10). */
    JsonElement purchaseDetail(Req r) {
        JsonObject me = r.need();
        return page(Store.newest(st.where("purchase", p -> i(p, "_userId") == i(me, "id") && i(p, "purchaseType") <= 10)), r);
    }

    JsonElement exchangeList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray("exchange")) rows.add(e.getAsJsonObject());
        return page(rows, r);
    }

    JsonElement summary(Req r) {
        return ok(summaryOf(r.need()));
    }

    private JsonObject summaryOf(JsonObject me) {
        st.settle(me);
        int fee = i(st.catalogue, "withdrawRate");
        BigDecimal enable = BigDecimal.valueOf(i(me, "money")).divide(BigDecimal.valueOf(rate("ticketsPerYuan")), 2, RoundingMode.DOWN);
        JsonObject o = new JsonObject();
        o.addProperty("status", i(me, "_verifyStatus"));
        o.addProperty("enableMoney", enable);
        o.addProperty("withdrawRate", fee);
        o.addProperty("actualWithDrawMoney", enable.multiply(BigDecimal.valueOf(100 - fee)).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN));
        o.addProperty("withDrawMoney", withdrawn(i(me, "id")));
        JsonObject ali = account(me, 1), bank = account(me, 2);
        o.addProperty("aliStatus", ali != null);
        o.addProperty("bankStatus", bank != null);
        if (ali != null) o.add("aliAccount", ali);
        if (bank != null) o.add("bankAccount", bank);
        return o;
    }

    private JsonObject account(JsonObject me, int type) {
        List<JsonObject> rows = st.where("account", a -> i(a, "userId") == i(me, "id") && i(a, "typeId") == type);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JsonElement rules(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray("withdrawRules")) rows.add(e.getAsJsonObject());
        return page(rows, r);
    }

    JsonElement withdrawList(Req r) {
        JsonObject me = r.need();
        st.settle(me);
        return page(Store.newest(st.where("withdraw", w -> i(w, "_userId") == i(me, "id"))), r);
    }

    /** Real-name verification for withdrawal; reviewed like the other submissions. */
    JsonElement applyVerification(Req r) {
        JsonObject me = r.need();
        st.settle(me);
        if (i(me, "_verifyStatus") == 0) throw new Fail(400, "认证审核中，请耐心等待");
        if (i(me, "_verifyStatus") == 1) throw new Fail(400, "已经认证过了");
        for (String k : new String[]{"realName", "idNo", "idImgUrlFront", "idImgUrlBackend"})
            if (!r.has(k)) throw new Fail(400, "请填写完整的认证信息");
        JsonObject v = new JsonObject();
        Store.copy(r.p, v, "realName", "idNo", "idImgUrlFront", "idImgUrlBackend");
        me.add("_verify", v);
        me.addProperty("_verifyStatus", 0);
        me.addProperty("_verifyStatusAt", System.currentTimeMillis());
        return ok(null, "操作成功");
    }

    /** Binds an Alipay (typeId 1) or bank (2) account, replacing that kind's old one; replies the summary. */
    JsonElement addAccount(Req r) {
        JsonObject me = r.need();
        int type = r.num("typeId");
        if (type != 1 && type != 2) throw new Fail(400, "账户类型不对");
        if (type == 2 && !r.has("bankName")) throw new Fail(400, "请输入开户行");
        if (!r.has("userName")) throw new Fail(400, "请输入姓名");
        if (!r.has("account")) throw new Fail(400, "请输入账号");
        st.table("account").removeIf(a -> i(a, "userId") == i(me, "id") && i(a, "typeId") == type);
        JsonObject a = new JsonObject();
        Store.copy(r.p, a, "account", "bankName", "userName");
        a.addProperty("typeId", type);
        a.addProperty("userId", i(me, "id"));
        a.addProperty("deleted", 0);
        a.addProperty("updateTime", Store.now());
        st.insert("account", a);
        return ok(summaryOf(me), "操作成功");
    }

    JsonElement deleteAccount(Req r) {
        JsonObject me = r.need();
        if (!st.table("account").removeIf(a -> i(a, "userId") == i(me, "id") && i(a, "id") == r.num("id")))
            throw new Fail(404, "账户不存在");
        return ok(summaryOf(me), "已解除绑定");
    }

    /** Withdraw withdrawMoney yuan (after the fee) to a bound account; needs real-name verification. */
    JsonElement withdraw(Req r) {
        JsonObject me = r.need();
        JsonObject summary = summaryOf(me);
        if (i(summary, "status") != 1) throw new Fail(400, "实名认证成功才能提现");
        double yuan = r.dbl("withdrawMoney");
        if (yuan <= 0) throw new Fail(400, "请输入结算金额");
        if (yuan > Store.d(summary, "actualWithDrawMoney")) throw new Fail(400, "超过可结算金额");
        JsonObject to = null;
        for (JsonObject a : st.where("account", a -> i(a, "userId") == i(me, "id") && i(a, "typeId") == r.num("typeId")))
            if (s(a, "account").equals(r.str("account"))) to = a;
        if (to == null) throw new Fail(400, "请先绑定结算账户");
        int fee = i(st.catalogue, "withdrawRate");
        int tickets = (int) Math.ceil(yuan * rate("ticketsPerYuan") * 100 / (100 - fee) - 1e-9);
        record(me, Math.min(tickets, i(me, "money")), yuan, fee, i(to, "id"));
        return ok(null, "结算申请已提交");
    }
}
