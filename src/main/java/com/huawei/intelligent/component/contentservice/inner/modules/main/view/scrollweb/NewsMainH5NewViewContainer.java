/*
 * Hosts a news H5 web view inside a nested-scrolling CoordinatorLayout, creating the view lazily
 * and showing a loading indicator until the web view's callback hides it. The constructor creates
 * a MainHandler and registers with NewsEventManager; inflateContainer must then build the layout
 * before loadData, padding or resume calls can reach the inner views. refresh posts a message
 * carrying this container's ReportArgBean to its own handler, which acts only when the tab key
 * matches and then reloads or forwards the bean to the parent. Padding and clip bounds follow the
 * device type and a collapse ratio, using the stored real screen size. doRelease drops pending
 * messages, releases the web view and unregisters the observer.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.scrollweb;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.H5ViewCallback;
import com.huawei.intelligent.component.contentservice.NewsEventManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NewsMainPageBaseView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsBackgroundLayout;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 类描述：h5新闻页面一级容器
 */
public class NewsMainH5NewViewContainer extends NewsMainPageBaseView implements Observer {

    private static final String TAG = "NewsMainH5NewViewContainer";

    /**
     * Nested-scrolling target and padding holder; null until inflateContainer runs and again after
     * doRelease.
     */
    public CoordinatorLayout coordinatorLayout;

    /**
     * Created in init and handed to the web view, so messages from either side pass through
     * MainHandler's tab-key filter.
     */
    public MainHandler handler;

    /**
     * Created on the first allowed loadData, then reused until doRelease releases it and sets it
     * to null.
     */
    public NewsMainH5NewView h5View;

    /**
     * Looked up in initLoadingViews, so it stays null until the first load that changes content.
     */
    public View progressBarLayout;

    public RelativeLayout llContainer;

    public SimpleViewSwithcer loadingSwitcher;

    /**
     * Holds the tab key and target of this page; MainHandler compares incoming beans against its
     * tab key.
     */
    public ReportArgBean reportArgBean;

    /**
     * Real screen width and height, used as the right and bottom edges of the clip rectangle;
     * refreshed on configuration change.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * h5新闻页面异步加载回调接口
     */
    public H5ViewCallback h5Callback = new H5ViewCallback() {
        // Loading is shown through progressBarLayout plus the switcher's inflated icon, and hidden
        // by removing that icon again.
        @Override
        public void onPageLoadEnd() {
        }

        /**
         * 加载完成回调
         */
        @Override
        public void hideLoading() {
            ViewUtils.setGone(progressBarLayout);
            clearLoadingView();
        }

        /**
         * 开始加载
         */
        @Override
        public void showLoading() {
            ViewUtils.setVisibility(progressBarLayout);
            showLoadingIcon();
        }

        @Override
        public void onWebViewEvent() {
        }
    };

    /**
     * Only handler and observer setup happen here; layout inflation is a separate call.
     */
    public NewsMainH5NewViewContainer(Context context) {
        super(context);
        init();
    }

    @Override
    public void doRelease() {
        LogUtil.i(TAG, "doRelease:" + this);
        clearLoadingView();

        if (null != handler) {
            // Passing null removes every pending message and callback, so no refresh is dispatched
            // to a released container.
            handler.removeCallbacksAndMessages(null);
        }

        // There is no null check here, so doRelease expects inflateContainer to have run and
        // doRelease not to have run yet.
        coordinatorLayout.removeAllViews();
        coordinatorLayout = null;

        if (null != h5View) {
            h5View.release();
        }
        h5View = null;
        context = null;
        NewsEventManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onConfigurationChanged() {
        // Only the stored size changes here; the clip rectangle takes the new values on the next
        // updateClipBounds call.
        screenWidth = ScreenUiUtils.getRealScreenWidth();
        screenHeight = ScreenUiUtils.getRealScreenHeight();
    }

    @Override
    public void scrollToTop() {
        if (null != h5View && null != h5View.getWebView()) {
            h5View.getWebView().scrollTo(0, 0);
        }
    }

    @Override
    public boolean isAtTop() {
        // Reports false when no web view exists yet, not true.
        return null != h5View && null != h5View.getWebView() && h5View.getWebView().getScrollY() <= 0;
    }

    /**
     * Side padding is the pad margin only on tablets or expanded devices, otherwise zero. With a
     * margin of 24 and a width of 1080, the clip becomes Rect(24, 0, 1056, screenHeight).
     */
    public void setTabletPadding() {
        int paddingStartEnd = 0;

        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            paddingStartEnd = ActivityHelper.getPadMargin();
        }

        if (null != coordinatorLayout) {
            coordinatorLayout.setPadding(paddingStartEnd, 0, paddingStartEnd, 0);
        }

        updateClipBounds(0, paddingStartEnd);
    }

    /**
     * Unlike setTabletPadding, this applies the pad margin whatever the device type.
     */
    public void resetPadding() {
        int paddingStartEnd = ActivityHelper.getPadMargin();

        if (null != coordinatorLayout) {
            coordinatorLayout.setPadding(paddingStartEnd, 0, paddingStartEnd, 0);
        }
        updateClipBounds(0, paddingStartEnd);
    }

