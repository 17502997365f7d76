/*
 * Declares what the tabbed news list's screen must offer its presenter, on top of BaseNewsView; it
 * holds no behaviour of its own. Its members fall into several groups: life cycle and slide
 * callbacks, toggles for shown parts such as the net status, the source icon and the refresh
 * guide, scroll and colour background updates, refresh results, and getters that hand the
 * presenter its listener and the sub tab widgets.
 */
package com.huawei.intelligent.component.contentservice;

import android.view.View;

import com.huawei.intelligent.component.contentservice.api.ContentServiceListener;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsListSubTabWidget;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;

/**
 * The news list with its tabs, as its presenter (NewsListPresenter2) drives it. NewsListWithTabView
 * implements it.
 */
public interface NewsListView extends BaseNewsView {
    void onInit();

    void onAttach();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    void onConfigurationChange();

    void onSlideIn(boolean isFirstScroll);

    void onSlideOut();

    boolean isInNewsFeeds();

    void setNetStatusVisible(boolean isVisible);

    void resetColorBgColor();

    void updateSearchView();

    boolean isTabAnimating();

    void updateUiStyle(int style);

    void onClickExitNewsEvent(boolean isSlideTop);

    void showNewsRefreshGuide();

    void clickRefresh();

    void hideRefreshGuide();

    void doFeedSourceGuide(int type);

    void hideH5RefreshButton(boolean isHide);

    void startRefreshTitleAnim();

    void onSubTabSelected(int subPosition);

    void onTabPositionChanged(int position);

    /**
     * Takes the current scroll offset together with its maximum, the range the offset lies in.
     */
    void doBackgroundScroll(int maxScrollY, int scrollY);

    void showNewsListPopupWindow(View view);

    void setSourceIconVisible(boolean isVisible);

    boolean isSubTabShowing(int position, int percent);

    /**
     * Gets the refreshed page's ReportArgBean, the same type that NewsPageView and NewsListAdapter
     * hold, so the result can be tied to that page's report arguments.
     */
    void doRefreshComplete(ReportArgBean bean);

    void setShowRedPoint(int position, boolean isShow);

    void onJumpToPage(NewsTabItem bean);

    void setChangeSubTabClickable(boolean isClickable);

    void changeRefreshBtnShowProgress(ReportArgBean bean);

    void changeColorBackgroundHeight(int colorViewHeight, int stickyHeight);

    void onRefreshFinish(boolean isSuccess, String tips);

    /**
     * Passes both colours and a vertical location in one call, so both ends of the colour
     * background change together.
     */
    void notifyColorBgColorChanged(int topColor, int bottomColor, int locationY);

    ContentServiceListener getListener();

    HwSubTabViewContainer getSubContainer();

    NewsListSubTabWidget getSubTabWidget();
}
