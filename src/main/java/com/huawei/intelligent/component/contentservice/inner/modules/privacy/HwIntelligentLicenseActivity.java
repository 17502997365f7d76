package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.library.base.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 开源许可协议界面
 */
@Keep
@NBSInstrumented
public class HwIntelligentLicenseActivity extends BaseActivity {

    public static final String TAG = "HwIntelligentLicenseActivity";

    public NBSTraceUnit _nbs_trace;

    public WebView mWebView;

    /**
     * Set in each onResume and read in onPause to compute how long the page was visible; it stays
     * at 0 until the first resume.
     */
    public long mLastResumeTime = 0L;

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview_license);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setAllowFileAccess(true);
        if (mWebView != null) {
            WebViewUtil.applyForceDark(getApplicationContext(), mWebView.getSettings());
            // The page is loaded with the extra headers from WebViewUtil, after force-dark
            // settings are applied so the asset follows the system theme.
            mWebView.loadUrl("file:///android_asset/hwintelligentlicense/HwIntelligent.html", WebViewUtil.getExtraHeaders());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        initHead();

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered again in every onResume but is only unregistered here when
        // the activity is destroyed.
        BroadcastReceiverManager.getInstance().unregisterClickStatusBarToTopReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        boolean result = false;
        // Only the action-bar home item is handled: it finishes the activity and returns true,
        // while any other item returns false.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stay time is the current time minus mLastResumeTime; the "32" code and the empty
        // string are passed through unchanged.
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime() - mLastResumeTime,
            "32", "");
        // Clearing the callback stored under TAG stops status-bar taps from scrolling the page
        // while it is not in the foreground.
        BroadcastReceiverManager.getInstance().setOnScrollToTopCallBack(TAG, null);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mLastResumeTime = Utils.currentTime();
        BroadcastReceiverManager.getInstance().registerClickStatusBarToTopReceiver();
        // The lambda ignores the broadcast intent and only scrolls mWebView back to the top.
        BroadcastReceiverManager.getInstance().setOnScrollToTopCallBack(TAG, (intent) -> scrollWebViewToTop(intent));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void scrollWebViewToTop(Intent intent) {
        Utils.smoothScrollToTop(mWebView);
    }

    private void initHead() {
        initCustomActionBar(getString(R.string.hiboard_open_source_permission));
    }

    @Override
    public void initLayoutSource() {
        setContentView(R.layout.hwintelligent_license_activity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
