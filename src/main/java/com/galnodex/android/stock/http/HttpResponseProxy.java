/*
 * Reads the status, length and body of one Apache response and turns read errors into
 * HttpException. The body can be read once, either as a stream the caller must close or as a UTF-8
 * string.
 */
package com.galnodex.android.stock.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;

public class HttpResponseProxy {
	private HttpResponse mHttpResponse;

	public HttpResponseProxy(HttpResponse httpResponse) {
		mHttpResponse = httpResponse;
	}

	public long getContentLength() {
		HttpEntity entity = mHttpResponse.getEntity();
		// Returns 0 when there is no body. A body of unknown length returns -1.
		return entity != null ? entity.getContentLength() : 0;
	}

	public int getStatusCode() {
		return mHttpResponse.getStatusLine().getStatusCode();
	}

	public InputStream asStream() throws HttpException {
		try {
			HttpEntity entity = mHttpResponse.getEntity();
			// Returns null when there is no body. The caller owns the stream and must close it to
			// free the connection.
			return entity != null ? entity.getContent() : null;
		} catch (IllegalStateException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}

	public String asString() throws HttpException {
		try {
			HttpEntity entity = mHttpResponse.getEntity();
			if (entity == null) {
				// Unlike asStream, a missing body is an error here.
				throw new HttpException();
			}

			InputStream in = entity.getContent();
			if (in == null) {
				throw new HttpException();
			}

			Reader reader = new BufferedReader(new InputStreamReader(in, HTTP.UTF_8));
			int contentLength = (int)entity.getContentLength();
			// An unknown length (-1) gives a starting capacity of 4096. The length only sizes the
			// buffer, since the loop reads until the end.
			if (contentLength < 0) {
				contentLength = 4096;
			}

			StringBuilder buffer = new StringBuilder(contentLength);
			try {
				char[] tmp = new char[1024];
				int size;
				// read() returns -1 at the end of the body, which ends the loop.
				while ((size = reader.read(tmp)) > 0) {
					buffer.append(tmp, 0, size);
				}
			} finally {
				reader.close();
			}
			// Releases the entity after reading so its connection can be reused.
			entity.consumeContent();
			return buffer.toString();
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}
}
