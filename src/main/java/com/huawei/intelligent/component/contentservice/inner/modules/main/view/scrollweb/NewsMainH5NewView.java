/*
 * Hosts a web page and a network-error panel, both inflated on the first startLoad, and loads the
 * current URL when the network is available or shows the error panel otherwise. A WebViewListener
 * moves the integer loadState through its values, and that state decides whether loadIfChanged
 * starts a new load and which handler messages onVisibilityChanged sends. Tapping the error icon
 * or text schedules a RetryTask on a shared Timer, which calls loadPage back on the UI thread
 * after 800 ms. release cancels the timer, frees the web view and clears the context, handler and
 * callback.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.scrollweb;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.JsBridge;
import com.huawei.intelligent.component.contentservice.UrlLoader;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.H5ViewCallback;
import com.huawei.intelligent.component.contentservice.WebViewListener;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.WebViewUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;

import unnamed.LogFormatter;

@NBSInstrumented
public class NewsMainH5NewView extends RelativeLayout implements View.OnClickListener {
    private String title;

    private String url;

    private Context mContxt = null;

    private Handler mHandler = null;

    // 0 released, 1 loading, 2 page finished, 3 error, 4 timed out, 5 progress complete
    private int loadState;

    /**
     * Set at the end of inflateLayout and never cleared in this class, so the inflation work runs
     * at most once per instance.
     */
    private boolean inflated;

    private LinearLayout netUnavailableLayout = null;

    private RelativeLayout webErrorLayout = null;

    private View netErrorIcon = null;

    private View setNetworkButton = null;

    private HwTextView netErrorDesc = null;

    private H5ViewCallback pageCallback;

    private JsBridge mBridge;

    private NewsMainNewWebView mWebView;

    /**
     * Created on the first retry tap and reused for later taps; release cancels it and sets it to
     * null so a later tap creates a new one.
     */
    private Timer retryTimer;

    public NewsMainH5NewView(Context context, Handler handler, H5ViewCallback pageCallb) {
        super(context);
        this.mContxt = context;
        this.mHandler = handler;
        pageCallback = pageCallb;
        SettingsUtil.webViewSetDatairectorySuffix(1);
    }

    /**
     * Turns web view events into loadState changes and into showing or hiding the web view and
     * error panel.
     */
    private WebViewListener webViewListener = new WebViewListener() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void showDownLoadAppDialog(AppDownloadInfo appInfo) {
            }

            @Override
            public void downloadApp() {
            }

            @Override
            public void onProgressChanged(int progress) {
                // At full progress the page is shown unless it already timed out (4), and the
                // state becomes 5 only when it is neither finished (2) nor timed out, so a later
                // onPageFinished can still set 2 and a timeout is kept.
                if (progress == 100) {
                    if (loadState != 4) {
                        showWebView();
                    }

                    if ((loadState != 2) && (loadState != 4)) {
                        loadState = 5;
                    }
                }
            }

            @Override
            public void onPageStarted() {
            }

            @Override
            public void onOverrideUrl(String errUrl) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10004);
                }
                ReportManager.getInstance().reportPageError(title, url, errUrl);
            }

            @Override
            public void onPageFinished(String errUrl) {
                // A timeout takes priority: once onLoadFailed has set 4, a late finish event
                // neither shows the page nor changes the state.
                if (loadState == 4) {
                    return;
                }
                LogFormatter.log("pageFinishEvent,url:", errUrl, "NewsMainH5View");
                showWebView();
                loadState = 2;
            }

            @Override
            public void onLoadError(int errCode) {
                LogFormatter.log("pageReceivedError,statusCode:", errCode, "NewsMainH5View");
                // Unlike onLoadFailed, a load error still reveals the web view and hides the error
                // panel; only the state records the error as 3.
                showWebView();
                loadState = 3;
            }

            @Override
            public void onLoadFailed() {
                LogUtil.i("NewsMainH5View", "pageTimeOutEvent,url:" + url);
                // showNetError sets loadState to 3, so this assignment must come after it to
                // record the timeout as 4.
                showNetError();
                loadState = 4;
            }
        };

    /**
     * Given to the JsBridge so that a URL the bridge asks to load goes to the current web view
     * with the shared extra headers; it does nothing once release has cleared the web view.
     */
    private UrlLoader urlLoadListener = new UrlLoader() {
            @Override
            public void loadUrl(String loadUrl) {
                if (null != mWebView) {
                    mWebView.loadUrl(loadUrl, WebViewUtil.getExtraHeader());
                }
            }
        };

    /**
     * Returns 0 when the navigation bar is hidden, otherwise its height, which is added to the
     * settings button's bottom margin.
     */
    private int getBottomNavPadding() {
        if (!ScreenUiUtils.isNavigationBarShown()) {
            return 0;
        }
        int naviBarHeight = Utils.getNavigationBarHeight(mContxt, 1);
        LogFormatter.log("getBottomNavPadding naviBarHeight:", naviBarHeight, "NewsMainH5View");
        return naviBarHeight;
    }

    private void bindClickListeners() {
        setNetworkButton.setOnClickListener(this);
        netErrorIcon.setOnClickListener(this);
        netErrorDesc.setOnClickListener(this);
    }

    private void initViews() {
        netUnavailableLayout = (LinearLayout) this.findViewById(R.id.ll_net_unavailable);

        webErrorLayout = (RelativeLayout) this.findViewById(R.id.rl_webview_error);

        netErrorIcon = this.findViewById(R.id.ib_neterror_icon);

        setNetworkButton = this.findViewById(R.id.btn_set_network);

        netErrorDesc = (HwTextView) this.findViewById(R.id.tv_neterror_desc);

        if (Utils.isDarkSaveMode(mContxt)) {
            setNetworkButton.setBackgroundResource(R.drawable.hwbutton_dark_mode_emui);
            netErrorDesc.setTextColor(mContxt.getResources().getColor(R.color.color_secondary_light));
        }

        // hideNetError also sends the error message through hideAllLoading, so the initial layout
        // triggers that handler message once.
        hideNetError();
    }

    private void inflateLayout() {
        if (inflated) {
            return;
        }
        // initViews must run before bindClickListeners and initLayout, because both use the view
        // fields it fills.
        LayoutInflater inflater = LayoutInflater.from(mContxt);
        inflater.inflate(R.layout.news_main_h5new_layout, this, true);
        initWebView();
        initViews();
        bindClickListeners();
        initLayout();
        inflated = true;
    }

    private void initWebView() {
        mWebView = (NewsMainNewWebView) this.findViewById(R.id.scrollable_webview);
        mWebView.setWebViewListner(webViewListener);
        // The bridge is created only once; release does not clear it, so it remains for the life
        // of the instance.
        if (mBridge == null) {
            mBridge = new JsBridge(urlLoadListener);
        }
    }

    private void sendErrorMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(10002);
        }
    }

    private void sendRetryMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(10003);
        }
    }

    public void onPause2() {
        if (mWebView != null) {
            LogUtil.i("NewsMainH5View", "onPause()," + mWebView);
            sendToBridge("onPause", 0);
        }
    }

    public void onResume2() {
        if (mWebView != null) {
            LogUtil.i("NewsMainH5View", "onResume(),"
                    + mWebView);
            sendToBridge("onResume", 0);
        }
    }

    protected void setNetErrorLayoutPadding() {
        if ((webErrorLayout == null) || (setNetworkButton == null) || (netErrorIcon == null)) {
            LogUtil.e("NewsMainH5View",
                    "setNetErrorLayoutPadding mNetErrorPicLayout or mSetNetButton or mRetryButton is null");
            return;
        }

        // The base offset is 160 on screens with a large smallest width and 120 otherwise; it is
        // then passed with the app bar height to getOffsetYWithRealScreenSize before being applied
        // to the error picture layout.
        int topPadding = 0;
        ActivityHelper.adjustRetryButton(mContxt, netErrorIcon);

        ActivityHelper.setBottomMargin(setNetworkButton,
                mContxt.getResources().getDimensionPixelSize(R.dimen.button_bottom_margin) + getBottomNavPadding());
        // Measuring with zero (unspecified) specs gives the icon its natural measured size before
        // the layout offsets are computed.
        netErrorIcon.measure(0, 0);
        if (ScreenUiUtils.isLargeSmallestWidth(mContxt)) {
            topPadding = 160;
        } else {
            topPadding = 120;
        }
        topPadding =
            ScreenUiUtils.getOffsetYWithRealScreenSize(mContxt,
                getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), topPadding);
        ActivityHelper.setPicLayoutOffset(mContxt, webErrorLayout, topPadding);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The icon is matched by its field's id and the description directly by resource id; the
        // text changes to a wait message and loadPage runs 800 ms later via RetryTask, and each
        // tap schedules another task on the same timer.
        if (((netErrorIcon != null) && (netErrorIcon.getId() == view.getId())) || (R.id.tv_neterror_desc == view.getId())) {
            netErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            RetryTask task = new RetryTask(this);
            if (retryTimer == null) {
                retryTimer = new Timer();
            }
            retryTimer.schedule(task, 800L);
        } else if ((setNetworkButton != null) && (setNetworkButton.getId() == view.getId())) {
            Utils.jumpToSettings(mContxt);
        } else {
            LogUtil.i("NewsMainH5View", "view onClicked");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hides both the error panel and the web view and asks the callback to show loading; the web
     * view comes back through showWebView when the listener reports progress, finish or an error.
     */
    private void reloadPage() {
        hideNetError();
        hideWebView();
        if (pageCallback != null) {
            pageCallback.showLoading();
        }
    }

    void showNetError() {
        hideWebView();
        if (pageCallback != null) {
            pageCallback.hideLoading();
        }

        ActivityHelper.adjustNetErrorDesc(mContxt, netErrorDesc);

        ViewUtils.setVisibility(netUnavailableLayout);
        hideAllLoading();
        // Records a failure as 3, the same as a load error, so onVisibilityChanged resends the
        // error message; onLoadFailed then overrides this with 4.
        loadState = 3;
    }

    /**
     * Both showing and hiding the network error go through here, so each sends the error message
     * to the handler.
     */
    private void hideAllLoading() {
        sendErrorMessage();
    }

    private void showWebView() {
        ViewUtils.setVisibility(mWebView);
        if (pageCallback != null) {
            pageCallback.hideLoading();
        }
        hideNetError();
    }

    boolean startLoad(String loadUrl, String pageTitle, Context context) {
        setParams(pageTitle, loadUrl, context);
        inflateLayout();
        // The state is set to loading before loadPage; if no network is available, showNetError
        // inside loadPage changes it to 3.
        loadState = 1;
        return loadPage(true);
    }

    /**
     * Returns true only when a load was issued; it returns false with no web view (not yet
     * inflated or already released) or with no network, in which case the error panel is shown.
     */
    boolean loadPage(boolean isReloadPage) {
        if (mWebView == null) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(mContxt)) {
            showNetError();
            return false;
        } else {
            loadUrlWithSettings(url, isReloadPage);
            return true;
        }
    }

    /**
     * Sends the same onResume event to the page script as onResume2.
     */
    public void slideIn() {
        if (mWebView != null) {
            LogUtil.i("NewsMainH5View", "doSlidIn()," + mWebView);
            sendToBridge("onResume", 0);
        }
    }

    private void hideNetError() {
        ViewUtils.setGone(netUnavailableLayout);
        hideAllLoading();
    }

    private void hideWebView() {
        ViewUtils.setGone(mWebView);
    }

    private void setParams(String newTitle, String loadUrl, Context context) {
        title = newTitle;
        url = loadUrl;
        mContxt = context;
    }

    public void reload() {
        loadPage(true);
    }

    /**
     * Cancelling the timer first stops pending retries from calling loadPage; the web view release
     * is wrapped so a failure is logged and the remaining references are still cleared.
     */
    public void release() {
        LogUtil.i("NewsMainH5View", "doRelease");
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        removeAllViews();
        loadState = 0;
        try {
            if (mWebView != null) {
                mWebView.release();
                mWebView = null;
            }
        } catch (Exception e) {
            LogUtil.i("NewsMainH5View", "webview release error.e:" + e.getMessage());
        }
        mContxt = null;
        mHandler = null;
        pageCallback = null;
    }

    private void loadUrlWithSettings(String loadUrl, boolean reloadPage) {
        // startLoad and reload pass true to show the loading state first; RetryTask passes false,
        // so the error panel stays until a listener event hides it.
        if (reloadPage) {
            reloadPage();
        }

        loadState = 1;
        // These settings are applied before every load: cross-origin and universal access from
        // file URLs and content access are turned off, while file access is turned on.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.loadUrl(loadUrl, WebViewUtil.getExtraHeader());
    }

    void initLayout() {
        setNetErrorLayoutPadding();
    }

    /**
     * While visible, nothing happens in the released state (0), states 3 and 4 resend the error
     * message, and a finished page with no network sends the retry message; when hidden, the same
     * message as sendErrorMessage is sent if a handler is set.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            if (loadState == 0) {
                return;
            }
            if ((loadState == 3) || (loadState == 4)) {
                sendErrorMessage();
            }
            if ((loadState == 2) && !NetworkUtils.isNetworkAvailable(mContxt)) {
                sendRetryMessage();
            }
        } else if (mHandler != null) {
            mHandler.sendEmptyMessage(10002);
        }
    }

    /**
     * Starts a new load when the page is neither loading (1) nor finished (2), or when the URL
     * differs; for example, state 3 with the same URL reloads, while state 2 with the same URL
     * returns false. loadUrl is only compared when the state is 1 or 2.
     */
    public boolean loadIfChanged(String loadUrl, String pageTitle) {
        if ((((loadState != 2)
        && (loadState != 1)) || !loadUrl
                            .equals(url))) {
            return startLoad(loadUrl, pageTitle, mContxt);
        }
        return false;
    }

    private void sendToBridge(String method, int requestCode) {
        if (mBridge != null) {
            mBridge.callJsEvent(method, requestCode);
        }
    }

    /**
     * Returns null before the first inflation and after release.
     */
    public View getWebView() {
        if (mWebView == null) {
            return null;
        } else {
            return mWebView;
        }
    }
}
