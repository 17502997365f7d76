/*
 * Shows a privacy page in a WebView, loading the URL from the "load_url" extra when the network is
 * up and the URL has a host, and otherwise showing a retry layout. onCreate builds the views,
 * reads the intent and calls loadHtml. The retry button posts a LoadHtmlTask to the main-thread
 * handler, which calls loadHtml again after a delay. An optional menu button, gated by the
 * "isShowStopMenu" extra and by region, login, agreement and network checks, opens a popup whose
 * tip forwards to UrlConfigManager. The activity registers as a UrlConfigManager observer in
 * onCreate, removes itself in onDestroy, and reports the time between onResume and onPause.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.UrlConfigManager;
import com.huawei.intelligent.component.contentservice.ActivityTraceHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.TimerTask;

import unnamed.LogFormatter2;

/**
 * Privacy policy main page
 */
@NBSInstrumented
public class AboutPrivacyActivity extends BaseActivity {
    public static final String TAG = "AboutPrivacyActivity";

    public static final String ACTION_BAR_NO_TITLE = "";

    /**
     * Milliseconds to wait before showing the popup again after onConfigurationChanged dismissed
     * it.
     */
    public static final int CONFIGURATION_DELAY_SHOW = 50;

    /**
     * Milliseconds between a retry click and the reload, during which the loading text is shown.
     */
    public static final int DELAY_CLICK = 800;

    /**
     * Divisor applied to the menu button's end padding when showPopWindow computes the popup
     * position.
     */
    public static final int HALF_UNIT = 2;

    /**
     * Popup elevation, passed to PopupWindow.setElevation, which takes pixels.
     */
    public static final int ELEVATION_VALUE = 10;

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onResume and subtracted in onPause to get the stay time; it stays 0 until the first
     * resume.
     */
    public long mLastResumeTime = 0;

    /**
     * Main-looper handler for the delayed retry reload and the popup re-show; onDestroy removes
     * all of its callbacks, so neither runs after the activity is destroyed.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public WebView mPrivacyWebView;

    /**
     * Read from the "load_url" extra and may be null if the extra is absent; loadHtml checks its
     * host before anything is loaded.
     */
    public String mUrl;

    public Context mContext;

    public View networkUnavailableView;

    public View mSetNetButton = null;

    public View mRetryButton = null;

    public HwTextView mNetErrorDesc = null;

    public HwImageView mMenuBtn;

    /**
     * Read from the "isShowStopMenu" extra in initView and false when the intent lacks it; when
     * false the menu button is hidden.
     */
    public boolean isShowStopMenu;

    /**
     * Created lazily by showPopWindow and reused while non-null; hidePopupWindow sets it to null
     * so the next show builds a new one.
     */
    public PopupWindow mPopupWindow;

    @Override
    public boolean isSupportPrivacyChangeDialog() {
        return false;
    }

