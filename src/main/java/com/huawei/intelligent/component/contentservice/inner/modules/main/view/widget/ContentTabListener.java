/*
 * Reacts to tab-loading callbacks by updating a NewsListWithTabView's tab bar and asking its
 * presenter's handler to reload. On a tab change, the tab bar's visibility is set on the calling
 * thread. A pool thread then reads the login state and posts back to the view, where loadTabs
 * chooses which handler message to send. The presenter's update type is set before each message is
 * sent, so the handler can read it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.view.View;

import com.huawei.intelligent.component.contentservice.ContentLoader;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;

public class ContentTabListener implements ContentLoader.TabLoadCallback {

    public final NewsListWithTabView tabView;

    public ContentTabListener(NewsListWithTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onTabsChanged() {
        // Stops before touching the tab layout when the presenter, its handler or the tab data is
        // missing, because every later step depends on them.
        if (tabView.newsListPresenter == null || tabView.newsListPresenter.getHandler() == null
                || NewsListWithTabView.getTabData(tabView) == null) {
            return;
        }

        NewsListWithTabView.getTabLayout(tabView).setVisibility(
            NewsListWithTabView.isShowTabLayout(tabView) ? View.VISIBLE : View.GONE);

        // The login check runs on a pool thread; refreshTabs then posts back to the view, so
        // handler messages and view state are changed from the view's thread.
        ThreadPoolManager.getInstance().submitReportRunnable(new Runnable() {
            @Override
            public void run() {
                refreshTabs();
            }
        });
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onTabVisibilityChanged() {
        NewsListWithTabView.getTabLayout(tabView).setVisibility(
            NewsListWithTabView.isShowTabLayout(tabView) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReloadTabs() {
        if (tabView.newsListPresenter == null) {
            return;
        }

        tabView.newsListPresenter.setUpdateType(3);
        tabView.newsListPresenter.getHandler().sendEmptyMessage(10002);
    }

    private void loadTabs(boolean broadcast) {
        if (tabView.newsListPresenter == null) {
            return;
        }

        if (broadcast) {
            tabView.newsListPresenter.setUpdateType(2);
        }

        // A waiting refresh is shown as refreshing before the local-tab check, so a local tab
        // still gets the indicator.
        if (NewsListWithTabView.isPendingRefresh(tabView)) {
            NewsListWithTabView.setRefreshing(tabView, true);
        }
        // Local tabs send no handler message; only the refresh flag above may change.
        if (tabView.getCurrentBean() != null && LanguageHelper
            .isLocalTabType(tabView.getCurrentBean().getTabType())) {
            return;
        }

        // Message 10003 is sent only when broadcast is true and there is no network; offline with
        // broadcast false still sends 10002.
        if (!NetworkUtils.isNetworkConnected(NewsListWithTabView.getContextOf(tabView)) && broadcast) {
            tabView.newsListPresenter.getHandler().sendEmptyMessage(10003);
        } else {
            tabView.newsListPresenter.getHandler().sendEmptyMessage(10002);
        }
    }

    private void refreshTabs() {
        // Read off the view's thread and captured as final, so the posted runnable can pass it to
        // loadTabs as the broadcast flag.
        final boolean isLogin = NewsListWithTabView.isLogin(tabView);
        if (tabView.newsListPresenter != null && tabView.newsListPresenter.getHandler() != null) {
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    loadTabs(isLogin);
                }
            });
        }
    }
}
