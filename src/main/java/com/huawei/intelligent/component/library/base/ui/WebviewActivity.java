/*
 * Shows the web page whose URL comes in the launching intent, using the WebView inherited from the
 * base activity. It also offers a network-error view with retry, a share menu and fullscreen
 * video. onCreate reads the extras in getArguments. initView then wires the buttons and action bar
 * and calls showUrlContent, which either shows the error view or calls loadUrlByWebView to load
 * the page and install the page and chrome clients. mIsBackClick is shared by the key handlers,
 * onConfigurationChanged and the orientation helpers. mIsWebViewPaused links onPause, onResume and
 * pageFinished. Lifecycle methods wrap their superclass calls in tracing hooks.
 */
package com.huawei.intelligent.component.library.base.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ClientCertRequest;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  WebviewActivity
 *
 */
@NBSInstrumented
public class WebviewActivity extends WebViewBaseActivity implements View.OnClickListener {
    /**
     * Milliseconds after forcing portrait before restoreOrientation locks the orientation again.
     */
    public static final int DELAY_TIME = 500;

    /**
     * Milliseconds between a retry click and the delayed reload it schedules.
     */
    public static final int DELAY_CLICK = 800;

    /**
     * Compared with mCurOrientation in onConfigurationChanged; when equal, no fullscreen change is
     * made.
     */
    public static final int ROTATE_ANGLE_180 = 180;

    /**
     * Width and height in pixels of the blank default video poster built by the chrome client.
     */
    public static final int BITMAP_WIDTH = 50;

    public static final int BITMAP_HEIGHT = 50;

    public static final String TAG = "WebviewActivity";

    public NBSTraceUnit _nbs_trace;

    public Context mContext;

    /**
     * Comes from the "open_type" extra and defaults to 0. Type 104 enables the share menu and
     * geolocation; type 105 enables the share menu only in the China area.
     */
    public int mType;

    /**
     * Set from the "url" extra and replaced by each finished page's URL, so sharing sends the page
     * loaded most recently.
     */
    public String mUrl = null;

    /**
     * Shown as the action bar title and put before the URL in shared text.
     */
    public String mCpName;

    /**
     * Created when the activity is constructed, so posted tasks run on that thread's looper; it is
     * used for the delayed orientation restore.
     */
    public final Handler mHandler = new Handler();

    /**
     * Kept from onCreateOptionsMenu so onConfigurationChanged can close it; it stays null when no
     * share menu was inflated.
     */
    public Menu mShareMenu;

    /**
     * Set in onPause while a WebView exists; pageFinished then pauses the WebView again so a page
     * that finishes in the background stays paused.
     */
    public boolean mIsWebViewPaused = false;

