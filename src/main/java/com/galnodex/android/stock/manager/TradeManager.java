/*
 * Sends the contest, bank-card and withdraw requests through the application's shared HttpManager
 * and turns each reply into the values its listener expects. Each public method picks a path and
 * an HTTP method, passes the caller's parameter map through untouched, and hands an anonymous
 * callback to sendRequest. The callback either forwards the bare Response or, when isSuccess is
 * true, parses the body with org.json and a builder before calling the listener. onInit must run
 * before any request, because every method reads mHttpManager, which stays null until then.
 */
package com.galnodex.android.stock.manager;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.AccountLog;
import com.galnodex.android.stock.module.api.MatchDetail;
import com.galnodex.android.stock.module.api.MatchRank;
import com.galnodex.android.stock.module.api.MyBank;
import com.galnodex.android.stock.module.api.Page;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TradeHallDetail;
import com.galnodex.android.stock.module.api.WithdrawDetail;
import com.galnodex.android.stock.module.builder.AccountLogBuilder;
import com.galnodex.android.stock.module.builder.MatchDetailBuilder;
import com.galnodex.android.stock.module.builder.MatchRankBuilder;
import com.galnodex.android.stock.module.builder.MyBankBuilder;
import com.galnodex.android.stock.module.builder.PageBuilder;
import com.galnodex.android.stock.module.builder.TradeHallDetailBuilder;
import com.galnodex.android.stock.module.builder.WithdrawDetailBuilder;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the stock-contest, bank-card and withdraw endpoints. Each fetch method reports once
 * through its listener: the response and the parsed data on success, the response and null (false, -1) otherwise.
 */
public class TradeManager implements IManager {

    /**
     * The only state in the class, assigned in onInit and read by every request method; a request
     * made before onInit throws NullPointerException on this field.
     */
    private HttpManager mHttpManager;

    @Override
    public void onInit() {
        // Reuses the application's HttpManager instead of building one here.
        mHttpManager = GalnoDexApplication.getHttpManager();
    }

    /**
     * Nothing is released here: the field still points at the HttpManager after exit, so later
     * calls would still send requests.
     */
    @Override
    public void onExit() {

    }

