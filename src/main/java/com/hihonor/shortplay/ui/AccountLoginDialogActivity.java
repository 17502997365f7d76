/*
 * Transparent activity that starts a login through the SDK's account config and closes with
 * RESULT_OK when login succeeds, or RESULT_CANCELED when it fails or no account config exists, so
 * a caller that started it for a result learns the outcome. Control passes from onCreate to
 * toLogin, and then to LoginCallback, which finishes the activity. Each lifecycle override wraps
 * its super call in NBS instrumentation calls.
 */
package com.hihonor.shortplay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.api.AccountInfo;
import com.hihonor.shortplay.api.ErrorInfo;
import com.hihonor.shortplay.api.IAccountCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class AccountLoginDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The begin marker comes before super.onCreate and the end marker after both branches, so
        // the measured span covers the login start or the early finish.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        LogUtil.i("AccountLoginDialogActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Status bar icons are dark on a light theme and light in dark mode, over a transparent
        // bar.
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent, null));
        setContentView(R.layout.shortplay_deeplink_layout);

        // With no account config the activity cancels and finishes at once, before any login
        // starts.
        if (ShortPlaySDK.getAccountConfig() == null) {
            LogUtil.i("AccountLoginDialogActivity", "AccountConfig null");
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            // The activity stays open until LoginCallback receives onSuccess or onError.
            ShortPlaySDK.getAccountConfig().toLogin(false, false, new LoginCallback(this));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The event is handed to the gesture instrument first, and super's return value is passed
        // on unchanged.
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("AccountLoginDialogActivity", "onDestroy");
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
        // Unlike the other hooks, onStop records before super and has no end marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Holds the activity only through a WeakReference, so a login still pending does not keep a
     * destroyed activity alive. If the activity has already been collected, the result is dropped
     * without a log.
     */
    public static class LoginCallback implements IAccountCallback {
        public WeakReference<AccountLoginDialogActivity> activityRef;

        public LoginCallback(AccountLoginDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(AccountInfo accountInfo) {
            AccountLoginDialogActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.i("AccountLoginDialogActivity", "toLogin onSuccess");
                // The result is set before finish so the caller receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            AccountLoginDialogActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.i("AccountLoginDialogActivity", "toLogin onFail");
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }
}
