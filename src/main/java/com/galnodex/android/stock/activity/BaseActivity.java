package com.galnodex.android.stock.activity;

import android.app.Activity;

/**
 * Base of the plain screens.
 */
public class BaseActivity extends Activity {
}