    /**
     * The trading hall of a match; datas carries matchId.
     */
    public void getTradeHallDetail(Map<String, Object> datas, final OnGetTradeHallFinishedListener listener) {
        // GET with datas as the parameters; listener is final because the anonymous callback
        // captures it, and the body is parsed only when isSuccess reports true.
        mHttpManager.sendRequest("/stock/trade_hall.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // TradeHallDetailBuilder does the field mapping; only a JSONException from
                        // it or from the JSONObject constructor above is caught below.
                        TradeHallDetail tradeHallDetail = TradeHallDetailBuilder.build(jsonObject);
                        listener.OnGetTradeHallFinished(response, tradeHallDetail);
                    } else {
                        listener.OnGetTradeHallFinished(response, null);
                    }
                } catch (JSONException e) {
                    // Reached when the body isn't a JSON object or the builder throws
                    // JSONException: the server's Response is replaced by one built from the
                    // json_parse_error string, and the detail is null just as on a failed request.
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetTradeHallFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * The ranking of a match; datas carries matchId.
     */
    public void getMatchRank(Map<String, Object> datas, final OnGetMatchRankFinishedListener listener) {
        // Same shape as getTradeHallDetail: GET, parse only on success, null result on failure or
        // bad JSON.
        mHttpManager.sendRequest("/mock/rank.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        MatchRank matchRank = MatchRankBuilder.build(jsonObject);
                        listener.onGetMatchRankFinished(response, matchRank);
                    } else {
                        listener.onGetMatchRankFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMatchRankFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * The rules and state of a match; datas carries matchId.
     */
    public void getMatchDetail(Map<String, Object> datas, final OnGetMatchDetailFinishedListener listener) {
        // Same flow again, with MatchDetailBuilder turning the body into a MatchDetail.
        mHttpManager.sendRequest("/mock/detail.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        MatchDetail matchDetail = MatchDetailBuilder.build(jsonObject);
                        listener.onGetMatchDetailFinished(response, matchDetail);
                    } else {
                        listener.onGetMatchDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMatchDetailFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Signs the member up for a match; datas carries matchId.
     */
    public void applyMatch(Map<String, Object> datas, final OnApplyMatchFinishedListener listener) {
        // POST whose reply is handed over unparsed, so there is no JSON error path; the caller
        // tells success from failure through the Response alone.
        mHttpManager.sendRequest("/mock/apply.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onApplyMatchFinished(response);
            }
        });
    }

    /**
     * The member's bank cards, whether one of them is a fast-pay card, and the member's setup step.
     */
    public void getBankList(final OnGetBankListFinishedListener listener) {
        // No parameters are passed: datas is null here rather than an empty map.
        mHttpManager.sendRequest("/myspace/member/bank.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optBoolean yields false when fastPayBank is absent, so a reply without
                        // it reads as having no fast-pay card.
                        boolean fastPayBank = jsonObject.optBoolean("fastPayBank");
                        // optJSONArray gives null when bankList is missing or isn't an array, and
                        // that null goes straight to MyBankBuilder.buildList.
                        List<MyBank> bankList = MyBankBuilder.buildList(jsonObject.optJSONArray("bankList"));
                        // optInt gives 0 for a missing memberStep; for example a body of
                        // {"bankList":[]} reports step 0, which stays distinct from the -1 used
                        // for failures.
                        int step = jsonObject.optInt("memberStep");
                        listener.onGetBankListFinished(response, fastPayBank, bankList, step);
                    } else {
                        // Failure shape is false, null, -1, the same triple the JSON error branch
                        // sends.
                        listener.onGetBankListFinished(response, false, null, -1);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetBankListFinished(errorResponse, false, null, -1);
                }
            }
        });
    }

