/*
 * Hosts a web-based news tab inside a nested scroll view and shows a loading indicator while a
 * page loads. The web view is created on the first refresh load and added to the container.
 * Refresh requests pass through a handler that holds the container weakly and drops messages whose
 * bean has a different tab key; report requests go to the parent. Padding and clip bounds follow
 * window fitting, tablet layout and a header alpha. The web view's callbacks switch the scroll
 * view between hardware and software layers. The constructor registers with the event manager, and
 * doRelease tears the views down and unregisters.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.web;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.H5ViewCallback;
import com.huawei.intelligent.component.contentservice.NewsEventManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.WebNestedScrollView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NewsMainPageBaseView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsBackgroundLayout;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;


public class NewsMainH5ViewContainer extends NewsMainPageBaseView implements Observer {

    /**
     * Read once from resources when the class loads; used as the top padding in fit-window mode.
     */
    public static final int DEFAULT_PADDING = OrientationUtil.getResources().getDimensionPixelSize(R.dimen.ui_12_dp);

    public NewsMainH5View h5View;

    public WebNestedScrollView webScrollView;

    public RelativeLayout containerLayout;

    public ReportArgBean reportArgBean;

    /**
     * Both screen sizes set the clip rectangle's right and bottom edges. They are captured on
     * inflate and refreshed on configuration change.
     */
    public int screenWidth;

    public int screenHeight;

    public View downloadAppLayout;

    public View progressBarLayout;

    public SimpleViewSwithcer loadingIcon;

    /**
     * Created in the constructor and also handed to the web view in loadData, so messages from the
     * page arrive here too.
     */
    public MainH5Handler mainH5Handler;

    /**
     * Whether the page is the selected tab.
     */
    public boolean pageSelected;

    public NewsMainH5ViewContainer(Context context) {
        super(context);
        initHandlerAndObserver();
    }

    /**
     * Passed to the web view when loadData creates it. Each layer callback returns early once
     * doRelease has cleared the scroll view.
     */
    public H5ViewCallback callback = new H5ViewCallback() {
        @Override
        public void onPageLoadEnd() {
            if (webScrollView == null) {
                return;
            }

            // A hardware layer is turned on for scrolling only after the page has finished
            // loading.
            webScrollView.setLayerType(LAYER_TYPE_HARDWARE, null);
            LogUtil.i("NewsMainH5ViewContainer",
                    "openScrollHardware, isHardwareAccelerated : "
                            + webScrollView.isHardwareAccelerated());
        }

        @Override
        public void hideLoading() {
            ViewUtils.setGone(progressBarLayout);
            removeLoadingView();
        }

        @Override
        public void onWebViewEvent() {
            if (webScrollView == null) {
                return;
            }

            // Falls back to a software layer when the web view reports an event.
            webScrollView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            LogUtil.i("NewsMainH5ViewContainer",
                    "closeScrollHardware, isHardwareAccelerated : "
                            + webScrollView.isHardwareAccelerated());
        }

        @Override
        public void showLoading() {
            ViewUtils.setVisibility(progressBarLayout);
            showLoadingIndicator();
        }
    };

    /**
     * Holds the container through a weak reference, so queued messages do not keep a released
     * container reachable.
     */
    public static class MainH5Handler extends NewsMainPageBaseView.NewsHandler {
        public final WeakReference<NewsMainH5ViewContainer> containerRef;

        public MainH5Handler(NewsMainH5ViewContainer container) {
            super();
            containerRef = new WeakReference<>(container);
            container.getContext();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NewsMainH5ViewContainer container = containerRef == null ? null : containerRef.get();
            // Once the container is gone, every pending message and callback on this handler is
            // cleared, so none of them run later.
            if (container == null) {
                LogUtil.i("NewsMainH5ViewContainer", "MainH5Handler H5ViewContainer is null");
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }

            // Only messages carrying a ReportArgBean go on to dispatch.
            if (msg.obj == null || !(msg.obj instanceof ReportArgBean)) {
                return;
            }

            ReportArgBean bean = (ReportArgBean) msg.obj;
            // Each container compares tab keys, so a bean tagged for another tab is ignored.
            if (!container.reportArgBean.getTabKey().equals(bean.getTabKey())) {
                return;
            }
            dispatch(msg.what, bean, container);
        }

        public final void dispatch(int msgWhat, ReportArgBean bean,
            NewsMainH5ViewContainer container) {
            switch (msgWhat) {
                // Sent by refresh(). The web view reloads first; then code 10002 goes out through
                // the base class, refresh state is reset, and data loads again as a refresh.
                case 115:
                    // refresh request
                    container.doRefresh();
                    container.sendMessageWhat(10002);
                    container.resetRefreshState();
                    container.loadData(true, null);
                    break;
                // Forwards the bean to the parent under the report code.
                case 116:
                    // report request
                    container.sendReportMessage(bean);
                    break;
                default:
                    break;
            }
        }
    }

    public void inflateLayout() {
        // The layout is attached to this view, so later findViewById calls search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.news_main_h5_container_layout, this, true);
        webScrollView = findViewById(R.id.scrollable_view);
        webScrollView.setVisibility(View.VISIBLE);
        containerLayout = findViewById(R.id.ll_container);
        downloadAppLayout = findViewById(R.id.download_app_layout);
        // Screen size must be read before setDefaultPadding, because setClipPadding builds its
        // rectangle from these fields.
        screenWidth = ScreenUiUtils.getRealScreenWidth();
        screenHeight = ScreenUiUtils.getRealScreenHeight();
        setClipChildren(false);

        setDefaultPadding();
    }

    @Override
    public void doRelease() {
        LogUtil.i("NewsMainH5ViewContainer", "doRelease:" + this);
        // Pending handler messages are cleared before the views are nulled, so a queued refresh
        // cannot run against released state.
        removeLoadingView();
        if (mainH5Handler != null) {
            mainH5Handler.removeCallbacksAndMessages(null);
        }
        webScrollView.removeAllViews();
        webScrollView = null;
        if (h5View != null) {
            h5View.release();
        }
        // The nulled fields make the guarded methods below return early after release.
        downloadAppLayout = null;
        h5View = null;
        context = null;
        NewsEventManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onConfigurationChanged() {
        // Only the stored size changes here; the clip bounds take it up the next time a padding
        // method runs.
        screenWidth = ScreenUiUtils.getRealScreenWidth();
        screenHeight = ScreenUiUtils.getRealScreenHeight();
        if (h5View != null) {
            h5View.updateNetErrorLayout();
        }
    }

    @Override
    public boolean isAtTop() {
        // A released container reports not being at the top.
        if (webScrollView == null) {
            return false;
        }
        return webScrollView.getScrollY() <= 0;
    }

    @Override
    public void smoothScrollToTop() {
        if (webScrollView != null) {
            webScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void scrollToTop() {
        if (webScrollView == null) {
            return;
        }
        webScrollView.scrollTo(0, 0);
    }

    @Override
    public void onPageUnselected() {

    }

    /**
     * Reads the pageSelected flag.
     */
    public boolean isPageSelected() {
        return pageSelected;
    }

    /**
     * The top padding is DEFAULT_PADDING, and horizontal padding is added only on tablet or
     * expanded layouts. The clip rectangle uses the same insets.
     */
    public void setFitWindowPadding() {
        int leftPadding = 0;
        int topPadding = DEFAULT_PADDING;
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            leftPadding = ActivityHelper.getHorizontalPadding();
        }

        if (webScrollView != null) {
            webScrollView.setPadding(leftPadding, topPadding, leftPadding, 0);
        }
        setClipPadding(topPadding, leftPadding);
    }

    /**
     * isShown also needs every ancestor to be visible, so a hidden parent gives false.
     */
    public boolean isDownloadLayoutShown() {
        if (downloadAppLayout == null) {
            return false;
        }
        return downloadAppLayout.isShown();
    }

    /**
     * Sets horizontal padding with no top inset, and clips to the same horizontal inset.
     */
    public void setDefaultPadding() {
        int paddings = ActivityHelper.getHorizontalPadding();
        if (webScrollView != null) {
            webScrollView.setPadding(paddings, 0, paddings, 0);
        }
        setClipPadding(0, paddings);
    }

    @Override
    public void doRefresh() {
        LogUtil.i("NewsMainH5ViewContainer", "doRefresh");
        if (h5View == null) {
            return;
        }
        h5View.reload();
    }

    @Override
    public NewsMainPageBaseView.NewsHandler getNewsHandler() {
        return mainH5Handler;
    }

    @Override
    public ReportArgBean getReportArgBean() {
        return reportArgBean;
    }

    /**
     * Both setters do nothing when the bean is null. setSubTab changes the tab key that the
     * handler compares incoming messages against.
     */
    public void setTarget(TargetManager.Target target) {
        if (reportArgBean != null) {
            reportArgBean.setTarget(target);
        }
    }

    public void setSubTab(String subTab) {
        if (reportArgBean != null) {
            reportArgBean.setTabKey(subTab);
        }
    }

    /**
     * Returns before touching the web view if the container has been released.
     */
    @Override
    public void onResume() {
        if (webScrollView == null) {
            return;
        }
        webScrollView.setScrollEnable(true);
        if (h5View != null) {
            h5View.onResume();
        }
    }

    @Override
    public void onPause() {
        if (h5View != null) {
            h5View.onPause();
        }
    }

    /**
     * After padding is chosen, the web view's network error layout updates its own padding.
     */
    @Override
    public void setContainerPadMargin(boolean isFitWindow) {
        if (isFitWindow) {
            setFitWindowPadding();
        } else {
            setDefaultPadding();
        }

        if (h5View == null) {
            return;
        }

        h5View.setNetErrorLayoutPadding();
    }

    @Override
    public boolean isH5Page() {
        return true;
    }

    @Override
    public View getNestedView() {
        return webScrollView;
    }

    @Override
    public void setContentPadding(int yOffset, float alpha, NewsBackgroundLayout newsBackgroundLayout) {
        super.setContentPadding(yOffset, alpha, newsBackgroundLayout);
        if (webScrollView == null) {
            return;
        }

        // At alpha 0.2 or below, padding snaps to the fit-window values.
        if (alpha <= 0.2F) {
            setFitWindowPadding();
            return;
        }
        // Top padding shrinks with alpha. For example, a 42px dimension at alpha 0.5 gives 21, and
        // the int cast truncates.
        int topPadding = (int) (context.getResources().getDimensionPixelSize(R.dimen.ui_14_dp) * alpha);
        int leftPadding;
        // On tablets the scroll view gets yOffset as side padding. On phones it gets none, and
        // only the clip is inset by yOffset*alpha, for example 40 at alpha 0.5 gives 20.
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            leftPadding = yOffset;
            webScrollView.setPadding(yOffset, topPadding, yOffset, 0);
        } else {
            leftPadding = (int) (yOffset * alpha);
            webScrollView.setPadding(0, topPadding, 0, 0);
        }
        setClipPadding(topPadding, leftPadding);
    }

    /**
     * 裁剪上下左右
     */
    public final void setClipPadding(int topPadding, int leftPadding) {
        Rect rect = new Rect(leftPadding, topPadding, screenWidth - leftPadding, screenHeight);
        setClipBounds(rect);
        postInvalidate();
    }

    @Override
    public void refresh(int request) {
        // The request argument is not used. Nothing is sent when the network is down or the
        // handler is missing. The message carries this container's own bean, so the tab-key check
        // in handleMessage passes.
        if (NetworkUtils.isNetworkConnected(context) && mainH5Handler != null) {
            Message msg = Message.obtain();
            msg.obj = getReportArgBean();
            msg.what = 115;
            mainH5Handler.sendMessage(msg);
            invalidate();
        }
    }

    /**
     * 取urlEntity
     */
    @Override
    public void loadData(boolean isRefresh, String key, String subKey) {
        // Calls that are not refreshes are ignored entirely.
        if (!isRefresh) {
            return;
        }
        if (h5View == null) {
            h5View = new NewsMainH5View(context, mainH5Handler, callback, downloadAppLayout);
        }
        // The web view is added only while the container holds at most one child.
        if (containerLayout.getChildCount() <= 1) {
            containerLayout.addView(h5View);
        }
        // The loading views are shown only when loadPage returns true.
        if (h5View.loadPage(key, subKey)) {
            initLoadingViews();
        }
    }

    /**
     * Looks up the loading views on first use, makes them visible and positions them below the app
     * bar.
     */
    public final void initLoadingViews() {
        progressBarLayout = findViewById(R.id.progress_bar_linear);
        loadingIcon = findViewById(R.id.loading_icon);
        ViewUtils.setVisibility(progressBarLayout);
        showLoadingIndicator();
        adjustLoadingLayoutPadding();
    }

    public final void showLoadingIndicator() {
        if (loadingIcon == null) {
            return;
        }

        // Inflates the progress layout into the switcher on each call. removeLoadingView takes it
        // out again.
        loadingIcon.inflateView(context, R.layout.news_main_h5_container_progress, R.id.progressbar);
        loadingIcon.setVisibility(View.VISIBLE);
    }

    public final void removeLoadingView() {
        // Does nothing when the switcher is missing or already empty. Otherwise it removes the
        // first child and hides the switcher.
        if (loadingIcon == null || loadingIcon.getChildCount() == 0) {
            return;
        }

        loadingIcon.removeViewAt(0);
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * 根据屏幕尺寸调整加载布局topMargin
     */
    public final void adjustLoadingLayoutPadding() {
        if (progressBarLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = progressBarLayout.getLayoutParams();
        // Only RelativeLayout params carry a topMargin, so any other parent type leaves the layout
        // unchanged.
        if (!(params instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
        int topMargin = getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height);
        // The app bar height and 72 go to ScreenUiUtils, which returns the top margin adjusted for
        // the real screen size.
        int px = ScreenUiUtils.getOffsetYWithRealScreenSize(context, topMargin, 72);

        relativeParams.topMargin = px;
        LogUtil.i("NewsMainH5ViewContainer",
                "setLoadLayoutPadding topMargin:" + relativeParams.topMargin);
        progressBarLayout.setLayoutParams(relativeParams);
    }

    /**
     * Reached from handler code 116 with the bean from that message.
     */
    public final void sendReportMessage(final ReportArgBean reportArgBean) {
        // Sends the given report bean, under code 10090, through the base class.
        Message msg = new Message();
        msg.what = 10090;
        msg.obj = reportArgBean;
        sendParentMessage(msg);
    }

    /**
     * Both flags are ignored; this only scrolls the web view to the top.
     */
    public void backToHome(boolean isToHome, boolean smooth) {
        if (h5View != null) {
            h5View.scrollToTop();
        }
    }

    /**
     * Registration happens in initHandlerAndObserver, but notifications have no effect here.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // do nothing
    }

    @Override
    public void onPageVisibilityChanged(final boolean hasSet, final boolean isPageChanged) {
        super.onPageVisibilityChanged(hasSet, isPageChanged);
        // When the page itself did not change, the web view is only paused, and the feed flag is
        // left alone.
        if (!isPageChanged) {
            if (h5View != null) {
                LogUtil.i("NewsMainH5ViewContainer",
                        "onPageSelected, onPause()," + h5View);
                h5View.onPause();
            }
            return;
        }

        // When the page changed, the scroll view learns whether it is in the feed, and the web
        // view resumes if hasSet is true or pauses otherwise.
        webScrollView.setInNewsFeeds(hasSet);
        if (h5View == null) {
            return;
        }

        h5View.onVisibilityChanged(hasSet);
        if (hasSet) {
            LogUtil.i("NewsMainH5ViewContainer",
                    "onPageSelected, onResume()," + h5View + ", isTop:" + true);
            h5View.onResume();
        } else {
            LogUtil.i("NewsMainH5ViewContainer",
                    "onPageSelected, onPause()," + h5View + ", isTop:" + false);
            h5View.onPause();
        }
    }

    /**
     * Runs from the constructor. The bean starts without a tab key until setSubTab assigns one.
     */
    public final void initHandlerAndObserver() {
        mainH5Handler = new MainH5Handler(this);
        reportArgBean = new ReportArgBean();
        NewsEventManager.getInstance().registerObserver(this);
    }

}
