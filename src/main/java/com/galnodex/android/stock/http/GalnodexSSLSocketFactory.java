/*
 * Builds the socket factory that HttpClientProxy registers for https. It trusts the certificates
 * in the app's raw server key store, not the platform's default set.
 */
package com.galnodex.android.stock.http;

import android.content.Context;

import com.galnodex.android.stock.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GalnodexSSLSocketFactory extends SSLSocketFactory {
	/**
	 * Must match the password the raw key store was written with, or load() throws.
	 */
	private static final String PASSWD = "123456";

	public GalnodexSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}

	public static SSLSocketFactory getSocketFactory(Context context) {
		GalnodexSSLSocketFactory factory = null;
		InputStream input = null;
		try {
			input = context.getResources().openRawResource(R.raw.server);
			// Uses the platform's default key store type, so the raw file must be in that format.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(input, PASSWD.toCharArray());

			factory = new GalnodexSSLSocketFactory(trustStore);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether the load succeeds or fails.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return factory;
	}

}
