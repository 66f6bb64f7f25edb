/*
 * Holds one Apache DefaultHttpClient that the constructor configures once: timeouts, a pooled
 * thread-safe connection manager, plain sockets for http, the bundled trust store for https, and a
 * retry rule. Each send method builds one request (GET, form-encoded PUT or POST, JSON POST,
 * multipart file POST, or DELETE). It runs that request on the shared client and wraps the reply
 * in HttpResponseProxy. Any exception, whether I/O, protocol or runtime, is rethrown as
 * HttpException. Headers given to setDefaultHeaders go out with every later request until removed,
 * and after shutdown the client can no longer send.
 */
package com.galnodex.android.stock.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpClientProxy {
	/**
	 * Decides whether to resend after an I/O failure. A dropped connection with no response is
	 * retried for any method, while other errors are retried only for requests without a body,
	 * such as GET and DELETE.
	 */
	private static final HttpRequestRetryHandler sHttpRequestRetryHandler = new HttpRequestRetryHandler() {

		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			boolean retry = false;
			// executionCount counts attempts made so far, starting at 1. With a limit of 3,
			// failures on attempts 1 and 2 can be retried and a failure on attempt 3 ends the
			// request.
			if (executionCount >= DEFAULT_MAX_RETRIES) {
				retry = false;// Do not retry if over max retry count
			        } else if (exception instanceof NoHttpResponseException) {
				retry = true;// Retry if the server dropped connection on us
			        } else if (exception instanceof SSLHandshakeException) {
				retry = false;// Do not retry on SSL handshake exception
			        } else {
				// A POST or PUT body may already have reached the server, so resending it could
				// repeat its effect.
				HttpRequest request = (HttpRequest)context.getAttribute(ExecutionContext.HTTP_REQUEST);
				if (!(request instanceof HttpEntityEnclosingRequest)) retry = true;// Retry only if the request carries no entity
			}
			return retry;
		}

	};
	/**
	 * Caps both connections per route and the whole pool at 10, so an eleventh concurrent request
	 * waits for a free connection.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 10;
	/**
	 * In milliseconds: a read fails after 30 000 ms, i.e. 30 s, with no data.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_CONNECTION_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_MAX_RETRIES = 3;
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;

	private DefaultHttpClient mHttpClient;

	public HttpClientProxy(Context context) {
		HttpParams httpParams = new BasicHttpParams();
		// This timeout bounds the wait for a free pooled connection. The setConnectionTimeout call
		// below bounds the TCP connect instead, and both use 30 s.
		ConnManagerParams.setTimeout(httpParams, DEFAULT_CONNECTION_TIMEOUT);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
		ConnManagerParams.setMaxTotalConnections(httpParams, DEFAULT_MAX_CONNECTIONS);
		HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_CONNECTION_TIMEOUT);
		// Turns off Nagle's algorithm so small requests are sent at once.
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, DEFAULT_SOCKET_BUFFER_SIZE);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https connections trust only what the bundled trust store loaded by
		// GalnodexSSLSocketFactory accepts.
		schemeRegistry.register(new Scheme("https", GalnodexSSLSocketFactory.getSocketFactory(context), 443));

		// The thread-safe manager lets several threads run requests on mHttpClient at the same
		// time.
		ClientConnectionManager clientConnManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		mHttpClient = new DefaultHttpClient(clientConnManager, httpParams);
		mHttpClient.setHttpRequestRetryHandler(sHttpRequestRetryHandler);
	}

	public void shutdown() {
		// Closes every pooled connection; this proxy cannot send requests afterwards.
		mHttpClient.getConnectionManager().shutdown();
	}

	public void setDefaultHeaders(List<BasicHeader> headers) {
		// DefaultHttpClient adds the headers under this key to every request, and a new call
		// replaces the previous list.
		mHttpClient.getParams().setParameter("http.default-headers", headers);
	}

	public void removeDefaultHeaders() {
		mHttpClient.getParams().removeParameter("http.default-headers");
	}

	public HttpResponseProxy sendGetRequest(String url) throws HttpException {
		try {
			HttpGet request = new HttpGet(url);

			// The reply body is not read here. Its connection returns to the pool only once the
			// caller consumes or closes the body through HttpResponseProxy.
			HttpResponse response = mHttpClient.execute(request);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	public HttpResponseProxy sendPutRequest(String url, List<NameValuePair> datas) throws HttpException {
		try {
			HttpPut put = new HttpPut(url);

			// Encodes the pairs as a UTF-8 form, e.g. a=1 and b="x y" become a=1&b=x+y.
			HttpEntity entity = new UrlEncodedFormEntity(datas, HTTP.UTF_8);
			put.setEntity(entity);

			HttpResponse response = mHttpClient.execute(put);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	public HttpResponseProxy sendPostRequest(String url, List<NameValuePair> datas) throws HttpException {
		try {
			HttpPost post = new HttpPost(url);

			HttpEntity entity = new UrlEncodedFormEntity(datas, HTTP.UTF_8);
			post.setEntity(entity);

			HttpResponse response = mHttpClient.execute(post);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	public HttpResponseProxy sendPostRequest(String url, JSONObject object) throws HttpException {
		try {
			HttpPost request = new HttpPost(url);
			// An explicit header wins over the entity's own text/plain type, which HttpClient adds
			// only when the request has no Content-Type.
			request.setHeader("Content-Type", "application/json");
			request.setEntity(new StringEntity(object.toString(), HTTP.UTF_8));
			HttpResponse response = mHttpClient.execute(request);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	public HttpResponseProxy sendPostRequest(String url, Map<String, File> files) throws HttpException {
		try {
			HttpPost post = new HttpPost(url);

			// Sends multipart/form-data with a generated boundary. Each entry becomes one part,
			// named by its key, with the file's own name.
			MultipartEntity entity = new MultipartEntity();
			for (Map.Entry<String, File> entry : files.entrySet()) {
				entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
			}

			post.setEntity(entity);

			HttpResponse response = mHttpClient.execute(post);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	public HttpResponseProxy sendDeleteRequest(String url) throws HttpException {
		try {
			// DELETE carries no body, so the retry rule treats it like GET.
			HttpDelete request = new HttpDelete(url);
			HttpResponse response = mHttpClient.execute(request);
			return new HttpResponseProxy(response);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

}
