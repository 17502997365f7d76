/*
 * Wraps a WebView in an inflated layout with a title bar, a status-bar spacer and a no-network
 * panel, and switches between the page and that panel as load progress, page titles and
 * connectivity change. initWebView builds the views and clients, and onFinishInflate can swap in a
 * WebView declared in XML. loadUrl posts doLoadUrl to the UI thread, which stores the URL for
 * retries and network-driven reloads. Each progress tick runs handleWebTitle, which reads the page
 * title to choose page or panel, using flags that the network listener and PageWebViewClient set
 * and clear. Touches are inspected before dispatch to detect a pull-down at the top of the page.
 */
package com.hihonor.hm.h5.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.hm.h5.container.utils.NetworkUtils;
import com.hihonor.shadowlibrary.ShadowLayout;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.ResourceLogger;
import unnamed.StatusBarUtils;
import unnamed.ThemeUtils;
import unnamed.ThreadUtils;
import unnamed.TouchUtils;

public class DefaultWebViewWrapper extends WebViewWrapper {
    /**
     * Last URL passed to doLoadUrl, stored even when the WebView is missing; the retry button and
     * refreshPage reload it, so it must be set before either runs.
     */
    private String url;
    private TextView titleView;
    private ImageView backImage;
    /**
     * Configured title, shown in the bar at init and restored whenever an error title is detected,
     * so a page's own error title never stays in the bar.
     */
    private String title;
    private View rootView;
    private RelativeLayout noNetLayout;
    private TextView toNetSettingView;
    private TextView noNetTextView;
    private ShadowLayout settingShadowLayout;
    /**
     * Notified from handleSwipe on a pull-down; while null, no swipe is reported and
     * swipeTriggered is left unchanged.
     */
    private SwipeListener swipeListener;

    /**
     * 默认的空错误页面的设置网络按钮的点击事件监听器
     *
     * @param view 点击的View
     */
    private void onSettingClick(View view) {
        NetworkUtils.openMagicWifiSettings(getActivity());
    }

