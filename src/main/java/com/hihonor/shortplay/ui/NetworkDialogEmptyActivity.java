/*
 * Blank pass-through activity: onCreate styles the status bar, sets a layout, opens the Wi-Fi
 * settings through NetworkUtils and finishes at once, so the user sees the settings screen and not
 * this activity. It never calls setResult, so a caller that started it for a result gets the
 * default RESULT_CANCELED. The other lifecycle overrides only wrap their super calls in NBS
 * instrumentation.
 */
package com.hihonor.shortplay.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NetworkDialogEmptyActivity extends ComponentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        LogUtil.i("NetworkDialogEmptyActivity", "onCreate");
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent, null));
        // The layout is set even though the activity finishes within this same method.
        setContentView(R.layout.shortplay_deeplink_layout);

        NetworkUtils.openMagicWifiSettings(this);
        // finish comes right after the settings launch, so returning from settings goes to the
        // screen below rather than back here.
        finish();
        // The end marker runs after finish, so the measured create span includes the settings
        // launch.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("NetworkDialogEmptyActivity", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // onStop records before super and, unlike the other hooks, has no end marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