    @Override
    public void doRefresh() {
        LogUtil.i(TAG, "doRefresh");
        if (null != h5View) {
            h5View.reload();
        }
    }

    @Override
    public boolean isH5Page() {
        return true;
    }

    @Override
    public View getNestedView() {
        return this.coordinatorLayout;
    }

    @Override
    public NewsHandler getNewsHandler() {
        return this.handler;
    }

    @Override
    public ReportArgBean getReportArgBean() {
        return this.reportArgBean;
    }

    public final void init() {
        this.handler = new MainHandler(this);
        this.reportArgBean = new ReportArgBean();
        NewsEventManager.getInstance().registerObserver(this);
    }

    /**
     * Runs each time loadIfChanged reports new content, so the progress layout and icon are shown
     * again for every changed load.
     */
    public final void initLoadingViews() {
        progressBarLayout = findViewById(R.id.progress_bar_linear);
        loadingSwitcher = (SimpleViewSwithcer) findViewById(R.id.loading_icon);

        // 初始化loading view状态
        ViewUtils.setVisibility(progressBarLayout);
        showLoadingIcon();

        setLoadLayoutPadding();
    }

    public void inflateContainer() {
        // attachToRoot is true, so the inflated views become children of this container and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.news_main_h5new_container_layout, this, true);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.scrollable_view);
        coordinatorLayout.setVisibility(View.VISIBLE);
        llContainer = (RelativeLayout) findViewById(R.id.ll_container);

        screenWidth = ScreenUiUtils.getRealScreenWidth();
        screenHeight = ScreenUiUtils.getRealScreenHeight();

        setClipChildren(false);
        // Must follow the screen-size reads, because the clip rectangle built by resetPadding uses
        // them.
        resetPadding();
    }

    public final void clearLoadingView() {
        // The child-count check avoids removeViewAt on an empty switcher; only the first child is
        // removed, which is what showLoadingIcon inflates.
        if (loadingSwitcher != null && loadingSwitcher.getChildCount() != 0) {
            loadingSwitcher.removeViewAt(0);
            loadingSwitcher.setVisibility(View.GONE);
        }
    }

