/*
 * Specialises the tabbed news list view for the news activity page. Every constructor pins the
 * target to the news activity constant, and getTarget reports that same constant. It adds entry
 * points for entering the feed, refreshing the current tab and selecting a tab by key, and it
 * swaps in its own icons after the parent builds the favorites, slide-top and source views.
 * Methods that reach the presenter directly check it first and return false or null, or do
 * nothing, when it is absent.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.independents;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsListWithTabView;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.NewsTabItem;
import com.huawei.intelligent.component.contentservice.NewsPageView;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;

public class ListActivityTabView extends NewsListWithTabView {

    /**
     * Empty until setViewData stores a value; getSourceNum returns it.
     */
    public String sourceNum = "";
    public ListActivityTabView(Context context) {
        super(context);
        initTarget();
    }

    public ListActivityTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTarget();
    }

    public ListActivityTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTarget();
    }

    /**
     * 设置目标为新闻活动页
     */
    public final void initTarget(){
        // initTarget is final, so subclasses cannot override a method that the constructors call;
        // getTarget below returns this same constant regardless.
        super.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
    }

    /**
     * 进入新闻信息流
     */
    public void enterNewsFeeds() {
        // Marks the view as slid in and as in the feed before firing the full-screen slide event
        // with both flags true.
        onSlideIn(true);
        setInNewsFeeds(true);
        doFullScreenSlideEvent(true, true);
    }

    /**
     *刷新当前tab
     */
    public void refreshCurrentPage() {
        // 刷新当前Tab页面
        NewsPageView currentPage = getCurrentPageView();
        // No tab page may exist yet, in which case nothing is refreshed.
        if (null != currentPage) {
            currentPage.doRefresh();
        }
    }

    /**
     * 按tabKey选中Tab
     * @param tabKey tabKey
     * @return 是否找到对应Tab
     */
    public boolean selectTabByKey(String tabKey) {
        if (presenter == null) {
            return false;
        }

        // The switching flag is set before the search and stays set even when no tab matches and
        // false is returned.
        presenter.setSwitchingTab(true);
        List<NewsTabItem> list = presenter.getTabs();
        for (NewsTabItem newsTabItem : list) {
            // The match ignores case and the first match wins, e.g. "concentration" selects a tab
            // keyed "CONCENTRATION".
            if (newsTabItem.getTabKey().equalsIgnoreCase(tabKey)) {
                // 选中新闻Tab子标签
                subTabWidget.setSubTabSelected(newsTabItem.getSubPosition());
                // Both messages carry the tab's sub position and share the same 100 ms delay;
                // 10089 is queued before 10088.
                Message msg = new Message();
                msg.what = 10089;
                msg.obj = newsTabItem.getSubPosition();
                presenter.sendDelayedMessage(msg, 100);

                Message msg1 = new Message();
                msg1.what = 10088;
                msg1.obj = newsTabItem.getSubPosition();
                presenter.sendDelayedMessage(msg1, 100);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getSourceNum() {
        return sourceNum;
    }

    /**
     * Always reports the news activity target, whatever value was passed to the parent setter.
     */
    @Override
    public TargetManager.Target getTarget() {
        return TargetManager.Target.TARGET_NEWS_ACTIVITY;
    }

    /**
     * Returns null when there is no presenter; otherwise it delegates the cloud tab callback
     * lookup to the presenter.
     */
    public ReturnDataHandle getCloudTabCallBack() {
        if (null == presenter) {
            return null;
        }
        return presenter.getCloudTabCallBack();
    }
    public void setViewData(String sourceNum1) {
        this.sourceNum = sourceNum1;
    }

    @Override
    public void initFavoritesAndHistory(boolean show) {
        super.initFavoritesAndHistory(show);
        // When shown, the parent's icon is kept; only the hidden case swaps in the four-dot more
        // icon.
        if (show) {
            return;
        }
        if (favoritesIcon != null) {
            favoritesIcon.setImageResource(R.drawable.ic_more_four_dot);
        }
    }

    @Override
    public void initSlideTopView(boolean show) {
        super.initSlideTopView(show);
        if (slideTopIcon != null) {
            slideTopIcon.setImageResource(R.drawable.ic_hiboard_collapse_news);
        }
    }

    @Override
    public void initSourceAndListenerView(boolean show) {
        super.initSourceAndListenerView(show);
        // The icon is replaced unless both the area check and the code check report China, e.g.
        // China area with a non-China code still gets the replacement.
        if ((!Utils.isChinaArea() || !Utils.isChinaCode()) && sourceIcon != null) {
            sourceIcon.setImageResource(R.drawable.ic_news_source);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The source icon is visible only while the current tab key equals "CONCENTRATION"
        // exactly; the comparison is case-sensitive.
        setSourceIconVisible("CONCENTRATION".equals(getCurrentBean().getTabKey()));
    }

    /**
     * 设置推送跳转状态
     */
    public void setPushJumpSuccessStatus(boolean status) {
        // Logs and forwards the status only when a presenter exists; otherwise the call is
        // dropped.
        if (presenter != null) {
            LogUtil.i("ListActivityNewsListWithTabView",
                    "ListActivityNewsListWithTabView setPushJumpSuccessStatus status " + status);
            presenter.setPushJumpSuccessStatus(status);
        }

    }
}
