/*
 * Fetches the splash advert through the shared HttpManager and passes the parsed Advert, or null,
 * to the caller's listener. onInit must run before loadImage, because it takes the HttpManager
 * from the application, which calls it only after every manager exists.
 */
package com.galnodex.android.stock.manager;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.Advert;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.builder.AdvertBuilder;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the common endpoints that need no login, such as the splash advert.
 */
public class CommonManager implements IManager {

    private HttpManager mHttpManager;

    @Override
    public void onInit() {
        // Looked up once and kept; until onInit runs this field is null and loadImage would throw
        // a NullPointerException.
        mHttpManager = GalnoDexApplication.getHttpManager();
    }

    @Override
    public void onExit() {

    }

    /**
     * Fetches the splash advert. On failure the listener gets a null advert.
     */
    public void loadImage(final OnLoadImageFinishedListener listener) {
        // A GET with no parameter map, so the request carries no caller input.
        mHttpManager.sendRequest("/info_loading.json", null, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Advert advert = AdvertBuilder.build(jsonObject);
                        listener.onLoadImageFinished(response, advert);
                    } else {
                        listener.onLoadImageFinished(response, null);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object ends up here: the server's response is
                    // dropped and a response built from the parse-error string takes its place,
                    // still paired with a null advert.
                    Response errorResponse = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onLoadImageFinished(errorResponse, null);
                }
            }
        });
    }

    public interface OnLoadImageFinishedListener {
        void onLoadImageFinished(Response response, Advert advert);
    }
}
