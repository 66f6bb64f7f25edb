// Part of the backend stand-in: member, session, settings, password and fund paths of UserManager.
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Verification codes are not sent anywhere: the stand-in accepts {@link #VERIFY_CODE}. Request
 * params: mobile, password, verifyCode, nick, oldPassword, transPwd, oldTransPwd, realName, idCard,
 * openId, status, amount (fen).
 */
final class UserApi {

    static final String VERIFY_CODE = "123456";

    private UserApi() {
    }

    static void register(StubServer s) {
        s.post("/member/login.json", c -> {
            JSONObject m = Db.find("members", "mobile", c.param("mobile"));
            if (m == null || !m.optString("password").equals(c.param("password"))) {
                return fail("Wrong mobile number or password");
            }
            return session(m, "Logged in");
        });
        s.get("/member/wx_login.json", c -> {
            JSONObject m = c.has("openId") ? Db.find("members", "wxOpenId", c.param("openId")) : null;
            // An unknown WeChat account is not bound yet: success with an empty token.
            return m == null ? ok(new JSONObject().put("token", "")) : session(m, "Logged in");
        });
        s.get("/member/pre_login.json", c -> {
            JSONObject m = Db.find("members", "mobile", c.param("mobile"));
            return ok(new JSONObject().put("mobile", c.param("mobile"))
                    .put("showName", m == null ? c.param("mobile") : m.optString("nick"))
                    .put("type", m == null ? "register" : "login"));
        });
        s.post("/member/reg.json", c -> {
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return fail("Please enter a valid mobile number");
            } else if (Db.find("members", "mobile", mobile) != null) {
                return fail("This mobile number is already registered");
            } else if (!VERIFY_CODE.equals(c.param("verifyCode"))) {
                return fail("Wrong verification code");
            } else if (c.param("password").length() < 6) {
                return fail("The password needs at least 6 characters");
            }
            long id = Db.nextId();
            JSONObject m = Db.add("members", new JSONObject().put("memberId", id).put("mobile", mobile)
                    .put("password", c.param("password")).put("transPwd", "").put("nick", "user" + mobile.substring(7))
                    .put("name", "").put("idCard", "").put("headImg", "https://app.stock.example/img/head_" + id + ".png")
                    .put("memberStep", 1).put("authStatus", "-1").put("automate", "disable"));
            return session(m, "Registration complete").put("functions", functions());
        });
        s.get("/common/check_verify_code.json", c -> VERIFY_CODE.equals(c.param("verifyCode"))
                ? ok("Verification code accepted") : fail("Wrong verification code"));
        s.post("/reg/check_mobile_available.json", c -> Db.find("members", "mobile", c.param("mobile")) == null
                ? ok("This mobile number can be registered") : fail("This mobile number is already registered"));
        // Starts a password reset: the (stand-in) code goes to a registered number.
        s.post("/member/forget_pwd.json", c -> Db.find("members", "mobile", c.param("mobile")) == null
                ? fail("This mobile number is not registered") : ok("A verification code has been sent"));
        s.post("/member/reset_pwd.json", c -> {
            JSONObject m = Db.find("members", "mobile", c.param("mobile"));
            if (m == null || !VERIFY_CODE.equals(c.param("verifyCode"))) {
                return fail("Wrong verification code");
            } else if (c.param("password").length() < 6) {
                return fail("The password needs at least 6 characters");
            }
            m.put("password", c.param("password"));
            return ok("Password reset");
        });
        s.get("/member/logout.json", c -> {
            // A session the server no longer knows cannot be closed (a plain failure, not needLogin).
            if (c.member() == null) {
                return fail("This session has already ended");
            }
            Db.logout(c.token());
            return ok("Logged out");
        });

        // Settings and member data
        s.get("/myspace/set.json", auth((c, me) -> ok(Db.pick(me, "headImg", "name", "nick", "mobile", "memberStep")
                .put("authStatus", "2".equals(me.optString("authStatus")) ? 1 : 0))));
        s.get("/myspace/member/info.json", auth((c, me) -> ok(new JSONObject().put("memberId", me.optLong("memberId"))
                .put("account", me.optString("nick")).put("headShow", me.optString("headImg")))));
        s.post("/myspace/member/set_nick.json", auth((c, me) -> {
            String nick = c.param("nick");
            if (nick.isEmpty() || nick.length() > 20) {
                return fail("A nickname has 1 to 20 characters");
            }
            for (JSONObject other : Db.where("members", "nick", nick)) {
                if (other != me) {
                    return fail("This nickname is taken");
                }
            }
            me.put("nick", nick);
            return ok(new JSONObject().put("token", c.token()).put("message", "Nickname saved"));
        }));
        s.post("/myspace/member/mobile/change_validate.json", auth((c, me) -> {
            if (!VERIFY_CODE.equals(c.param("verifyCode"))) {
                return fail("Wrong verification code");
            }
            return ok(new JSONObject().put("oldCode", c.param("verifyCode")).put("oldCodeSign", sign(me)));
        }));
        s.post("/myspace/member/mobile/change_mobile.json", auth((c, me) -> {
            String mobile = c.param("mobile");
            if (!sign(me).equals(c.param("oldCodeSign"))) {
                return fail("Please verify your current mobile number first");
            } else if (!mobile.matches("1\\d{10}") || Db.find("members", "mobile", mobile) != null) {
                return fail("This mobile number cannot be used");
            } else if (!VERIFY_CODE.equals(c.param("verifyCode"))) {
                return fail("Wrong verification code");
            }
            me.put("mobile", mobile);
            return ok(new JSONObject().put("token", c.token()).put("message", "Mobile number changed"));
        }));
        s.post("/myspace/member/change_pwd.json", auth((c, me) -> {
            if (!me.optString("password").equals(c.param("oldPassword"))) {
                return fail("The current password is wrong");
            } else if (c.param("password").length() < 6) {
                return fail("The password needs at least 6 characters");
            }
            me.put("password", c.param("password"));
            return ok("Password changed");
        }));

        // Trade (withdraw) password
        s.get("/myspace/fund/old_trans_pwd_validate.json", auth((c, me) -> transPwdOk(me, c.param("oldTransPwd"))
                ? ok("Verified") : fail("transPwdError", "Wrong trade password")));
        s.post("/myspace/fund/trans_pwd_edit.json", auth((c, me) -> {
            boolean first = me.optString("transPwd").isEmpty();
            if (!first && !transPwdOk(me, c.param("oldTransPwd"))) {
                return fail("transPwdError", "Wrong trade password");
            } else if (!c.param("transPwd").matches("\\d{6}")) {
                return fail("The trade password has 6 digits");
            }
            me.put("transPwd", c.param("transPwd"));
            if (me.optInt("memberStep") == 4) {
                me.put("memberStep", 0);
            }
            return ok("Trade password saved");
        }));
        // Finding the trade password: the masked ID card, then ID card + code, then the new password.
        s.post("/myspace/fund/find_trans_pwd.json", auth((c, me) -> {
            String id = me.optString("idCard");
            if (id.length() < 8) {
                return fail("Please verify your real name first");
            }
            return ok(new JSONObject().put("idCard", id.substring(0, 4) + "**********" + id.substring(id.length() - 4)));
        }));
        s.get("/myspace/fund/find_trans_pwd_validate.json", auth((c, me) -> {
            String error = findError(c, me);
            return error == null ? ok("Verified") : fail(error);
        }));
        s.post("/myspace/fund/find_trans_pwd_next.json", auth((c, me) -> {
            String error = findError(c, me);
            if (error != null) {
                return fail(error);
            } else if (!c.param("transPwd").matches("\\d{6}")) {
                return fail("The trade password has 6 digits");
            }
            me.put("transPwd", c.param("transPwd"));
            return ok("Trade password reset");
        }));
        s.get("/myspace/financial/automate_rule.json", auth((c, me) -> ok(new JSONObject().put("status", me.optString("automate")))));
        s.post("/myspace/financial/automate_rule.json", auth((c, me) -> {
            if (!c.param("status").matches("enable|disable")) {
                return fail("Unknown status");
            }
            me.put("automate", c.param("status"));
            return ok("enable".equals(c.param("status")) ? "Automatic subscription on" : "Automatic subscription off");
        }));

        // Real-name verification
        s.get("/myspace/member/init_edit.json", auth((c, me) -> ok(new JSONObject().put("realName", me.optString("name"))
                .put("idCard", me.optString("idCard")).put("authStatus", me.optString("authStatus")))));
        s.post("/myspace/member/id_validate.json", auth((c, me) -> idCardError(me, c.param("idCard")) == null
                ? ok("ID card number accepted") : fail(idCardError(me, c.param("idCard")))));
        s.post("/myspace/member/group_validate.json", auth((c, me) -> {
            if (c.param("realName").isEmpty()) {
                return fail("Please enter your real name");
            }
            String error = idCardError(me, c.param("idCard"));
            return error == null ? ok("Name and ID card accepted") : fail(error);
        }));
        s.post("/myspace/member/save_auth.json", auth((c, me) -> {
            String error = c.param("realName").isEmpty() ? "Please enter your real name" : idCardError(me, c.param("idCard"));
            if (error != null) {
                return fail(error);
            }
            me.put("name", c.param("realName")).put("idCard", c.param("idCard").toUpperCase()).put("authStatus", "2");
            if (me.optInt("memberStep") == 1) {
                me.put("memberStep", Db.where("bankCards", "memberId", me.optLong("memberId")).isEmpty() ? 2 : 4);
            }
            return ok(new JSONObject().put("token", c.token()).put("functions", functions()).put("message", "Verified"));
        }));

        // Funds
        s.get("/myspace/account.json", auth((c, me) -> ok(new JSONObject().put("memberStep", me.optInt("memberStep"))
                .put("netAssets", me.optLong("balance") + me.optLong("frozen") + positions(me))
                .put("todayIncome", me.optLong("todayIncome")).put("totalIncome", totalProfit(me))
                .put("canUseBalance", me.optLong("balance")).put("positionAssets", positions(me)))));
        s.get("/myspace/common/my_asset.json", auth((c, me) -> {
            long balance = me.optLong("balance") + me.optLong("frozen");
            return ok(Db.pick(me, "finProfit", "transferProfit", "giftProfit")
                    .put("netAssets", balance + positions(me)).put("currentPosition", positions(me))
                    .put("currentBalance", balance).put("fundingAssets", positions(me)).put("loanAmount", 0)
                    .put("canUseBalance", me.optLong("balance")).put("positionFrezen", 0)
                    .put("otherFrezen", me.optLong("frozen")).put("totalProfit", totalProfit(me)));
        }));
        s.get("/myspace/fund/account_log.json", auth(UserApi::accountLog));
        s.post("/myspace/fund/coupon.json", auth((c, me) -> {
            boolean history = "history".equals(c.param("condition"));
            List<JSONObject> gifts = new ArrayList<>();
            for (JSONObject g : Db.where("gifts", "memberId", me.optLong("memberId"))) {
                if (history == (g.optInt("status") != 0)) {
                    gifts.add(0, Db.pick(g, "memberGiftId", "giftName", "giftValue", "gmtExpire", "giftUsePointList", "giftType", "status"));
                }
            }
            return ok(Db.page(gifts, c, "giftList"));
        }));
        s.post("/myspace/fund/coupon_charge.json", auth((c, me) -> {
            JSONObject g = Db.find("gifts", "memberGiftId", c.longParam("memberGiftId"));
            if (g == null || g.optLong("memberId") != me.optLong("memberId")) {
                return fail("No such coupon");
            } else if (g.optInt("giftType") != 2) {
                return fail("This coupon is used when you invest");
            } else if (g.optInt("status") != 0) {
                return fail(g.optInt("status") == 1 ? "This coupon was already used" : "This coupon has expired");
            }
            g.put("status", 1);
            me.put("giftProfit", me.optLong("giftProfit") + g.optLong("giftValue"));
            Db.money(me, g.optLong("giftValue"), 0, g.optString("giftName"), "in", "coupon", "all");
            return ok(Db.yuan(g.optLong("giftValue")) + " yuan added to your balance");
        }));
        s.get("/myspace/fund/authpay/init_fast_pay.json", auth((c, me) -> {
            JSONObject card = fastPayCard(me);
            if (card == null) {
                return fail("Please bind a fast-pay bank card first");
            }
            return ok(Db.pick(card, "bankName", "cardNoTail", "logoPath").put("mobile", me.optString("mobile")));
        }));
        s.post("/myspace/fund/fast_pay.json", auth((c, me) -> {
            long amount = c.longParam("amount");
            if (fastPayCard(me) == null) {
                return fail("Please bind a fast-pay bank card first");
            } else if (amount <= 0) {
                return fail("Please enter an amount");
            } else if (!transPwdOk(me, c.param("transPwd"))) {
                return fail("transPwdError", "Wrong trade password");
            }
            Db.money(me, amount, 0, "Recharge", "in", "recharge", "recharge_withdraw");
            return ok(Db.yuan(amount) + " yuan recharged");
        }));
    }

    /** Logs the member in: token, authStatus, memberStep and memberId. */
    private static JSONObject session(JSONObject m, String message) throws Exception {
        return ok(new JSONObject().put("message", message).put("token", Db.login(m)).put("authStatus", m.optString("authStatus"))
                .put("memberStep", m.optInt("memberStep")).put("memberId", String.valueOf(m.optLong("memberId"))));
    }

    private static JSONArray functions() throws Exception {
        return new JSONArray().put(new JSONObject().put("code", "financial").put("name", "Financial products"))
                .put(new JSONObject().put("code", "transfer").put("name", "Transfers"))
                .put(new JSONObject().put("code", "mock").put("name", "Stock contest"));
    }

    private static String sign(JSONObject me) {
        return Integer.toHexString((me.optString("mobile") + VERIFY_CODE).hashCode());
    }

    private static String findError(Call c, JSONObject me) {
        if (me.optString("idCard").isEmpty() || !me.optString("idCard").equalsIgnoreCase(c.param("idCard"))) {
            return "The ID card number does not match";
        }
        return VERIFY_CODE.equals(c.param("verifyCode")) ? null : "Wrong verification code";
    }

    static boolean transPwdOk(JSONObject me, String transPwd) {
        return !me.optString("transPwd").isEmpty() && me.optString("transPwd").equals(transPwd);
    }

    private static String idCardError(JSONObject me, String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return "Please enter an 18-character ID card number";
        }
        for (JSONObject other : Db.where("members", "idCard", idCard.toUpperCase())) {
            if (other != me) {
                return "This ID card is used by another account";
            }
        }
        return null;
    }

    static JSONObject fastPayCard(JSONObject me) {
        for (JSONObject card : Db.where("bankCards", "memberId", me.optLong("memberId"))) {
            if (card.optInt("fastPayStatus") == 1) {
                return card;
            }
        }
        return null;
    }

    /** Yuan text ("12.5") as fen, or -1. */
    static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Principal of the member's financial positions, in fen. */
    static long positions(JSONObject me) {
        long sum = 0;
        for (JSONObject p : Db.where("positions", "memberId", me.optLong("memberId"))) {
            sum += p.optLong("amount");
        }
        return sum;
    }

    private static long totalProfit(JSONObject me) {
        return me.optLong("finProfit") + me.optLong("transferProfit") + me.optLong("giftProfit");
    }

    /** accountLogType all | recharge_withdraw | freeze, filtered by gmtCreateRange and subTransCode. */
    private static JSONObject accountLog(Call c, JSONObject me) throws Exception {
        String type = c.param("accountLogType");
        String range = c.param("gmtCreateRange");
        String code = c.param("subTransCode");
        int days = "7d".equals(range) ? 7 : "1m".equals(range) ? 30 : "3m".equals(range) ? 91 : -1;
        List<JSONObject> logs = new ArrayList<>();
        for (JSONObject log : Db.where("accountLogs", "memberId", me.optLong("memberId"))) {
            boolean freeze = log.optString("transType").contains("freeze");
            boolean charge = log.optString("subTransCode").matches("recharge|withdraw");
            if (("freeze".equals(type) ? freeze : !"recharge_withdraw".equals(type) || charge)
                    && (days < 0 || Db.daysAgo(log.optString("gmtCreate")) <= days)
                    && (code.isEmpty() || "all".equals(code) || code.equals(log.optString("subTransCode")))) {
                logs.add(Db.pick(log, "gmtCreate", "transDesc", "transAmount", "transType", "postBalance"));
            }
        }
        Collections.reverse(logs);
        JSONArray codes;
        if ("freeze".equals(type)) {
            codes = categories("all", "All", "withdraw", "Withdraw");
        } else if ("recharge_withdraw".equals(type)) {
            codes = categories("all", "All", "recharge", "Recharge", "withdraw", "Withdraw");
        } else {
            codes = categories("all", "All", "recharge", "Recharge", "financial", "Financial", "transfer", "Transfer",
                    "interest", "Interest", "coupon", "Coupon");
        }
        return ok(Db.page(logs, c, "accountLogList").put("subTransCodes", codes)
                .put("gmtCreateRanges", categories("all", "All time", "7d", "Last 7 days", "1m", "Last month", "3m", "Last 3 months")));
    }

    private static JSONArray categories(String... codeNames) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < codeNames.length; i += 2) {
            array.put(new JSONObject().put("code", codeNames[i]).put("name", codeNames[i + 1]));
        }
        return array;
    }
}
