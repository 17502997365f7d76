package com.huawei.intelligent.component.contentservice;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.intelligent.component.contentservice.api.ContentMoveAnimInterface;
import com.huawei.intelligent.component.contentservice.api.ContentServiceListener;
import com.huawei.intelligent.component.contentservice.api.NewsInitCallBack;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsListWithTabView;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * The host's news flow behind ContentService: the news list with its tabs (NewsListWithTabView),
 * made by initView and handed to the host by getNewsTabView. The host's calls reach the view's
 * own members; before initView (or after release) the view calls do nothing, except the sizes
 * (suggested width, safe margin), which are kept for the view that comes.
 */
public class NewsFlowManager {
    private static final String TAG = "NewsFlowManager";

    private Context context;

    private ContentServiceListener serviceListener;

    private NewsListWithTabView newsTabView;

    public void init(Context context, String accountVendor, String newsOpenType, String analyticsConf,
        ContentServiceListener listener) {
        LogUtil.i(TAG, "init accountVendor: " + accountVendor + " newsOpenType: " + newsOpenType);
        this.context = context;
        this.serviceListener = listener;
    }

    public View getNewsTabView() {
        return newsTabView;
    }

    /**
     * The view is inflated at once (initViewLater).
     */
    public void initView() {
        createNewsTabView().initViewLater();
    }

    /**
     * The view is inflated off the UI thread; callBack hears when it is ready.
     */
    public void initView(NewsInitCallBack callBack) {
        createNewsTabView().initViewLater(callBack);
    }

    private NewsListWithTabView createNewsTabView() {
        if (newsTabView == null) {
            newsTabView = new NewsListWithTabView(context);
            newsTabView.setContentServiceListener(serviceListener);
        }
        return newsTabView;
    }

    public void pause() {
        if (newsTabView != null) {
            newsTabView.onPause();
        }
    }

    public void resume() {
        if (newsTabView != null) {
            newsTabView.onResume();
        }
    }

    /**
     * The view lets its pages and managers go; a later initView makes a new one.
     */
    public void release() {
        if (newsTabView != null) {
            newsTabView.release();
            newsTabView = null;
        }
    }

    public boolean refresh() {
        return newsTabView != null && newsTabView.allRefresh();
    }

    public void smoothScrollListToTop() {
        if (newsTabView != null) {
            newsTabView.smoothScrollListToTop();
        }
    }

    /**
     * The news flow has one mode for all users.
     */
    public void setUserMode(int userMode) {
        LogUtil.i(TAG, "setUserMode " + userMode);
    }

    public void cancelRefreshAnim() {
        if (newsTabView != null) {
            newsTabView.cancelRefreshAnim();
        }
    }

    public void onSlideIn(boolean isFirst) {
        if (newsTabView != null) {
            newsTabView.onSlideIn(isFirst);
        }
    }

    public void onSlideOut() {
        if (newsTabView != null) {
            newsTabView.onSlideOut();
        }
    }

    /**
     * The host's page scrolls over the news (0 to 1): the news colour background follows it.
     */
    public void overlayScrollProgress(float progress) {
        if (newsTabView != null) {
            newsTabView.setNewsBgAlpha(progress);
        }
    }

    public void scrollListToTop() {
        if (newsTabView != null) {
            newsTabView.scrollListToTop();
        }
    }

    /**
     * The news left the full screen: the page leaves the feeds.
     */
    public void toExitScreen() {
        if (newsTabView != null) {
            newsTabView.onNotTop();
        }
    }

    /**
     * The news fills the screen: the page enters the feeds (once until it leaves them).
     */
    public void toFullScreen() {
        if (newsTabView != null) {
            newsTabView.showNewsFeeds(0, false);
        }
    }

    /**
     * The host's suggested content width for the key (portrait_suggest_width or
     * landscape_suggest_width), which the card grid reads (ColumnCompatInstance).
     */
    public void setSuggestWidth(String key, int value) {
        SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
            HiBoardConstants.HIBOARD_PAKAGENAME, key, value);
    }

    /**
     * The host's safe side margin (px), which the view takes when it lays its content out.
     */
    public void setSafeMargin(int pxValue) {
        ScreenPaddingUtils.setScreenPadding(pxValue);
        if (newsTabView != null) {
            newsTabView.setContainerPadMargin();
        }
    }

    public ContentMoveAnimInterface getAnimInterface() {
        return newsTabView == null ? null : newsTabView.getAnimApi();
    }

    /**
     * The host's pull ended: a pulled list springs back, or refreshes when pulled far enough.
     */
    public void overScrollEnd() {
        if (newsTabView == null) {
            return;
        }
        ObjectAnimator animator = newsTabView.stopScroll();
        if (animator != null) {
            animator.start();
        }
    }

    public void onConfigurationChange(Configuration newConfig) {
        if (newsTabView != null) {
            newsTabView.onConfigurationChange();
        }
    }

    /**
     * Scrolls the list to its top and refreshes it as an outside refresh; false before initView.
     */
    public boolean toTopAndRefresh() {
        if (newsTabView == null || newsTabView.isViewDetached()) {
            return false;
        }
        newsTabView.scrollListToTop();
        newsTabView.refreshFromOutside();
        return true;
    }

    /**
     * The host may move sideways from the point unless it lies on the news tabs, which scroll
     * sideways themselves.
     */
    public boolean isSupportHorizontalMove(float x, float y) {
        return newsTabView == null || !newsTabView.isTouchInSubTab((int) x, (int) y);
    }
}
