package com.huawei.intelligent.component.contentservice;

import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsBackgroundLayout;

/**
 * A page of the news list's tabs (a news list, the hot list or an H5 page), as the tab view and its
 * presenter drive it. NewsMainPageBaseView implements it for every page.
 */
public interface NewsPageView {
    void checkNetwork();

    void setContainerPadMargin(boolean isLandscape);

    void setContentPadding(int margin, float scale, NewsBackgroundLayout backgroundView);

    boolean isLoading();

    void onPageSelected();

    void onPageUnselected();

    void onPageVisibilityChanged(boolean isVisible, boolean isSelected);

    void onSlideIn(boolean isFirstScroll, boolean isSelected);

    void setReportEnabled(boolean reportFeed, boolean reportList);

    boolean isReportEnabled();

    void setActionBarMode(boolean whiteMode, boolean actionBarFg);

    void onPause();

    void onResume();

    void onConfigurationChanged();

    void onPageDestroy();

    void doRelease();

    boolean isReleased();

    void doRefresh();

    void refresh(int from);

    void loadData(boolean isRefresh, String url, String tabKey);

    boolean isAtTop();

    void scrollToTop();

    void smoothScrollToTop();

    boolean isH5Page();

    ReportArgBean getReportArgBean();

    View getNestedView();
}