    public final void setLoadLayoutPadding() {
        if (progressBarLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = progressBarLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // The top margin is derived by ScreenUiUtils from the app bar height and the value 72,
            // then logged.
            relativeLayoutParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(context,
                    getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), 72);
            MessageFormatter.appendAndLog(LogMessageBuilder.create("setLoadLayoutPadding topMargin:"),
                    relativeLayoutParams.topMargin, TAG);
            progressBarLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    @Override
    public void onPause() {
        if (null != h5View) {
            h5View.onPause2();
        }
    }

    @Override
    public void onResume() {
        // Does nothing before inflation or after release.
        if (coordinatorLayout == null) {
            return;
        }
        coordinatorLayout.setNestedScrollingEnabled(true);
    }

    @Override
    public void setContainerPadMargin(boolean useFoldMainPadding) {
        // The web view re-runs its layout after the container padding changes, so it can adapt to
        // the new insets.
        if (useFoldMainPadding) {
            setTabletPadding();
        } else {
            resetPadding();
        }

        if (null == h5View) {
            return;
        }

        h5View.initLayout();
    }

    public void setScrollSubTab(String tabKey) {
        if (null != reportArgBean) {
            reportArgBean.setTabKey(tabKey);
        }
    }

    public void setScrollTarget(TargetManager.Target target) {
        if (null != reportArgBean) {
            reportArgBean.setTarget(target);
        }
    }

    @Override
    public void onSlideIn(boolean isSameMode, boolean landScapeUI) {
        if (h5View != null) {
            h5View.slideIn();
        }
    }

    @Override
    public void onPageVisibilityChanged(boolean isTop, boolean isUserVisibleHint) {
        super.onPageVisibilityChanged(isTop, isUserVisibleHint);

        // Not user-visible always pauses; when visible, the web view is told of isTop, then
        // resumed at top and paused otherwise.
        if (!isUserVisibleHint) {
            if (h5View != null) {
                LogUtil.i(TAG, "doStatsChanged, onPause()," + h5View);
                h5View.onPause2();
            }
            return;
        }

        if (null == h5View) {
            return;
        }

        h5View.onVisibilityChanged(isTop);

        if (isTop) {
            LogUtil.i(TAG, "doStatsChanged, onResume()," + h5View + ", isTop:" + true);
            h5View.onResume2();
        } else {
            LogUtil.i(TAG, "doStatsChanged, onPause()," + h5View + ", isTop:" + false);
            h5View.onPause2();
        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onPageUnselected() {

    }

    public boolean interceptBackPressed() {
        return false;
    }

    public final void showLoadingIcon() {
        if (loadingSwitcher == null) {
            return;
        }
        // The progress layout is inflated into the switcher each time; clearLoadingView later
        // removes it.
        loadingSwitcher.inflateView(context, R.layout.news_main_h5_container_progress, R.id.progressbar);
        loadingSwitcher.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentPadding(int startEndPadding, float ratio, NewsBackgroundLayout layout) {
        super.setContentPadding(startEndPadding, ratio, layout);
        if (coordinatorLayout == null) {
            return;
        }

        // A ratio at or below 0.2 falls back to plain tablet padding with no top inset. For
        // example, with ratio 0.5, ui_14_dp at 42px and startEndPadding 40 on a phone, topPadding
        // is 21, horizontal padding is 0, and the clip inset is 20.
        if (ratio <= 0.2f) {
            setTabletPadding();
            return;
        }
        int topPadding = (int) (ratio * context.getResources().getDimensionPixelSize(R.dimen.ui_14_dp));
        int paddingStartEnd = 0;

        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            coordinatorLayout.setPadding(startEndPadding, topPadding, startEndPadding, 0);
            paddingStartEnd = startEndPadding;
        } else {
            paddingStartEnd = (int) (startEndPadding * ratio);
            coordinatorLayout.setPadding(0, topPadding, 0, 0);
        }

        updateClipBounds(topPadding, paddingStartEnd);
    }

    /**
     * 触发H5加载 (如果当前标签没有加载过，则创建新的webview,并加载新闻内容)
     *
     * @param allowed 是否允许加载
     * @param dataType 触发H5的类型
     * @param url H5的链接
     */
    @Override
    public void loadData(boolean allowed, String dataType, String url) {
        // llContainer is used without a null check, so inflateContainer must have run first.
        if (!allowed) {
            return;
        }

        if (null == h5View) {
            h5View = new NewsMainH5NewView(context, handler, h5Callback);
        }

        // The web view is added only while the container holds at most one child, so later calls
        // do not add it again once that count is passed.
        if (llContainer.getChildCount() <= 1) {
            llContainer.addView(h5View);
        }

        // Loading views are set up only when the URL or type actually changed.
        if (h5View.loadIfChanged(dataType, url)) {
            initLoadingViews();
        }
    }

    @Override
    public void refresh(int what) {
        // Does nothing without a network connection or after the handler is gone; the what
        // argument is not read.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        if (null == handler) {
            return;
        }

        Message message = Message.obtain();
        // The container's own bean is sent, so the tab-key check in MainHandler compares the bean
        // with itself.
        message.obj = getReportArgBean();
        message.what = 115;
        handler.sendMessage(message);
        invalidate();
    }

    public final void updateClipBounds(int top, int startEndPadding) {
        // Clips horizontally by the side padding and from the top inset down to the full screen
        // height; postInvalidate lets this run from any thread.
        setClipBounds(new Rect(startEndPadding, top, screenWidth - startEndPadding, screenHeight));
        postInvalidate();
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    public final void sendReportArgBean(ReportArgBean reportArgBean) {
        Message msg = new Message();
        // The bean goes to the parent under message code 10090 rather than to this container's
        // handler.
        msg.what = 10090;
        msg.obj = reportArgBean;
        sendParentMessage(msg);
    }

    /**
     * Handles only messages whose tab key matches the container's current tab.
     */
    public class MainHandler extends NewsHandler {

        /**
         * A weak reference, so a queued message does not keep a discarded container alive.
         */
        public final WeakReference<NewsMainH5NewViewContainer> containerRef;

        public MainHandler(NewsMainH5NewViewContainer mainH5ViewContainer) {
            containerRef = new WeakReference<>(mainH5ViewContainer);
            mainH5ViewContainer.getContext();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NewsMainH5NewViewContainer viewContainer = null;
            if (containerRef != null) {
                viewContainer = containerRef.get();
            }

            if (viewContainer == null) {
                LogUtil.i(TAG, "MainH5Handler H5ViewContainer is null");
                // Once the container is collected, every pending message on this handler is
                // dropped.
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }

            // Messages without a ReportArgBean are ignored, because the tab-key check needs one.
            if (null == msg.obj || !(msg.obj instanceof ReportArgBean)) {

                return;
            }
            ReportArgBean argBean = (ReportArgBean) msg.obj;
            if (!reportArgBean.getTabKey().equals(argBean.getTabKey())) {
                return;
            }
            dispatch(msg.what, argBean, viewContainer);
        }

        /**
         * Code 115 reloads the web view, sends 10002 to the parent, resets refresh state and calls
         * the two-argument loadData. Code 116 forwards the bean to the parent, and any other code
         * is ignored.
         */
        public final void dispatch(int what, ReportArgBean reportArgBean, NewsMainH5NewViewContainer viewContainer) {
            switch (what) {
                case 115:
                    NewsMainH5NewViewContainer.this.doRefresh();
                    NewsMainH5NewViewContainer.this.sendMessageWhat(10002);

                    NewsMainH5NewViewContainer.this.resetRefreshState();
                    NewsMainH5NewViewContainer.this.loadData(true, null);

                    break;
                case 116:
                    sendReportArgBean(reportArgBean);
                    break;
                default:

                    break;
            }
        }
    }


}
