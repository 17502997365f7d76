/*
 * Hosts a short-lived screen that asks AgAppDataManager to open an app's details, using the app
 * info and install type from the launch intent, and closes itself once that flow is over. The
 * detail callback either shows a toast for a failure or starts the returned resolution intent from
 * this activity. The first onPause marks that something has covered this screen, so the next
 * onResume finishes it. Between startWatch in onCreate and stopWatch in onDestroy, a home or
 * recent-apps key reported through BroadcastReceiverManager clears two detail activities by class
 * name and finishes this one after a short delay. Each lifecycle step is also forwarded as a named
 * event through ActivityUtil.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgAppDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class AgMiniDetailsActivity extends AppCompatActivity {
    public static final String TAG = "AgMiniDetailsActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Set by every onPause and read by onResume, so it is false only until the first pause: the
     * first resume leaves the activity open and any later resume closes it.
     */
    public boolean isFirst = false;

    public WeakReference<AgMiniDetailsActivity> activity =
            new WeakReference<>(this);

    /**
     * Receives the result of goDetailsAG; a connect failure closes the activity, and a result
     * status is handed to startResolutionForResult so the next screen comes from this activity.
     */
    private final AgAppDataManager.DetailCallback detailCallback =
            new AgAppDataManager.DetailCallback() {
                @Override
                public void onDetailResult(Status<TaskOperationResponse> status) {

                    LogUtil.i(TAG, "onResultCallback");

                    // Status code 7 takes the branch logged as a network error: only a retry toast
                    // is shown, and the activity is not finished here.
                    if (status.getStatusCode() == 7) {
                        LogUtil.i(TAG, "onResultCallback, Network error");
                        ToastUtils.toastShortMsg(R.string.short_video_retry_later);
                        return;
                    }

                    try {
                        // The status code doubles as the request code; if the launch throws, the
                        // catch finishes the activity, since nothing else would end it.
                        status.startResolutionForResult(activity.get(), status.getStatusCode());
                        // Code 15 also sets the terms-activity flag in ActivityUtil; onResume
                        // clears it again before finishing.
                        if (status.getStatusCode() == 15) {
                            ActivityUtil.setShowTermsActivity(true);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        LogUtil.e(TAG, "onResultCallback startResolutionForResult failed");
                        finish();
                    }
                }

                @Override
                public void onConnectFailed(int code) {
                    // Code 4 adds a toast, but every connect failure finishes the activity.
                    if (code == 4) {
                        ToastUtils.toastShortMsg(R.string.operation_failed_app_market_deactivated);
                    }
                    finish();
                }
            };

    /**
     * The final field detailCallback holds the callback strongly for the activity's lifetime, so
     * get() does not return null while this instance is in use.
     */
    public WeakReference<AgAppDataManager.DetailCallback>
            callBackResult = new WeakReference<>(detailCallback);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.activity_ag_mini_details);

        // The app info and install type both come from the launch intent; a missing extra is
        // passed on to goDetailsAG as is.
        Intent intent = getIntent();
        AgAppInfo agAppInfo = IntentUtils.safeGetParcelableExtra(intent, "agAppInfo",
                AgAppInfo.class);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String installType = safeIntent.getStringExtra("install_type");
        AgAppDataManager.getInstance().goDetailsAG(agAppInfo, installType, callBackResult.get());
        // Must be paired with stopWatch in onDestroy, which unregisters the receiver and clears
        // the callback stored under TAG.
        startWatch();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        LogUtil.i(TAG, "onStart");
        ActivityUtil.sendLifeEventToTabView("detail_activity_start");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        LogUtil.i(TAG, "onStop");
        ActivityUtil.sendLifeEventToTabView("detail_activity_stop");
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume, isFirst: " + isFirst);
        // True only after a pause, such as when returning from the screen started by the detail
        // callback; the terms flag is cleared before finishing.
        if (isFirst) {
            ActivityUtil.setShowTermsActivity(false);
            finish();
        }
        ActivityUtil.sendLifeEventToTabView("detail_activity_resume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Set on every pause, so whatever screen covered this one, the following resume closes the
        // activity.
        isFirst = true;
        ActivityUtil.sendLifeEventToTabView("detail_activity_pause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        stopWatch();
        ActivityUtil.sendLifeEventToTabView("detail_activity_destroy");
    }

    /**
     * 开启返回桌面的监听
     */
    public void startWatch() {
        BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
        // The callback is stored under TAG; stopWatch passes null under the same key to remove it.
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, this::onHomeKey);
    }

    /**
     * 关闭返回桌面的监听
     */
    public void stopWatch() {
        LogUtil.i(TAG, "stopWatch setOnHomePageKeyCallBack");
        BroadcastReceiverManager.getInstance().unRegisterSystemKeyReceiver();
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, null);
    }

    /**
     * 处理返回智慧 中心
     *
     * @param type 按键类型
     */
    private void onHomeKey(String type) {
        LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack:" + type);
        // Only these two key types act; any other type is only logged.
        if ("recentapps".equals(type) || "homekey".equals(type)) {
            ActivityUtil.clearActivity("com.huawei.appmarket.framework.AppDetailActivity");
            ActivityUtil.clearActivity("com.huawei.appgallery.distributionbase.ui.MiniDetailActivity");
            // The finish is posted to the main looper 500 ms later, after both named activities
            // have been asked to clear.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::finish, 500L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
