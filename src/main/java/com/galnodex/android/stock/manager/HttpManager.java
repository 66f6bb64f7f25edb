/*
 * Wraps an HttpClientProxy to send API requests to a fixed base URL and to hand raw GET responses
 * to DownloadManager. Both sendRequest overloads run the request in an AsyncTask and parse the
 * body as JSON into a Response with ResponseBuilder. They map network and JSON failures to error
 * Responses, so in each of these cases the listener gets a Response on the main thread.
 * initDefaultHeaders attaches the access token as a default header; it is dropped again when the
 * server answers with code needLogin, which also marks the user as logged out. onExit shuts the
 * proxy down.
 */
package com.galnodex.android.stock.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.http.HttpClientProxy;
import com.galnodex.android.stock.http.HttpException;
import com.galnodex.android.stock.http.HttpResponseProxy;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.builder.ResponseBuilder;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager implements IManager {

    /**
     * Created with the application context when the manager is constructed; every request goes
     * through it, and onExit shuts it down.
     */
    private HttpClientProxy mHttpClientProxy = new HttpClientProxy(GalnoDexApplication.getAppContext());

    /**
     * Receives the result of sendRequest on the main thread, including error Responses built for
     * network or JSON failures.
     */
    public interface OnRequestFinishedListener {
        public void onRequestFinished(Response response);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onExit() {
        mHttpClientProxy.shutdown();
    }

    /**
     * 配置默认的头信息，（处理登入）
     */
    public void initDefaultHeaders() {
        // Reads the token at call time, so this has to be called again after the stored token
        // changes.
        final String token = GalnoDexApplication.getConfigManager().getToken();
        List<BasicHeader> headers = new ArrayList<BasicHeader>();
        headers.add(new BasicHeader("Http-X-User-Access-Token", token));
        mHttpClientProxy.setDefaultHeaders(headers);
    }

    public void removeDefaultHeaders() {
        mHttpClientProxy.removeDefaultHeaders();
    }

    /**
     * Returns the raw response without parsing; DownloadManager reads its stream to save files.
     */
    public HttpResponseProxy sendGetRequest(String url) throws HttpException {
        return mHttpClientProxy.sendGetRequest(url);
    }

    /**
     * Appends each pair as name=value, with '?' before the first pair and '&' before the rest,
     * e.g. "/quote" with a=1 and b=2 gives "/quote?a=1&b=2". Names and values are appended as they
     * are, and an empty list leaves the URL unchanged.
     */
    private String buildGetRequestUrl(String url, List<NameValuePair> data) {
        StringBuilder buffer = new StringBuilder(url);
        for (int i = 0; i < data.size(); i++) {
            buffer.append(i == 0 ? "?" : "&");
            buffer.append(data.get(i).getName()).append("=");
            buffer.append(data.get(i).getValue());
        }
        return buffer.toString();
    }

    /**
     * httpMethod selects GET, which puts the map into the query string, or POST, which sends it as
     * name-value pairs in the request.
     */
    public void sendRequest(final String apiType, final Map<String, Object> datas, final int httpMethod, final OnRequestFinishedListener listener) {
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected Response doInBackground(Void... params) {
                Response response;
                try {
                    // apiType is appended directly after the host, with no separator added.
                    String url = "https://app.stock.example" + apiType;
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    if (datas != null) {
                        // The app fields dc, av, dt, di and fv are written into the caller's own
                        // map, replacing any entries with those keys, before every entry is turned
                        // into a string with toString. A null map sends no parameters at all, not
                        // even these fields.
                        datas.put("dc", AppUtils.getAppDc(GalnoDexApplication.getAppContext()));
                        datas.put("av", AppUtils.getAppAv());
                        datas.put("dt", AppUtils.getAppDt());
                        datas.put("di", AppUtils.getAppDi(GalnoDexApplication.getAppContext()));
                        datas.put("fv", AppUtils.getAppFv());
                        for (Map.Entry<String, Object> entry : datas.entrySet()) {
                            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                        }
                    }
                    String result = null;
                    // 0: GET, 1: POST
                    if (httpMethod == HttpMethod.GET) {
                        result = mHttpClientProxy.sendGetRequest(buildGetRequestUrl(url, pairs)).asString();
                    } else if (httpMethod == HttpMethod.POST) {
                        result = mHttpClientProxy.sendPostRequest(url, pairs).asString();
                    }
                    Log.d("httpmanager", result);
                    // The body is expected to be a JSON object; any other body raises
                    // JSONException and becomes a json_parse_error Response.
                    JSONObject jsonResult = new JSONObject(result);
                    response = ResponseBuilder.build(jsonResult);
                    response.setBody(result);
                } catch (HttpException e) {
                    response = AppUtils.obtainErrorResponse(R.string.network_error);
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response response) {
                if (TextUtils.equals(response.getCode(), "needLogin")) {
                    // The server no longer knows the session: forget it here too.
                    GalnoDexApplication.getConfigManager().setLogined(false);
                    removeDefaultHeaders();
                }
                // Called for successes and mapped errors alike, and only after any needLogin
                // cleanup, so the listener already sees the logged-out state.
                listener.onRequestFinished(response);
            }
        }.execute();
    }

    /**
     * Always uses POST to send the map of files to the API path; unlike the other overload, it
     * adds no app fields.
     */
    public void sendRequest(final String apiType, final Map<String, File> datas, final OnRequestFinishedListener listener) {
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected Response doInBackground(Void... voids) {
                Response response;
                try {
                    String url = "https://app.stock.example" + apiType;
                    String result = mHttpClientProxy.sendPostRequest(url, datas).asString();

                    JSONObject jsonResult = new JSONObject(result);
                    response = ResponseBuilder.build(jsonResult);
                    response.setBody(result);
                } catch (HttpException e) {
                    Log.e("httpManager", e.toString());
                    response = AppUtils.obtainErrorResponse(R.string.network_error);
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response response) {
                if (TextUtils.equals(response.getCode(), "needLogin")) {
                    // The server no longer knows the session: forget it here too.
                    GalnoDexApplication.getConfigManager().setLogined(false);
                    removeDefaultHeaders();
                }
                listener.onRequestFinished(response);
            }
        }.execute();
    }

}
