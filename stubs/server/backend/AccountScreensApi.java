// Part of the backend stand-in: endpoints for the Account screens.
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

import org.json.JSONObject;

/**
 * SMS codes (register, change of mobile), fast-pay card binding and rebinding, and the avatar
 * upload. Codes are not sent anywhere: the stand-in accepts {@link UserApi#VERIFY_CODE}. Request
 * params: mobile, verifyType, cardNo, verifyCode, memberBankId; the avatar is the multipart part
 * "headImg".
 */
final class AccountScreensApi {

    private AccountScreensApi() {
    }

    static void register(StubServer s) {
        // verifyType 001 register, 014 find password, 031 old mobile (logged in, no mobile sent),
        // 032 new mobile (logged in).
        s.post("/common/send_verify_code.json", c -> {
            String type = c.param("verifyType");
            String mobile = c.param("mobile");
            JSONObject me = c.member();
            if ("031".equals(type) || "032".equals(type)) {
                if (me == null) {
                    return StubServer.needLogin();
                } else if ("032".equals(type) && (!mobile.matches("1\\d{10}") || Db.find("members", "mobile", mobile) != null)) {
                    return fail("This mobile number cannot be used");
                }
            } else if ("001".equals(type)) {
                if (!mobile.matches("1\\d{10}")) {
                    return fail("Please enter a valid mobile number");
                } else if (Db.find("members", "mobile", mobile) != null) {
                    return fail("This mobile number is already registered");
                }
            } else if ("014".equals(type)) {
                if (Db.find("members", "mobile", mobile) == null) {
                    return fail("This mobile number is not registered");
                }
            } else {
                return fail("Unknown verification type");
            }
            return ok("A verification code has been sent");
        });

        // Fast-pay card: the code goes to the mobile reserved at the bank.
        s.post("/myspace/member/bank/send_code.json", auth((c, me) -> {
            String error = cardError(c);
            return error == null ? ok("A verification code has been sent") : fail(error);
        }));
        s.post("/myspace/fund/authpay/save_fast_bank.json", auth((c, me) -> {
            String error = cardError(c);
            JSONObject card = null;
            if (c.has("memberBankId")) {
                card = Db.find("bankCards", "id", c.param("memberBankId"));
                if (card == null || card.optLong("memberId") != me.optLong("memberId")) {
                    error = "No such bank card";
                }
            } else if (UserApi.fastPayCard(me) != null) {
                error = "A fast-pay card is already bound; change it instead";
            }
            if (!"2".equals(me.optString("authStatus"))) {
                error = "Please verify your real name first";
            } else if (error == null && !UserApi.VERIFY_CODE.equals(c.param("verifyCode"))) {
                error = "Wrong verification code";
            }
            if (error != null) {
                return fail(error);
            }
            if (card == null) {
                card = Db.add("bankCards", new JSONObject().put("id", String.valueOf(Db.nextId())).put("memberId", me.optLong("memberId")));
            }
            fill(card, c);
            if (me.optInt("memberStep") == 2) {
                me.put("memberStep", me.optString("transPwd").isEmpty() ? 4 : 0);
            }
            return ok(new JSONObject().put("memberStep", me.optInt("memberStep")).put("message", "Bank card bound"));
        }));
        s.post("/myspace/member/bank/rebind.json", auth((c, me) -> {
            JSONObject card = Db.find("bankCards", "id", c.param("memberBankId"));
            String error = cardError(c);
            if (card == null || card.optLong("memberId") != me.optLong("memberId") || card.optInt("fastPayStatus") != 1) {
                return fail("No such fast-pay card");
            } else if (error != null) {
                return fail(error);
            } else if (!UserApi.VERIFY_CODE.equals(c.param("verifyCode"))) {
                return fail("Wrong verification code");
            }
            fill(card, c);
            return ok("Fast-pay card changed");
        }));

        // Avatar: a multipart POST with the picture in the part "headImg".
        s.post("/myspace/member/set_head_img.json", auth((c, me) -> {
            String type = c.contentType();
            String body = new String(c.body(), "ISO-8859-1");
            if (type == null || !type.startsWith("multipart/form-data") || !body.contains("name=\"headImg\"")) {
                return fail("Please choose a picture");
            }
            // The upload is only checked for a multipart part named headImg. The picture bytes are
            // never stored, and the returned address is built from the member id and a fresh id.
            String headImg = "https://app.stock.example/img/head_" + me.optLong("memberId") + "_" + Db.nextId() + ".png";
            me.put("headImg", headImg);
            return ok(new JSONObject().put("headImg", headImg).put("message", "Photo changed"));
        }));
    }

    private static String cardError(Call c) {
        if (!c.param("cardNo").matches("\\d{16,19}")) {
            return "Please enter a 16 to 19 digit card number";
        } else if (!c.param("mobile").matches("1\\d{10}")) {
            return "Please enter a valid mobile number";
        }
        return null;
    }

    /** The bank is told by the card number's first digits. */
    private static void fill(JSONObject card, Call c) throws Exception {
        String cardNo = c.param("cardNo");
        String bank = cardNo.startsWith("6225") ? "Merchants Bank" : cardNo.startsWith("6217") ? "Construction Bank"
                : cardNo.startsWith("6222") ? "Industrial and Commercial Bank" : "UnionPay card";
        String code = cardNo.startsWith("6225") ? "cmb" : cardNo.startsWith("6217") ? "ccb"
                : cardNo.startsWith("6222") ? "icbc" : "unionpay";
        card.put("bankName", bank).put("cardNoTail", cardNo.substring(cardNo.length() - 4))
                .put("logoPath", "https://app.stock.example/img/bank_" + code + ".png")
                .put("mobile", c.param("mobile")).put("statusDesc", "Verified").put("fastPayStatus", 1);
    }
}
