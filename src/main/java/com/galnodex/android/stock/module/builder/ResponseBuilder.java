package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder {
    /**
     * Reads only the status keys of the top-level object; the body text is set
     * afterwards by the caller.
     */
    public static Response build(JSONObject json) throws JSONException {
        Response response = new Response();
        response.setSuccess(json.optBoolean("success"));
        response.setCode(json.optString("code"));
        response.setMessage(json.optString("message"));
        return response;
    }
}
