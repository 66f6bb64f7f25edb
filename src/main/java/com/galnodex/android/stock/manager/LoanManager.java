/*
 * Wraps the financial product and transfer endpoints: each method hands a path, the caller's
 * parameter map and an HTTP method to HttpManager, then turns the finished Response into models
 * with the matching builder. Reads go out as GET, and each step that changes state on the server,
 * such as confirming, paying, cancelling or putting up for transfer, as POST. A successful body is
 * parsed as one JSON object, and a parse error is swapped for a locally built error response. The
 * only state is the HttpManager taken in onInit, which must run before any request method.
 */
package com.galnodex.android.stock.manager;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.ConfirmOrder;
import com.galnodex.android.stock.module.api.FinancialDetail;
import com.galnodex.android.stock.module.api.FinancialList;
import com.galnodex.android.stock.module.api.MemberGift;
import com.galnodex.android.stock.module.api.MyPosition;
import com.galnodex.android.stock.module.api.MyTransferDetail;
import com.galnodex.android.stock.module.api.MyTransferHold;
import com.galnodex.android.stock.module.api.MyTransferPosition;
import com.galnodex.android.stock.module.api.MyTransferTrans;
import com.galnodex.android.stock.module.api.Order;
import com.galnodex.android.stock.module.api.Page;
import com.galnodex.android.stock.module.api.PayResult;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TransferDetail;
import com.galnodex.android.stock.module.api.TransferList;
import com.galnodex.android.stock.module.builder.ConfirmOrderBuilder;
import com.galnodex.android.stock.module.builder.FinancialDetailBuilder;
import com.galnodex.android.stock.module.builder.FinancialListBuilder;
import com.galnodex.android.stock.module.builder.MemberGiftBuilder;
import com.galnodex.android.stock.module.builder.MyPositionBuilder;
import com.galnodex.android.stock.module.builder.MyTransferDetailBuilder;
import com.galnodex.android.stock.module.builder.MyTransferHoldBuilder;
import com.galnodex.android.stock.module.builder.MyTransferPositionBuilder;
import com.galnodex.android.stock.module.builder.MyTransferTransBuilder;
import com.galnodex.android.stock.module.builder.OrderBuilder;
import com.galnodex.android.stock.module.builder.PageBuilder;
import com.galnodex.android.stock.module.builder.PayResultBuilder;
import com.galnodex.android.stock.module.builder.TransferDetailBuilder;
import com.galnodex.android.stock.module.builder.TransferListBuilder;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the financial product and transfer endpoints. Each fetch method reports once through its
 * listener: the response and the parsed model on success, the response and null otherwise.
 */
public class LoanManager implements IManager {

    /**
     * Shared by every request method and never replaced after onInit.
     */
    private HttpManager mHttpManager;

    @Override
    public void onInit() {
        // The application creates every manager before it calls any onInit, so this lookup finds
        // the HttpManager instance.
        mHttpManager = GalnoDexApplication.getHttpManager();
    }

    @Override
    public void onExit() {

    }

