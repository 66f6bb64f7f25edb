/*
 * Shows a five-tab home screen where each tab hosts a separate activity inside a TabHost, and the
 * layout's SegmentBar drives which tab is shown. When a tab is tapped, the check listener runs
 * first: it opens the login screen for the my-space tab if the user is not logged in, and
 * otherwise sets the status bar tint. The change listener then moves the TabHost to that index.
 * onCreate must build the tabs and find mSegmentBar before onNewIntent can use it. Pressing back
 * twice within two seconds ends the process.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.widget.segmentbar.SegmentBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MainActivity extends TabActivity {
	/**
	 * Tab indices match the order of the addTab calls in initTabHost, because SegmentBar indices
	 * are passed straight to setCurrentTab; reordering those calls would desynchronise these
	 * constants.
	 */
	public final static int TAB_NEWS = 0;
	public final static int TAB_SELF_SELECT = 1;
	public final static int TAB_FINANCE = 2;
	public final static int TAB_TRADE = 3;
	public final static int TAB_MYSPACE = 4;
	/**
	 * Time of the back press that last showed the exit hint; starting at 0 makes the first press
	 * always show the hint, since now minus 0 exceeds 2000.
	 */
	private long mClickTime = 0;
    private int mIndex;
    private TabHost mTabHost;
    private SegmentBar mSegmentBar;
    /**
     * Forwards the SegmentBar index unchanged to the TabHost, so both must list tabs in the same
     * order.
     */
    private SegmentBar.OnTabSelectionChanged mOnTabSelectionChanged = new SegmentBar.OnTabSelectionChanged() {
        @Override
        public void onTabSelectionChanged(int index) {
            mTabHost.setCurrentTab(index);
        }
    };
    private SegmentBar.OnTabSelectionCheck mOnTabSelectionCheck = new SegmentBar.OnTabSelectionCheck() {
        @Override
        public boolean onTabSelectionCheck(int index) {
            // Stays false only when the login screen is opened for the my-space tab; every other
            // index returns true.
            boolean result = false;
            
            // The login screen is told it was opened from here via srcType SRC_MAIN, and the tab
            // is not accepted.
            if(index == TAB_MYSPACE && !GalnoDexApplication.getConfigManager().isLogined()){
            	Intent intent = new Intent(MainActivity.this, LoginInadvanceActivity.class);
    			intent.putExtra("srcType", SrcType.SRC_MAIN);
    			startActivity(intent);
            } else {
            	// News and self-select use a gray status bar and all other tabs blue; a new tint
            	// manager is built on each check.
            	if(index == TAB_NEWS || TAB_SELF_SELECT == index){//资讯、自选股
            		SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintResource(R.color.main_gray);
                }else{
                	SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintResource(R.color.main_blue);
                }
            	
            	result = true;
            }
            
            return result;
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initTabHost();
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), hence this check and the
		// @TargetApi(Build.VERSION_CODES.KITKAT) on the helper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
	    }

	    // Gray matches the news tab, which is the first tab added and so the one shown at start.
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.main_gray);
	}
	
	/**
	 * Sets or clears the translucent-status bit in the window flags; the edited attributes only
	 * take effect once passed back through setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // A missing "index" extra falls back to the news tab; the switch goes through the
        // SegmentBar so its listeners, including the login check, still apply.
        mIndex = intent.getIntExtra("index", TAB_NEWS);
        mSegmentBar.setCurrentTab(mIndex);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Example: mClickTime 0, press at 10000 ms gives a gap above 2000, so the hint shows and
		// 10000 is stored. A press at 11500 (gap 1500) finishes and exits. A press at 12500
		// instead (gap 2500) would show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - mClickTime > 2000) {
				AppUtils.showToast(this,getString(R.string.exit_app_tip));
				mClickTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Back is consumed in both branches, so the default back handling never closes this
			// activity.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void initTabHost() {
	    Intent newsIntent = new Intent(this, NewsActivity.class);
	    // News and finance get "operate" set to "refresh"; the other tabs get no extras.
	    newsIntent.putExtra("operate", "refresh");
	    Intent selfSelectIntent = new Intent(this, SelfSelectActivity.class);
	    Intent financeIntent = new Intent(this, FinanceActivity.class);
	    financeIntent.putExtra("operate", "refresh");
		Intent tradeIntent = new Intent(this, StockContestActivity.class);
		Intent mySpaceIntent = new Intent(this, MySpaceActivity.class);
	
	    mTabHost = getTabHost();
	    // Tab indicators are empty strings; switching is driven through the SegmentBar listeners
	    // registered below.
	    mTabHost.addTab(mTabHost.newTabSpec("News").setIndicator("").setContent(newsIntent));
	    mTabHost.addTab(mTabHost.newTabSpec("SelfSelect").setIndicator("").setContent(selfSelectIntent));
	    mTabHost.addTab(mTabHost.newTabSpec("Finance").setIndicator("").setContent(financeIntent));
		mTabHost.addTab(mTabHost.newTabSpec("Trade").setIndicator("").setContent(tradeIntent));
		mTabHost.addTab(mTabHost.newTabSpec("MySpace").setIndicator("").setContent(mySpaceIntent));
	
	    mSegmentBar = (SegmentBar)findViewById(R.id.segment_bar);
	    mSegmentBar.setTabSelectionListener(mOnTabSelectionChanged);
	    mSegmentBar.setTabSelectionCheckListener(mOnTabSelectionCheck);
	}
}
