// Part of the backend stand-in: financial products, transfers and the member's positions (LoanManager paths).
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A position is sold whole: a transfer carries the position's principal (totalAmount, fen) and the
 * seller's price (totalValue, fen). One copy is 100 yuan; the calculator's unit is one yuan of
 * principal, so unitPrice is totalValue / totalAmount. Pay failures use the codes
 * "transPwdError" and "balanceNotEnough".
 */
final class LoanApi {

    static final long COPY = 10000;
    private static final String WEB = "https://app.stock.example/financial/";

    private LoanApi() {
    }

    static void register(StubServer s) {
        s.get("/financial.json", c -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject f : Db.rows("financials")) {
                items.add(Db.pick(f, "id", "name", "isOnlyNewer", "yearInterest", "loanPeriodDesc", "activityTag")
                        .put("hasPercent", percent(f)).put("hasFundsAmount", f.optLong("raised")));
            }
            return ok(Db.page(items, c, "financialList").put("todayIncome", c.member() == null ? 0 : c.member().optLong("todayIncome")));
        });
        s.get("/financial/detail.json", c -> {
            JSONObject f = Db.find("financials", "id", c.longParam("financialId"));
            if (f == null) {
                return fail("No such product");
            }
            long id = f.optLong("id");
            return ok(Db.pick(f, "name", "yearInterest", "loanPeriodDesc", "loanPeriodDays", "dayInterestRate", "type", "startDate",
                    "activityTag", "multiple", "maxSubscribe", "fundReturnTypeDesc", "subscribeEndTime", "fundReturnDate", "tagList", "showStatus")
                    .put("hasFundsAmount", f.optLong("raised")).put("memberStep", c.member() == null ? 0 : c.member().optInt("memberStep"))
                    .put("securityDescUrl", WEB + id + "/security.html").put("introductionUrl", WEB + id + "/introduction.html")
                    .put("auditUrl", WEB + id + "/audit.html").put("subscribeUrl", WEB + id + "/subscribers.html"));
        });
        s.get("/transfer.json", c -> {
            JSONObject me = c.member();
            long myId = me == null ? -1 : me.optLong("memberId");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject t : Db.rows("transfers")) {
                if (selling(t)) {
                    JSONObject f = product(t);
                    items.add(0, Db.pick(t, "id", "totalAmount", "totalValue").put("name", f.optString("name"))
                            .put("annualRateString", f.optString("yearInterest")).put("loanPeriodDesc", f.optString("loanPeriodDesc"))
                            .put("hasPercent", "0").put("remaining", remaining(t))
                            .put("financialProductId", f.optLong("id")).put("leftDays", position(t).optInt("leftDays"))
                            .put("productType", f.optString("type")));
                }
            }
            int mine = 0;
            for (JSONObject t : Db.where("transfers", "sellerId", myId)) {
                mine += selling(t) ? 1 : 0;
            }
            return ok(Db.page(items, c, "items").put("subCount", Db.where("positions", "memberId", myId).size())
                    .put("transCount", mine).put("totalAsset", me == null ? 0 : UserApi.positions(me))
                    .put("todayIncome", me == null ? 0 : me.optLong("todayIncome"))
                    .put("totalIncome", me == null ? 0 : me.optLong("transferProfit")));
        });
        s.get("/transfer/detail.json", c -> {
            JSONObject t = Db.find("transfers", "id", c.longParam("transferInfoId"));
            if (t == null) {
                return fail("No such transfer");
            }
            JSONObject me = c.member();
            JSONObject f = product(t);
            JSONObject p = position(t);
            long amount = t.optLong("totalAmount");
            long value = t.optLong("totalValue");
            long interest = interest(t);
            JSONArray gifts = new JSONArray();
            for (JSONObject g : me == null ? new ArrayList<JSONObject>() : Db.where("gifts", "memberId", me.optLong("memberId"))) {
                if (giftFits(g, value, "transfer")) {
                    gifts.put(Db.pick(g, "memberGiftId", "giftValue", "giftName", "giftLimit"));
                }
            }
            // The detail shows the principal as whole yuan.
            return ok(Db.pick(t, "id", "totalValue").put("totalAmount", amount / 100).put("name", f.optString("name"))
                    .put("productId", f.optLong("id")).put("productAmount", f.optLong("totalAmount"))
                    .put("annualRateString", f.optString("yearInterest")).put("loanPeriodDesc", f.optString("loanPeriodDesc"))
                    .put("productPerPayInterest", Math.round(COPY * f.optDouble("dayInterestRate") * f.optInt("loanPeriodDays")))
                    .put("hasPercent", selling(t) ? 0 : 100).put("avaliableBalance", me == null ? 0 : me.optLong("balance"))
                    .put("asset", me == null ? 0 : me.optLong("balance") + UserApi.positions(me)).put("actualAmount", value)
                    .put("deposit", 0).put("canBuy", remaining(t)).put("unitPrice", String.format("%.4f", value / (double) amount))
                    .put("remaining", remaining(t)).put("memberGiftId", 0).put("leastBuy", amount / COPY).put("multiple", 1)
                    .put("memberGiftList", gifts).put("interestPayTypeDesc", f.optString("fundReturnTypeDesc"))
                    .put("endDate", p.optString("gmtEnd")).put("fundReturnDate", p.optString("gmtEnd")).put("settlementStartDate", Db.day(0))
                    .put("dayInterestRate", f.optDouble("dayInterestRate")).put("remainingSettlementDays", p.optInt("leftDays"))
                    .put("productType", f.optString("type")).put("securityDescUrl", WEB + f.optLong("id") + "/security.html")
                    .put("introductionUrl", WEB + f.optLong("id") + "/introduction.html")
                    .put("contractUrl", WEB + "transfer/" + t.optLong("id") + "/contract.html").put("leftDays", p.optInt("leftDays"))
                    .put("fundReturnTypeDesc", f.optString("fundReturnTypeDesc")).put("contractTitle", "Transfer agreement")
                    .put("memberStep", me == null ? 0 : me.optInt("memberStep")).put("totalIncome", interest)
                    .put("transferIncome", interest + amount - value));
        });
        s.post("/transfer/confirm_order.json", auth((c, me) -> {
            JSONObject t = Db.find("transfers", "id", c.longParam("transferInfoId"));
            String error = buyError(t, c, me);
            if (error != null) {
                return fail(error);
            }
            long leftPay = due(t.optLong("totalValue"), c);
            long balancePay = Math.min(leftPay, Math.max(0, me.optLong("balance")));
            JSONObject card = UserApi.fastPayCard(me);
            return ok(new JSONObject().put("leftPay", leftPay).put("balancePay", balancePay).put("bankPay", leftPay - balancePay)
                    .put("bankName", card == null ? "" : card.optString("bankName"))
                    .put("bankTailNum", card == null ? "" : card.optString("cardNoTail"))
                    .put("bankLogo", card == null ? "" : card.optString("logoPath")));
        }));
        s.post("/transfer/pay.json", auth((c, me) -> {
            JSONObject t = Db.find("transfers", "id", c.longParam("transferInfoId"));
            String error = buyError(t, c, me);
            if (error != null) {
                return fail(error);
            } else if (!UserApi.transPwdOk(me, c.param("transPwd"))) {
                return fail("transPwdError", "Wrong trade password");
            }
            long leftPay = due(t.optLong("totalValue"), c);
            long bankPay = leftPay - Math.min(leftPay, Math.max(0, me.optLong("balance")));
            if (bankPay > 0 && UserApi.fastPayCard(me) == null) {
                return fail("balanceNotEnough", "Your balance is not enough");
            } else if (bankPay > 0) {
                // When the balance falls short and a fast-pay card is bound, the missing sum is
                // simply credited to the balance as a card recharge. No bank is asked, so the card
                // payment always succeeds.
                Db.money(me, bankPay, 0, "Recharge by bank card", "in", "recharge", "recharge_withdraw");
            }
            JSONObject f = product(t);
            JSONObject p = position(t);
            JSONObject seller = Db.member(t.optLong("sellerId"));
            JSONObject g = coupon(c);
            Db.money(me, -leftPay, 0, "Transfer bought: " + f.optString("name"), "out", "transfer", "all");
            Db.money(seller, t.optLong("totalValue"), 0, "Transfer sold: " + f.optString("name"), "in", "transfer", "all");
            seller.put("transferProfit", seller.optLong("transferProfit") + t.optLong("totalValue") - t.optLong("totalAmount"));
            if (g != null) {
                g.put("status", 1);
                me.put("giftProfit", me.optLong("giftProfit") + g.optLong("giftValue"));
            }
            Db.remove("positions", p);
            Db.add("positions", new JSONObject().put("id", Db.nextId()).put("memberId", me.optLong("memberId"))
                    .put("financialId", f.optLong("id")).put("amount", t.optLong("totalAmount")).put("income", 0)
                    .put("gmtCreate", Db.day(0)).put("gmtEnd", p.optString("gmtEnd")).put("leftDays", p.optInt("leftDays"))
                    .put("nextPayDesc", p.optString("nextPayDesc")));
            t.put("status", "sold").put("buyerId", me.optLong("memberId"));
            return ok(new JSONObject().put("productId", f.optLong("id")).put("productName", f.optString("name"))
                    .put("transferInfoId", t.optLong("id")).put("subscribeTime", Db.now()).put("startDate", Db.day(0))
                    .put("orderAmount", leftPay).put("giftId", g == null ? 0 : g.optLong("memberGiftId"))
                    .put("giftName", g == null ? "" : g.optString("giftName")).put("giftValue", g == null ? 0 : g.optLong("giftValue"))
                    .put("message", "Payment done"));
        }));

        // The member's own positions and transfers
        s.get("/myspace/financial/position_transfer.json", auth((c, me) -> {
            JSONObject p = Db.find("positions", "id", c.longParam("positionId"));
            if (p == null || p.optLong("memberId") != me.optLong("memberId")) {
                return fail("No such position");
            }
            JSONObject f = Db.find("financials", "id", p.optLong("financialId"));
            long amount = p.optLong("amount");
            return ok(Db.pick(p, "gmtEnd", "leftDays", "nextPayDesc").put("positionId", p.optLong("id"))
                    .put("financialId", f.optLong("id")).put("positionIncome", p.optLong("income"))
                    .put("financialName", f.optString("name")).put("totalAmount", amount).put("yearInterest", f.optString("yearInterest"))
                    .put("leftPhaseDesc", p.optInt("leftDays") + " days left").put("canUseAmount", amount / COPY)
                    .put("suggestPrice", String.format("%.2f", (amount + p.optLong("income")) / (double) (amount / COPY) / 100))
                    .put("canUseAmountValue", amount).put("suggestPriceTotal", amount + p.optLong("income"))
                    .put("leastTransAmount", "1").put("unSettlementPrice", p.optLong("income")));
        }));
        s.post("/myspace/financial/position_transfer.json", auth((c, me) -> {
            JSONObject p = Db.find("positions", "id", c.longParam("positionId"));
            long price = UserApi.fen(c.param("transferPrice"));
            if (p == null || p.optLong("memberId") != me.optLong("memberId") || p.optLong("financialId") != c.longParam("financialId")) {
                return fail("No such position");
            } else if (c.longParam("transferCount") != p.optLong("amount") / COPY) {
                return fail("The whole position is transferred: " + p.optLong("amount") / COPY + " copies");
            } else if (price <= 0) {
                return fail("Please enter a transfer price");
            }
            if (onSale(p)) {
                return fail("This position is already for sale");
            }
            Db.add("transfers", new JSONObject().put("id", Db.nextId()).put("positionId", p.optLong("id"))
                    .put("sellerId", me.optLong("memberId")).put("totalAmount", p.optLong("amount")).put("totalValue", price)
                    .put("status", "selling").put("gmtCreate", Db.now()));
            return ok("Your position is now for sale");
        }));
        s.get("/myspace/financial/transfer_detail.json", auth((c, me) -> {
            JSONObject t = Db.find("transfers", "id", c.longParam("transferId"));
            if (t == null || t.optLong("sellerId") != me.optLong("memberId")) {
                return fail("No such transfer");
            }
            JSONObject f = product(t);
            JSONObject p = position(t);
            return ok(Db.pick(t, "totalValue", "totalAmount").put("transferId", t.optLong("id")).put("productId", f.optLong("id"))
                    .put("productName", f.optString("name")).put("totalIncome", interest(t)).put("unSettlementInterest", p.optLong("income"))
                    .put("yearInterest", f.optString("yearInterest")).put("gmtStartInterest", p.optString("gmtCreate"))
                    .put("premium", t.optLong("totalValue") - t.optLong("totalAmount"))
                    .put("transferContractUrl", WEB + "transfer/" + t.optLong("id") + "/contract.html")
                    .put("leftDays", p.optInt("leftDays")).put("inTrans", selling(t)));
        }));
        s.post("/myspace/financial/cancle_transfer.json", auth((c, me) -> {
            JSONObject t = Db.find("transfers", "id", c.longParam("infoId"));
            if (t == null || t.optLong("sellerId") != me.optLong("memberId")) {
                return fail("No such transfer");
            } else if (!selling(t)) {
                return fail("This transfer can no longer be cancelled");
            }
            t.put("status", "cancelled");
            return ok("Transfer cancelled");
        }));
    }

    private static int percent(JSONObject f) {
        return (int) (f.optLong("raised") * 100 / Math.max(1, f.optLong("totalAmount")));
    }

    static boolean selling(JSONObject t) {
        return "selling".equals(t.optString("status"));
    }

    /** Whether a transfer of the position is on sale. */
    static boolean onSale(JSONObject p) {
        for (JSONObject t : Db.where("transfers", "positionId", p.optLong("id"))) {
            if (selling(t)) {
                return true;
            }
        }
        return false;
    }

    private static long remaining(JSONObject t) {
        return selling(t) ? t.optLong("totalAmount") / COPY : 0;
    }

    /** The sold position (kept on the transfer once the position is gone). */
    static JSONObject position(JSONObject t) throws Exception {
        JSONObject p = Db.find("positions", "id", t.optLong("positionId"));
        if (p != null) {
            t.put("position", Db.pick(p, "financialId", "gmtCreate", "gmtEnd", "leftDays", "nextPayDesc", "income"));
        }
        return t.getJSONObject("position");
    }

    static JSONObject product(JSONObject t) throws Exception {
        return Db.find("financials", "id", position(t).optLong("financialId"));
    }

    /** Interest on the principal until the end of the position, in fen. */
    private static long interest(JSONObject t) throws Exception {
        return Math.round(t.optLong("totalAmount") * product(t).optDouble("dayInterestRate") * position(t).optInt("leftDays"));
    }

    /** Coupons: unused, not a cash coupon, with the use point ("transfer" or "financial"). */
    static boolean giftFits(JSONObject g, long value, String point) {
        if (g.optInt("status") != 0 || g.optInt("giftType") == 2 || g.optLong("giftLimit") > value) {
            return false;
        }
        JSONArray points = g.optJSONArray("giftUsePointList");
        for (int i = 0; points != null && i < points.length(); i++) {
            if (point.equals(points.optJSONObject(i).optString("code"))) {
                return true;
            }
        }
        return false;
    }

    private static String buyError(JSONObject t, Call c, JSONObject me) {
        if (t == null || !selling(t)) {
            return "This transfer is no longer for sale";
        } else if (t.optLong("sellerId") == me.optLong("memberId")) {
            return "You cannot buy your own transfer";
        } else if (me.optInt("memberStep") != 0) {
            return "Please finish your account setup first";
        }
        if (couponRefused(c, me, t.optLong("totalValue"), "transfer")) {
            return "This coupon cannot be used here";
        }
        return null;
    }

    /** The coupon the request names, or null. */
    static JSONObject coupon(Call c) {
        return c.has("memberGiftId") ? Db.find("gifts", "memberGiftId", c.longParam("memberGiftId")) : null;
    }

    /** A coupon is named that is not the member's or does not fit the value. */
    static boolean couponRefused(Call c, JSONObject me, long value, String point) {
        JSONObject g = coupon(c);
        return c.has("memberGiftId") && (g == null || g.optLong("memberId") != me.optLong("memberId") || !giftFits(g, value, point));
    }

    /** The price less the coupon, never below 0. */
    static long due(long price, Call c) {
        JSONObject g = coupon(c);
        return Math.max(0, price - (g == null ? 0 : g.optLong("giftValue")));
    }
}
