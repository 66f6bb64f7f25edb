package com.galnodex.android.stock.module.api;

/**
 * Reply envelope: status keys of the body plus the raw body text.
 */
public class Response {
    private boolean mSuccess;
    private String mCode;    // "" on plain success, "needLogin" when the session is gone
    private String mMessage;
    private String mBody;    // raw response text, set by HttpManager

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }
}