    /**
     * The card and balance a withdrawal goes from.
     */
    public void initWithdraw(Map<String, Object> datas, final OnInitWithdrawFinishedListener listener) {
        // GET on the withdraw path loads the form's data; withdraw below POSTs to the same path to
        // submit it, so the HTTP method alone picks the action.
        mHttpManager.sendRequest("/myspace/fund/withdraw.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        WithdrawDetail withdrawDetail = WithdrawDetailBuilder.build(jsonObject);
                        listener.onInitWithdrawFinished(response, withdrawDetail);
                    } else {
                        listener.onInitWithdrawFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onInitWithdrawFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Withdraws transAmountStr to memberBankId with the trade password; the same path as initWithdraw, sent as a POST.
     */
    public void withdraw(Map<String, Object> datas, final OnWithdrawFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/withdraw.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optString returns an empty string when getMoneyDate is absent, so null
                        // reaches the listener only from the failure and parse-error branches.
                        listener.onWithdrawFinished(response, jsonObject.optString("getMoneyDate"));
                    } else {
                        listener.onWithdrawFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onWithdrawFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * tradeHallDetail is null whenever response is a failed reply or the json_parse_error
     * response.
     */
    public interface OnGetTradeHallFinishedListener {
        void OnGetTradeHallFinished(Response response, TradeHallDetail tradeHallDetail);
    }

    /**
     * matchRank is null on failure or parse error, as with the trade hall.
     */
    public interface OnGetMatchRankFinishedListener {
        void onGetMatchRankFinished(Response response, MatchRank matchRank);
    }

    /**
     * matchDetail is null on failure or parse error.
     */
    public interface OnGetMatchDetailFinishedListener {
        void onGetMatchDetailFinished(Response response, MatchDetail matchDetail);
    }

    /**
     * Carries only the Response, since applyMatch parses nothing.
     */
    public interface OnApplyMatchFinishedListener {
        void onApplyMatchFinished(Response response);
    }

    /**
     * bankList is null and step is -1 on failure; on success step is the server's memberStep, or 0
     * when that key is missing.
     */
    public interface OnGetBankListFinishedListener {
        void onGetBankListFinished(Response response, boolean bFastPayBank, List<MyBank> bankList, int step);
    }

    /**
     * withdrawDetail is null on failure or parse error.
     */
    public interface OnInitWithdrawFinishedListener {
        void onInitWithdrawFinished(Response response, WithdrawDetail withdrawDetail);
    }

    /**
     * getMoneyDate is null only when the request failed or its body wasn't JSON; otherwise it is
     * the server's string, possibly empty.
     */
    public interface OnWithdrawFinishedListener {
        void onWithdrawFinished(Response response, String getMoneyDate);
    }

    /**
     * Sends the SMS code of a bank card to its reserved mobile; datas carries cardNo and mobile.
     */
    public void sendBankCode(Map<String, Object> datas, final OnSendBankCodeFinishedListener listener) {
        // Reply forwarded unparsed, as in applyMatch.
        mHttpManager.sendRequest("/myspace/member/bank/send_code.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onSendBankCodeFinished(response);
            }
        });
    }

    /**
     * Binds a fast-pay card (cardNo, mobile, verifyCode, memberBankId when finishing an existing
     * card) and reports the member's next setup step, -1 on failure.
     */
    public void verifyBankCard(Map<String, Object> datas, final OnVerifyBankCardFinishedListener listener) {
        // POST to the fast-pay save path; a successful body is read only for memberStep.
        mHttpManager.sendRequest("/myspace/fund/authpay/save_fast_bank.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optInt makes a missing memberStep 0, so callers can tell a success
                        // without a step (0) from a failure (-1).
                        listener.onVerifyBankCardFinished(response, jsonObject.optInt("memberStep"));
                    } else {
                        listener.onVerifyBankCardFinished(response, -1);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onVerifyBankCardFinished(errorResponse, -1);
                }
            }
        });
    }

    /**
     * Moves the fast-pay binding of memberBankId to another card (cardNo, mobile, verifyCode).
     */
    public void rebindBankCard(Map<String, Object> datas, final OnRebindBankCardFinishedListener listener) {
        // Unparsed pass-through, like sendBankCode.
        mHttpManager.sendRequest("/myspace/member/bank/rebind.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onRebindBankCardFinished(response);
            }
        });
    }

    public interface OnSendBankCodeFinishedListener {
        void onSendBankCodeFinished(Response response);
    }

    public interface OnVerifyBankCardFinishedListener {
        void onVerifyBankCardFinished(Response response, int memberStep);
    }

    public interface OnRebindBankCardFinishedListener {
        void onRebindBankCardFinished(Response response);
    }

    /**
     * One page of the member's withdrawals, each as an account-log row; datas carries pageSize and
     * currentPage.
     */
    public void getWithdrawRecord(Map<String, Object> datas, final OnGetWithdrawRecordFinishedListener listener) {
        // GET with the paging parameters from datas; one reply holds both the paging data and the
        // rows.
        mHttpManager.sendRequest("/myspace/fund/withdraw_record.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // PageBuilder reads the paging fields from the top level of the same
                        // object that holds recordList.
                        Page page = PageBuilder.build(jsonObject);
                        // Rows come from the recordList array; when that key is missing,
                        // AccountLogBuilder.buildList receives null.
                        List<AccountLog> recordList = AccountLogBuilder.buildList(jsonObject.optJSONArray("recordList"));
                        listener.onGetWithdrawRecordFinished(response, page, recordList);
                    } else {
                        listener.onGetWithdrawRecordFinished(response, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetWithdrawRecordFinished(errorResponse, null, null);
                }
            }
        });
    }

    /**
     * page and recordList arrive null together on failure or parse error.
     */
    public interface OnGetWithdrawRecordFinishedListener {
        void onGetWithdrawRecordFinished(Response response, Page page, List<AccountLog> recordList);
    }
}
