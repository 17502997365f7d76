package com.huawei.openalliance.ad.activity;

import android.app.Activity;

/**
 * Base of the ad kit's activities.
 */
public class BaseActivity extends Activity {
}
