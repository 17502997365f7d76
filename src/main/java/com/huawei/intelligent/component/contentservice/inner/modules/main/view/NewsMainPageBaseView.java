package com.huawei.intelligent.component.contentservice.inner.modules.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.contentservice.NewsPageView;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.NewsListPresenter;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsBackgroundLayout;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * NewsMainPageBaseView
 */
public abstract class NewsMainPageBaseView
        extends RelativeLayout
        implements NewsPageView {
    
    /**
     * Handler type that subclasses return from getNewsHandler(). It holds no page of its own, so a
     * static handler (the H5 container's, which holds its page weakly) can extend it too.
     */
    public abstract static class NewsHandler extends Handler {
        
    }
    
    private static final String TAG = "NewsMainPageBaseView";
    
    public Context context;
    
    public boolean reportEnabled = false;
    
    /**
     * -1 means no margin has been applied yet, so the first non-negative margin is never skipped.
     */
    public int mLastMargin = -1;
    
    public NewsListPresenter.PresenterHandler parentHandle;
    
    public NewsMainPageBaseView(Context context) {
        super(context);
        initContext();
    }
    
    public final void initContext() {
        context = HiBoardAppUtils.getInstance().getAppContext();
    }
    
    @Override
    public void checkNetwork() {
        handleNetworkCheck();
    }
    
    /**
     * Tells the parent whether to show the no-network status: shown while the device is offline.
     */
    public void handleNetworkCheck() {
        if (parentHandle == null) {
            return;
        }
        setNetStatusVisible(!NetworkUtils.isNetworkConnected(context));
    }

    /**
     * The user scrolled on through the news twice in a row: they know the list goes on, so the
     * parent's pending "browse down for more" tip (10096) is dropped.
     */
    public void onContinuousSlideUp() {
        if (parentHandle != null) {
            parentHandle.removeMessages(10096);
        }
    }

    @Override
    public void setContainerPadMargin(boolean isLandscape) {
        
    }
    
    @Override
    public void setContentPadding(int margin, float scale, NewsBackgroundLayout backgroundView) {
        LogUtil.d(TAG, "setContentPadding enter scale : " + scale + " backgroundMargin " + margin + " backgroundView "
                + backgroundView + " mLastMargin " + mLastMargin);
        if (backgroundView == null) {
            return;
        }
        // The cast truncates toward zero, e.g. 25 * 0.75 = 18.75 becomes 18.
        int currentMargin = (int) (margin * scale);
        // An unchanged margin is skipped, except when scale is 0. A margin of 0 is then reapplied
        // on every call.
        if (scale != 0f && currentMargin == mLastMargin) {
            return;
        }
        mLastMargin = currentMargin;
        if (backgroundView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            layoutParams.setMarginStart(mLastMargin);
            layoutParams.setMarginEnd(mLastMargin);
            LogUtil.d(TAG, "setContentPadding mLastMargin : " + mLastMargin);
            backgroundView.setLayoutParams(layoutParams);
            // 位置与新边距不一致时立即重新布局
            if (scale == 1.0f && backgroundView.getLeft() != layoutParams.leftMargin) {
                backgroundView.layout(layoutParams.leftMargin, 0,
                        ScreenUiUtils.getScreenWidth() - layoutParams.rightMargin, backgroundView.getMeasuredHeight());
            }
        } else {
            LogUtil.d(TAG, "setContentPadding layout error mLastMargin : " + mLastMargin);
        }
    }
    
    @Override
    public boolean isLoading() {
        return false;
    }
    
    @Override
    public void onPageSelected() {
        
    }
    
    public void setNetStatusVisible(boolean netStatus) {
        // parentHandle must already be set: 10003 is sent when netStatus is true, 10002 otherwise.
        parentHandle.sendEmptyMessage(netStatus ? 10003 : 10002);
    }
    
    @Override
    public void setReportEnabled(boolean reportFeed, boolean reportList) {
        // Reporting is on only when both the feed and the list allow it.
        reportEnabled = reportFeed && reportList;
    }
    
    @Override
    public boolean isReportEnabled() {
        return reportEnabled;
    }
    
    @Override
    public void setActionBarMode(boolean whiteMode, boolean actionBarFg) {
    }
    
    @Override
    public void onPause() {
    }
    
    @Override
    public void onResume() {
    }
    
    @Override
    public void onPageDestroy() {
    }
    
    @Override
    public void onPageUnselected() {
    }
    
    @Override
    public void onPageVisibilityChanged(boolean isVisible, boolean isSelected) {
    }
    
    @Override
    public void onSlideIn(boolean isFirstScroll, boolean isSelected) {
    }
    
    @Override
    public void onConfigurationChanged() {
    }
    
    /**
     * A page is released once doRelease has dropped its handler.
     */
    @Override
    public boolean isReleased() {
        return getNewsHandler() == null;
    }
    
    /**
     * Pages without their own refresh source refresh as a pull does.
     */
    @Override
    public void refresh(int from) {
        doRefresh();
    }
    
    @Override
    public void loadData(boolean isRefresh, String url, String tabKey) {
    }
    
    /**
     * Pages without an animated scroll jump to the top.
     */
    @Override
    public void smoothScrollToTop() {
        scrollToTop();
    }
    
    @Override
    public boolean isH5Page() {
        return false;
    }
    
    @Override
    public abstract ReportArgBean getReportArgBean();
    
    @Override
    public abstract View getNestedView();
    
    public abstract NewsHandler getNewsHandler();
    
    public void postReportDelayed() {
        // getReportArgBean() runs when the 800 ms delay ends, not when this is called, so it
        // reports the state at that later moment.
        postDelayed(() -> sendReportMessage(), 800L);
    }
    
    private void sendReportMessage() {
        Message msg = new Message();
        msg.what = 10091;
        msg.obj = getReportArgBean();
        sendParentMessage(msg);
    }
    
    public void setParentHandle(NewsListPresenter.PresenterHandler mParentHandle) {
        parentHandle = mParentHandle;
    }
    
    /**
     * 发送消息到Parent Handle
     *
     * @param what 消息类型/命令类型/通知类型
     */
    public void sendMessageWhat(int what) {
        // Without a parent handler the message is dropped silently.
        if (parentHandle == null) {
            return;
        }
        parentHandle.sendEmptyMessage(what);
    }
    
    /**
     * 发送消息到Parent Handle
     *
     * @param msg 消息体
     */
    public void sendParentMessage(Message msg) {
        if (parentHandle == null) {
            return;
        }
        parentHandle.sendMessage(msg);
    }
    
    public void sendRefreshMessage() {
        if (parentHandle != null) {
            parentHandle.sendEmptyMessage(10000);
        }
    }
    
    public void postRefreshResult(boolean isSuccess, String tips) {
        // The result is posted through this view's message queue, so it is sent after the current
        // UI work finishes.
        post(() -> sendRefreshResult(isSuccess, tips));
    }
    
    private void sendRefreshResult(boolean isSuccess, String tips) {
        Message msg = new Message();
        msg.what = 10092;
        Bundle bundle = new Bundle();
        // The receiver reads these bundle keys by name, so both sides must use the same strings.
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putString("refreshStr", tips);
        msg.setData(bundle);
        sendParentMessage(msg);
    }

    /**
     * A refresh starts the page's refresh and load state over (pages that keep one reset it).
     */
    public void resetRefreshState() {
    }

    /**
     * Loads the page's data again after a refresh, from the address given under the page's tab; with
     * no address the page keeps its own (the refresh reloaded it).
     */
    public void loadData(boolean isRefresh, String url) {
        if (url == null) {
            return;
        }
        ReportArgBean bean = getReportArgBean();
        loadData(isRefresh, url, bean == null ? null : bean.getTabKey());
    }
}