    /**
     * Set by a back key press and cleared by onKeyUp (when the WebView can go back) or by
     * restoreOrientation. While it is set, onConfigurationChanged skips fullscreen handling and
     * setPageToPortrait forces portrait.
     */
    public boolean mIsBackClick = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        mContext = this;
        Window window = getWindow();
        // The status bar color is read before super.onCreate and written back after it, so any
        // change made during creation is replaced; the navigation bar gets the same color.
        int color = window.getStatusBarColor();
        super.onCreate(savedInstanceState);
        window.setStatusBarColor(color);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setNavigationBarColor(color);
        // Extras must be read before initView, because showUrlContent uses mUrl and mType and the
        // action bar title uses mCpName.
        getArguments();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * onStop
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        LogUtil.i(TAG, "onStop()");
        if (null != mWebview) {
            // The WebView is actually paused here; onPause only sets a flag.
            mWebview.onPause();
        }
        // Cancels the timer that startOverTimer began in loadUrlByWebView, so it cannot fire while
        // the activity is stopped.
        cancelOverTimer();
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebview();
    }

    /**
     * onKeyDown
     *
     * @param keyCode     keyCode
     * @param event event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyDown keyCode == " + keyCode);

        // Back key order: an open fullscreen video view is closed first. Otherwise the WebView
        // steps back in its history. With no history the activity finishes, and the key still goes
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Set before any branch, so the configuration change that follows returns early
            // instead of entering fullscreen again.
            mIsBackClick = true;
            LogUtil.i(TAG, "onKeyDown KEYCODE_BACK enter");
            if (null != mCustomView) {
                LogUtil.i(TAG, "onKeyDown mCustomView != null enter");
                hideVideoCustomView();
                // Forces portrait and schedules restoreOrientation, then tells the page's first
                // video element to leave fullscreen.
                setPageToPortrait();
                prepareExitFullScreen(mWebview);
                return true;
            }
            if (null != mWebview && mWebview.canGoBack()) {
                LogUtil.i(TAG, "onKeyDown mWebview != null && mWebview.canGoBack() enter");
                mWebview.goBack();
                return true;
            } else {
                LogUtil.i(TAG, "onKeyDown finish enter");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onKeyUp
     *
     * @param keyCode     keyCode
     * @param event event
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyUp keyCode == " + keyCode);

        if (null == mWebview) {
            // When the base class has not set the WebView, it is looked up again by id.
            mWebview = findViewById(R.id.webview_policy);
        }
        // 支持返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            // Consumes the key-up of a back press that the WebView handled in onKeyDown, and
            // clears mIsBackClick for that case.
            mIsBackClick = false;
            LogUtil.i(TAG, "onKeyUp KEYCODE_BACK enter");
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated for type 104 always, and for type 105 only when
        // Utils.isChinaArea() is true.
        if (mType == 104) {
            getMenuInflater().inflate(R.menu.newsdetail_toolbar, menu);
            mShareMenu = menu;
        } else if (mType == 105 && Utils.isChinaArea()) {
            getMenuInflater().inflate(R.menu.newsdetail_toolbar, menu);
            mShareMenu = menu;
        } else {
            LogUtil.w(TAG, "type is others");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 返回及分享按钮点击
     *
     * @param item item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        LogUtil.d(TAG, "onOptionsItemSelected");
        int id = item.getItemId();
        // The up arrow acts like back: it uses WebView history first and finishes the activity
        // when there is none.
        if (id == android.R.id.home) {
            if (null != mWebview && mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.menu_share) {
            openShare();
        }
        // The superclass still receives every item, including the ones handled above.
        boolean onOptionsItemSelectedResult = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelectedResult;
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
        if (null != mWebview) {
            // Only a flag is set here. The WebView itself is paused in onStop, or in pageFinished
            // if a page finishes while this flag is set.
            mIsWebViewPaused = true;
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        if (null != mWebview) {
            // Resumes a WebView paused in onStop or pageFinished, and clears the flag so later
            // page loads are not paused.
            mWebview.onResume();
            mIsWebViewPaused = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * onRestart
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        LogUtil.d(TAG, "onRestart");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void getArguments() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing open_type gives 0, which matches neither special type.
            mType = IntentUtils.safeGetIntExtra(intent, "open_type", 0);
            mUrl = IntentUtils.safeGetStringExtra(intent, "url");
            mCpName = IntentUtils.safeGetStringExtra(intent, "cp_name");
            // The URL is logged after StringUtil.removeUrlHead, not in full.
            LogUtil.e(
                TAG,
                "getArgument mType: " + mType + ", mUrl: " + StringUtil.removeUrlHead(mUrl) + ", mCpName:" + mCpName);
        }
    }

    private void setTitleName(ActionBar bar) {

        // The default title stays when the name is empty.
        if (!StringUtil.isEmptyString(mCpName)) {
            LogUtil.d(TAG, "database mCpName if : " + mCpName);
            bar.setTitle(mCpName);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (null == actionBar) {
            // Without an action bar there is neither an up arrow nor a title.
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitleName(actionBar);
    }

    private void initView() {
        // These views come from the base activity, and clicks on all three go to onClick.
        mSetNetButton.setOnClickListener(this);
        mRetryButton.setOnClickListener(this);
        mNetErrorDesc.setOnClickListener(this);
        initActionBar();
        showUrlContent();
    }

    /**
     * Package-private so ReloadTask can call it; it changes view visibility, so it must run on the
     * UI thread. Without a network it shows the error view and loads nothing.
     */
    final void showUrlContent() {
        if (null == mWebview) {
            LogUtil.w(TAG, "no WebView Provider");
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            mProgressLinear.setVisibility(View.VISIBLE);
            hideNetErrorView();
            mWebview.setVisibility(View.VISIBLE);
            mLoadProgressBar.setVisibility(View.VISIBLE);
            setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
            loadUrlByWebView();
        } else {
            showNetErrorView();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void loadUrlByWebView() {
        // Nothing is loaded for a null or empty mUrl, although showUrlContent has already made the
        // progress views visible.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // File access is turned off, and media may play without a user gesture.
        mWebview.getSettings().setAllowFileAccess(false);
        mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (mType == 104) {
            LogUtil.i(TAG, "set the location for h5 instantAccess");
            mWebview.getSettings().setGeolocationEnabled(true);
        }
        // The page and chrome clients are installed right after the load starts. The
        // startOverTimer timer runs until onPageStarted or onStop cancels it.
        mWebview.loadUrl(mUrl);
        startOverTimer();
        setWebviewClient();
        setWebChromeClient();
    }

    private boolean isIntentAvailable(Intent intent) {
        // Queries activities in the default category; returns true when at least one can handle
        // the intent.
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "handleActivityResult");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d(TAG, "onWindowFocusChanged isHasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(
            TAG,
            "onConfigurationChanged direct=" + newConfig.orientation
                + " mLastOrientation : "
                + mLastOrientation
                + " mCurOrientation : "
                + mCurOrientation);

        if (null != mShareMenu) {
            // An open share menu is closed on any configuration change.
            mShareMenu.close();
        }
        // At 180 degrees no fullscreen change is made.
        if (mCurOrientation == ROTATE_ANGLE_180) {
            return;
        }
        if (null == mSetNetButton) {
            mSetNetButton = findViewById(R.id.btn_set_network);
        }
        // While a back press is in progress, the rotation comes from setPageToPortrait and must
        // not enter fullscreen again.
        if (mIsBackClick) {
            return;
        }
        // Outside the China region, rotation never switches video fullscreen.
        if (!Utils.isChinaRegion()) {
            LogUtil.w(TAG, "onConfigurationChanged oversea not request FullScreen");
            return;
        }
        int direct = ScreenUiUtils.getScreenOrientation();
        LogUtil.i(
            TAG,
            "onConfigurationChanged direct=" + newConfig.orientation + " direct : " + direct);
        // Landscape asks the first video on the page to enter fullscreen; any other orientation
        // asks it to leave.
        if (direct == Configuration.ORIENTATION_LANDSCAPE) {
            prepareStartFullScreen(mWebview);
        } else {
            prepareExitFullScreen(mWebview);
        }
    }

    private void setPageToPortrait() {
        // Acts only after a back press. After DELAY_TIME (500 ms) the portrait request is replaced
        // by a locked orientation, which also clears mIsBackClick.
        if (mIsBackClick) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            // 切换全屏状态时重置屏幕旋转方向
            mHandler.postDelayed(() -> restoreOrientation(), DELAY_TIME);
        }
    }

    private void prepareExitFullScreen(WebView view) {
        LogUtil.i(TAG, "prepareExitFullScreen");
        // Runs script in the page against its first video element.
        view.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; v.webkitExitFullscreen(); ");
    }

    private void prepareStartFullScreen(WebView view) {
        LogUtil.i(TAG, "prepareStartFullScreen");
        view.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; v.webkitEnterFullscreen(); ");
    }

    private void restoreOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mIsBackClick = false;
    }

    private void setWebviewClient() {
        // Captured once when the client is installed and passed to every pageFinished call.
        final long startTime = System.currentTimeMillis();
        NBSWebLoadInstrument.setWebViewClient(
            mWebview,
            new NBSWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    super.onPageFinished(view, pageUrl);
                    LogUtil.i(TAG, "URL onPageFinished()");
                    pageFinished(view, pageUrl, startTime);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // When a page starts, the progress layout is hidden and the timer from
                    // startOverTimer is cancelled.
                    mProgressLinear.setVisibility(View.GONE);
                    cancelOverTimer();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(
                    WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The error view appears only when the network is down; other load errors
                    // leave the page as it is.
                    if (!NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())) {
                        LogUtil.i(TAG, "onReceivedError net is not available");
                        showNetErrorView();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(
                        TAG, "loadUrlByWebView---url == " + StringUtil.removeUrlHead(url));
                    // A return of true keeps the URL out of the WebView.
                    return overrideUrlLoading(url);
                }

                @SuppressLint("Override")
                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    super.onReceivedClientCertRequest(view, request);
                }
            });
    }

    private void pageFinished(WebView view, String pageUrl, final long startTime) {
        // A page that finishes after onPause pauses the WebView again.
        if (mIsWebViewPaused && mWebview != null) {
            mWebview.onPause();
            LogUtil.i(TAG, "onPageFinished(): onPause");
        }
        // mUrl follows the latest finished page: if page a redirects to page b, sharing sends b.
        mUrl = pageUrl;
    }

    private void startWebActivity(Intent intent) {
        // Starts the intent only when some activity resolves it; otherwise nothing happens.
        if (isIntentAvailable(intent)) {
            startActivity(intent);
        }
    }

    private boolean overrideUrlLoading(String url) {
        if (url.startsWith("intent://") || url.startsWith("android-app://")) {
            try {
                Intent intent;
                if (url.startsWith("android-app://")) {
                    LogUtil.i(TAG, "loadUrlByWebView---startActivity，android-app://");
                    intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                } else {
                    LogUtil.i(TAG, "loadUrlByWebView---startActivity，Intent");
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                }
                // The intent is limited to browsable activities, and its component and selector
                // are cleared, so the page cannot name an exact target activity.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startWebActivity(intent);
                return true;
            } catch (URISyntaxException | ActivityNotFoundException | SecurityException ex) {
                LogUtil.e("Browser", "overrideUrlLoading Exception: Bad URI = " + url);
                return false;
            }
        } else if (url.startsWith("http")) {
            LogUtil.i(TAG, "loadUrlByWebView---startActivity，http/https");
            return false;
        }

        // otherwise allow the OS to handle it
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            LogUtil.i(TAG, "loadUrlByWebView---startActivity");
            startWebActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "shouldOverrideUrlLoading ActivityNotFoundException");
        }

        return true;
    }

    private void setWebChromeClient() {
        mWebview.setWebChromeClient(
            new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressChanged(newProgress);
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    LogUtil.i(
                        TAG,
                        "onShowCustomView mCurOrientation : "
                            + mCurOrientation
                            + " LastOrientation : "
                            + mLastOrientation);
                    // The current orientation is recorded as the last orientation before the video
                    // view is shown or hidden.
                    mLastOrientation = mCurOrientation;
                    showVideoCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    LogUtil.i(
                        TAG,
                        "onHideCustomView mCurOrientation : "
                            + mCurOrientation
                            + " LastOrientation : "
                            + mLastOrientation);
                    mLastOrientation = mCurOrientation;
                    hideVideoCustomView();
                    // When the page leaves fullscreen after a back press, the orientation returns
                    // to portrait as well.
                    setPageToPortrait();
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    showGeolocationPermissionDialog(origin, callback);
                }

                @Override
                public View getVideoLoadingProgressView() {
                    // Full-size empty view shown while a video buffers.
                    FrameLayout frameLayout = new FrameLayout(WebviewActivity.this);
                    // An empty full-size loading view.
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return frameLayout;
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // A new 50x50 ARGB_8888 bitmap starts fully transparent and is used as the
                    // video poster.
                    return Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
                }
            });
    }

    private void showGeolocationPermissionDialog(final String origin, final GeolocationPermissions.Callback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LogUtil.i(TAG, "onGeolocationPermissionsShowPrompt origin = " + origin);
        // Allow passes allow=true and retain=true; deny passes false for both, so a refusal is not
        // kept.
        dialog.setPositiveButton(R.string.location_allowable, (dialogInterface, i) -> callback.invoke(origin, true, true))
            .setNegativeButton(
                R.string.location_disallowable,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
        AlertDialog alertDialog = dialog.create();
        // The origin is put into the greeting string, formatted with Locale.ROOT.
        String alertMessage = String.format(Locale.ROOT, getResources().getString(R.string.location_greet), origin);
        alertDialog.setTitle(getResources().getString(R.string.location_title));
        alertDialog.setMessage(alertMessage);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        LogUtil.i(TAG, "Start shieldFloatingWindow()");
        // The window is taken after show(), when the dialog has one, and passed to
        // SettingsUtil.shieldFloatingWindow.
        SettingsUtil.shieldFloatingWindow(window);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void onClick(View vw) {
        NBSActionInstrumentation.onClickEventEnter(vw, this);
        // A click on the retry button or on the error text starts a reload; the button check also
        // covers a null mRetryButton.
        if ((null != mRetryButton && mRetryButton.getId() == vw.getId())
            || (R.id.tv_neterror_desc == vw.getId())) {
            // The error text changes to a wait message at once; the reload runs DELAY_CLICK (800
            // ms) later.
            mNetErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            // 防抖动点击
            ReloadTask task = new ReloadTask(this);
            Timer timer = new Timer();
            // Each click creates its own Timer, which runs ReloadTask once and then cancels itself
            // so its thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                    timer.cancel();
                }
            }, DELAY_CLICK);
        } else if (null != mSetNetButton && mSetNetButton.getId() == vw.getId()) {
            // Opens the system settings so the user can turn on a network.
            Utils.jumpToSettings(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openShare() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the name, a line break, then the current URL.
        intent.putExtra(Intent.EXTRA_TEXT, mCpName + System.lineSeparator() + mUrl);
        intent.setType("text/plain");
        // Wrapped in a chooser, so the user picks the target app each time.
        intent = Intent.createChooser(intent, this.getString(R.string.action_share));
        ActivityUtils.startActivity(WebviewActivity.this, intent);
    }
}
