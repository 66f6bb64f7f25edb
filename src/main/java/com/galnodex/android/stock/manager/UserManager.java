/*
 * Wraps the backend's member, password, fund and mock-trade endpoints as asynchronous calls. Each
 * method passes a path, the caller's parameter map (or null) and an HTTP verb to
 * HttpManager.sendRequest, then reports through a one-method listener interface declared at the
 * bottom. Where a successful body is parsed, the callback builds a model through a builder class
 * or reads single fields. Failures pass the raw response with null models or -1, and a
 * JSONException becomes an error response built from the json_parse_error string. Several
 * callbacks also write session values (token, logged-in flag, auth status, member id) into
 * ConfigManager before refreshing or removing HttpManager's default headers, and onInit must run
 * before any request method because both manager fields stay null until then.
 */
package com.galnodex.android.stock.manager;

import android.text.TextUtils;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.About;
import com.galnodex.android.stock.module.api.Account;
import com.galnodex.android.stock.module.api.AccountLogInfo;
import com.galnodex.android.stock.module.api.AutomateRule;
import com.galnodex.android.stock.module.api.FastPay;
import com.galnodex.android.stock.module.api.Function;
import com.galnodex.android.stock.module.api.Gift;
import com.galnodex.android.stock.module.api.Info;
import com.galnodex.android.stock.module.api.MyAsset;
import com.galnodex.android.stock.module.api.Page;
import com.galnodex.android.stock.module.api.PerLogin;
import com.galnodex.android.stock.module.api.PositionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Setting;
import com.galnodex.android.stock.module.api.Stock;
import com.galnodex.android.stock.module.api.VerifyName;
import com.galnodex.android.stock.module.api.WithdrawList;
import com.galnodex.android.stock.module.builder.AboutBuilder;
import com.galnodex.android.stock.module.builder.AccountBuilder;
import com.galnodex.android.stock.module.builder.AccountLogInfoBuilder;
import com.galnodex.android.stock.module.builder.AutomateRuleBuilder;
import com.galnodex.android.stock.module.builder.FastPayBuilder;
import com.galnodex.android.stock.module.builder.FunctionBuilder;
import com.galnodex.android.stock.module.builder.GiftBuilder;
import com.galnodex.android.stock.module.builder.InfoBuilder;
import com.galnodex.android.stock.module.builder.MyAssetBuilder;
import com.galnodex.android.stock.module.builder.PageBuilder;
import com.galnodex.android.stock.module.builder.PositionListBuilder;
import com.galnodex.android.stock.module.builder.SettingBuilder;
import com.galnodex.android.stock.module.builder.StockBuilder;
import com.galnodex.android.stock.module.builder.VerifyNameBuilder;
import com.galnodex.android.stock.module.builder.WithdrawListBuilder;
import com.galnodex.android.stock.module.constant.AuthStatus;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no session state of its own: the token, login flag, auth status and member id live in
 * ConfigManager, and this class only writes them, always inside a response callback and never when
 * a request is sent.
 */
public class UserManager implements IManager {

    /**
     * Sends every request in this class; it is assigned only in onInit, so any request method
     * called earlier dereferences null and throws NullPointerException.
     */
    private HttpManager mHttpManager;
    /**
     * Receives the session values after login, registration, token refresh, authentication and
     * logout; like mHttpManager it is null until onInit has run.
     */
    private ConfigManager mConfigManager;

    @Override
    public void onInit() {
        // Both managers come from the application-level getters; nothing else in this class
        // assigns these fields, so this is the only point where they become usable.
        mHttpManager = GalnoDexApplication.getHttpManager();
        mConfigManager = GalnoDexApplication.getConfigManager();
    }

    /**
     * Does nothing: the stored session and both manager references stay as they are after exit.
     */
    @Override
    public void onExit() {

    }

