// Part of the backend stand-in: endpoints for the Money screens.
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subscribing to a financial product, the member's financial holdings, the two transfer lists and
 * the withdrawal records. A subscription becomes a position at once; until its interest starts
 * (the day after payment, or the product's start date if later) it counts as an order still
 * subscribing. Pay failures use the codes "transPwdError" and "balanceNotEnough", as LoanApi does.
 */
final class MoneyScreensApi {

    private MoneyScreensApi() {
    }

    static void register(StubServer s) {
        s.get("/financial/subscribe.json", auth((c, me) -> {
            JSONObject f = Db.find("financials", "id", c.longParam("financialId"));
            if (f == null) {
                return fail("No such product");
            }
            JSONArray gifts = new JSONArray();
            for (JSONObject g : Db.where("gifts", "memberId", me.optLong("memberId"))) {
                if (LoanApi.giftFits(g, Long.MAX_VALUE, "financial")) {
                    gifts.put(Db.pick(g, "memberGiftId", "giftValue", "giftName", "giftLimit"));
                }
            }
            return ok(new JSONObject().put("canUseBalance", me.optLong("balance")).put("memberGiftList", gifts));
        }));
        s.post("/financial/confirm_order.json", auth((c, me) -> {
            JSONObject f = Db.find("financials", "id", c.longParam("financialId"));
            String error = subscribeError(f, c, me);
            if (error != null) {
                return fail(error);
            }
            long leftPay = LoanApi.due(c.longParam("amount"), c);
            long balancePay = Math.min(leftPay, Math.max(0, me.optLong("balance")));
            JSONObject card = UserApi.fastPayCard(me);
            return ok(new JSONObject().put("leftPay", leftPay).put("balancePay", balancePay).put("bankPay", leftPay - balancePay)
                    .put("bankName", card == null ? "" : card.optString("bankName"))
                    .put("bankTailNum", card == null ? "" : card.optString("cardNoTail"))
                    .put("bankLogo", card == null ? "" : card.optString("logoPath")));
        }));
        s.post("/financial/pay.json", auth((c, me) -> {
            JSONObject f = Db.find("financials", "id", c.longParam("financialId"));
            String error = subscribeError(f, c, me);
            if (error != null) {
                return fail(error);
            } else if (!UserApi.transPwdOk(me, c.param("transPwd"))) {
                return fail("transPwdError", "Wrong trade password");
            }
            long amount = c.longParam("amount");
            long leftPay = LoanApi.due(c.longParam("amount"), c);
            long bankPay = leftPay - Math.min(leftPay, Math.max(0, me.optLong("balance")));
            if (bankPay > 0 && UserApi.fastPayCard(me) == null) {
                return fail("balanceNotEnough", "Your balance is not enough");
            } else if (bankPay > 0) {
                Db.money(me, bankPay, 0, "Recharge by bank card", "in", "recharge", "recharge_withdraw");
            }
            JSONObject g = LoanApi.coupon(c);
            Db.money(me, -leftPay, 0, "Financial subscription: " + f.optString("name"), "out", "financial", "all");
            if (g != null) {
                g.put("status", 1);
                me.put("giftProfit", me.optLong("giftProfit") + g.optLong("giftValue"));
            }
            f.put("raised", f.optLong("raised") + amount);
            // Interest starts tomorrow, or on the product's start date when that is later.
            int start = (int) Math.max(1, -Db.daysAgo(f.optString("startDate")));
            int days = start + f.optInt("loanPeriodDays");
            Db.add("positions", new JSONObject().put("id", Db.nextId()).put("memberId", me.optLong("memberId"))
                    .put("financialId", f.optLong("id")).put("amount", amount).put("income", 0)
                    .put("gmtCreate", Db.day(0)).put("gmtStartInterest", Db.day(start)).put("gmtEnd", Db.day(days))
                    .put("leftDays", days).put("nextPayDesc", Db.day(days)));
            return ok(new JSONObject().put("productId", f.optLong("id")).put("productName", f.optString("name"))
                    .put("transferInfoId", 0).put("subscribeTime", Db.now()).put("startDate", Db.day(start))
                    .put("orderAmount", amount).put("giftId", g == null ? 0 : g.optLong("memberGiftId"))
                    .put("giftName", g == null ? "" : g.optString("giftName")).put("giftValue", g == null ? 0 : g.optLong("giftValue"))
                    .put("message", "Payment done"));
        }));

        // The member's holdings
        s.get("/myspace/financial/my_position.json", auth((c, me) -> {
            Map<Long, JSONObject> orders = new LinkedHashMap<>();
            JSONArray holds = new JSONArray();
            JSONArray passaways = new JSONArray();
            for (JSONObject p : Db.where("positions", "memberId", me.optLong("memberId"))) {
                JSONObject f = Db.find("financials", "id", p.optLong("financialId"));
                if (!started(p)) {
                    // Orders still subscribing are summed per product.
                    JSONObject order = orders.get(f.optLong("id"));
                    if (order == null) {
                        order = new JSONObject().put("productName", f.optString("name")).put("orderCount", 0).put("orderAmount", 0)
                                .put("gmtStartInterest", p.optString("gmtStartInterest"));
                        orders.put(f.optLong("id"), order);
                    }
                    order.put("orderCount", order.optInt("orderCount") + 1).put("orderAmount", order.optLong("orderAmount") + p.optLong("amount"));
                } else {
                    JSONObject row = new JSONObject().put("productName", f.optString("name")).put("currPosition", p.optLong("amount"))
                            .put("totalIncome", p.optLong("income"));
                    if (p.optInt("leftDays") <= 0) {
                        passaways.put(row.put("statusDesc", "Paid back"));
                    } else {
                        holds.put(row.put("statusDesc", LoanApi.onSale(p) ? "On sale" : ""));
                    }
                }
            }
            // A position sold as a transfer has ended for the seller: its income plus the premium.
            for (JSONObject t : Db.where("transfers", "sellerId", me.optLong("memberId"))) {
                if ("sold".equals(t.optString("status"))) {
                    JSONObject p = LoanApi.position(t);
                    JSONObject f = LoanApi.product(t);
                    passaways.put(new JSONObject().put("productName", f.optString("name")).put("currPosition", 0)
                            .put("statusDesc", "Transferred")
                            .put("totalIncome", p.optLong("income") + t.optLong("totalValue") - t.optLong("totalAmount")));
                }
            }
            return ok(new JSONObject().put("orderList", Db.array(new ArrayList<>(orders.values())))
                    .put("holdList", holds).put("passawayList", passaways));
        }));
        s.get("/myspace/financial/transfer_list/hold.json", auth((c, me) -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject p : Db.where("positions", "memberId", me.optLong("memberId"))) {
                JSONObject f = Db.find("financials", "id", p.optLong("financialId"));
                String status = !started(p) ? "Subscribing" : LoanApi.onSale(p) ? "On sale" : p.optInt("leftDays") <= 0 ? "Paid back" : "";
                items.add(0, new JSONObject().put("positionId", p.optLong("id")).put("financialId", f.optLong("id"))
                        .put("financialName", f.optString("name")).put("currentAmountValue", p.optLong("amount"))
                        .put("positionDays", Math.max(0, Db.daysAgo(p.optString("gmtCreate")))).put("yearInterest", f.optString("yearInterest"))
                        .put("gmtCreate", p.optString("gmtCreate")).put("gmtEnd", p.optString("gmtEnd"))
                        .put("gmtNextPay", p.optString("nextPayDesc")).put("interestPayType", f.optString("fundReturnTypeDesc"))
                        .put("canTrans", status.isEmpty()).put("positionIncome", p.optLong("income")).put("statusDesc", status));
            }
            return ok(Db.page(items, c, "holdList"));
        }));
        s.get("/myspace/financial/transfer_list/trans.json", auth((c, me) -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject t : Db.where("transfers", "sellerId", me.optLong("memberId"))) {
                if (LoanApi.selling(t)) {
                    JSONObject p = LoanApi.position(t);
                    JSONObject f = LoanApi.product(t);
                    // totalAmount is shown as units: copies of 100 yuan.
                    items.add(0, new JSONObject().put("transferId", t.optLong("id")).put("totalAmount", t.optLong("totalAmount") / LoanApi.COPY)
                            .put("totalValue", t.optLong("totalValue")).put("transAmount", t.optLong("totalValue"))
                            .put("financialName", f.optString("name")).put("yearInterest", f.optString("yearInterest"))
                            .put("gmtCreate", t.optString("gmtCreate")).put("gmtNextPay", p.optString("nextPayDesc"))
                            .put("loanPeriodDesc", f.optString("loanPeriodDesc")).put("interestPayType", f.optString("fundReturnTypeDesc"))
                            .put("premium", t.optLong("totalValue") - t.optLong("totalAmount")).put("leftDays", p.optInt("leftDays")));
                }
            }
            return ok(Db.page(items, c, "transList"));
        }));

        // Withdrawal records: the member's "withdraw" account-log rows, with the card and state of
        // the withdrawal that wrote them.
        s.get("/myspace/fund/withdraw_record.json", auth((c, me) -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject log : Db.where("accountLogs", "memberId", me.optLong("memberId"))) {
                if ("withdraw".equals(log.optString("subTransCode"))) {
                    JSONObject w = withdrawal(log);
                    String desc = w == null ? "Withdrawal · Processing"
                            : "Withdrawal to " + w.optString("bankName") + " (" + w.optString("cardNoTail") + ") · " + w.optString("statusDesc");
                    items.add(0, new JSONObject().put("gmtCreate", log.optString("gmtCreate")).put("transDesc", desc)
                            .put("transAmount", -Math.abs(log.optLong("transAmount"))).put("transType", "out")
                            .put("postBalance", log.optLong("postBalance")));
                }
            }
            return ok(Db.page(items, c, "recordList"));
        }));
    }

    private static String subscribeError(JSONObject f, Call c, JSONObject me) {
        long amount = c.longParam("amount");
        long step = f == null ? 0 : f.optLong("multiple") * 100;
        if (f == null) {
            return "No such product";
        } else if (!"2".equals(f.optString("showStatus"))) {
            return "This product is not open for subscription";
        } else if (me.optInt("memberStep") != 0) {
            return "Please finish your account setup first";
        } else if (amount <= 0) {
            return "Please enter the amount to subscribe";
        } else if (step > 0 && amount % step != 0) {
            return "The amount must be a multiple of " + f.optLong("multiple") + " yuan";
        } else if (f.optLong("maxSubscribe") > 0 && amount > f.optLong("maxSubscribe")) {
            return "The amount can be at most " + Db.yuan(f.optLong("maxSubscribe")) + " yuan";
        } else if (amount > f.optLong("totalAmount") - f.optLong("raised")) {
            return "Only " + Db.yuan(Math.max(0, f.optLong("totalAmount") - f.optLong("raised"))) + " yuan is left to subscribe";
        }
        if (LoanApi.couponRefused(c, me, amount, "financial")) {
            return "This coupon cannot be used here";
        }
        return null;
    }

    /** Positions without gmtStartInterest (seeded or bought as a transfer) earn interest already. */
    private static boolean started(JSONObject p) {
        return !p.has("gmtStartInterest") || Db.daysAgo(p.optString("gmtStartInterest")) >= 0;
    }

    /** The withdrawal written together with this log row (same time and amount), or null. */
    private static JSONObject withdrawal(JSONObject log) {
        for (JSONObject w : Db.where("withdrawals", "memberId", log.optLong("memberId"))) {
            if (w.optString("gmtCreate").equals(log.optString("gmtCreate")) && w.optLong("amount") == Math.abs(log.optLong("transAmount"))) {
                return w;
            }
        }
        return null;
    }
}