    /**
     * One page of financial products; datas carries pageSize and currentPage.
     */
    public void getFinancialList(Map<String, Object> datas, final OnGetFinancialListFinishedListener listener) {
        // The map goes to HttpManager unchanged and unchecked, so its key names must be the
        // server's parameter names.
        mHttpManager.sendRequest("/financial.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    // Only a success response is parsed; any other response goes to the listener
                    // as received, so the server's error details stay with the caller.
                    if (response.isSuccess()) {
                        // Throws JSONException when the body is not a JSON object, for example a
                        // JSON array or plain text, which sends control to the catch below.
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        FinancialList financialList = FinancialListBuilder.build(jsonObject);
                        listener.onGetFinancialListFinished(response, financialList);
                    } else {
                        listener.onGetFinancialListFinished(response, null);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; the listener gets a response built from
                    // the parse-error string resource instead of the server's, together with a
                    // null model.
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetFinancialListFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * One financial product; datas carries financialId.
     */
    public void getFinancialDetail(Map<String, Object> datas, final OnGetFinancialDetailFinishedListener listener) {
        // The same GET-then-parse steps as getFinancialList; only the path and the builder differ.
        mHttpManager.sendRequest("/financial/detail.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // Any JSONException raised inside the builder also lands in the catch
                        // below, so a body with a wrong field type is handled like an unreadable
                        // body.
                        FinancialDetail financialDetail = FinancialDetailBuilder.build(jsonObject);
                        listener.onGetFinancialDetailFinished(response, financialDetail);
                    } else {
                        listener.onGetFinancialDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetFinancialDetailFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * One page of transfers; datas carries pageSize and currentPage.
     */
    public void getTransferList(Map<String, Object> datas, final OnGetTransferListFinishedListener listener) {
        // Shares nothing with getFinancialList in this class except mHttpManager.
        mHttpManager.sendRequest("/transfer.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        TransferList transferList = TransferListBuilder.build(jsonObject);
                        listener.onGetTransferListFinished(response, transferList);
                    } else {
                        listener.onGetTransferListFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetTransferListFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * One transfer; datas carries transferInfoId.
     */
    public void getTransferDetail(Map<String, Object> datas, final OnGetTransferDetailFinishedListener listener) {
        // The same shape as getFinancialDetail, on the transfer detail path with
        // TransferDetailBuilder.
        mHttpManager.sendRequest("/transfer/detail.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        TransferDetail transferDetail = TransferDetailBuilder.build(jsonObject);
                        listener.onGetTransferDetailFinished(response, transferDetail);
                    } else {
                        listener.onGetTransferDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetTransferDetailFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Prices a transfer order; datas carries transferInfoId and, when a coupon is chosen, memberGiftId.
     */
    public void confirmTransferOrder(Map<String, Object> datas, final OnConfirmTransferOrderFinishedListener listener) {
        // POST, because confirming creates a priced order on the server rather than only reading
        // data.
        mHttpManager.sendRequest("/transfer/confirm_order.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // OrderBuilder is also what confirmFinancialOrder uses, so both purchase
                        // flows give the caller the same Order type.
                        Order order = OrderBuilder.build(jsonObject);
                        listener.onConfirmTransferOrderFinished(response, order);
                    } else {
                        listener.onConfirmTransferOrderFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onConfirmTransferOrderFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Pays a transfer order with the trade password (transPwd).
     */
    public void payTransfer(Map<String, Object> datas, final OnPayTransferFinishedListener listener) {
        // This class neither adds to nor checks the map, so every field the server needs, the
        // trade password included, comes from the caller.
        mHttpManager.sendRequest("/transfer/pay.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // PayResultBuilder is shared with payFinancial, so a pay result has the
                        // same model in both flows.
                        PayResult payResult = PayResultBuilder.build(jsonObject);
                        listener.onPayTransferFinished(response, payResult);
                    } else {
                        listener.onPayTransferFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onPayTransferFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * One of the member's own transfers; datas carries transferId.
     */
    public void getMyTransferDetail(Map<String, Object> datas, final OnGetMyTransferDetailFinishedListener listener) {
        // Lives under the member's own space path, apart from the public transfer detail read by
        // getTransferDetail.
        mHttpManager.sendRequest("/myspace/financial/transfer_detail.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        MyTransferDetail myTransferDetail = MyTransferDetailBuilder.build(jsonObject);
                        listener.onGetMyTransferDetailFinished(response, myTransferDetail);
                    } else {
                        listener.onGetMyTransferDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyTransferDetailFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Cancels a transfer that is still on sale; datas carries infoId.
     */
    public void transferCancel(Map<String, Object> datas, final OnTransferCancelFinishedListener listener) {
        // Nothing is parsed here, so there is no JSONException path; the caller must test
        // response.isSuccess() itself.
        mHttpManager.sendRequest("/myspace/financial/cancle_transfer.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onTransferCancelFinished(response);
            }
        });
    }

    /**
     * Loads a holding before it is put up for transfer; datas carries positionId.
     */
    public void initTransferPosition(Map<String, Object> datas, final OnInitTransferPositionFinishedListener listener) {
        // A GET on this path loads the holding; the POST in transferPosition submits it, so
        // swapping the method changes which action the server performs.
        mHttpManager.sendRequest("/myspace/financial/position_transfer.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // The model is built only from a success body; a failed load gives the
                        // listener null.
                        MyTransferPosition myTransferPosition = MyTransferPositionBuilder.build(jsonObject);
                        listener.onInitTransferPositionFinished(response, myTransferPosition);
                    } else {
                        listener.onInitTransferPositionFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onInitTransferPositionFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Puts a holding up for transfer; the same path as initTransferPosition, sent as a POST.
     */
    public void transferPosition(Map<String, Object> datas, final OnTransferPositionFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/financial/position_transfer.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                // Like transferCancel, the response is passed on unparsed, and success or failure
                // is read from it alone.
                listener.onTransferPositionFinished(response);
            }
        });
    }

    /**
     * In every listener below the response comes first and any model after it; because models are
     * built only in the success branch, the response is what tells success from failure.
     */
    public interface OnGetFinancialListFinishedListener {
        void onGetFinancialListFinished(Response response, FinancialList financialList);
    }

    public interface OnGetFinancialDetailFinishedListener {
        void onGetFinancialDetailFinished(Response response, FinancialDetail financialDetail);
    }

    public interface OnGetTransferListFinishedListener {
        void onGetTransferListFinished(Response response, TransferList transferList);
    }

    public interface OnGetTransferDetailFinishedListener {
        void onGetTransferDetailFinished(Response response, TransferDetail transferDetail);
    }

    public interface OnConfirmTransferOrderFinishedListener {
        void onConfirmTransferOrderFinished(Response response, Order order);
    }

    public interface OnPayTransferFinishedListener {
        void onPayTransferFinished(Response response, PayResult payResult);
    }

    public interface OnGetMyTransferDetailFinishedListener {
        void onGetMyTransferDetailFinished(Response response, MyTransferDetail myTransferDetail);
    }

    /**
     * Has no model parameter because transferCancel parses no body.
     */
    public interface OnTransferCancelFinishedListener {
        void onTransferCancelFinished(Response response);
    }

    public interface OnInitTransferPositionFinishedListener {
        void onInitTransferPositionFinished(Response response, MyTransferPosition myTransferPosition);
    }

    /**
     * Has no model parameter because transferPosition passes the response on unparsed.
     */
    public interface OnTransferPositionFinishedListener {
        void onTransferPositionFinished(Response response);
    }

    /**
     * What the subscribe page of a financial product needs besides its detail: the usable balance
     * and the coupons that apply; datas carries financialId.
     */
    public void initFinancialSubscribe(Map<String, Object> datas, final OnInitFinancialSubscribeFinishedListener listener) {
        // GET, because it only reads what the subscribe page shows; nothing is reserved until
        // confirmFinancialOrder is called.
        mHttpManager.sendRequest("/financial/subscribe.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optLong gives 0 when canUseBalance is missing or not a number and
                        // converts a numeric string, so "1500" arrives as 1500.
                        long canUseBalance = jsonObject.optLong("canUseBalance");
                        // optJSONArray gives null when memberGiftList is missing or is not an
                        // array, and that null goes straight to buildList.
                        List<MemberGift> memberGiftList = MemberGiftBuilder.buildList(jsonObject.optJSONArray("memberGiftList"));
                        listener.onInitFinancialSubscribeFinished(response, canUseBalance, memberGiftList);
                    } else {
                        // Failure reports a balance of 0 with a null list; a member who really has
                        // 0 gets the same balance, so only the response tells the two apart.
                        listener.onInitFinancialSubscribeFinished(response, 0, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onInitFinancialSubscribeFinished(errorResponse, 0, null);
                }
            }
        });
    }

    /**
     * Prices a subscription; datas carries financialId, amount (fen) and, when a coupon is chosen,
     * memberGiftId.
     */
    public void confirmFinancialOrder(Map<String, Object> datas, final OnConfirmFinancialOrderFinishedListener listener) {
        // Amount is in fen, hundredths of the main unit, so 12.34 goes in as 1234; this method
        // passes on whatever value the caller put in the map.
        mHttpManager.sendRequest("/financial/confirm_order.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Order order = OrderBuilder.build(jsonObject);
                        listener.onConfirmFinancialOrderFinished(response, order);
                    } else {
                        listener.onConfirmFinancialOrderFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onConfirmFinancialOrderFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Pays a subscription with the trade password (transPwd), with the same financialId, amount
     * and memberGiftId as the confirmed order.
     */
    public void payFinancial(Map<String, Object> datas, final OnPayFinancialFinishedListener listener) {
        // Nothing here ties this call to the earlier confirm; the caller keeps the two maps
        // consistent.
        mHttpManager.sendRequest("/financial/pay.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        PayResult payResult = PayResultBuilder.build(jsonObject);
                        listener.onPayFinancialFinished(response, payResult);
                    } else {
                        listener.onPayFinancialFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onPayFinancialFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * One page of the member's holdings that can be put up for transfer; datas carries pageSize
     * and currentPage.
     */
    public void getMyTransferHoldList(Map<String, Object> datas, final OnGetMyTransferHoldListFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/financial/transfer_list/hold.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // PageBuilder reads the whole body, while the items come from its holdList
                        // array, so paging data and items sit at the same level of the response.
                        Page page = PageBuilder.build(jsonObject);
                        // The key must match the server exactly; a misspelt key makes optJSONArray
                        // return null instead of raising an error.
                        List<MyTransferHold> holdList = MyTransferHoldBuilder.buildList(jsonObject.optJSONArray("holdList"));
                        listener.onGetMyTransferHoldListFinished(response, page, holdList);
                    } else {
                        // Page and list are both null on failure; the listener is called only
                        // after both are built, so a JSONException thrown after the page has
                        // parsed still gives two nulls.
                        listener.onGetMyTransferHoldListFinished(response, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyTransferHoldListFinished(errorResponse, null, null);
                }
            }
        });
    }

    /**
     * One page of the member's transfers still on sale; datas carries pageSize and currentPage.
     */
    public void getMyTransferTransList(Map<String, Object> datas, final OnGetMyTransferTransListFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/financial/transfer_list/trans.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Page page = PageBuilder.build(jsonObject);
                        // Reads transList with MyTransferTransBuilder; the paging steps are the
                        // same as in getMyTransferHoldList.
                        List<MyTransferTrans> transList = MyTransferTransBuilder.buildList(jsonObject.optJSONArray("transList"));
                        listener.onGetMyTransferTransListFinished(response, page, transList);
                    } else {
                        listener.onGetMyTransferTransListFinished(response, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyTransferTransListFinished(errorResponse, null, null);
                }
            }
        });
    }

    /**
     * The member's financial holdings: orders still subscribing, positions held and positions
     * paid back. No parameters.
     */
    public void getMyFinancialPosition(final OnGetMyFinancialPositionFinishedListener listener) {
        // Null datas: the call takes no caller input at all.
        mHttpManager.sendRequest("/myspace/financial/my_position.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        List<ConfirmOrder> orderList = ConfirmOrderBuilder.buildList(jsonObject.optJSONArray("orderList"));
                        // This holdList is read with MyPositionBuilder, not with the
                        // MyTransferHoldBuilder that getMyTransferHoldList uses for the same key,
                        // so the endpoint, not the key, decides the model.
                        List<MyPosition> holdList = MyPositionBuilder.buildList(jsonObject.optJSONArray("holdList"));
                        // Uses the same builder as holdList, so held and paid-back positions share
                        // the MyPosition type.
                        List<MyPosition> passawayList = MyPositionBuilder.buildList(jsonObject.optJSONArray("passawayList"));
                        listener.onGetMyFinancialPositionFinished(response, orderList, holdList, passawayList);
                    } else {
                        // Failure gives three nulls; on success a missing array is handed to
                        // buildList as null, and the listener gets whatever buildList returns for
                        // it.
                        listener.onGetMyFinancialPositionFinished(response, null, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyFinancialPositionFinished(errorResponse, null, null, null);
                }
            }
        });
    }

    public interface OnInitFinancialSubscribeFinishedListener {
        /**
         * canUseBalance is a primitive long, so failure cannot be shown by null and arrives as 0.
         */
        void onInitFinancialSubscribeFinished(Response response, long canUseBalance, List<MemberGift> memberGiftList);
    }

    public interface OnConfirmFinancialOrderFinishedListener {
        void onConfirmFinancialOrderFinished(Response response, Order order);
    }

    public interface OnPayFinancialFinishedListener {
        void onPayFinancialFinished(Response response, PayResult payResult);
    }

    public interface OnGetMyTransferHoldListFinishedListener {
        void onGetMyTransferHoldListFinished(Response response, Page page, List<MyTransferHold> holdList);
    }

    public interface OnGetMyTransferTransListFinishedListener {
        void onGetMyTransferTransListFinished(Response response, Page page, List<MyTransferTrans> transList);
    }

    public interface OnGetMyFinancialPositionFinishedListener {
        /**
         * The three lists come in the order orderList, holdList, passawayList, matching the JSON
         * keys read in getMyFinancialPosition.
         */
        void onGetMyFinancialPositionFinished(Response response, List<ConfirmOrder> orderList, List<MyPosition> holdList, List<MyPosition> passawayList);
    }
}