    /**
     * Posts the credentials in datas and, on success, stores the session before calling back, so
     * by the time the listener runs ConfigManager already holds the new token and logged-in flag;
     * the failure and parse-error paths pass -1 as memberStep.
     */
    public void login(Map<String, Object> datas, final OnLoginFinishedListener listener) {
        mHttpManager.sendRequest("/member/login.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        // new JSONObject throws JSONException when the body is not a JSON object,
                        // which jumps to the catch block before any session value is written.
                        JSONObject jsonObject = new JSONObject(response.getBody());

                        // optString yields an empty string for an absent key and optInt yields 0,
                        // so a successful body without memberStep reports step 0 to the listener,
                        // not -1.
                        String token = jsonObject.optString("token");
                        String authStatus = jsonObject.optString("authStatus");
                        int memberStep = jsonObject.optInt("memberStep");
                        String memberId = jsonObject.optString("memberId");
                        // 保存token, 登录标志, authStatus, memberId, 设置默认请求头
                        mConfigManager.setToken(token);
                        mConfigManager.setLogined(true);
                        mConfigManager.setAuthStatus(authStatus);
                        mConfigManager.setMemberId(memberId);
                        // Runs only after all four config writes, so the new token is already
                        // stored when the default headers are set up.
                        mHttpManager.initDefaultHeaders();
                        listener.onLoginFinished(response, memberStep);
                    } else {
                        // The server's own failure response is forwarded as is, and the stored
                        // session is left unchanged.
                        listener.onLoginFinished(response, -1);
                    }
                } catch (JSONException e) {
                    // The original response is dropped; the listener gets a new error response
                    // carrying the json_parse_error string resource instead.
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onLoginFinished(errorResponse, -1);
                }
            }
        });
    }

    /**
     * Unlike login this is a GET, and a successful body without a token is a separate outcome:
     * hasToken is false, the step is -1 and no session value is written.
     */
    public void wxLogin(Map<String, Object> datas, final OnWxLoginFinishedListener listener) {
        mHttpManager.sendRequest("/member/wx_login.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());

                        String token = jsonObject.optString("token");
                        // TextUtils.isEmpty catches the empty string optString returns for a
                        // missing key. Example: a success body {"memberStep":2} reports (response,
                        // false, -1) and keeps whatever session was stored before.
                        if (TextUtils.isEmpty(token)) {
                            listener.onWxLoginFinished(response, false, -1);
                        } else {
                            String authStatus = jsonObject.optString("authStatus");
                            int memberStep = jsonObject.optInt("memberStep");
                            String memberId = jsonObject.optString("memberId");
                            // 保存token, 登录标志, authStatus, memberId, 设置默认请求头
                            mConfigManager.setToken(token);
                            mConfigManager.setLogined(true);
                            mConfigManager.setAuthStatus(authStatus);
                            mConfigManager.setMemberId(memberId);
                            // As in login, the headers are set up only after token, flag, auth
                            // status and member id are stored.
                            mHttpManager.initDefaultHeaders();
                            listener.onWxLoginFinished(response, true, memberStep);
                        }
                    } else {
                        // A failed request also reports hasToken false with -1, so only
                        // response.isSuccess() tells a server failure apart from a successful
                        // reply that lacked a token.
                        listener.onWxLoginFinished(response, false, -1);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onWxLoginFinished(errorResponse, false, -1);
                }
            }
        });
    }

    /**
     * Pass-through: the body is never parsed, so this callback cannot produce the json_parse_error
     * response; the listener reads the outcome from the response itself.
     */
    public void checkVerifyCode(Map<String, Object> datas, final OnCheckVerifyCodeFinishedListener listener) {
        mHttpManager.sendRequest("/common/check_verify_code.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onCheckVerifyCodeFinished(response);
            }
        });
    }

    /**
     * Posts datas to the registration area and hands back only the raw response; no field is
     * extracted and no session value is touched.
     */
    public void checkMobileAvailable(Map<String, Object> datas, final OnCheckMobileAvailableFinishedListener listener) {
        mHttpManager.sendRequest("/reg/check_mobile_available.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onCheckMobileAvailableFinished(response);
            }
        });
    }

    /**
     * Sends an SMS code; datas carries verifyType (VerifyType) and, except for the old phone of a
     * logged-in member, mobile.
     */
    public void sendVerifyCode(Map<String, Object> datas, final OnSendVerifyCodeFinishedListener listener) {
        // Nothing is cached or throttled here; each call issues a fresh POST and forwards the raw
        // response unchanged.
        mHttpManager.sendRequest("/common/send_verify_code.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onSendVerifyCodeFinished(response);
            }
        });
    }

    /**
     * Queries the pre-login endpoint with a GET and copies three fields of the body into a new
     * PerLogin; no session value is touched.
     */
    public void checkMobileLoginOrRegister(Map<String, Object> datas, final OnCheckMobileLoginOrRegisterFinishedListener listener) {
        mHttpManager.sendRequest("/member/pre_login.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());

                        // Each field falls back to an empty string when absent, so a success body
                        // of {} still yields a non-null PerLogin whose mobile, showName and type
                        // are all empty.
                        String mobile = jsonObject.optString("mobile");
                        String showName = jsonObject.optString("showName");
                        String type = jsonObject.optString("type");
                        PerLogin perLogin = new PerLogin();
                        perLogin.setMobile(mobile);
                        perLogin.setShowName(showName);
                        perLogin.setType(type);
                        listener.onCheckMobileLoginOrRegisterFinished(response, perLogin);
                    } else {
                        // A null PerLogin appears on this branch and in the catch block only; on
                        // the success branch the object is always created.
                        listener.onCheckMobileLoginOrRegisterFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onCheckMobileLoginOrRegisterFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Registration logs the member in at once: the returned token and member id are stored as in
     * login, but the auth status is not read from the body.
     */
    public void register(Map<String, Object> datas, final OnRegisterFinishedListener listener) {
        mHttpManager.sendRequest("/member/reg.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());

                        String token = jsonObject.optString("token");
                        String memberId = jsonObject.optString("memberId");
                        // 保存token, 登录标志, authStatus, memberId, 设置默认请求头
                        mConfigManager.setToken(token);
                        mConfigManager.setMemberId(memberId);
                        mConfigManager.setLogined(true);
                        // AuthStatus.NONE is written regardless of the body, so a fresh
                        // registration is stored as unauthenticated until saveAuth sets AUTH.
                        mConfigManager.setAuthStatus(AuthStatus.NONE);
                        mHttpManager.initDefaultHeaders();
                        // The function list is built only after the session is stored and the
                        // headers set up; optJSONArray gives null when "functions" is absent, and
                        // what FunctionBuilder.buildList returns for that is what the listener
                        // receives.
                        List<Function> functionList = FunctionBuilder.buildList(jsonObject.optJSONArray("functions"));
                        listener.onRegisterFinished(response, functionList);
                    } else {
                        listener.onRegisterFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onRegisterFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Sends no parameters; the stored session is cleared only when the server reports success, so
     * after a failed logout the member stays logged in locally with the old token and headers.
     */
    public void logout(final OnLogoutFinishedListener listener) {
        mHttpManager.sendRequest("/member/logout.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                if (response.isSuccess()) {
                    // 清除token, 登录标志, authStatus, memberId, 移除默认请求头
                    mConfigManager.setToken("");
                    mConfigManager.setLogined(false);
                    mConfigManager.setAuthStatus(AuthStatus.NONE);
                    mConfigManager.setMemberId("");
                    mHttpManager.removeDefaultHeaders();
                    listener.onLogoutFinished(response);
                } else {
                    // Both branches end in the same callback; only the clearing above depends on
                    // success.
                    listener.onLogoutFinished(response);
                }
            }
        });
    }

    /**
     * Sends no parameters and hands the whole parsed body to AccountBuilder; a null Account
     * reaches the listener on both the failure and parse-error paths.
     */
    public void getAccount(final OnGetAccountFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/account.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Account account = AccountBuilder.build(jsonObject);
                        listener.onGetAccountFinished(response, account);
                    } else {
                        listener.onGetAccountFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAccountFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Unlike getAccount, the caller's datas travel with the GET; the whole body is turned into one
     * Setting.
     */
    public void getSetting(Map<String, Object> datas, final OnGetSettingFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/set.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Setting setting = SettingBuilder.build(jsonObject);
                        listener.onGetSettingFinished(response, setting);
                    } else {
                        listener.onGetSettingFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetSettingFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Sends no parameters; InfoBuilder receives the entire parsed body, and a null Info marks the
     * non-success paths.
     */
    public void getInfo(final OnGetInfoFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/info.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Info info = InfoBuilder.build(jsonObject);
                        listener.onGetInfoFinished(response, info);
                    } else {
                        listener.onGetInfoFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetInfoFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Sends no parameters; the parsed body goes to MyAssetBuilder, and the listener gets null on
     * failure or parse error.
     */
    public void getMyAsset(final OnGetMyAssetFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/common/my_asset.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        MyAsset myAsset = MyAssetBuilder.build(jsonObject);
                        listener.onGetMyAssetFinished(response, myAsset);
                    } else {
                        listener.onGetMyAssetFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyAssetFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Any filter or page values the caller puts in datas are sent with the GET; the body becomes a
     * single AccountLogInfo, not a list.
     */
    public void getFundAccountLogList(Map<String, Object> datas, final OnGetFundAccountLogListFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/account_log.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        AccountLogInfo accountLogInfo = AccountLogInfoBuilder.build(jsonObject);
                        listener.onGetFundAccountLogListFinished(response, accountLogInfo);
                    } else {
                        listener.onGetFundAccountLogListFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetFundAccountLogListFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Two models come from one body: PageBuilder reads the top-level object and GiftBuilder the
     * "giftList" array. The non-success paths pass null for both.
     */
    public void getMyCouponList(Map<String, Object> datas, final OnGetMyCouponListFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/coupon.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Page page = PageBuilder.build(jsonObject);
                        // optJSONArray returns null rather than throwing when "giftList" is
                        // missing or not an array, so this lookup itself never reaches the catch
                        // block.
                        List<Gift> giftList = GiftBuilder.buildList(jsonObject.optJSONArray("giftList"));
                        listener.onGetMyCouponListFinished(response, page, giftList);
                    } else {
                        listener.onGetMyCouponListFinished(response, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyCouponListFinished(errorResponse, null, null);
                }
            }
        });
    }

    /**
     * Pass-through POST: the coupon charge result is judged only from the raw response, and no
     * asset or coupon data is refreshed here.
     */
    public void couponCharge(Map<String, Object> datas, final OnCouponChargeFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/coupon_charge.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onCouponChargeFinished(response);
            }
        });
    }

    /**
     * A successful nickname change returns a new token, which replaces the stored one before the
     * default headers are set up again; auth status and member id are left alone.
     */
    public void setNickname(Map<String, Object> datas, final OnSetNicknameFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/set_nick.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        String token = jsonObject.optString("token");
                        mConfigManager.setToken(token);
                        mConfigManager.setLogined(true);
                        mHttpManager.initDefaultHeaders();
                        listener.onSetNicknameFinished(response);
                    } else {
                        listener.onSetNicknameFinished(response);
                    }
                } catch (JSONException e) {
                    // If the body cannot be parsed the stored token is not replaced, and the
                    // listener gets the parse-error response even though the server reported
                    // success.
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onSetNicknameFinished(errorResponse);
                }
            }
        });
    }

    /**
     * Returns the oldCode and oldCodeSign strings from the body; nothing is stored here, so
     * whatever later request needs them must get them from the caller.
     */
    public void changeVaildate(Map<String, Object> datas, final OnChangeVaildateFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/mobile/change_validate.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // Both fall back to empty strings when absent, so on success the listener
                        // never gets null; null appears only on failure or parse error.
                        String oldCode = jsonObject.optString("oldCode");
                        String oldCodeSign = jsonObject.optString("oldCodeSign");
                        listener.onChangeVaildateFinished(response, oldCode, oldCodeSign);
                    } else {
                        listener.onChangeVaildateFinished(response, null, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onChangeVaildateFinished(errorResponse, null, null);
                }
            }
        });
    }

    /**
     * Same shape as setNickname: on success the returned token replaces the stored one and the
     * headers are set up again, while member id and auth status keep their old values.
     */
    public void changeMobile(Map<String, Object> datas, final OnChangeMobileFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/mobile/change_mobile.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        String token = jsonObject.optString("token");
                        mConfigManager.setToken(token);
                        mConfigManager.setLogined(true);
                        mHttpManager.initDefaultHeaders();
                        listener.onChangeMobileFinished(response);
                    } else {
                        listener.onChangeMobileFinished(response);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onChangeMobileFinished(errorResponse);
                }
            }
        });
    }

    /**
     * Pass-through POST; the stored token and login flag are left as they are even when the change
     * succeeds.
     */
    public void changePassword(Map<String, Object> datas, final OnChangePasswordFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/change_pwd.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onChangePasswordFinished(response);
            }
        });
    }

    /**
     * Sits under /member, like login and registration, not under /myspace, and forwards only the
     * raw response.
     */
    public void forgetPassword(Map<String, Object> datas, final OnForgetPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/member/forget_pwd.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onForgetPasswordFinished(response);
            }
        });
    }

    /**
     * Pass-through POST to the member area; no session value is written, so a successful reset
     * does not log the member in.
     */
    public void resetPassword(Map<String, Object> datas, final OnResetPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/member/reset_pwd.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onResetPasswordFinished(response);
            }
        });
    }

    /**
     * Checks datas with a GET and forwards the raw response; no field of the body is read.
     */
    public void validateOldWithdrawPassword(Map<String, Object> datas, final OnValidateOldWithdrawPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/old_trans_pwd_validate.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onValidateOldWithdrawPasswordFinished(response);
            }
        });
    }

    /**
     * Pass-through POST; the listener alone decides what a successful edit means, because nothing
     * is parsed or stored here.
     */
    public void editWithdrawPassword(Map<String, Object> datas, final OnEditWithdrawPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/trans_pwd_edit.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onEditWithdrawPasswordFinished(response);
            }
        });
    }

    /**
     * The only value taken from a successful body is idCard; an absent key yields an empty string,
     * while failure and parse errors yield null.
     */
    public void forgetWithdrawPassword(Map<String, Object> datas, final OnForgetWithdrawPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/find_trans_pwd.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        String idCard = jsonObject.optString("idCard");
                        listener.onForgetWithdrawPasswordFinished(response, idCard);
                    } else {
                        listener.onForgetWithdrawPasswordFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onForgetWithdrawPasswordFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Posts to the "next" step of the find flow and forwards only the raw response.
     */
    public void resetWithdrawPassword(Map<String, Object> datas, final OnResetWithdrawPasswordFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/find_trans_pwd_next.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onResetWithdrawPasswordFinished(response);
            }
        });
    }

    /**
     * GET pass-through to the find-flow validation path; no body parsing, so no parse-error
     * response can arise.
     */
    public void validateFindTransPwd(Map<String, Object> datas, final OnValidateFindTransPwdFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/find_trans_pwd_validate.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                // This callback name starts with an upper-case On, unlike most listeners above, so
                // implementations must use that exact spelling.
                listener.OnValidateFindTransPwdFinished(response);
            }
        });

    }

    /**
     * Shares its path with setAutomateRule; only the verb differs, GET here returning a built
     * AutomateRule and POST there returning only the raw response.
     */
    public void getAutomateRule(Map<String, Object> datas, final OnGetAutomateRuleFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/financial/automate_rule.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        AutomateRule automateRule = AutomateRuleBuilder.build(jsonObject);
                        listener.onGetAutomateRuleFinished(response, automateRule);
                    } else {
                        listener.onGetAutomateRuleFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAutomateRuleFinished(errorResponse, null);
                }
            }
        });

    }

    /**
     * POSTs datas to the same path getAutomateRule reads with GET and forwards the response
     * without parsing it.
     */
    public void setAutomateRule(Map<String, Object> datas, final OnSetAutomateRuleFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/financial/automate_rule.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onSetAutomateRuleFinished(response);
            }
        });
    }

    /**
     * Sends no parameters and builds a VerifyName from the whole body; the listener gets null on
     * failure or parse error.
     */
    public void initEdit(final OnInitEditFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/init_edit.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        VerifyName verifyName = VerifyNameBuilder.build(jsonObject);
                        listener.onInitEditFinished(response, verifyName);
                    } else {
                        listener.onInitEditFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onInitEditFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * On success the new token replaces the old one and the auth status becomes AUTH without being
     * read from the body; the member id is kept, and the headers are set up after these writes.
     */
    public void saveAuth(Map<String, Object> datas, final OnSaveAuthFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/save_auth.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        String token = jsonObject.optString("token");
                        mConfigManager.setToken(token);
                        mConfigManager.setLogined(true);
                        mConfigManager.setAuthStatus(AuthStatus.AUTH);
                        mHttpManager.initDefaultHeaders();
                        // As in register, the function list is built after the session is stored;
                        // optJSONArray gives null when "functions" is missing.
                        List<Function> functionList = FunctionBuilder.buildList(jsonObject.optJSONArray("functions"));
                        listener.onSaveAuthFinished(response, functionList);
                    } else {
                        listener.onSaveAuthFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onSaveAuthFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * POST pass-through; no session value changes here, so the stored auth status stays whatever
     * it was.
     */
    public void validateCard(Map<String, Object> datas, final OnValidateCardFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/id_validate.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onValidateCardFinished(response);
            }
        });
    }

    /**
     * POST pass-through like validateCard; the listener gets only the raw response.
     */
    public void validateGroup(Map<String, Object> datas, final OnValidateGroupFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/member/group_validate.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.onValidateGroupFinished(response);
            }
        });
    }

    /**
     * Uses POST although it returns a built model, like the other /myspace/mock calls; the body
     * becomes one PositionList.
     */
    public void getMyPosition(Map<String, Object> datas, final OnGetMyPositionFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/position.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        PositionList positionList = PositionListBuilder.build(jsonObject);
                        listener.OnGetMyPositionFinished(response, positionList);
                    } else {
                        listener.OnGetMyPositionFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetMyPositionFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Same pattern as getMyPosition: POST, then WithdrawListBuilder turns the body into one
     * WithdrawList.
     */
    public void getMyWithdraw(Map<String, Object> datas, final OnGetMyWithdrawFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/withdraw.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        WithdrawList withdrawList = WithdrawListBuilder.build(jsonObject);
                        listener.OnGetMyWithdrawFinished(response, withdrawList);
                    } else {
                        listener.OnGetMyWithdrawFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetMyWithdrawFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * getSellStock and getBuyStock parse identically through StockBuilder and differ only in path;
     * sellStock and buyStock below post to the confirm paths and return only the raw response.
     */
    public void getSellStock(Map<String, Object> datas, final OnGetSellStockFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/sell.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Stock stock = StockBuilder.build(jsonObject);
                        listener.OnGetSellStockFinished(response, stock);
                    } else {
                        listener.OnGetSellStockFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetSellStockFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Mirrors getSellStock on the buy path; a null Stock marks failure or parse error.
     */
    public void getBuyStock(Map<String, Object> datas, final OnGetBuyStockFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/buy.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Stock stock = StockBuilder.build(jsonObject);
                        listener.OnGetBuyStockFinished(response, stock);
                    } else {
                        listener.OnGetBuyStockFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetBuyStockFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * POSTs to the confirm-sell path and forwards the raw response; no position data is refreshed
     * here.
     */
    public void sellStock(Map<String, Object> datas, final OnSellStockFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/confirmSell.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.OnSellStockFinished(response);
            }
        });
    }

    /**
     * POSTs to the confirm-buy path; like sellStock, nothing is parsed.
     */
    public void buyStock(Map<String, Object> datas, final OnBuyStockFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/confirmBuy.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.OnBuyStockFinished(response);
            }
        });
    }

    /**
     * POSTs to the confirm-withdraw path and forwards the raw response.
     */
    public void confirmWithdraw(Map<String, Object> datas, final OnConfirmWithdrawFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/mock/confirmWithDraw.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.OnConfirmWithdrawFinished(response);
            }
        });
    }

    /**
     * GETs from the authpay path and builds a FastPay from the body; the listener gets null on
     * failure or parse error.
     */
    public void initFastPay(Map<String, Object> datas, final OnInitFastPayFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/authpay/init_fast_pay.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        FastPay fastPay = FastPayBuilder.build(jsonObject);
                        listener.OnInitFastPayFinished(response, fastPay);
                    } else {
                        listener.OnInitFastPayFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnInitFastPayFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * Its path sits directly under /myspace/fund, not under the authpay folder used by
     * initFastPay, and only the raw response is passed on.
     */
    public void fastPay(Map<String, Object> datas, final OnFastPayFinishedListener listener) {
        mHttpManager.sendRequest("/myspace/fund/fast_pay.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                listener.OnFastPayFinished(response);
            }
        });
    }

    /**
     * The path has no /member or /myspace prefix and the call sends no parameters; the body
     * becomes one About.
     */
    public void getAbout(final OnGetAboutFinishedListener listener) {
        mHttpManager.sendRequest("/about.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        About about = AboutBuilder.build(jsonObject);
                        listener.OnGetAboutFinished(response, about);
                    } else {
                        listener.OnGetAboutFinished(response, null);
                    }
                } catch (JSONException e) {
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.OnGetAboutFinished(errorResponse, null);
                }
            }
        });
    }

    /**
     * memberStep carries the body's value (0 when absent) on success and -1 on failure or parse
     * error.
     */
    public interface OnLoginFinishedListener {
        void onLoginFinished(Response response, int memberStep);
    }

    /**
     * hasToken is true only when a non-empty token was received and stored; memberStep is -1
     * whenever hasToken is false.
     */
    public interface OnWxLoginFinishedListener {
        void onWxLoginFinished(Response response, boolean hasToken, int memberStep);
    }

    public interface OnCheckVerifyCodeFinishedListener {
        void onCheckVerifyCodeFinished(Response response);
    }

    public interface OnCheckMobileAvailableFinishedListener {
        void onCheckMobileAvailableFinished(Response response);
    }

    public interface OnSendVerifyCodeFinishedListener {
        void onSendVerifyCodeFinished(Response response);
    }

    /**
     * perLogin is non-null exactly when the response was successful and its body parsed.
     */
    public interface OnCheckMobileLoginOrRegisterFinishedListener {
        void onCheckMobileLoginOrRegisterFinished(Response response, PerLogin perLogin);
    }

    /**
     * functionList comes from the body's "functions" array on success and is null on any other
     * path.
     */
    public interface OnRegisterFinishedListener {
        void onRegisterFinished(Response response, List<Function> functionList);
    }

    public interface OnLogoutFinishedListener {
        void onLogoutFinished(Response response);
    }

    public interface OnGetAccountFinishedListener {
        void onGetAccountFinished(Response response, Account account);
    }

    public interface OnGetSettingFinishedListener {
        void onGetSettingFinished(Response response, Setting setting);
    }

    public interface OnGetInfoFinishedListener {
        void onGetInfoFinished(Response response, Info info);
    }

    public interface OnGetMyAssetFinishedListener {
        void onGetMyAssetFinished(Response response, MyAsset myAsset);
    }

    public interface OnGetFundAccountLogListFinishedListener {
        void onGetFundAccountLogListFinished(Response response, AccountLogInfo accountLogInfo);
    }

    /**
     * page and giftList are both null on failure or parse error, so checking one is enough on
     * those paths.
     */
    public interface OnGetMyCouponListFinishedListener {
        void onGetMyCouponListFinished(Response response, Page page, List<Gift> giftList);
    }

    public interface OnCouponChargeFinishedListener {
        void onCouponChargeFinished(Response response);
    }

    public interface OnSetNicknameFinishedListener {
        void onSetNicknameFinished(Response response);
    }

    /**
     * On success both strings are non-null (possibly empty); both are null together otherwise.
     */
    public interface OnChangeVaildateFinishedListener {
        void onChangeVaildateFinished(Response response, String oldCode, String oldCodeSign);
    }

    public interface OnChangeMobileFinishedListener {
        void onChangeMobileFinished(Response response);
    }

    public interface OnChangePasswordFinishedListener {
        void onChangePasswordFinished(Response response);
    }

    public interface OnForgetPasswordFinishedListener {
        void onForgetPasswordFinished(Response response);
    }

    public interface OnResetPasswordFinishedListener {
        void onResetPasswordFinished(Response response);
    }

    public interface OnValidateOldWithdrawPasswordFinishedListener {
        void onValidateOldWithdrawPasswordFinished(Response response);
    }

    public interface OnEditWithdrawPasswordFinishedListener {
        void onEditWithdrawPasswordFinished(Response response);
    }

    /**
     * idCard is an empty string when a successful body lacks it and null only on failure or parse
     * error.
     */
    public interface OnForgetWithdrawPasswordFinishedListener {
        void onForgetWithdrawPasswordFinished(Response response, String idCard);
    }

    public interface OnResetWithdrawPasswordFinishedListener {
        void onResetWithdrawPasswordFinished(Response response);
    }

    public interface OnValidateFindTransPwdFinishedListener {
        void OnValidateFindTransPwdFinished(Response response);
    }

    public interface OnGetAutomateRuleFinishedListener {
        void onGetAutomateRuleFinished(Response response, AutomateRule automateRule);
    }

    public interface OnSetAutomateRuleFinishedListener {
        void onSetAutomateRuleFinished(Response response);
    }

    public interface OnInitEditFinishedListener {
        void onInitEditFinished(Response response, VerifyName verifyName);
    }

    /**
     * Same contract as OnRegisterFinishedListener: the list is null on any non-success path.
     */
    public interface OnSaveAuthFinishedListener {
        void onSaveAuthFinished(Response response, List<Function> functionList);
    }

    public interface OnValidateCardFinishedListener {
        void onValidateCardFinished(Response response);
    }


    public interface OnValidateGroupFinishedListener {
        void onValidateGroupFinished(Response response);
    }

    /**
     * Shares its argument shape with OnGetBuyStockFinishedListener; both receive a Stock from
     * StockBuilder, or null.
     */
    public interface OnGetSellStockFinishedListener {
        void OnGetSellStockFinished(Response response, Stock stock);
    }

    public interface OnGetBuyStockFinishedListener {
        void OnGetBuyStockFinished(Response response, Stock stock);
    }

    /**
     * The callback name starts with an upper-case On, as in every listener from here down, so
     * implementations must match that spelling.
     */
    public interface OnGetMyPositionFinishedListener {
        void OnGetMyPositionFinished(Response response, PositionList positionList);
    }

    public interface OnGetMyWithdrawFinishedListener {
        void OnGetMyWithdrawFinished(Response response, WithdrawList withdrawList);
    }

    public interface OnSellStockFinishedListener {
        void OnSellStockFinished(Response response);
    }

    public interface OnBuyStockFinishedListener {
        void OnBuyStockFinished(Response response);
    }

    public interface OnConfirmWithdrawFinishedListener {
        void OnConfirmWithdrawFinished(Response response);
    }

    /**
     * fastPay is null on failure or parse error, otherwise whatever FastPayBuilder produced.
     */
    public interface OnInitFastPayFinishedListener {
        void OnInitFastPayFinished(Response response, FastPay fastPay);
    }

    public interface OnFastPayFinishedListener {
        void OnFastPayFinished(Response response);
    }

    /**
     * about is null unless the response succeeded and its body parsed.
     */
    public interface OnGetAboutFinishedListener {
        void OnGetAboutFinished(Response response, About about);
    }

}