    /**
     * 默认的空错误页面的重试按钮的点击事件监听器
     *
     * @param view 点击的View
     */
    private void onRetryClick(View view) {
        // Retry does nothing while offline, so the panel stays up; when online it reloads the
        // stored url.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            loadUrl(url);
        }
    }

    /**
     * 默认的标题栏返回按钮的点击事件监听器
     *
     * @param view 点击的View
     */
    private void onBackClick(View view) {
        // Looks one entry behind the current one: if that entry is about:blank, the WebView steps
        // back onto it and the activity also handles back, so the user leaves instead of stopping
        // on a blank page.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            if (webHistoryItem != null && "about:blank".equals(webHistoryItem.getUrl())) {
                webView.goBack();
                if (ActivityUtils.isActivityValid(getActivity())) {
                    getActivity().onBackPressed();
                }
                return;
            }
        }
        // Otherwise this is ordinary history navigation, falling back to the activity's back
        // handling once the WebView has no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (ActivityUtils.isActivityValid(getActivity())) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * 默认的拦截返回键事件监听器
     *
     * @param view 点击的View
     * @param keyCode 点击的按键
     * @param event 按键事件
     * @return {@code true} 如果您已经拦截了此事件并且不希望其他任何人处理它，{@code false} 否则
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down half of the back key is handled, so one press moves back one page;
        // returning false when there is no history lets the key reach the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * 日志标签
     */
    private String tag = "WebViewWrapper_";

    /**
     * Set on every connectivity change and cleared when a page finishes; while set, handleWebTitle
     * leaves the panel text alone for error titles and, on campaign pages, hides the WebView until
     * progress reaches 100.
     */
    private boolean pageLoaded;
    /**
     * True until the first page finishes; that first onPageFinished clears back history once, so
     * back never returns to entries loaded before it.
     */
    private boolean clearHistoryOnLoad = true;
    private boolean campaignPage;
    private boolean refreshTitle = false;
    private boolean authorPage;
    /**
     * Set only when a lost network puts an agreement page behind the panel; the next network
     * change then just reveals the WebView instead of reloading.
     */
    private boolean errorPending = false;
    private boolean titleHidden = false;
    /**
     * Set by refreshPage before a reload; updateNoNetState consumes it once, skipping one text
     * update and clearing it.
     */
    private boolean reloading = false;
    private boolean agreement = false;
    /**
     * True after any non-error title and false after an error title; refreshPage uses
     * webView.reload() for a night-mode URL only while this is false.
     */
    private boolean noNetShown = false;
    private boolean pageReady = false;
    /**
     * Set when refreshPage reloads a night-mode URL and reset when a page finishes; while set,
     * updateNoNetState shows the no-network text even when connected.
     */
    private boolean nightMode = false;
    private LinearLayout titleBar;
    private View virtualView;
    /**
     * Gesture state for handleSwipe: atTop stays true only if the page was at scroll 0 at
     * ACTION_DOWN and on every ACTION_MOVE, and touchDownY is the down position the release is
     * measured from.
     */
    private boolean atTop = false;
    private float touchDownY = 0;
    private boolean swipeTriggered = false;
    /**
     * Each view or flag change here is posted with ThreadUtils.runOnUiThread rather than made on
     * the callback's own thread.
     */
    private final NetworkUtils.NetworkChangeListener networkListener = new NetworkUtils.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(NetworkUtils.NetworkType type) {
            ThreadUtils.runOnUiThread(() -> pageLoaded = true);
            // Pages that are neither agreement nor author pages only notify onRefreshRequested,
            // and only campaign pages do that; agreement and author pages reload themselves.
            if (!agreement && !authorPage) {
                if (campaignPage) {
                    ThreadUtils.runOnUiThread(this::refreshRequested);
                }
            } else {
                ThreadUtils.runOnUiThread(this::reloadOnNetwork);
            }
        }

        @Override
        public void onNetworkLost() {
            // Only agreement pages switch to the panel on loss; other pages keep whatever they
            // show.
            if (agreement) {
                ThreadUtils.runOnUiThread(this::showNoNetState);
            }
        }

        private void reloadOnNetwork() {
            // If the panel came from onNetworkLost, the loaded page is still in the WebView, so it
            // is only shown again; otherwise the page is fetched again.
            if (errorPending) {
                errorPending = false;
                noNetLayout.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
            } else {
                refreshPage();
            }
            if (authorPage) {
                setTitleBarVisibleInternal(titleHidden);
            }
        }

        private void showNoNetState() {
            noNetLayout.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
            errorPending = true;
            // Author pages show the title bar over the panel unless titleHidden is set.
            if (!titleHidden && authorPage) {
                setTitleBarVisibleInternal(true);
            }
        }

        private void refreshRequested() {
            onRefreshRequested();
        }
    };

    /**
     * 初始化 WebView 以及加载相关状态
     */
    @Override
    public void initWebView() {
        // Inflated without a parent and added as a child only at the end, after the clients and
        // views are ready.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.container_webview_layout, null);
        webView = rootView.findViewById(R.id.web_view);

        webView.setWebViewClient(new PageWebViewClient());
        // Every progress tick re-runs the title-based error check, so the panel can appear or
        // disappear mid-load.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                handleWebTitle(webView, progress);

                // Monitoring is optional: a missing class or any exception is swallowed so
                // progress handling continues.
                try {
                    NBSWebChromeClient.initJSMonitor(webView, progress);
                } catch (Exception | NoClassDefFoundError e) {
                    //异常捕获兜底，避免影响主流程
                }

                super.onProgressChanged(webView, progress);
            }
        });
        // Starts with software rendering; doLoadUrl switches to hardware when a URL is loaded.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 初始化视图
        initViews();

        ensureInitialized();
        setBackKey(true);

        addView(rootView);
    }

    /**
     * super.onFinishInflate is not called, hence the lint suppression.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onFinishInflate() {
        // With exactly two children and a WebView second, the declared WebView is moved into
        // web_view_container, replacing the built-in one and taking over its clients.
        if (getChildCount() == 2 && getChildAt(1) instanceof WebView) {
            WebView view = (WebView) getChildAt(1);
            removeView(view);
            view.setWebViewClient(this.webView.getWebViewClient());
            view.setWebChromeClient(this.webView.getWebChromeClient());
            LinearLayout contentLayout = rootView.findViewById(R.id.web_view_container);
            contentLayout.removeAllViews();
            this.webView = view;
            contentLayout.addView(this.webView);
            // Setup and the back-key listener are applied again because they were bound to the
            // replaced WebView.
            ensureInitialized();
            setBackKey(true);
        }
    }

    /**
     * 处理触摸与向下滑动刷新
     *
     * @param ev 触摸事件
     */
    public void handleSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = webView.getScrollY() == 0;
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                atTop = webView.getScrollY() == 0 && atTop;
                break;
            case MotionEvent.ACTION_UP:
                // Fires on release only if the page stayed at the top throughout and the finger
                // moved down more than 30; e.g. down at y=100 and up at y=140 gives 40 and fires,
                // while up at y=125 gives 25 and does not.
                if (atTop && ev.getY() - touchDownY > 30) {
                    // Repeated swipes are dropped while TouchUtils.isFastClick() returns true.
                    if (!TouchUtils.isFastClick()) {
                        if (swipeListener != null) {
                            // onPageFinished resets this flag. Until then, every progress update
                            // on a normal page scrolls the WebView to the top.
                            swipeTriggered = true;
                            swipeListener.onSwipeDown();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swipe tracking sees every event before the children do, and the parent is told not to
        // intercept, so an enclosing scroll container cannot take the gesture from the WebView.
        handleSwipe(ev);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        // View 初始化
        noNetLayout = rootView.findViewById(R.id.noNetLayout);
        toNetSettingView = rootView.findViewById(R.id.toNetSettingTV);
        noNetTextView = rootView.findViewById(R.id.noNetTextView);
        settingShadowLayout = rootView.findViewById(R.id.sl_setting_net);
        virtualView = rootView.findViewById(R.id.virtual_view);
        // virtualView is a spacer sized to the status bar height.
        ViewGroup.LayoutParams layoutParams = virtualView.getLayoutParams();
        layoutParams.height = ActivityUtils.getStatusBarHeight(getContext());
        virtualView.setLayoutParams(layoutParams);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleView = rootView.findViewById(R.id.tv_title);
        backImage = rootView.findViewById(R.id.img_back);
        // View 配置
        applyTheme();
        titleView.setText(title);
        bindListeners();
    }

    private void bindListeners() {
        // Without an Activity nothing is bound: no click listeners and no network listener, and
        // onAttachedToWindow also skips registering later.
        if (getActivity() == null) {
            ResourceLogger.info(tag, "getContext() is not Activity");
            return;
        }
        DefaultWebViewWrapper self = this;
        backImage.setOnClickListener(v -> self.onBackClick(v));
        toNetSettingView.setOnClickListener(v -> self.onSettingClick(v));
        // This is registered at init, unregistered in onDetachedFromWindow and registered again
        // in onAttachedToWindow.
        NetworkUtils.registerListener(getContext(), networkListener);
        noNetTextView.setOnClickListener(v -> self.onRetryClick(v));
    }

    public void setBackKey(boolean isNoNet) {
        // false installs consumeBackKey, which never consumes, so back always reaches the
        // activity; true installs onBackKey, which walks WebView history first.
        if (!isNoNet) {
            webView.setOnKeyListener((v, keyCode, event) -> DefaultWebViewWrapper.consumeBackKey(v, keyCode, event));
        } else {
            DefaultWebViewWrapper self = this;
            webView.setOnKeyListener((v, keyCode, event) -> self.onBackKey(v, keyCode, event));
        }
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    /**
     * 加载指定 URL，可附带请求头
     *
     * @param url 需要加载的 URL
     * @param header 请求头
     */
    public void loadUrl(@NonNull String url, Map<String, String> header) {
        // isUrlLegal is a hook for subclasses and accepts everything here; the load itself is
        // posted so the WebView is only touched through ThreadUtils.runOnUiThread.
        if (!isUrlLegal(url)) {
            ResourceLogger.error(tag, "url is illegal");
            return;
        }

        DefaultWebViewWrapper self = this;
        ThreadUtils.runOnUiThread(() -> self.doLoadUrl(url, header));
    }

    /**
     * Set on detach so that onAttachedToWindow registers again only after an unregister, never on
     * top of the registration made in bindListeners.
     */
    private boolean networkListenerDetached = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (networkListenerDetached && getActivity() != null) {
            networkListenerDetached = false;
            NetworkUtils.registerListener(getContext(), networkListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkUtils.unregisterListener(getContext(), networkListener);
        networkListenerDetached = true;
    }

    /**
     * 不拦截按键事件
     *
     * @return 始终为 {@code false}
     */
    public static boolean consumeBackKey(View view, int op, KeyEvent keyEvent) {
        return false;
    }

    /**
     * 设置网页标题
     */
    public void setTitle(String title) {
        // titleView is used without a check, so this needs initViews to have run.
        this.title = title;
        titleView.setText(title);
    }

    /**
     * 获取当前 Page 的 URL
     *
     * @return 返回当前页面的 URL
     */
    @Nullable
    public String getUrl() {
        return url;
    }

    public void setVirtualViewVisibility(boolean visible) {
        if (virtualView != null) {
            virtualView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 自定义 URL 地址合法性校验逻辑
     *
     * @param url 需要加载的 URL
     * @return 返回是否是可用的URL
     */
    public boolean isUrlLegal(String url) {
        return true;
    }

    /**
     * 页面刷新请求回调
     */
    public void onRefreshRequested() {
    }

    /**
     * 设置 WebView 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor to colour the WebView instead of this wrapper.
        webView.setBackgroundColor(color);
    }

    /**
     * 设置网页字体比例
     *
     * @param textZoom 字体比例
     */
    public void setWebTextZoom(int textZoom) {
        if (webView != null && webView.getSettings() != null) {
            // textZoom is a percentage, with 100 as the default size.
            webView.getSettings().setTextZoom(textZoom);
        }
    }

    // 开放方法
    public void setRefreshTitle(boolean refreshTitle) {
        this.refreshTitle = refreshTitle;
    }

    public void setAuthorPage(boolean authorPage) {
        this.authorPage = authorPage;
    }

    public void setCampaignPage(boolean campaignPage) {
        this.campaignPage = campaignPage;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            ResourceLogger.info(tag, "onPageFinished " + url);
            // nightMode lasts for a single load.
            nightMode = false; // 页面加载完成后重置
            if (refreshTitle) {
                setTitleIfValid(getWebView().getTitle());
            }

            if (clearHistoryOnLoad) {
                webView.clearHistory();
                clearHistoryOnLoad = false;
            }

            requestFocus();

            pageReady = true;
            swipeTriggered = false;
            // Clearing pageLoaded ends the network-triggered state that handleWebTitle checks.
            if (pageLoaded) {
                pageLoaded = false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            pageReady = false;
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            ResourceLogger.info(tag, "onReceivedError " + error);
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            ResourceLogger.info(tag, "shouldOverrideUrlLoading " + view.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public DefaultWebViewWrapper(Context context) {
        this(context, null);
    }

    public DefaultWebViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultWebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshPage() {
        // Requires url to be set. A night-mode URL is reloaded in place while noNetShown is false,
        // marking nightMode; anything else goes through loadUrl with reloading set, so the next
        // updateNoNetState skips its text update.
        if (url.contains("javascript:changeNightMode") && !noNetShown) {
            nightMode = true;
            webView.reload();
        } else {
            reloading = true;
            loadUrl(url);
        }
    }

    private void doLoadUrl(String url, Map<String, String> header) {
        // Stored before the null check so a later retry still has the URL.
        this.url = url;
        if (webView == null) {
            ResourceLogger.error(tag, "webView is null");
            return;
        }
        webView.setLayerType(LAYER_TYPE_HARDWARE, null);
        ResourceLogger.info(tag, "@" + webView.hashCode() + " loadUrl: " + url + ", header: " + header);
        // A null or empty header map uses the overload without headers.
        if (header != null && header.size() > 0) {
            webView.loadUrl(this.url, header);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 处理网页标题
     * @param webView 当前 WebView
     * @param progress 当前进度
     */
    private void handleWebTitle(WebView webView, int progress) {
        // webTitle is null when no WebView is passed, which isErrorTitle treats as not an error.
        String webTitle = webView == null ? null : webView.getTitle();
        ResourceLogger.info(tag, "dealWebTitle: " + webTitle + ", progress: " + progress);

        if (isErrorTitle(webTitle)) {
            noNetLayout.setVisibility(VISIBLE);
            this.webView.setVisibility(GONE);
            titleView.setText(title);
            errorPending = false;
            noNetShown = false;
            if (!titleHidden) {
                if (authorPage) {
                    setTitleBarVisibleInternal(true);
                }
            }
            // During a network-triggered reload the panel text stays as it is; otherwise
            // updateNoNetState chooses the message.
            if (!pageLoaded) {
                updateNoNetState();
            }
        } else {
            noNetShown = true;
            // A non-error title resets the panel to the no-network text with its settings button
            // before hiding it, so the panel starts in that state next time.
            noNetTextView.setText(getResources().getString(R.string.no_net_connect));
            settingShadowLayout.setVisibility(VISIBLE);
            noNetLayout.setVisibility(GONE);
            // On campaign pages during a network-triggered reload the WebView is shown only at
            // progress 100; e.g. at progress 60 it stays GONE, hiding partly rendered content.
            if (campaignPage && pageLoaded) {
                this.webView.setVisibility(progress == 100 ? VISIBLE : GONE);
            } else {
                this.webView.setVisibility(VISIBLE);
            }
            if (!(agreement || authorPage)) {
                // swipeTriggered 作用是在真实滑动时才滚动到顶部
                if (swipeTriggered) {
                    this.webView.scrollTo(0, 0);
                }
            }
            if (refreshTitle) {
                setTitleIfValid(webTitle);
            }
            if (authorPage) {
                setTitleBarVisibleInternal(titleHidden);
            }
        }
    }

    private void setTitleIfValid(String title) {
        if (titleView == null) {
            return;
        }
        // Empty titles, and titles containing http such as a raw address, keep the previous title.
        if (TextUtils.isEmpty(title) || title.contains("http")) {
            return;
        }
        titleView.setText(title);
    }

    private void setTitleBarVisibleInternal(boolean visible) {
        if (visible) {
            titleBar.setVisibility(VISIBLE);
        } else {
            titleBar.setVisibility(GONE);
        }
    }

    /**
     * 判断网页标题是否为错误页面的标题
     */
    private boolean isErrorTitle(String webTitle) {
        if (TextUtils.isEmpty(webTitle)) {
            return false;
        }

        // Matches the app's error-title string exactly, or the two English titles ignoring spaces
        // and case: "404 Not Found" becomes "404NotFound" and matches "404notfound", while "Not
        // Found" matches neither.
        if (getResources().getString(R.string.web_view_title).equals(webTitle)) {
            return true;
        }

        if ("404 not found".replaceAll(" ", "")
                .equalsIgnoreCase(webTitle.replaceAll(" ", ""))) {
            return true;
        }

        if ("webpage not available".replaceAll(" ", "")
                .equalsIgnoreCase(webTitle.replaceAll(" ", ""))) {
            return true;
        }

        return false;
    }

    /**
     * 更新无网络页面的提示样式
     */
    private void updateNoNetState() {
        // A pending reload consumes the flag once and leaves the text alone; otherwise a connected
        // device outside nightMode gets the refresh-failed text without the settings button, and
        // every other case gets the no-network text with it.
        if (!reloading) {
            if (NetworkUtils.isNetworkConnected(getContext()) && !nightMode) {
                noNetTextView.setText(getResources().getString(R.string.follow_refresh_failed));
                settingShadowLayout.setVisibility(GONE);
            } else {
                noNetTextView.setText(getResources().getString(R.string.no_net_connect));
                settingShadowLayout.setVisibility(VISIBLE);
            }
        } else {
            reloading = false;
        }
    }

    private void applyTheme() {
        if (getContext() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The two themes differ only in black or white backgrounds and the flag passed to
        // StatusBarUtils.setLightStatusBar; the text colour and back icon are the same.
        if (ThemeUtils.isDarkMode(getContext())) {
            StatusBarUtils.setLightStatusBar(getActivity(), false);
            rootView.setBackgroundColor(Color.BLACK);
            titleView.setBackgroundColor(Color.BLACK);
            titleView.setTextColor(getContext().getResources().getColor(R.color.magic_text_primary));
            backImage.setImageDrawable(AppCompatResources
                    .getDrawable(getContext(), R.drawable.ic_back_svg));
            titleBar.setBackgroundColor(Color.BLACK);
        } else {
            StatusBarUtils.setLightStatusBar(getActivity(), true);
            rootView.setBackgroundColor(Color.WHITE);
            titleView.setBackgroundColor(Color.WHITE);
            titleView.setTextColor(getContext().getResources().getColor(R.color.magic_text_primary));
            backImage.setImageDrawable(AppCompatResources
                    .getDrawable(getContext(), R.drawable.ic_back_svg));
            titleBar.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Set through setSwipeListener; onSwipeDown runs during touch dispatch after a qualifying
     * pull-down.
     */
    public interface SwipeListener {
        void onSwipeDown();
    }
}
