/*
 * Dialog-styled blank activity that asks for external storage read permission when created. Once
 * the outcome is known, it sends a local broadcast to its own package and finishes. That happens
 * on a permission result, on an activity result carrying the same request code, or in onStop. The
 * onStop case applies only when the content service switch is off, no result has arrived, and the
 * stop follows the last onPause by less than the time limit. onPause records the time that onStop
 * compares against.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ContentServiceSwitch;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.LogFormatter;

/**
 * 空白占位Activity
 */
public class DialogActivity extends BaseActivity {
    /**
     * Milliseconds; a stop sooner than this after the last pause is read as the permission dialog
     * never having appeared.
     */
    public static final long PTS_TIME_INTERVL = 700;

    public static final int REQUEST_PERMISSION_SETTING = 100;

    public static final String SCHEME_PACKAGE = "package";
    public static final String TAG = "DialogActivity";

    /**
     * Wall-clock time of the last onPause, or 0 before the first pause.
     */
    public long startTime = 0;

    public boolean isNormalDisplay = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        // Lets the layout draw behind the status and navigation bars, and with the transparent
        // status bar below, the activity shows no visible chrome.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The same code is checked in onActivityResult, so a return from any activity started with
        // 100 also sends the broadcast.
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SETTING);
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set before broadcasting so that a later onStop skips its fallback broadcast.
        isNormalDisplay = true;
        setResultBrocast();
        LogFormatter.logWithValue("onRequestPermissionsResult: requestCode = ", requestCode, TAG);
    }

    private void setResultBrocast() {
        LogUtil.i(TAG, "noti mainview to refresh");
        // LocalBroadcastManager delivers only inside this process, and the package is set to this
        // app as well.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.intelligent.noti");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Every path that broadcasts also closes this activity here.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
        // With the switch enabled, onStop never sends the fallback broadcast.
        if (ContentServiceSwitch.isEnabled()) {
            return;
        }
        if (isNormalDisplay) {
            return;
        }
        // 暂停后很快停止，说明权限弹框未显示
        if (System.currentTimeMillis() - startTime < PTS_TIME_INTERVL) {
            LogUtil.i(TAG, "Permission dialog is not display");
            setResultBrocast();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            setResultBrocast();
        }
    }

    @Override
    public void initOnApplyWindowInsets() {}

}
