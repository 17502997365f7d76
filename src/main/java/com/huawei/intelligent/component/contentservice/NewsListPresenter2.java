/*
 * Declares what a presenter of the tabbed news list must offer; it is a contract with no behaviour
 * of its own. Because it extends HwSubTabListener and View.OnClickListener, an implementer also
 * receives sub tab callbacks and view clicks, besides the BasePresenter members. Its methods fall
 * into several groups: delayed messages on the Handler it exposes, lookups between pager positions
 * and tabs, state flags that callers set from outside, and life cycle and slide callbacks. Many of
 * these callbacks share their names with those of NewsListView.
 */
package com.huawei.intelligent.component.contentservice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;

/**
 * The news list's presenter, as its tab view drives it: the tabs and their pages, the pager, the
 * presenter's message queue and the list's life cycle. It hears the sub tabs and the tab view's
 * buttons. NewsListPresenter implements it.
 */
public interface NewsListPresenter2 extends BasePresenter, HwSubTabListener, View.OnClickListener {
    void readNews();

    void doNewsRefreshGuide(int newsRefreshOrder);

    /**
     * Takes a Message that is already built, plus a delay as an int, whereas the next method
     * builds its message from an id alone.
     */
    void sendDelayedMessage(Message msg, int delayTime);

    void sendEmptyMessageDelayedCustom(int msgId, int delayTime);

    void removeMessage(int msgId);

    void removeAndSendMessage(int msgId);

    View.OnScrollChangeListener getScrollChangeListener();

    HwPagerAdapter getPagerAdapter();

    /**
     * Converts a pager position to a tab index. getPagePosition goes the other way, so a caller
     * must pick the direction by which of the two it holds.
     */
    int getTabIndex(int position);

    int getPagePosition(int tabIndex);

    String getTabKeyAt(int position);

    int getCurrentPosition();

    int getLastSelectedPosition();

    Handler getHandler();

    ArrayList<NewsTabItem> getTabs();

    ReturnDataHandle getCloudTabCallBack();

    void setNetworkable(boolean isNetworkable);

    void setPushJumpSuccessStatus(boolean isSuccess);

    void setSwitchingTab(boolean isSwitchingTab);

    void setRefreshType(int refreshType);

    void onShowFeeds();

    void onNotTop();

    void setVisible(boolean isVisible);

    boolean appendDefaultTab();

    void refreshTabsAdapter();

    void refreshPages();

    void refreshTab(boolean isNetworkable);

    void doRelease();

    void setTarget(TargetManager.Target target);

    TargetManager.Target getTarget();

    void onInit();

    void onAttach();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    void onDestroy();

    void onConfigurationChange();

    void onSlideIn(boolean isComefromOldMode);

    void onSlideOut();

    void doEvenReport(int type, NewsTabItem item);
}