    @Override
    public void initLayoutSource() {
        // Runs before setContentView, which inflates the layout holding the WebView.
        SettingsUtil.webViewSetDatairectorySuffix(1);
        setContentView(R.layout.activity_aboutprivacy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SettingsUtil.setIsToastDialog(false);
        LogUtil.i(TAG, "onBackPressed");
        finish();
    }

    /**
     * Customize the action bar
     */
    private void initHead() {
        initCustomActionBar(ACTION_BAR_NO_TITLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a popup that is showing is handled: it is dismissed now and shown again 50 ms
        // later, so its position is recomputed from the menu button's new screen location; the
        // same PopupWindow object is reused.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mHandler.postDelayed(() -> showPopWindow(mMenuBtn), CONFIGURATION_DELAY_SHOW);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
        super.onCreate(savedInstanceState);
        SettingsUtil.setIsToastDialog(false);
        ActivityTraceHelper.begin(TAG);
        // Must be set before initView, because setWebViewBgColor reads mContext for the dark-mode
        // check and the colour resources.
        mContext = this;
        initView();
        Intent intent = getIntent();
        // With no intent the activity finishes without loading, but the observer registration
        // below still runs.
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            mUrl = safeIntent.getStringExtra("load_url");
            initHead();
            loadHtml();
        } else {
            LogUtil.i(TAG, " onCreate intent is null, finish");
            finish();
        }
        UrlConfigManager.getInstance().setEnabled(true);
        // Paired with removeObserver in onDestroy.
        UrlConfigManager.getInstance().addObserver(AboutPrivacyActivity.this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Drops any pending retry reload or popup re-show so none touches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // remove observer
        UrlConfigManager.getInstance().removeObserver(AboutPrivacyActivity.this);
        ActivityTraceHelper.end(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Only the home item is handled; any other item returns false so default handling can run.
        if (item != null && item.getItemId() == android.R.id.home) {
            SettingsUtil.setIsToastDialog(false);
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume() start");

        mLastResumeTime = Utils.currentTime();
        BroadcastReceiverManager.getInstance().registerClickStatusBarToTopReceiver();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Reports the milliseconds since the last onResume with the fixed arguments shown; for
        // example a resume at 10000 and a pause at 25000 report 15000.
        ReportHelper.getInstance()
            .reportPageAndStayTime(Utils.currentTime() - mLastResumeTime, "34", "");
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private void initView() {
        mPrivacyWebView = findViewById(R.id.privacy_online);
        setWebViewBgColor();
        networkUnavailableView = findViewById(R.id.network_unavailable_layout);
        mSetNetButton = findViewById(R.id.btn_set_network);
        mRetryButton = findViewById(R.id.ib_neterror_icon);
        mNetErrorDesc = findViewById(R.id.tv_neterror_desc);
        // Fast repeated clicks are ignored; otherwise the loading text appears and 800 ms later
        // LoadHtmlTask calls loadHtml on the UI thread. The task is posted as a Runnable on the
        // handler, not scheduled on a Timer, so onDestroy can cancel it.
        mRetryButton.setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                LogUtil.i(TAG, "fast click return");
                return;
            }
            mNetErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            TimerTask task = new LoadHtmlTask(AboutPrivacyActivity.this);
            mHandler.postDelayed(task, DELAY_CLICK);
        });

        mSetNetButton.setOnClickListener(v -> Utils.jumpToSettings(AboutPrivacyActivity.this));

        // ViewStub.inflate replaces the stub in the hierarchy, so a second lookup would return
        // null; initView is called once, from onCreate.
        final ViewStub vs = findViewById(R.id.hwappbarpattern_ok_icon_container);
        if (vs != null) {
            final View rootView = vs.inflate();
            mMenuBtn = rootView.findViewById(R.id.hwappbarpattern_ok_icon);
            Intent intent = getIntent();
            if (intent != null) {
                isShowStopMenu = IntentUtils.safeGetBooleanExtra(intent, "isShowStopMenu", false);
            }
            if (!isShowStopMenu) {
                mMenuBtn.setVisibility(View.GONE);
            } else {
                // The button is shown only if all four checks pass: region, login, earlier
                // agreement and network. They are evaluated once here and are not re-checked
                // later.
                if (!Utils.isChinaArea() || !AccountManager.getInstance().isLogin()
                        || !SettingsUtil.isUserAgreedProtocolBefore()
                        || !NetworkUtils.isNetworkAvailable(mMenuBtn.getContext())) {
                    mMenuBtn.setVisibility(View.GONE);
                } else {
                    mMenuBtn.setContentDescription(getString(R.string.flight_more));
                    mMenuBtn.setImageResource(R.drawable.ic_news_more_light);
                    mMenuBtn.setVisibility(View.VISIBLE);
                    mMenuBtn.setOnClickListener(v -> showPopWindow(mMenuBtn));
                }
            }
        }
    }

    private void loadContentOnline() {
        mPrivacyWebView.setVisibility(View.VISIBLE);
        LogUtil.i(TAG, "loadContentOnline url = " + StringUtil.removeUrlHead(mUrl));
        // An exactly empty URL shows the retry layout instead of loading.
        if ("".equals(mUrl)) {
            LogUtil.i(TAG, "loadContentOnline url is empty, load local privacy");
            showNoNetWorkActivity();
        } else {
            LogUtil.i(TAG, "loadContentOnline load privacy online");
            // The bridge, cache mode, JS interfaces and client are set before loadUrl; every retry
            // that reaches here applies them again to the same WebView.
            WebViewUtil.createJsBridge(mPrivacyWebView);
            WebViewUtil.applyCacheMode(mPrivacyWebView);
            WebViewUtil.registerJsInterfaces(mPrivacyWebView, mContext, this);
            setWebViewClient();
            WebViewUtil.applyForceDark(getApplicationContext(), mPrivacyWebView.getSettings());
            mPrivacyWebView.loadUrl(mUrl, WebViewUtil.getExtraHeaders());
        }
    }

    final void loadHtml() {
        // Falls back to this activity so the helpers below always get a context.
        if (mContext == null) {
            mContext = AboutPrivacyActivity.this;
        }
        setVisibility();
        // Three outcomes: no network shows the retry layout, a network but a URL without a host
        // also shows it, and only a network plus a non-empty host loads the page online.
        if (NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())) {
            String hostByURI = UriUtil.getHostByURI(mUrl);
            LogUtil.i(TAG, "loadUrl get host is " + hostByURI);
            if (TextUtils.isEmpty(hostByURI)) {
                showNoNetWorkActivity();
            } else {
                loadContentOnline();
            }
        } else {
            showNoNetWorkActivity();
        }
    }

    private void setVisibility() {
        getActionBar().setDisplayOptions(4, 4);
        LogUtil.i(TAG, " mActivityTitle is else");
    }

    private void setWebViewBgColor() {
        // The background is chosen from the current dark-mode setting before any page loads.
        if (Utils.isDarkMode(mContext)) {
            LogUtil.i(TAG, "setWebViewBgColor is black");
            mPrivacyWebView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        } else {
            LogUtil.i(TAG, "setWebViewBgColor is white");
            mPrivacyWebView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    private void showNoNetWorkActivity() {
        LogUtil.i(TAG, "showNoNetWorkActivity");
        // Reached on no network, on a URL without a host and on an empty URL; the retry button's
        // reload goes back through loadHtml.
        mPrivacyWebView.setVisibility(View.GONE);
        networkUnavailableView.setVisibility(View.VISIBLE);
        mNetErrorDesc.setText(mContext.getResources().getString(R.string.no_network_retry));
    }

    private void setWebViewClient() {
        WebView webView = mPrivacyWebView;
        NBSWebViewClient client = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogFormatter2.log("onPageFinished: ", url, TAG);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                ActivityUtils.startActivityByUrl(mContext, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.i(TAG, "onReceivedError");
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }
    }

    private void showPopWindow(View mMenuBtn) {
        // Built once per PopupWindow; the content is measured with UNSPECIFIED specs so its
        // measured width is known for the x position below.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(HiBoardAppUtils.getInstance().getAppContext())
                .inflate(R.layout.popup_menu_about, null);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setElevation(ELEVATION_VALUE);
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // The click listener is set again on every show, replacing the previous one on the same
        // view.
        TextView tv = mPopupWindow.getContentView().findViewById(R.id.tv_tip);
        if (tv != null) {
            tv.setOnClickListener(v -> {
                hidePopupWindow();
                // The popup is hidden before UrlConfigManager is notified.
                UrlConfigManager.getInstance().onMenuTipClick(AboutPrivacyActivity.this);
            });
        }
        int[] location = {0, 0};
        mMenuBtn.getLocationOnScreen(location);
        // Left to right, the popup's right edge lines up with the button's right edge less its end
        // padding: a button at 900 that is 144 wide, with a 300-wide popup and 24 padding, gives
        // 900 + 144 - 300 - 24 = 720. Right to left, x is the button's left edge plus half the
        // padding: 40 + 12 = 52.
        int x = !LanguageUtil.isRtl() ? location[0] + mMenuBtn.getMeasuredWidth()
            - mPopupWindow.getContentView().getMeasuredWidth() - mMenuBtn.getPaddingEnd()
            : location[0] + mMenuBtn.getPaddingEnd() / HALF_UNIT;
        // Just below the button, raised by half the end padding: a top of 100, a height of 144 and
        // a padding of 24 give 100 + 144 - 12 = 232.
        int y = location[1] + mMenuBtn.getMeasuredHeight() - mMenuBtn.getPaddingEnd() / HALF_UNIT;
        mPopupWindow.showAtLocation(mMenuBtn, Gravity.NO_GRAVITY, x, y);
    }

    public void hidePopupWindow() {
        // Unlike the dismiss in onConfigurationChanged, this clears the field, so the next
        // showPopWindow inflates and measures a new popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
