/*
 * Shows a splash screen for a fixed three seconds, then opens MainActivity and finishes itself so
 * the splash is not left in the back stack. Meanwhile it asks CommonManager for an advert and, if
 * the request succeeds, shows that advert's image in place of the layout's default.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.CommonManager;
import com.galnodex.android.stock.module.api.Advert;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.ImageUtils;

public class SplashActivity extends BaseActivity {
	private Handler mHandler;
	private InitAppTask mInitAppTask;
	private ImageView mImgLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		mHandler = new Handler();
		mInitAppTask = new InitAppTask();
		// The delay is fixed at 3000 ms and does not wait for the advert image, which may arrive
		// later or never.
		mHandler.postDelayed(mInitAppTask, 3000);
		
		mImgLoad = (ImageView)findViewById(R.id.img_load);
		
		loadImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending task keeps a splash closed early, for example with back, from still
		// opening MainActivity when the delay runs out.
		mHandler.removeCallbacks(mInitAppTask);
		super.onDestroy();
	}
	
	private void loadImage() {
		GalnoDexApplication.getCommonManager().loadImage(mOnLoadImageFinishedListener);
	}
	
	private void startNextActivity() {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
	}

	private class InitAppTask implements Runnable {
		@Override
		public void run() {
				startNextActivity();
				finish();
		}
	}
	
	private CommonManager.OnLoadImageFinishedListener mOnLoadImageFinishedListener = new CommonManager.OnLoadImageFinishedListener() {
		@Override
		public void onLoadImageFinished(Response response, Advert advert) {
			// On failure nothing is drawn, so the layout's own image stays.
			if (response.isSuccess()) {
				String url = advert.getImageUrl();
				ImageUtils.displayImage(mImgLoad, url);
			}
		}
	};
}
