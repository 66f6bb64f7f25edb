// Part of the backend stand-in: the stock-trading contest, bank cards and cash withdrawal.
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contest money is kept in fen (cash, frozenCash); the position and quote replies give yuan as
 * doubles. An entrust priced at or through the last price fills at once at the last price; any
 * other is left "reported" with its cash (buy) or shares (sell) frozen until withdrawn.
 */
final class TradeApi {

    /** Entrust state → status text; reported and partial equal R.string.reported / partially_completed. */
    static final Map<String, String> STATUS = new HashMap<>();

    static {
        STATUS.put("reported", "Reported");
        STATUS.put("partial", "Partially filled");
        STATUS.put("completed", "Filled");
        STATUS.put("withdrawn", "Withdrawn");
    }

    private TradeApi() {
    }

    static void register(StubServer s) {
        s.get("/stock/trade_hall.json", c -> {
            JSONObject me = c.member();
            JSONObject match = Db.find("matches", "id", c.param("matchId"));
            if (match == null) {
                match = current(me);
            }
            JSONArray list = new JSONArray();
            for (JSONObject m : Db.rows("matches")) {
                list.put(new JSONObject().put("matchId", String.valueOf(m.optLong("id"))).put("matchName", m.optString("name")));
            }
            JSONObject player = me == null ? null : player(match.optLong("id"), me);
            long asset = player == null ? 0 : asset(player);
            String url = "https://app.stock.example/mock/%s.html?matchId=" + match.optLong("id");
            return ok(new JSONObject().put("currMatchId", match.optLong("id")).put("matchList", list).put("totalAsset", asset)
                    .put("totalRate", player == null ? "0.00" : rate(asset, match))
                    .put("rank", player == null ? 0 : ranking(match.optLong("id")).indexOf(player) + 1)
                    .put("avaliableBalance", player == null ? 0 : player.optLong("cash"))
                    .put("matchLeftDays", String.valueOf(match.optInt("leftDays")))
                    .put("queryUrl", String.format(url, "query")).put("incomeAnalysisUrl", String.format(url, "analysis")));
        });
        s.get("/mock/rank.json", c -> {
            JSONObject match = Db.find("matches", "id", c.longParam("matchId"));
            if (match == null) {
                return fail("No such contest");
            }
            JSONArray list = new JSONArray();
            for (JSONObject p : ranking(match.optLong("id"))) {
                String mobile = Db.member(p.optLong("memberId")).optString("mobile");
                list.put(new JSONObject().put("fundAssert", asset(p)).put("account", Db.account(p.optLong("memberId")))
                        .put("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7)));
            }
            return ok(new JSONObject().put("matchId", match.optLong("id")).put("canApply", canApply(match, c.member()))
                    .put("isToBegin", "toBegin".equals(match.optString("status"))).put("rankList", list));
        });
        s.get("/mock/detail.json", c -> {
            JSONObject match = Db.find("matches", "id", c.longParam("matchId"));
            if (match == null) {
                return fail("No such contest");
            }
            boolean applied = c.member() != null && player(match.optLong("id"), c.member()) != null;
            return ok(Db.pick(match, "id", "name", "status", "statusDesc", "gmtMatchBegin", "gmtMatchOver", "currentStep", "loanAmount",
                    "deposit", "operateAmount", "resultPublish", "closeLine", "matchCycle", "firstPrize", "secondPrize", "thirdPrize", "ruleUrl")
                    .put("canApply", canApply(match, c.member())).put("isToBegin", "toBegin".equals(match.optString("status")))
                    .put("realNumber", Db.where("players", "matchId", match.optLong("id")).size()).put("isApply", applied)
                    .put("canOperate", applied && "ing".equals(match.optString("status")))
                    .put("noOverDate", match.optString("gmtMatchOver").isEmpty()));
        });
        s.post("/mock/apply.json", auth((c, me) -> {
            JSONObject match = Db.find("matches", "id", c.longParam("matchId"));
            if (match == null || "end".equals(match.optString("status"))) {
                return fail("This contest is closed");
            } else if (player(match.optLong("id"), me) != null) {
                return fail("You have already joined this contest");
            }
            Db.add("players", new JSONObject().put("matchId", match.optLong("id")).put("memberId", me.optLong("memberId"))
                    .put("cash", match.optLong("operateAmount")).put("frozenCash", 0).put("holdings", new JSONArray()));
            return ok("You have joined " + match.optString("name"));
        }));

        // The member's contest account
        s.post("/myspace/mock/position.json", auth((c, me) -> {
            JSONObject p = player(c, me);
            if (p == null) {
                return fail("You have not joined this contest");
            }
            JSONArray list = new JSONArray();
            for (JSONObject h : holdings(p)) {
                JSONObject st = stock(h.optString("stockCode"));
                double last = st.optDouble("lastPrice"), cost = h.optDouble("costPrice");
                list.put(new JSONObject().put("stockCode", st.optString("stockCode")).put("stockName", st.optString("stockName"))
                        .put("incomeBalance", round((last - cost) * h.optLong("amount"))).put("floatPercent", round((last - cost) / cost * 100))
                        .put("stockAmount", h.optLong("amount")).put("enableAmount", h.optLong("amount") - h.optLong("frozen"))
                        .put("costPrice", cost).put("lastPrice", last));
            }
            return ok(summary(p).put("positionList", list));
        }));
        s.post("/myspace/mock/buy.json", auth((c, me) -> quote(c, me, true)));
        s.post("/myspace/mock/sell.json", auth((c, me) -> quote(c, me, false)));
        s.post("/myspace/mock/confirmBuy.json", auth((c, me) -> entrust(c, me, true)));
        s.post("/myspace/mock/confirmSell.json", auth((c, me) -> entrust(c, me, false)));
        s.post("/myspace/mock/withdraw.json", auth((c, me) -> {
            JSONObject p = player(c, me);
            if (p == null) {
                return fail("You have not joined this contest");
            }
            JSONArray list = new JSONArray();
            for (JSONObject e : entrusts(p)) {
                list.put(Db.pick(e, "entrustNo", "stockCode", "entrustBS", "entrustAmount", "entrustPrice", "businessAmount")
                        .put("stockName", stock(e.optString("stockCode")).optString("stockName"))
                        .put("entrustStatus", STATUS.get(e.optString("state"))));
            }
            return ok(summary(p).put("withdrawList", list));
        }));
        s.post("/myspace/mock/confirmWithDraw.json", auth((c, me) -> {
            JSONObject p = player(c, me);
            JSONObject e = Db.find("entrusts", "entrustNo", c.param("entrustNo"));
            if (p == null || e == null || !entrusts(p).contains(e)) {
                return fail("No such entrust");
            } else if (!e.optString("state").matches("reported|partial")) {
                return fail("This entrust can no longer be withdrawn");
            }
            long left = e.optLong("entrustAmount") - e.optLong("businessAmount");
            if ("buy".equals(e.optString("entrustBS"))) {
                long cost = fen(left, e.optDouble("entrustPrice"));
                p.put("cash", p.optLong("cash") + cost).put("frozenCash", p.optLong("frozenCash") - cost);
            } else {
                JSONObject h = holding(p, e.optString("stockCode"));
                h.put("frozen", h.optLong("frozen") - left);
            }
            e.put("state", "withdrawn");
            return ok("Entrust " + e.optString("entrustNo") + " withdrawn");
        }));

        // Bank cards and cash withdrawal
        s.get("/myspace/member/bank.json", auth((c, me) -> {
            JSONArray list = new JSONArray();
            for (JSONObject card : Db.where("bankCards", "memberId", me.optLong("memberId"))) {
                list.put(Db.pick(card, "id", "bankName", "cardNoTail", "logoPath", "statusDesc", "fastPayStatus"));
            }
            return ok(new JSONObject().put("fastPayBank", UserApi.fastPayCard(me) != null)
                    .put("memberStep", me.optInt("memberStep")).put("bankList", list));
        }));
        s.get("/myspace/fund/withdraw.json", auth((c, me) -> {
            List<JSONObject> cards = Db.where("bankCards", "memberId", me.optLong("memberId"));
            if (cards.isEmpty()) {
                return fail("Please add a bank card first");
            }
            JSONObject card = UserApi.fastPayCard(me) != null ? UserApi.fastPayCard(me) : cards.get(0);
            return ok(Db.pick(card, "bankName", "cardNoTail", "logoPath").put("memberBankId", Long.parseLong(card.optString("id")))
                    .put("canUseBalance", me.optLong("balance")));
        }));
        s.post("/myspace/fund/withdraw.json", auth((c, me) -> {
            JSONObject card = Db.find("bankCards", "id", c.param("memberBankId"));
            long amount = UserApi.fen(c.param("transAmountStr"));
            if (card == null || card.optLong("memberId") != me.optLong("memberId")) {
                return fail("No such bank card");
            } else if (amount <= 0) {
                return fail("Please enter an amount");
            } else if (!UserApi.transPwdOk(me, c.param("transPwd"))) {
                return fail("transPwdError", "Wrong trade password");
            } else if (amount > me.optLong("balance")) {
                return fail("balanceNotEnough", "Your balance is not enough");
            }
            Db.money(me, -amount, amount, "Withdraw applied", "freeze", "withdraw", "freeze");
            Db.add("withdrawals", new JSONObject().put("id", Db.nextId()).put("memberId", me.optLong("memberId"))
                    .put("amount", amount).put("bankName", card.optString("bankName")).put("cardNoTail", card.optString("cardNoTail"))
                    .put("gmtCreate", Db.now()).put("getMoneyDate", Db.day(1)).put("statusDesc", "Processing"));
            return ok(new JSONObject().put("getMoneyDate", Db.day(1)).put("message", "Withdrawal applied"));
        }));
    }

    /** The requested match, else the member's running one, else the first running one. */
    private static JSONObject current(JSONObject me) {
        JSONObject first = null;
        for (JSONObject m : Db.where("matches", "status", "ing")) {
            if (me != null && player(m.optLong("id"), me) != null) {
                return m;
            }
            first = first == null ? m : first;
        }
        return first != null ? first : Db.rows("matches").get(0);
    }

    static JSONObject player(long matchId, JSONObject me) {
        for (JSONObject p : Db.where("players", "matchId", matchId)) {
            if (p.optLong("memberId") == me.optLong("memberId")) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject player(Call c, JSONObject me) {
        JSONObject match = Db.find("matches", "id", c.param("stockMatchId"));
        return player((match == null ? current(me) : match).optLong("id"), me);
    }

    private static boolean canApply(JSONObject match, JSONObject me) {
        return !"end".equals(match.optString("status")) && (me == null || player(match.optLong("id"), me) == null);
    }

    static List<JSONObject> holdings(JSONObject p) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = p.optJSONArray("holdings");
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static JSONObject holding(JSONObject p, String code) {
        for (JSONObject h : holdings(p)) {
            if (h.optString("stockCode").equals(code)) {
                return h;
            }
        }
        return null;
    }

    /** The player's entrusts, newest first. */
    static List<JSONObject> entrusts(JSONObject p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : Db.where("entrusts", "memberId", p.optLong("memberId"))) {
            if (e.optLong("matchId") == p.optLong("matchId")) {
                list.add(0, e);
            }
        }
        return list;
    }

    static JSONObject stock(String code) {
        return Db.find("stocks", "stockCode", code);
    }

    private static long fen(long amount, double price) {
        return Math.round(amount * price * 100);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static long stockValue(JSONObject p) {
        long sum = 0;
        for (JSONObject h : holdings(p)) {
            sum += fen(h.optLong("amount"), stock(h.optString("stockCode")).optDouble("lastPrice"));
        }
        return sum;
    }

    /** The asset's gain on the contest's starting cash, in percent with two decimals. */
    static String rate(long asset, JSONObject match) {
        long start = match.optLong("operateAmount");
        return String.format("%.2f", (asset - start) * 100.0 / start);
    }

    static long asset(JSONObject p) {
        return p.optLong("cash") + p.optLong("frozenCash") + stockValue(p);
    }

    private static List<JSONObject> ranking(long matchId) {
        List<JSONObject> list = Db.where("players", "matchId", matchId);
        list.sort((a, b) -> Long.compare(asset(b), asset(a)));
        return list;
    }

    /** The match and account keys shared by the position, quote and withdraw replies (yuan). */
    private static JSONObject summary(JSONObject p) throws Exception {
        JSONObject match = Db.find("matches", "id", p.optLong("matchId"));
        double floating = 0;
        for (JSONObject h : holdings(p)) {
            floating += (stock(h.optString("stockCode")).optDouble("lastPrice") - h.optDouble("costPrice")) * h.optLong("amount");
        }
        return Db.pick(match, "id", "name", "gmtApplyStart", "gmtMatchOver").put("totalAsset", asset(p) / 100.0)
                .put("fundBalance", (p.optLong("cash") + p.optLong("frozenCash")) / 100.0).put("enableBalance", p.optLong("cash") / 100.0)
                .put("positionPercent", round(stockValue(p) * 100.0 / Math.max(1, asset(p))))
                .put("positionFloat", round(floating)).put("stockAsset", stockValue(p) / 100.0);
    }

    /** Quote with five price levels and the most the player can buy or sell. */
    private static JSONObject quote(Call c, JSONObject me, boolean buy) throws Exception {
        JSONObject p = player(c, me);
        JSONObject st = stock(c.param("stockCode"));
        if (p == null) {
            return fail("You have not joined this contest");
        } else if (st == null) {
            return fail("No such stock code");
        }
        double close = st.optDouble("closePrice"), last = st.optDouble("lastPrice");
        JSONObject h = holding(p, st.optString("stockCode"));
        long max = buy ? p.optLong("cash") / Math.max(1, fen(100, last)) * 100 : h == null ? 0 : h.optLong("amount") - h.optLong("frozen");
        JSONObject out = summary(p).put("exchangeType", st.optString("exchangeType")).put("stockName", st.optString("stockName"))
                .put("lastPrice", last).put("changedPrice", round(last - close)).put("closePrice", close)
                .put("openPrice", st.optDouble("openPrice")).put("highPrice", st.optDouble("highPrice")).put("lowPrice", st.optDouble("lowPrice"))
                .put("ampPercent", round((last - close) / close * 100)).put("upPrice", round(close * 1.1)).put("downPrice", round(close * 0.9))
                .put("maxAmount", st.optBoolean("isStop") ? 0 : max).put("isStop", st.optBoolean("isStop"));
        int seed = Math.abs(st.optString("stockCode").hashCode());
        for (int i = 1; i <= 5; i++) {
            out.put("sellPrice" + i, round(last + 0.01 * i)).put("sellAmount" + i, 100L * (1 + (seed + 3 * i) % 40))
                    .put("buyPrice" + i, round(last - 0.01 * (i - 1))).put("buyAmount" + i, 100L * (1 + (seed + 7 * i) % 40));
        }
        return ok(out);
    }

    private static JSONObject entrust(Call c, JSONObject me, boolean buy) throws Exception {
        JSONObject p = player(c, me);
        JSONObject st = stock(c.param("stockCode"));
        long amount = c.longParam("transAmount");
        double price;
        try {
            price = round(Double.parseDouble(c.param("stockPrice")));
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (p == null || !"ing".equals(Db.find("matches", "id", p.optLong("matchId")).optString("status"))) {
            return fail("This contest is not running");
        } else if (st == null) {
            return fail("No such stock code");
        } else if (st.optBoolean("isStop")) {
            return fail("Trading in this stock is suspended");
        }
        double close = st.optDouble("closePrice"), last = st.optDouble("lastPrice");
        if (price < round(close * 0.9) || price > round(close * 1.1)) {
            return fail("The price is outside today's limits");
        } else if (amount <= 0 || buy && amount % 100 != 0) {
            return fail(buy ? "Buy in lots of 100 shares" : "Please enter an amount");
        }
        JSONObject h = holding(p, st.optString("stockCode"));
        boolean fills = buy ? price >= last : price <= last;
        if (buy && fen(amount, price) > p.optLong("cash")) {
            return fail("Your available cash is not enough");
        } else if (!buy && (h == null || amount > h.optLong("amount") - h.optLong("frozen"))) {
            return fail("You do not hold enough shares");
        }
        if (buy && fills) {
            if (h == null) {
                h = new JSONObject().put("stockCode", st.optString("stockCode")).put("amount", 0).put("frozen", 0).put("costPrice", 0.0);
                p.getJSONArray("holdings").put(h);
            }
            double cost = (h.optDouble("costPrice") * h.optLong("amount") + last * amount) / (h.optLong("amount") + amount);
            h.put("amount", h.optLong("amount") + amount).put("costPrice", Math.round(cost * 1000) / 1000.0);
            p.put("cash", p.optLong("cash") - fen(amount, last));
        } else if (buy) {
            p.put("cash", p.optLong("cash") - fen(amount, price)).put("frozenCash", p.optLong("frozenCash") + fen(amount, price));
        } else if (fills) {
            h.put("amount", h.optLong("amount") - amount);
            p.put("cash", p.optLong("cash") + fen(amount, last));
            if (h.optLong("amount") == 0) {
                JSONArray array = p.getJSONArray("holdings");
                for (int i = 0; i < array.length(); i++) {
                    if (array.opt(i) == h) {
                        array.remove(i);
                    }
                }
            }
        } else {
            h.put("frozen", h.optLong("frozen") + amount);
        }
        String no = "E" + Db.nextId();
        Db.add("entrusts", new JSONObject().put("entrustNo", no).put("matchId", p.optLong("matchId")).put("memberId", me.optLong("memberId"))
                .put("stockCode", st.optString("stockCode")).put("entrustBS", buy ? "buy" : "sell").put("entrustAmount", amount)
                .put("entrustPrice", fills ? last : price).put("businessAmount", fills ? amount : 0).put("state", fills ? "completed" : "reported"));
        return ok((fills ? "Entrust " + no + " completed" : "Entrust " + no + " reported"));
    }
}
