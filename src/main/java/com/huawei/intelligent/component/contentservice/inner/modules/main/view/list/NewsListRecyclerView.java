/*
 * Shows one tab of a pull-to-refresh news feed. The list starts from the local cache, which is
 * read on a worker thread, and is then updated by request results that arrive as Handler messages.
 * The inner NewsHandler is where requests meet the UI. ChangeManager delivers success, failure and
 * not-supported codes for the ids registered in registerListener, the Observer callback posts
 * refresh-state changes, and the view posts its own local-data and pull-refresh messages. Any
 * message carrying a ReportArgBean is dropped unless its target and tab key match this view's
 * mReportArgBean. Adapter callbacks turn clicks, dislikes and expired ads into reports, removals
 * or messages to the parent handler. The constructor runs init, and callers then use initViewLater
 * and registerListener; doRelease undoes both.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.AdModelParser;
import com.huawei.intelligent.component.contentservice.ContentManager;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.LoadingListener;
import com.huawei.intelligent.component.contentservice.NetworkStateHelper;
import com.huawei.intelligent.component.contentservice.NewsCacheManager;
import com.huawei.intelligent.component.contentservice.NewsChannel;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.NewsEventManager;
import com.huawei.intelligent.component.contentservice.NewsFeedUtils;
import com.huawei.intelligent.component.contentservice.NewsItemAnimator;
import com.huawei.intelligent.component.contentservice.NewsItemListener;
import com.huawei.intelligent.component.contentservice.NewsListAdapter;
import com.huawei.intelligent.component.contentservice.NewsRecyclerListener;
import com.huawei.intelligent.component.contentservice.NewsRequestManager;
import com.huawei.intelligent.component.contentservice.PreloadParser;
import com.huawei.intelligent.component.contentservice.RefreshEvent;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.RollingNewsParser;
import com.huawei.intelligent.component.contentservice.VideoNewsAdapter;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsRemoveInfo;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgServerReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgNewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdBaseModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview.NewsLayoutManager;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.ChannelBase;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NewsMainPageBaseView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.XRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class NewsListRecyclerView extends NewsMainPageBaseView implements NewsListAdapter.ItemListener,
        NewsListAdapter.ViewListener, Observer
{
    private static final String TAG = "NewsListRecyclerView";

    /**
     * Duration in ms of the header animation when the first item was scrolled out and the list
     * first jumps to position 1.
     */
    private static final int ANIMATION_DURATION = 100;

    /**
     * Height in px given to the placeholder head when the header animation starts; setHeaderHeight
     * would hide the placeholder if this were 0.
     */
    private static final int PLACE_HOLDER_VIEW_HEADER_INDEX = 1;

    //网络异常状态
    private static final int NETERROR = 2;

    //服务器返回为空状态
    private static final int EMPTY = 1;

    /**
     * Shorter duration in ms, used when the list is already showing its first item (isRefreshNow
     * is true).
     */
    private static final int STOP_ANIMATION_DURATION = 40;

    /**
     * Backing list for the adapter. setNewsModels replaces it from the cache query, and message 27
     * hands the current instance to the adapter through updateDataSource.
     */
    public List<NewsModel> mNewsModels = new ArrayList<>(16);

    /**
     * Set to null by unregisterListener and recreated by registerListener; sendMessage does
     * nothing while it is null.
     */
    public NewsHandler mNewsHandler;

    /**
     * Header collapse animator; it is cancelled before each restart and when the page is hidden,
     * so at most one runs.
     */
    public ValueAnimator mAnimator;

    public View mContentView;// 整体的view

    public XRecyclerView mRecyclerView;

    public RecyclerView.LayoutManager mLayoutManager;

    public NewsListAdapter mAdapter;

    /**
     * Items that mergeNewsList puts at the front of the list, used only for news-activity targets.
     */
    public List<NewsModel> mCachedNewsList;

    public View mRefreshPlaceholderHead;

    // 网络异常布局
    public NestedScrollView mNetErrorScroll = null;

    public View mProgressBar;

    public SimpleViewSwithcer mLoadingContainer;

    //rl_webview_error
    public RelativeLayout mNetErrorPicLayout = null;

    //ib_neterror_icon
    public View mNetErrorPic = null;

    //btn_set_network
    public View mSetNetButton = null;

    //tv_neterror_desc
    public TextView mNetErrorDesc = null;

    /**
     * Set from isNews in onPageVisibilityChanged; it gates exposure reporting in onResume and
     * onContentMove.
     */
    public boolean mIsVisibleToUser = false;

    public ReportArgBean mReportArgBean;

    /**
     * Pull distance saved by onPullRefresh; when it is non-zero, message 115 marks the adapter as
     * refreshing.
     */
    public int mPullHeight = 0;

    /**
     * Set to true when initRecyclerViewData holds back the cached list because an automatic cloud
     * refresh is due. requestLocalData and a successful response clear it, and a failed response
     * with an almost empty view falls back to local data while it is set.
     */
    public boolean mNeedShowLocal = false;

    /**
     * Holds 0, EMPTY or NETERROR; showEmptyLayout and showNoNetworkLayout set it, and a successful
     * response or doRelease resets it to 0.
     */
    public int mNetStatus;

    /**
     * Time of the last page-selection refresh; onPageSelected ignores a new one within 500 ms.
     */
    public long mLastSelectTime;

    /**
     * Two jobs on scroll-state changes: when scrolling stops while a layout is still pending, it
     * asks the root view to lay out again; when scrolling starts, it drops any focus held inside
     * the list.
     */
    public RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // isLayoutReady is false while an ancestor or this view still has a pending layout
            // request. The request is posted so that it runs after the current layout pass rather
            // than inside it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLayoutReady()) {
                final View viewRoot = ViewUtils.getViewRoot(NewsListRecyclerView.this);
                if (viewRoot == null) {
                    return;
                }
                LogUtil.i(TAG, "onScrollStateChanged: viewRoot requestLayout");
                post(viewRoot::requestLayout);
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE && null != mRecyclerView) {
                final View currentFocus = mRecyclerView.findFocus();
                LogUtil.i(TAG, "onScrollStateChanged: currentFocus " + currentFocus);
                if (null != currentFocus) {
                    currentFocus.clearFocus();
                }
            }
        }
    };

    /**
     * Attached to the adapter only for the CONCENTRATION tab in initRecyclerView. It forwards each
     * item's on-screen position to the parent handler.
     */
    public NewsItemListener.Callback mItemListener = new NewsItemListener.Callback() {
        @Override
        public void onItemLayoutComplete(@NonNull View view, int position, int parentPosition) {
            // The message carries the item's top Y on screen in obj, its adapter position in arg1
            // and its parent position in arg2, under code 10012.
            Message message = new Message();
            int[] displayLocation = new int[2];
            view.getLocationOnScreen(displayLocation);
            message.obj = displayLocation[1];
            message.arg1 = position;
            message.arg2 = parentPosition;
            message.what = 10012;
            sendParentMessage(message);
        }

        @Override
        public void onViewLayoutComplete() {
            sendMessageWhat(10011);
        }
    };

    /**
     * Guards pull refresh: onPullRefresh sets it to false when it sends a request, and
     * onReportBeanUpdated sets it again from the reported refresh state.
     */
    public boolean mIsNewRefreshComplete = true;

    /**
     * Animated value of the previous frame, used to work out how far each frame scrolls the list.
     */
    public int mOriginHeader = 0;

    /**
     * Created lazily by retryLoad and reused for later retries; doRelease cancels it and sets it
     * to null.
     */
    private Timer mRetryTimer;

    @SuppressWarnings("WeakerAccess")
    public NewsListRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * Non-news-activity targets get the list back unchanged. For news-activity targets,
     * mergeNewsList already rewrites newsModels in place when the cache is non-empty, so the
     * fallback return still has the cached items in front; only the distinct pass is lost.
     */
    public static List<NewsModel> mergeNewsActivityList(List<NewsModel> newsModels,
                                                        NewsListRecyclerView newsListRecyclerView) {
        List<NewsModel> tempList = newsModels;
        if (!TargetManager.getInstance().isNewsActivity(newsListRecyclerView.mReportArgBean.getTarget())) {
            return tempList;
        }

        List<NewsModel> mergedList = mergeNewsList(tempList, newsListRecyclerView.mCachedNewsList);
        if (mergedList instanceof ArrayList) {
            tempList = mergedList;
        }

        return tempList;
    }

    /**
     * Needs a mutable newsModels, because a non-empty cache is removed from it and then inserted
     * at index 0 before de-duplicating with equals. Example: news [A,B,C] and cache [B,D] give
     * [A,C], then [B,D,A,C], and distinct leaves [B,D,A,C]. With a null or empty cache, only the
     * duplicates are removed.
     */
    public static List<NewsModel> mergeNewsList(List<NewsModel> newsModels, List<NewsModel> cachedNewsList) {
        if (cachedNewsList != null && !cachedNewsList.isEmpty()) {
            newsModels.removeAll(cachedNewsList);
            newsModels.addAll(0, cachedNewsList);
            return newsModels.stream().distinct().collect(Collectors.toList());
        }
        return newsModels.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Does nothing in the China region. Elsewhere it reads the CP of the first item, so callers
     * must pass a non-empty list; handleNewsSucceed checks the size before calling.
     */
    public static void reportCpInfo(Context context, List<NewsModel> newsModels) {
        if (!Utils.isChinaRegion()) {
            // 获取Cpid与cpName
            String cpId = newsModels.get(0).getCpId();
            String cpName = newsModels.get(0).getCpName();
            LogUtil.i(TAG, "getNewsSucceed CPID " + cpId + ", cpName = " + cpName);
            // The CP name is saved only when a CP package name is known; the active-user and
            // reach-state updates run either way.
            if (!TextUtils.isEmpty(ActivityHelper.getCpPackageName(context))) {
                ActivityHelper.saveCpName(context, cpName);
            }
            ActivityHelper.setActiveCpUser(cpName);
            ActivityHelper.setActivityReachState(cpName);
        }
    }

    @Override
    public void doRelease() {
        LogUtil.i(TAG, "doRelease:" + this);
        // The order matters: the pending request is finished and the retry timer stopped first.
        // unregisterListener then detaches the handler from ChangeManager and empties its queue
        // before releaseViews sets the views to null, so no queued result reaches a released view.
        NewsEventManager.getInstance().finishRequest(mReportArgBean);
        if (mRetryTimer != null) {
            mRetryTimer.cancel();
            mRetryTimer = null;
        }
        unregisterListener();
        releaseViews();
        removeAllViews();
        mNetStatus = 0;
        NewsEventManager.getInstance().unregisterObserver(this);
    }

    @Override
    public View getNestedView() {
        return this.getRecyclerView();
    }

    @Override
    public boolean isReportEnabled() {
        return reportEnabled;
    }

    @Override
    public NewsMainPageBaseView.NewsHandler getNewsHandler() {
        return mNewsHandler;
    }

    @Override
    public ReportArgBean getReportArgBean() {
        return mReportArgBean;
    }

    @Override
    public boolean isAtTop() {
        return isHeaderTop();
    }

    /**
     * Always false for this view; load-more is driven by the recycler's LoadingListener instead.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Only logs; pull refresh goes through onPullRefresh and message 115.
     */
    @Override
    public void doRefresh() {
        LogUtil.i(TAG, "doRefresh");
    }

    /**
     * The hideBottomNav flag is ignored; padding depends only on the current margins.
     */
    @Override
    public void setContainerPadMargin(boolean hideBottomNav) {
        updateLayoutPadding();
    }

    /**
     * mRecyclerView must be set, because it is used without a null check after the padding update.
     */
    public void updatePadding() {
        setContainerPadMargin(NewsFeedUtils.isHomePage(mReportArgBean.getTarget()));
        mRecyclerView.scheduleRefreshRunnable();
    }

    @Override
    public void scrollToTop() {
        // Jumps without animation, and only when the header is not already at the top.
        if (null != mRecyclerView && !isHeaderTop()) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void updateHeaderHeight() {
        if (null != mRecyclerView) {
            mRecyclerView.refreshHeaderWithView(mRefreshPlaceholderHead);
        }
    }

    @Override
    public void smoothScrollToTop() {
        if (null != mRecyclerView) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Runs on a pool thread submitted by initRecyclerView. It loads the cached list for the tab
     * and records the local count without excluded items; for example, 20 cached items with 3
     * excluded record 17. If auto refresh is on and the refresh interval has passed, it defers
     * showing the cache and expects a cloud request. Otherwise it posts message 27 so the handler
     * puts the list into the adapter.
     */
    private void initRecyclerViewData() {
        LogUtil.i(TAG, "initRecyclerView queryAllOrderBySticky");
        // 设置当前线程名
        Thread.currentThread().setName("initRecyclerView");
        // An empty Optional leaves mNewsModels as it was.
        NewsCacheManager.getInstance().queryNews(mContext, mReportArgBean.getTabKey()).ifPresent(this::setNewsModels);
        List<NewsModel> removedNewsModelList = ActivityHelper.getExcludedNews(mNewsModels);
        int oldSize = mNewsModels.size();
        int newSize = oldSize - removedNewsModelList.size();
        NewsFeedUtils.setLocalNewsCount(mReportArgBean.getTarget(), mReportArgBean.getTabKey(), newSize);
        // Example: the last refresh was 10 minutes ago and the interval is 5 minutes, so timeLast
        // is at least refreshFrequency and the local list is held back.
        long timeLast = System.currentTimeMillis() - LanguageHelper.getLastRefreshTime(mReportArgBean.getTabKey());
        long refreshFrequency = ActivityHelper.getRefreshInterval();
        if (ActivityHelper.isAutoRefreshEnabled() && timeLast >= refreshFrequency) {
            LogUtil.i(TAG, "initRecyclerView: news invisible and will auto cloud request");
            mNeedShowLocal = true;
            return;
        }
        requestLocalData();
    }

    private void setNewsModels(List<NewsModel> newsModels) {
        mNewsModels = newsModels;
    }

    public final void requestLocalData() {
        mNeedShowLocal = false;
        LogUtil.i(TAG, "sendShowLocalDataMessage: notify refresh local data");
        // A delay of 0 sends the message at once.
        sendMessage(27, 0L);
    }

    public void updateLoadingState(int delayTimeMs) {
        // With a network error state or no connection, the progress bar and the loading view are
        // removed.
        if (mNetStatus == NETERROR || !NetworkUtils.isNetworkConnected(mContext)) {
            ViewUtils.setGone(mProgressBar);
            removeLoadingView();
            return;
        }

        // The progress layout is inflated only while local data is held back for an automatic
        // refresh and the bar is not already visible, so repeated calls do not inflate it twice.
        if (ActivityHelper.isAutoRefreshEnabled() && mNeedShowLocal && !ViewUtils.isVisibility(mProgressBar)) {
            ViewUtils.setVisibility(mProgressBar);
            mLoadingContainer.inflateView(mContext, R.layout.news_main_list_container_progress, R.id.progressbar);
        }
    }

    @Override
    public void onItemClick(NewsModel newsModel, int position) {
        // 点击太快暂时不处理
        if (Utils.isFastClick()) {
            // Rapid repeated taps are dropped before any reporting.
            LogUtil.i(TAG, "onItemClick isFastClick");
            return;
        }
        LogUtil.i(TAG, "onItemClick position: " + position + "model.isAd(): " + newsModel.isAd() + " template:"
                + newsModel.getTemplate());
        // Template 101 (logged as rolling news) does nothing on click.
        if (newsModel.getTemplate() == 101) {
            LogUtil.i(TAG, "onItemClick rolling news return");
            return;
        }

        // Templates 102 and 105 are forwarded to the parent with the same code 10005 that
        // onItemRemoved uses, with -1 in arg2 where onItemRemoved puts the remaining count. The
        // click is reported only when mReportArgBean exists.
        if (newsModel.getTemplate() == 102 || newsModel.getTemplate() == 105) {
            LogUtil.i(TAG, "onItemClick hot news return, template: " + newsModel.getTemplate());
            Message msg = Message.obtain();
            msg.obj = newsModel;
            msg.arg1 = position;
            msg.arg2 = -1;
            msg.what = 10005;
            sendParentMessage(msg);

            if (mReportArgBean != null) {
                AdClickParams adClickParams = new AdClickParams();
                adClickParams.setTabKey(mReportArgBean.getTabKey());
                String target = TargetManager.getInstance().getTargetPage(mReportArgBean.getTarget());
                NewsClickReporter.getInstance().reportClick(newsModel, position, target, adClickParams);
            }
            return;
        }
        // A template-23 card is removed from the channel and from the list without a toast, and
        // then falls through to the ad or news handling below with the same position.
        if (newsModel.getTemplate() == 23) {
            ArrayList<NewsModel> dynamicNews = new ArrayList<>(16);
            dynamicNews.add(newsModel);
            NewsChannel.getInstance().removeNewsList(dynamicNews, mReportArgBean.getTarget());
            removeItem(newsModel, position, false);
            ReportManager.getInstance().onDynamicCardClick();
        }
        // Ads return at the end of this block, so they never reach the read-flag and news-opening
        // code; an ad of none of the checked model classes is only logged.
        if (newsModel.isAd()) {
            AdClickParams adClickParams = new AdClickParams();
            adClickParams.setTabKey(mReportArgBean.getTabKey());
            adClickParams.setSourceNum(mReportArgBean.getSourceNum());
            String target = TargetManager.getInstance().getTargetPage(mReportArgBean.getTarget());
            String cpId = ActivityHelper.getCpId();
            String subTab = ActivityHelper.getSubTab();

            if (newsModel instanceof AgNewsModel) {
                adClickParams.setSource(1);
                AgNewsModel agNewsModel = (AgNewsModel) newsModel;
                // getBundleExtra must not return null here, because getInt is called on it
                // directly.
                Bundle bundle = agNewsModel.getBundleExtra();
                adClickParams.setAgdClickType(bundle.getInt("agdClickType"));
                if (agNewsModel.getAgInfo() != null) {
                    AdModelParser.jumpToAppMarket(mContext, agNewsModel.getAgInfo());
                    AgServerReportHelper.getInstance().reportAgClickEvent(agNewsModel.getAgInfo().getClickUrl(), "icon", null);
                }
                LogUtil.i(TAG, "Report AG News Click onItemClick，cpid: " + cpId + ", isFission:" + newsModel.isFission());
                // Fission ads open the fission flow and skip the normal ad-click report.
                if (newsModel.isFission()) {
                    ReportManager.getInstance().openFission(1, newsModel);
                    return;
                }
                ReportManager.getInstance().reportAdClick(agNewsModel, subTab, target, adClickParams);
            }

            // HiAdModel takes its id from getAdId with source 0. HiAgAdModel prefers its slot id,
            // falls back to its ad id, and uses source 1.
            boolean isHiAdModel = newsModel instanceof HiAdModel;
            if (isHiAdModel || newsModel instanceof HiAgAdModel) {
                HiAdBaseModel hiAdModel = Utils.uncheckedCast(newsModel);
                String adId;
                if (isHiAdModel) {
                    adId = ((HiAdModel) newsModel).getAdId();
                    adClickParams.setSource(0);
                } else {
                    HiAgAdModel hiAgAdModel = (HiAgAdModel) newsModel;
                    if (!TextUtils.isEmpty(hiAgAdModel.getSlotId())) {
                        adId = hiAgAdModel.getSlotId();
                    } else {
                        adId = hiAgAdModel.getAdId();
                    }
                    // Models of type 601 or 602, or of a type that AdModelParser marks for click
                    // reporting, also send an ad click report straight away.
                    adClickParams.setSource(1);
                    adClickParams.setAgdClickType(0);
                    // 上报点击
                    if (newsModel.getType() == 601 || newsModel.getType() == 602
                            || AdModelParser.isClickReportType(newsModel.getType())) {
                        AdModelParser.reportAdClick(mContext, newsModel);
                    }
                }
                adClickParams.setAdId(adId);
                LogUtil.i(TAG, "Report News Ad Click onItemClick，adId: " + adId + "cpid: " + cpId
                        + ", isFission:" + newsModel.isFission());
                if (newsModel.isFission()) {
                    ReportManager.getInstance().openFission(1, newsModel);
                    return;
                }
                ReportManager.getInstance().reportAdClick(hiAdModel, subTab, target, adClickParams);
            }
            return;
        }

        // 设置已读标志
        sendMessageWhat(10004);
        // The read flag is set after message 10004 has been sent and before the news opens.
        newsModel.setReadFlag(1);

        String source;
        // Source codes by target: a HiBoard target gives "112" for the VIDEOS tab and "10" for
        // other tabs, a module activity gives "4", and any other target gives "52".
        if (TargetManager.getInstance().isHiBoard(mReportArgBean.getTarget())) {
            source = mReportArgBean.getTabKey().equals("VIDEOS") ? "112" : "10";
        } else if (TargetManager.getInstance().isModuleActivity(mReportArgBean.getTarget())) {
            source = "4";
        } else {
            source = "52";
        }
        boolean isRead = ActivityHelper.openNews(getContext(),
                String.valueOf(3),
                newsModel,
                position,
                source,
                mReportArgBean.getTabKey());

        String target = TargetManager.getInstance().getTargetPage(mReportArgBean.getTarget());
        // If a put fails, only the error is logged and the partly filled object is still sent; the
        // same JSON string goes to the read-status report and to the feedback.
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("duration", -1);
            infoJson.put("pos", position);
            infoJson.put("type", newsModel.getNewsType());
            infoJson.put("source_page", target);
            infoJson.put("tab", mReportArgBean.getTabKey());
        } catch (JSONException e) {
            LogUtil.e(TAG, "itemClickFeedback jsonObject put exception: " + e.getMessage());
        }
        ActivityHelper.reportReadStatus("1", newsModel, NBSJSONObjectInstrumentation.toString(infoJson));

        AdClickParams adClickParams = new AdClickParams();
        adClickParams.setTabKey(mReportArgBean.getTabKey());
        ReportManager.getInstance().reportNewsClick(newsModel, position, target, adClickParams);
        NewsClickReporter.getInstance().reportClick(newsModel, position, target, adClickParams);
        ScreenPaddingUtils.sendFeedback(newsModel, "1", NBSJSONObjectInstrumentation.toString(infoJson));

        LogUtil.i(TAG, "onItemClick readFlag: " + isRead);
    }

    @Override
    public void onItemRemoved(NewsModel newsModel, int position, int leftCount) {
        Message msg = new Message();
        msg.obj = newsModel;
        msg.arg1 = position;
        msg.arg2 = leftCount;
        msg.what = 10005;
        sendParentMessage(msg);
    }

    /**
     * During this view's own layout pass, ready means no new layout request is pending. Otherwise
     * any ancestor with a pending request makes it not ready; for example, a parent that has
     * called requestLayout but not yet laid out returns false.
     */
    public boolean isLayoutReady() {
        boolean isInLayout = false;
        if (isInLayout()) {
            return !isLayoutRequested();
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent.isLayoutRequested()) {
                isInLayout = true;
                break;
            }
            parent = parent.getParent();
        }
        return !isInLayout;
    }

    public final void showEmptyIfNeeded() {
        // The empty layout appears only when both the local list and the adapter's list are empty.
        if (!CollectionUtil.isEmptyCollection(mNewsModels)) {
            return;
        }
        if (mAdapter != null && !CollectionUtil.isEmptyCollection(mAdapter.getNewsList())) {
            return;
        }
        showEmptyLayout();
        // A new tab request is sent only when NetworkStateHelper allows it.
        if (NetworkStateHelper.canRequest(mContext)) {
            NewsRequestManager.getInstance().requestTab(mReportArgBean.getTabKey(), false);
        }
    }

    public void onNewsRefreshFinish(boolean isSuccess, String tips) {
        // 更新结束通知
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            LogUtil.e(TAG, "newsRefreshFinish no network");
            return;
        }
        LogUtil.i(TAG, "newsRefreshFinish refreshFinishTips " + tips);
        // A tip is posted only when it has text and the view either reports or belongs to the
        // activity target.
        if (!TextUtils.isEmpty(tips) && (reportEnabled || isActivityTarget())) {
            postRefreshResult(isSuccess, tips);
        }
    }

    @Override
    public void onRefreshReport(boolean isSuccess, String type, String subTab) {
        // The cache check in refreshOnStatus runs on the report thread pool; the page-selection
        // work is then posted back to this view.
        ThreadPoolManager.getInstance().submitReportRunnable(() -> refreshOnStatus(subTab));
    }

    @Override
    public void onRefreshStateChanged(boolean listNotEmpty, boolean isAutoRefresh) {
        EventBus.getDefault().post(new RefreshEvent(1));
    }

    @Override
    public void onPageVisibilityChanged(boolean isVisible, boolean isNews) {
        // shouldReloadOnVisibility and shouldReloadOnResume read the previous mIsVisibleToUser, so
        // they must run before it is overwritten below.
        super.onPageVisibilityChanged(isVisible, isNews);
        if (NewsStatusManager.getInstance().isOnResume()) {
            LogUtil.i(TAG, "doStatsChanged OverlayClosed");
        }
        if (shouldReloadOnVisibility(isNews)) {
            adapterOnPause();
        }

        if (shouldReloadOnResume(isNews)) {
            getRecyclerView().reportNewsExposure();
        }

        mIsVisibleToUser = isNews;
        // releaseViews nulls parentHandle, so a released view skips this block, including the
        // mRecyclerView calls in the hidden branch.
        if (reportEnabled && null != parentHandle) {
            // When shown, China-region builds send a refresh message and others send code 10001.
            // When hidden, any header animation stops and the header returns to its resting
            // height.
            if (isVisible) {
                if (Utils.isChinaRegion()) {
                    sendRefreshMessage();
                } else {
                    sendMessageWhat(10001);
                }
            } else {
                if (null != mAnimator && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                mRecyclerView.setSlideNewsCount(0);
                mRecyclerView.refreshHeaderWithView(mRefreshPlaceholderHead);
            }
        }
    }

    @Override
    public void onResume() {
        EventBus.getDefault().post(new RefreshEvent(1));
        // true only when offline and the error layout has not already been shown. Example: offline
        // with status 0 sends 10003 through setNetStatusVisible; offline with status NETERROR
        // sends 10002.
        boolean netAvailable = !NetworkUtils.isNetworkConnected(mContext) && mNetStatus != NETERROR;
        setNetStatusVisible(netAvailable);
        // Exposure is reported and the visible items refreshed only when the feed is the page the
        // user sees.
        if (mIsVisibleToUser) {
            getRecyclerView().reportNewsExposure();
            updateVisibleItems();
        }
    }

    /**
     * These setters do nothing when mReportArgBean is null. The handler filters messages by the
     * target and tab key set here, so a response sent for the old tab is ignored once the tab key
     * changes.
     */
    public void setSourceNum(String num) {
        if (null != mReportArgBean) {
            mReportArgBean.setSourceNum(num);
        }
    }

    public void setFlowId(String flowId) {
        if (null != mReportArgBean) {
            mReportArgBean.setFlowId(flowId);
        }
    }

    public void setSubTab(String subTab) {
        if (null != mReportArgBean) {
            mReportArgBean.setTabKey(subTab);
        }
    }

    public void setTarget(TargetManager.Target target) {
        if (null != mReportArgBean) {
            mReportArgBean.setTarget(target);
        }
    }

    /**
     * Sets the placeholder's width to the margin, and only when its layout params are
     * RelativeLayout params.
     */
    public void setRefreshHeaderMargin(int margin) {
        LogUtil.d(TAG, "setRefreshHeaderMargin margin: " + margin);
        if (null != mRefreshPlaceholderHead
                && mRefreshPlaceholderHead.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mRefreshPlaceholderHead.getLayoutParams();
            params.width = margin;
            mRefreshPlaceholderHead.setLayoutParams(params);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // 第二个参数是refreshState，第三个参数是改变的TabKey，第四个参数是target
        List<String> tempProgress = ReflectionUtils.objectToList(arg, String.class);
        // Needs at least four entries and a target that parses as an int; otherwise get or
        // parseInt throws before any check.
        String changeSubTab = tempProgress.get(2);
        String changeTarget = tempProgress.get(3);
        if (mReportArgBean.getTarget().getValue() != Integer.parseInt(changeTarget)) {
            // 判断是不是该板块的target
            LogUtil.i(TAG, "update, wrong target !");
            return;
        }
        if (!mReportArgBean.getTabKey().equals(changeSubTab)) {
            LogUtil.i(TAG, "update, mReportArgBean.getTabKey():" + mReportArgBean.getTabKey() + ", update tabkey:"
                    + changeSubTab);
            return;
        }
        // The message carries mReportArgBean itself, so it always passes the handler's target and
        // tab check.
        mReportArgBean.setRefreshState(tempProgress.get(1));
        Message message = new Message();
        message.what = 116;
        message.obj = mReportArgBean;
        mNewsHandler.sendMessage(message);
    }

    @Override
    public void onItemDislike(NewsModel newsModel, int position) {
        // A dislike removes the item and shows a toast, unlike the template-23 removal in
        // onItemClick.
        removeItem(newsModel, position, true);
    }

    @Override
    public void onPullRefresh(int pullDisY) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // When the first item is off screen, the list first jumps to position 1 and uses the
            // longer animation; otherwise the 40 ms animation runs from where the list is.
            if (isFirstItemScrolledOut()) {
                mRecyclerView.scrollToPosition(1);
                startHeaderAnimation(false);
            } else {
                startHeaderAnimation(true);
            }
        } else {
            // 下拉的时候如果没有网络，直接不让加载动画显示
            mRecyclerView.smoothScrollToPosition(0);
        }

        // 下拉后请求刷新页面
        if (NetworkUtils.isNetworkConnected(mContext) && mIsNewRefreshComplete) {
            // Only one pull request is sent at a time; the flag comes back through
            // onReportBeanUpdated once the refresh state is no longer "1".
            mIsNewRefreshComplete = false;
            if (null != mNewsHandler) {
                mPullHeight = pullDisY;
                mNewsHandler.sendMessage(createMessage(115));
            }
        }
    }

    @Override
    public void onAgdClick(NewsModel newsModel, int position) {
        LogUtil.i(TAG, "onAgdClick, isFission:" + newsModel.isFission());

        // Fission ads open the fission flow instead of sending an ad click report.
        if (newsModel.isFission()) {
            ReportManager.getInstance().openFission(2, newsModel);
            return;
        }

        AdClickParams adClickParams = new AdClickParams();
        adClickParams.setTabKey(mReportArgBean.getTabKey());
        adClickParams.setSourceNum(mReportArgBean.getSourceNum());
        String adId = null;
        // The checks run in order, so a model matching more than one class keeps the values of the
        // last one. An AgNewsModel leaves adId null. Every matched class uses click type 1.
        if (newsModel instanceof HiAgAdModel) {
            HiAgAdModel hiAgAdModel = (HiAgAdModel) newsModel;
            if (!TextUtils.isEmpty(hiAgAdModel.getSlotId())) {
                adId = hiAgAdModel.getSlotId();
            } else {
                adId = hiAgAdModel.getAdId();
            }
            adClickParams.setSource(1);
            adClickParams.setAgdClickType(1);
        }
        if (newsModel instanceof HiAdModel) {
            adId = ((HiAdModel) newsModel).getAdId();
            adClickParams.setSource(0);
            adClickParams.setAgdClickType(1);
        }

        if (newsModel instanceof AgNewsModel) {
            adClickParams.setSource(1);
            adClickParams.setAgdClickType(1);
        }

        adClickParams.setAdId(adId);

        String target = TargetManager.getInstance().getTargetPage(mReportArgBean.getTarget());
        String subTab = ActivityHelper.getSubTab();
        LogUtil.i(TAG, "onAgdClick adId: " + adId);
        ReportManager.getInstance().reportAdClick(newsModel, subTab, target, adClickParams);
    }

    @Override
    public void onItemAdExpired(NewsModel newsModel, int position) {
        LogUtil.i(TAG, "onItemAdExpired position: " + position);
        // Only channel 3, and only when it is a NewsChannel, removes the expired ad; any other
        // channel is just logged.
        ChannelBase base = ContentManager.getInstance().getChannelManager().getChannel(3);
        if (base instanceof NewsChannel) {
            NewsChannel newsChannel = (NewsChannel) base;
            ArrayList<NewsModel> expiredNews = new ArrayList<>(16);
            expiredNews.add(newsModel);
            newsChannel.removeNewsList(expiredNews, mReportArgBean.getTarget());
        } else {
            LogUtil.i(TAG, "onItemAdExpired is not channelNews");
        }
    }

    @Override
    public void onPause() {
        if (null != mReportArgBean) {
            // The leave time is saved before the adapter pauses.
            LanguageHelper.saveLeaveTime(mReportArgBean.getTabKey());
        }
        adapterOnPause();
    }

    public void clickToSetNet() {
        LogUtil.i(TAG, "clickToSetNet");
        Utils.jumpToSettings(mContext);
    }

    public void removeItem(NewsModel newsModel, int position, boolean needShowToast) {
        // 通知服务端删除数据
        NewsRemoveInfo removeInfo = new NewsRemoveInfo();
        // Builds a remove request with action "4" and second-view deletion set.
        removeInfo.setCardId(newsModel.getNewsId());
        removeInfo.setCpId(newsModel.getCpId());
        removeInfo.setAction("4");
        removeInfo.setSecondViewDelete(true);

        String serviceInfo = ObjectToJson.toJsonString(removeInfo, false);
        ChannelBase base = ContentManager.getInstance().getChannelManager().getChannel(3);
        if (base instanceof NewsChannel) {
            NewsChannel newsChannel = (NewsChannel) base;
            newsChannel.removeNews(serviceInfo, mReportArgBean.getTarget());
        } else {
            LogUtil.i(TAG, "onItemRemove is not channelNews");
        }

        if (Utils.isChinaRegion() && needShowToast) {
            ToastUtils.toastShortMsg(R.string.toast_dislikenews);
        }
        // The item is removed from the adapter whether or not the channel took the request. This
        // needs mAdapter and mRecyclerView, so it cannot run after releaseViews.
        mAdapter.removeAt(position);
        int newsDataCount = mAdapter.getItemCount();
        LogUtil.i(TAG, "onItemRemove position:" + position + ",newsModel.isAd: " + newsModel.isAd()
                + ",dataCnt: " + newsDataCount);

        // Keeps the list filled: removing one of 7 items leaves 6, which starts a load-more.
        if (newsDataCount <= 6) {
            mRecyclerView.loadMore();
        }
    }

    public void initViewLater() {
        LogUtil.i(TAG, "initViewLater");
        // Attaches the layout to this view. initRecyclerView calls updateLayoutPadding before
        // initNetErrorViews has found the error and progress views, so those two padding steps
        // return early here and take effect on a later updateLayoutPadding call.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.news_list_main_layout, this, true);
        initRecyclerView();
        initRefreshPlaceholder();
        initNetErrorViews();
    }

    public final void setNetErrorLayoutPadding() {
        if (null == mNetErrorPicLayout || null == mSetNetButton || null == mNetErrorPic) {
            LogUtil.e(TAG, "setNetErrorLayoutPadding mNetErrorPicLayout or mSetNetButton or mRetryButton is null");
            return;
        }

        // All three views checked above must be set; the picture is measured before the offset is
        // worked out.
        ActivityHelper.adjustRetryButton(mContext, mNetErrorPic);
        ViewUtils.setButtonWidth(mSetNetButton);
        mNetErrorPic.measure(0, 0);

        int topOffset;
        // Screens with a large smallest width place the error picture 160 units down, others 120;
        // ScreenUiUtils turns this into a Y offset using the app bar height.
        if (ScreenUiUtils.isLargeSmallestWidth(mContext)) {
            topOffset = 160;
        } else {
            topOffset = 120;
        }
        int netErrorLayoutTopPadding = ScreenUiUtils.getOffsetYWithRealScreenSize(mContext,
                getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), topOffset);

        ActivityHelper.setPicLayoutOffset(mContext, mNetErrorPicLayout, netErrorLayoutTopPadding);
    }

    public final void setLoadLayoutPadding() {
        if (null == mProgressBar) {
            return;
        }
        ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            // The progress bar sits 72 units below the app bar, converted in the same way.
            layoutParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(mContext,
                    getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), 72);
            LogUtil.d(TAG, "setLoadLayoutPadding topMargin:" + layoutParams.topMargin);
            mProgressBar.setLayoutParams(layoutParams);
        }
    }

    public void updateLayoutPadding() {
        // Example: a page margin of 24 and an item margin of 8 give 16 px of horizontal padding on
        // each side.
        int contentRight = ActivityHelper.getPageMargin() - ActivityHelper.getItemMargin();
        if (null != mRecyclerView) {
            mRecyclerView.setPadding(contentRight, 0, contentRight, 0);
        }
        setNetErrorLayoutPadding();
        setLoadLayoutPadding();
    }

    public final void updateVisibleItems() {
        if (null != mRecyclerView && null != mAdapter) {
            // getVisibleItem gives the first and last visible positions, which the adapter uses to
            // mark items as shown.
            int[] visibleItems = mRecyclerView.getVisibleItem();
            mAdapter.onItemsVisible(visibleItems[0], visibleItems[1]);
        }
    }

    private void handleNotNetClick() {
        // Runs 300 ms after postNotNetClick and requests news only if the network is up by then.
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(mContext);
        LogUtil.i(TAG, "notNetClick isNetworkAvailable " + isNetworkAvailable);
        if (isNetworkAvailable) {
            NewsChannel.getInstance().requestNews(mReportArgBean);
        }
    }

    public void showEmptyLayout() {
        // Without a network, the no-network layout is shown instead and the status becomes
        // NETERROR.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            showNoNetworkLayout();
            return;
        }
        mNetErrorDesc.setText(ResourceUtil.getText(R.string.smt_no_content));
        mNetErrorPic.setBackground(ResourceUtil.getDrawable(R.drawable.ic_is_empty_160));
        ViewUtils.setVisibility(mNetErrorScroll);
        // INVISIBLE rather than GONE keeps the button's space, so the picture and text stay where
        // they are.
        mSetNetButton.setVisibility(View.INVISIBLE);
        setNetStatusVisible(false);
        mNetStatus = EMPTY;
    }

    public final boolean shouldReloadOnVisibility(boolean isNews) {
        // True means the adapter should pause. It needs the feed to have been visible, is false
        // when a news activity is leaving the news page, and then needs either no resumed state or
        // a target outside the news feeds.
        if (!mIsVisibleToUser) {
            return false;
        }

        if (!isNews && TargetManager.getInstance().isNewsActivity(mReportArgBean.getTarget())) {
            return false;
        }

        return !NewsStatusManager.getInstance().isOnResume() || !NewsFeedUtils.isInNewsFeeds(mReportArgBean.getTarget());
    }

    public final boolean shouldReloadOnResume(boolean isNews) {
        // True means exposure should be reported. It needs the feed to have been hidden, to be
        // becoming the news page, to belong to a news-activity target, and either no resumed state
        // or a target outside the news feeds.
        if (mIsVisibleToUser) {
            return false;
        }

        if (!isNews) {
            return false;
        }

        if (!TargetManager.getInstance().isNewsActivity(mReportArgBean.getTarget())) {
            return false;
        }

        return !NewsStatusManager.getInstance().isOnResume() || !NewsFeedUtils.isInNewsFeeds(mReportArgBean.getTarget());
    }

    public void postNotNetClick() {
        LogUtil.i(TAG, "notNetClick");
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one.
        Handler h = new Handler();
        h.postDelayed(this::handleNotNetClick, 300L);
    }

    public void releaseViews() {
        // Tears the views down in a fixed order: clear and drop the adapter, detach the recycler's
        // listeners and give it an empty adapter, then clear the parent handler. A null
        // parentHandle also turns off the reporting branch in onPageVisibilityChanged.
        if (mAdapter != null) {
            mAdapter.clear();
        }

        mAdapter = null;

        if (null != mRecyclerView) {
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.setItemExposureListener(null);
            mRecyclerView.setLoadingListener(null);
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(new NewsListAdapter(new ArrayList<>(0)));
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.setParentView(null);
            mRecyclerView.removeAllViews();
        }
        mRecyclerView = null;

        if (parentHandle != null) {
            parentHandle.removeCallbacksAndMessages(null);
        }
        parentHandle = null;

        if (mLayoutManager != null) {
            mLayoutManager.removeAllViews();
        }
        mLayoutManager = null;

        removeLoadingView();

        // Glide's memory cache is cleared, and the view is hidden before the second clear.
        com.bumptech.glide.Glide.get(mContext).clearMemory();

        setVisibility(GONE);
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }

    public void showNoNetworkLayout() {
        ActivityHelper.adjustNetErrorDesc(mContext, mNetErrorDesc);
        mNetErrorPic.setBackground(ResourceUtil.getDrawable(R.drawable.icon_vector_wifi));
        ViewUtils.setVisibility(mNetErrorScroll);
        mSetNetButton.setVisibility(View.VISIBLE);
        setNetStatusVisible(false);
        // In dark save mode the settings button and the description text get their dark styling.
        if (Utils.isDarkSaveMode(mContext)) {
            mSetNetButton.setBackgroundResource(R.drawable.hwbutton_dark_mode_emui);
            mNetErrorDesc.setTextColor(mContext.getResources().getColor(R.color.color_secondary_light));
        }
        // The status records that the error layout is up; onResume reads it.
        mNetStatus = NETERROR;
    }

    public final boolean isFirstItemScrolledOut() {
        // Reads only the first span's first visible position. If the cast gives null, the array
        // keeps its 0 and the result is false. Example: first visible position 3 gives true;
        // position 0 gives false.
        int[] firstVisible = new int[1];
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                ClassCastUtils.castClass(getLayoutManager(), StaggeredGridLayoutManager.class);
        if (null != staggeredGridLayoutManager) {
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisible);
        }
        if (firstVisible[0] < 1) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean isActivityTarget() {
        return TargetManager.Target.TARGET_NEWS_ACTIVITY == mReportArgBean.getTarget();
    }

    public boolean isHeaderTop() {
        // False when there is no recycler or when the layout manager is not a NewsLayoutManager,
        // which includes any time after releaseViews.
        if (null != mRecyclerView && mLayoutManager instanceof NewsLayoutManager) {
            int headerSize = mRecyclerView.getHeaderSize();
            return ((NewsLayoutManager) mLayoutManager).isTopItemVisible(headerSize);
        }
        return false;
    }

    public final void removeLoadingView() {
        // Removes only the first child, then hides the container; calling it with no child does
        // nothing.
        if (mLoadingContainer != null && mLoadingContainer.getChildCount() != 0) {
            mLoadingContainer.removeViewAt(0);
            mLoadingContainer.setVisibility(View.GONE);
        }
    }

    public final void adapterOnPause() {
        if (null == mAdapter) {
            return;
        }
        mAdapter.onPause();
    }

    public void initRecyclerView() {
        LogUtil.i(TAG, "initRecyclerView");
        mRecyclerView = mContentView.findViewById(R.id.news_recyclerview);
        updateLayoutPadding();

        mRecyclerView.setTarget(mReportArgBean.getTarget());
        // A cache size of 0 sends off-screen item views straight to the shared pool.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setParentView(this);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mLayoutManager = new NewsLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned on only on the main page.
        if (TargetManager.getInstance().isMainPage(mReportArgBean.getTarget())) {
            mRecyclerView.setNestedScrollingEnabled(true);
        }
        AdClickParams params = new AdClickParams();
        params.setTabKey(mReportArgBean.getTabKey());
        params.setSourceNum(mReportArgBean.getSourceNum());
        params.setTarget(mReportArgBean.getTarget());
        mRecyclerView.setSubTab(params);
        mRecyclerView.setLoadingListener(getLoadingListener());
        // The cache load starts before the adapter exists. The adapter takes whatever mNewsModels
        // holds at that moment, and the loaded list reaches it later through message 27.
        ThreadPoolManager.getInstance().submitRunnable(this::initRecyclerViewData);

        // The VIDEOS tab gets VideoNewsAdapter. Other tabs get NewsListAdapter, and only
        // CONCENTRATION also reports item layout positions.
        if ("VIDEOS".equals(params.getTabKey())) {
            mAdapter = new VideoNewsAdapter(mNewsModels);
        } else {
            mAdapter = new NewsListAdapter(mNewsModels);
            if ("CONCENTRATION".equals(params.getTabKey())) {
                mAdapter.setItemLayoutCallback(mItemListener);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemListener(this);
        mAdapter.setViewListener(this);
        mAdapter.setReportArgBean(mReportArgBean);
        // Once the adapter reports a non-zero item count, a visible error layout is hidden.
        mAdapter.setDataCountListener(this::onNetStatusChanged);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setRecyclerListener(new NewsRecyclerListener());
        mRecyclerView.setItemAnimator(new NewsItemAnimator());
        mRecyclerView.setItemExposureListener(mAdapter);
    }

    private LoadingListener getLoadingListener() {
        return new LoadingListener() {
            @Override
            public void onLoadMore() {
                // Increases the load counter for this target and tab before asking for more; for
                // example, 2 becomes 3.
                int loadCountFlag = NewsFeedUtils.getLoadCount(mReportArgBean.getTarget(), mReportArgBean.getTabKey());
                int loadCount = loadCountFlag + 1;
                NewsFeedUtils.setLoadCount(mReportArgBean.getTarget(), mReportArgBean.getTabKey(), loadCount);
                LogUtil.i(TAG, "onLoadMore loadCount " + loadCount);
                NewsChannel.getInstance().loadMore(mReportArgBean);
            }
        };
    }

    public final void initNetErrorViews() {
        mNetErrorScroll = (NestedScrollView) findViewById(R.id.network_unavailable_scroll);
        mNetErrorPicLayout = (RelativeLayout) findViewById(R.id.rl_webview_error);
        mNetErrorPic = findViewById(R.id.ib_neterror_icon);
        mSetNetButton = findViewById(R.id.btn_set_network);
        mNetErrorDesc = (TextView) findViewById(R.id.tv_neterror_desc);
        // The picture and the description both call retryLoad; the button opens the system
        // settings.
        mSetNetButton.setOnClickListener(this::jumpToSettingsClick);
        mNetErrorPic.setOnClickListener(this::onNetErrorPicClick);
        mNetErrorDesc.setOnClickListener(this::onNetErrorDescClick);
        // The error layout starts hidden; the progress bar and loading container are found after
        // it.
        hideNetErrorScroll();

        mProgressBar = findViewById(R.id.progress_bar_linear);
        mLoadingContainer = (SimpleViewSwithcer) findViewById(R.id.loading_container);
    }

    public final void initRefreshPlaceholder() {
        mRefreshPlaceholderHead = mContentView.findViewById(R.id.news_refresh_placeholder_head);
    }

    public final void hideNetErrorScroll() {
        ViewUtils.setGone(mNetErrorScroll);
    }

    public final boolean shouldRefresh(String subTab) {
        // The last refresh time uses this view's tab key, while the background time uses the
        // subTab argument.
        long lastRefreshTime = LanguageHelper.getLastRefreshTime(mReportArgBean.getTabKey());
        long currentTime = System.currentTimeMillis();
        long backgroundTime = LanguageHelper.getBackgroundTime(subTab);
        // True when the refresh interval has passed, or when a background time is recorded and at
        // least 150000 ms (2.5 minutes) have passed since it. A background time of 0 counts as not
        // recorded.
        return currentTime - lastRefreshTime >= ActivityHelper.getRefreshInterval()
                || (currentTime - backgroundTime >= 150000L && backgroundTime != 0L);
    }

    private void refreshOnStatus(String subTab) {
        // Runs on the report thread; offline with no cache sends 10003, and any other case sends
        // 10002.
        boolean isCache = NewsCacheManager.getInstance().hasCache(mContext, mReportArgBean.getTabKey());
        if (!NetworkUtils.isNetworkConnected(mContext) && !isCache) {
            sendMessageWhat(10003);
        } else {
            sendMessageWhat(10002);
        }
        // onPageSelected is posted to this view so that it runs on the UI thread.
        post(() -> onPageSelected(subTab, isCache));
    }

    private int getBottomNavPadding() {
        // With no navigation bar shown the padding is 0; otherwise it is the bar height from
        // Utils.
        if (!ScreenUiUtils.isNavigationBarShown()) {
            return 0;
        }
        int naviBarHeight = Utils.getNavigationBarHeight(mContext, 1);
        LogUtil.d(TAG, "getBottomNavPadding naviBarHeight:" + naviBarHeight);
        return naviBarHeight;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setHeaderHeight(View placeholderView, int height) {
        if (placeholderView == null) {
            return;
        }
        // Negative heights become 0. A height of 0 on a view that has a parent also hides it, so
        // anything that shows the header again must set it VISIBLE. The layout params must not be
        // null.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        layoutParams.height = height;
        placeholderView.setLayoutParams(layoutParams);
        if (null != placeholderView.getParent() && layoutParams.height == 0) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public NewsListAdapter getAdapter() {
        return mAdapter;
    }

    public final void startHeaderAnimation(boolean isRefreshNow) {
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Animates from the recycler's current header height down to 0, scrolling the list by each
        // frame's change while the placeholder grows by the same amount.
        int headersHeight = mRecyclerView.getOriginHeader();

        mOriginHeader = headersHeight;
        if (null != mRefreshPlaceholderHead) {
            mRefreshPlaceholderHead.setVisibility(View.VISIBLE);
        }
        // A height of 1 keeps the placeholder visible at the start, since 0 would set it GONE.
        setHeaderHeight(mRefreshPlaceholderHead, PLACE_HOLDER_VIEW_HEADER_INDEX);

        mAnimator = ValueAnimator.ofInt(headersHeight, 0);

        if (isRefreshNow) {
            mAnimator.setDuration(STOP_ANIMATION_DURATION);
        } else {
            mAnimator.setDuration(ANIMATION_DURATION);
        }
        // Fixed at the start, unlike mOriginHeader, which follows the previous frame.
        final int originHeader = mRecyclerView.getOriginHeader();

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!(animation.getAnimatedValue() instanceof Integer)) {
                    return;
                }

                Integer newHeight = (Integer) animation.getAnimatedValue();
                // The view may be released while the animation is running.
                if (mRecyclerView == null) {
                    return;
                }

                // Example with a start of 300: a frame at 200 scrolls by -(300-200) = -100 and
                // sets the placeholder to 300-200 = 100. The last frame at 0 leaves the
                // placeholder at 300.
                mRecyclerView.scrollBy(0, -(mOriginHeader - newHeight));
                mOriginHeader = newHeight;
                if (Math.abs(newHeight) <= originHeader) {
                    double headHeight = originHeader - Math.abs(newHeight);
                    setHeaderHeight(mRefreshPlaceholderHead, (int) headHeight);
                }
            }
        });

        mAnimator.start();
    }

    /**
     * A refresh ended (its result shown): the list and its header leave the refreshing state.
     */
    public void onRefreshComplete() {
        // Does nothing once the recycler has been released.
        if (null != mRecyclerView) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Whether the list starts with pinned (sticky) news.
     */
    public boolean hasStickyNews() {
        NewsModel first = mAdapter == null ? null : mAdapter.getItem(0);
        return first != null && first.getStick() == NewsModel.STATE_IS_STICKY;
    }

    /**
     * The concentration list's top lies over the coloured background: its pinned news' text turns
     * white (and the refresh header's progress light) while it shows, back otherwise.
     */
    public void changeTextColor(boolean isWhite) {
        if (null != mRecyclerView) {
            mRecyclerView.setLightStyle(isWhite);
        }
        if (null != mAdapter) {
            mAdapter.setStickyTextWhite(isWhite);
        }
    }

    /**
     * The news content moved to top (its top edge on the screen): once it shows, the cards in view
     * count as shown.
     */
    public void onContentMove(int top) {
        // A top above the screen height means the feed has come onto the screen.
        if (mIsVisibleToUser && top < ScreenUiUtils.getScreenHeight()) {
            updateVisibleItems();
        }
    }

    public void resetHeaderAnimation() {
        // Stops any header animation before the header returns to its resting height.
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        if (null != mRecyclerView) {
            mRecyclerView.refreshHeaderWithView(mRefreshPlaceholderHead);
        }
    }

    public final void init() {
        LogUtil.i(TAG, "init");
        // Runs from the constructor, so the observer is registered and update may arrive before
        // initViewLater.
        mNewsHandler = new NewsHandler(this);
        mReportArgBean = new ReportArgBean();
        NewsEventManager.getInstance().registerObserver(this);
    }

    public void registerListener() {
        LogUtil.i(TAG, "registerListener");
        // The main page uses ids 7, 13 and 14, and other targets use 1300, 1301 and 1302;
        // handleSwitchMessage pairs these same values. The target must be the same here and in
        // unregisterListener, because both recompute the ids from it.
        boolean isMainPage = TargetManager.getInstance().isMainPage(mReportArgBean.getTarget());
        int succeedId = isMainPage ? 7 : 1300;
        int failedId = isMainPage ? 13 : 1301;
        int notSupportId = isMainPage ? 14 : 1302;
        // Recreates the handler after an earlier unregisterListener has set it to null.
        if (mNewsHandler == null) {
            mNewsHandler = new NewsHandler(this);
        }
        ChangeManager.getInstance().register(succeedId, mNewsHandler);
        ChangeManager.getInstance().register(failedId, mNewsHandler);
        ChangeManager.getInstance().register(notSupportId, mNewsHandler);
    }

    public void unregisterListener() {
        LogUtil.i(TAG, "unregisterListener");
        if (mNewsHandler == null) {
            return;
        }
        boolean isMainPage = TargetManager.getInstance().isMainPage(mReportArgBean.getTarget());
        int succeedId = isMainPage ? 7 : 1300;
        int failedId = isMainPage ? 13 : 1301;
        int notSupportId = isMainPage ? 14 : 1302;
        ChangeManager.getInstance().unregister(succeedId, mNewsHandler);
        ChangeManager.getInstance().unregister(failedId, mNewsHandler);
        ChangeManager.getInstance().unregister(notSupportId, mNewsHandler);
        // Pending messages are dropped and the handler set to null, so sendMessage does nothing
        // afterwards.
        mNewsHandler.removeCallbacksAndMessages(null);
        mNewsHandler = null;
    }

    public final Message createMessage(int what) {
        // obj is mReportArgBean, so self-sent messages always pass the handler's target and tab
        // check.
        Message message = Message.obtain();
        message.obj = mReportArgBean;
        message.what = what;
        return message;
    }

    public final void sendMessage(int messageId, long delayTime) {
        if (null == mNewsHandler) {
            return;
        }
        // Any positive delayTime posts the message 275 ms later; zero or a negative value sends it
        // at once.
        if (delayTime > 0L) {
            mNewsHandler.sendMessageDelayed(createMessage(messageId), 275L);
        } else {
            mNewsHandler.sendMessage(createMessage(messageId));
        }
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnabled(isRefreshEnabled);
        }
    }

    @Override
    public void setNetStatusVisible(boolean show) {
        // true maps to 10003 and false to 10002, sent through sendMessageWhat.
        sendMessageWhat(show ? 10003 : 10002);
    }

    public final void sendPreloadMessage(List<NewsModel> newsModels) {
        // The config switch picks which URLs are collected: "0" stops at once, "1" collects
        // type-101 items, "2" collects type-400 items and "3" collects both. Any other value, null
        // included, collects nothing.
        String webProcessType = PreloadParser.getConfig("feedsLoadWebProcessSwitch");
        LogUtil.i(TAG, "sendPreloadMessage, preloadParam:" + webProcessType);
        if ("0".equals(webProcessType)) {
            LogUtil.d(TAG, "no preloading of news is required, preloadParam:" + webProcessType);
            return;
        }

        List<String> imageUrls = new ArrayList<>();
        for (NewsModel newsModel : newsModels) {
            if (newsModel.getType() == 101
                    && ("1".equals(webProcessType) || "3".equals(webProcessType))) {
                // A type-101 item contributes the URLs of the items parsed from its ext info; when
                // parsing fails, the item is skipped.
                Optional<List<NewsModel>> newsModelList = RollingNewsParser.parse(newsModel.getExtInfo(),
                        newsModel.getStrategyId(), newsModel.getRequestId());
                if (!newsModelList.isPresent()) {
                    continue;
                }
                for (NewsModel rollingNews : newsModelList.get()) {
                    imageUrls.add(rollingNews.getNewsUrl());
                }
            }

            if (newsModel.getType() == 400
                    && ("2".equals(webProcessType) || "3".equals(webProcessType))) {
                imageUrls.add(newsModel.getNewsUrl());
            }
        }
        // Nothing is sent when no URL was collected; otherwise the parent gets the list under code
        // 10006.
        if (imageUrls.isEmpty()) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = imageUrls;
        msg.what = 10006;
        sendParentMessage(msg);
    }

    private void jumpToSettingsClick(View view) {
        Utils.jumpToSettings(mContext);
    }

    private void onNetErrorPicClick(View view) {
        retryLoad();
    }

    private void onNetErrorDescClick(View view) {
        retryLoad();
    }

    public final void retryLoad() {
        // The waiting text shows at once. The cache check runs 800 ms later on the timer thread,
        // and refreshNews runs back on the UI thread, with one Timer reused across retries.
        mNetErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
        // 延时检查缓存后重新请求
        TimerTask retryTask = new TimerTask() {
            @Override
            public void run() {
                boolean hasCache = NewsCacheManager.getInstance().hasCache(mContext, mReportArgBean.getTabKey());
                ViewUtils.runOnUiThread(() -> refreshNews(hasCache));
            }
        };
        if (mRetryTimer == null) {
            mRetryTimer = new Timer();
        }
        mRetryTimer.schedule(retryTask, 800L);
    }

    public final void refreshNews(boolean hasCache) {
        // Online: the request is sent, and the progress bar is shown only when a cache exists and
        // auto refresh is on. Offline with a cache: the no-network layout is shown. Offline
        // without a cache: the error layout is hidden.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            NewsChannel.getInstance().requestNews(mReportArgBean);
            if (hasCache && ActivityHelper.isAutoRefreshEnabled()) {
                ViewUtils.setVisibility(mProgressBar);
                mLoadingContainer.inflateView(mContext, R.layout.news_main_list_container_progress, R.id.progressbar);
            }
            hideNetErrorScroll();
        } else if (hasCache) {
            showNoNetworkLayout();
        } else {
            hideNetErrorScroll();
        }
    }

    private void onNetStatusChanged(int count) {
        // A count of 0 leaves the error layout as it is.
        if (count != 0) {
            if (null != mNetErrorScroll && View.GONE != mNetErrorScroll.getVisibility()) {
                hideNetErrorScroll();
            }
        }
    }

    public final void onReportBeanUpdated(ReportArgBean reportArgBena) {
        if (null != reportArgBena) {
            // A refresh state of "1" keeps a pull refresh pending; any other value completes it. A
            // null bean keeps the previous flag.
            mIsNewRefreshComplete = !"1".equals(reportArgBena.getRefreshState());
            LogUtil.i(TAG,
                    "update : mIsNewRefreshComplete = " + mIsNewRefreshComplete + ", arg = " + reportArgBena.getRefreshState());
        }
        if (mIsNewRefreshComplete) {
            // mRecyclerView is not null here, because NewsHandler only dispatches while the
            // recycler exists.
            mRecyclerView.finishLoadMore(true);
        }
        Message refreshStateMsg = Message.obtain();
        refreshStateMsg.what = 10090;
        refreshStateMsg.obj = mReportArgBean;
        sendParentMessage(refreshStateMsg);
    }

    private void onPageSelected(String subTab, boolean hasCache) {
        // Example: a selection at time t refreshes; another at t+300 ms falls to the else branch
        // even if a refresh is due.
        boolean isNeedRefresh = shouldRefresh(subTab);
        LogUtil.i(TAG, "onPageSelected: " + hasCache + "," + isNeedRefresh + "," + mLastSelectTime, true);
        if ((hasCache || isNeedRefresh)
                && System.currentTimeMillis() - mLastSelectTime >= 500L) {
            // 立即更新页面
            mLastSelectTime = System.currentTimeMillis();
            refreshNews(hasCache);
        } else {
            // Without a refresh, the short-video feedback preference is cleared and exposure is
            // reported for what is already on screen.
            SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(), "short_video_feedback");
            if (null != mRecyclerView) {
                mRecyclerView.reportNewsExposure();
            }
        }
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Being an inner class, it also reads the outer view's fields directly (mReportArgBean,
     * mProgressBar, mRecyclerView) besides those reached through newsView.
     */
    public class NewsHandler extends NewsMainPageBaseView.NewsHandler {
        public final WeakReference<NewsListRecyclerView> mViewRef;

        /**
         * The view's context, captured when the handler is built.
         */
        public Context mContext;

        public NewsHandler(NewsListRecyclerView view) {
            super();
            mViewRef = new WeakReference<>(view);
            mContext = view.getContext();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A released view (no recycler or no adapter) empties the whole queue of the handler
            // that delivered the message, and nothing is handled.
            NewsListRecyclerView newsView = mViewRef == null ? null : mViewRef.get();
            if (null == newsView || null == newsView.mRecyclerView || null == newsView.getAdapter()) {
                LogUtil.i(TAG, "NewsHandler newsView or mRecyclerView is null");
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }
            // Messages without a ReportArgBean skip the check and are handled with a null arg.
            if (null != msg.obj && msg.obj instanceof ReportArgBean) {
                ReportArgBean arg = (ReportArgBean) msg.obj;
                if (arg.getTarget() != mReportArgBean.getTarget()) {
                    LogUtil.d(TAG, "handleMessage target not match what : " + msg.what);
                    return;
                }
                if (!mReportArgBean.getTabKey().equals(arg.getTabKey())) {
                    return;
                }
                handleSwitchMessage(msg.what, arg, newsView);
            } else {
                handleSwitchMessage(msg.what, null, newsView);
            }
        }

        public final void handleSwitchMessage(int what, ReportArgBean arg, NewsListRecyclerView newsView) {
            switch (what) {
                // 请求成功
                case 7:
                // Success must carry a ReportArgBean, because handleNewsSucceed reads it without a
                // null check. Each result case finishes the request and removes the progress and
                // loading views after its own handling.
                case 1300:
                    LogUtil.i(TAG, "handleSwitchMessage getNewsSucceed");
                    hideNetErrorScroll();
                    newsView.getAdapter().resetRefreshState();
                    handleNewsSucceed(arg, newsView);
                    NewsEventManager.getInstance().finishRequest(mReportArgBean);
                    ViewUtils.setGone(mProgressBar);
                    removeLoadingView();
                    break;
                // 请求失败
                case 13:
                // A null arg makes handleNewsFailed return at once; the request is still finished.
                case 1301:
                    handleNewsFailed(arg, newsView);
                    NewsEventManager.getInstance().finishRequest(mReportArgBean);
                    ViewUtils.setGone(mProgressBar);
                    removeLoadingView();
                    break;
                // 当前国家不支持
                case 14:
                // A null arg makes handleNotSupportCountry return at once; the request is still
                // finished.
                case 1302:
                    LogUtil.i(TAG, "handleSwitchMessage getNewsNotSupportCountry");
                    handleNotSupportCountry(arg, newsView);
                    NewsEventManager.getInstance().finishRequest(mReportArgBean);
                    ViewUtils.setGone(mProgressBar);
                    removeLoadingView();
                    break;
                case 27:
                    updateDataSource(newsView);
                    break;
                // Pull refresh: scroll and animate, send the request, and send 10002. The adapter
                // is marked refreshing only after a real pull distance was saved.
                case 115:
                    resetScrollPosition();
                    NewsChannel.getInstance().requestNews(mReportArgBean);
                    NewsListRecyclerView.this.sendMessageWhat(10002);
                    if (mPullHeight != 0) {
                        mRecyclerView.setAdapterRefreshing(true);
                    }
                    newsView.getAdapter().resetRefreshState();
                    break;
                case 116:
                    onReportBeanUpdated(arg);
                    break;
                default:
                    break;
            }
        }

        private void updateDataSource(NewsListRecyclerView newsView) {
            // News-activity targets get the cached items merged in front. Every tab except
            // CONCENTRATION has excluded items removed before the whole list is handed to the
            // adapter.
            LogUtil.i(TAG, "handleSwitchMessage refresh news");
            if (TargetManager.getInstance().isNewsActivity(newsView.mReportArgBean.getTarget())) {
                newsView.mNewsModels = mergeNewsList(newsView.mNewsModels, newsView.mCachedNewsList);
            }
            if (!"CONCENTRATION".equals(newsView.mReportArgBean.getTabKey()) && newsView.mNewsModels != null) {
                List<NewsModel> removedNewsModelList = ActivityHelper.getExcludedNews(newsView.mNewsModels);
                newsView.mNewsModels.removeAll(removedNewsModelList);
            }
            if (newsView.mNewsModels != null) {
                newsView.getAdapter().setNewsList(newsView.mNewsModels);
                newsView.getAdapter().notifyDataSetChanged();
            }
            sendPreloadMessage(mNewsModels);
        }

        public final void resetScrollPosition() {
            // Picks the same scroll and animation as onPullRefresh: a jump to position 1 with the
            // longer animation, the short animation, or a smooth scroll to the top when offline.
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (isFirstItemScrolledOut()) {
                    mRecyclerView.scrollToPosition(1);
                    startHeaderAnimation(false);
                } else {
                    startHeaderAnimation(true);
                }
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }

        public final void toastWhenPullDownFailed() {
            LogUtil.i(TAG, "toastWhenPullDownFailed NewsUtil.isInNewsFeeds(): " + NewsStatusManager.getInstance().isInNewsFullScreen());
            // No toast on the main page while it is not resumed, nor outside full-screen news;
            // otherwise the text depends on whether the network is up.
            if (TargetManager.getInstance().isMainPage(mReportArgBean.getTarget())
                    && !NewsStatusManager.getInstance().isOnResume()) {
                return;
            }
            if (!NewsStatusManager.getInstance().isInNewsFullScreen()) {
                return;
            }
            boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(mContext);
            LogUtil.i(TAG, "toastWhenPullDownFailed isNetworkAvailable " + isNetworkAvailable);
            if (!isNetworkAvailable) {
                // 获取新闻失败时弹出Toast提醒用户是没网还是内部错误引起的
                ToastUtils.toastShortMsg(R.string.commute_net_off_error);
            } else {
                ToastUtils.toastShortMsg(R.string.toast_get_feed_content_fail);
            }
        }

        public final void handleNotSupportCountry(ReportArgBean arg, NewsListRecyclerView newsView) {
            if (arg == null) {
                return;
            }
            // The cache for this target and tab and the adapter are both cleared before
            // showEmptyIfNeeded, so the empty check sees no items in the adapter.
            NewsCacheManager.getInstance().clearCache(mContext, newsView.mReportArgBean.getTarget(),
                    newsView.mReportArgBean.getTabKey());
            newsView.getAdapter().clear();
            newsView.showEmptyIfNeeded();

            // Only request type 2 ends the refresh and sends the local broadcast; the action
            // string depends on whether the target is a news activity.
            int refreshType = arg.getRequestNewsType();
            LogUtil.d(TAG, "getNewsNotSupportCountry refreshType is " + refreshType);
            // 刷新完成后发送广播
            if (null != mContext && refreshType == 2) {
                NewsListRecyclerView.this.onRefreshComplete();
                Intent refreshCompleted = new Intent();
                refreshCompleted.setAction(TargetManager.getInstance().isNewsActivity(newsView.mReportArgBean.getTarget())
                        ? "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY"
                        : "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshCompleted);
            }
        }

        public final void handleNewsSucceed(ReportArgBean arg, NewsListRecyclerView newsView) {
            // Data that does not convert to a non-empty list is logged and ignored, so nothing
            // ends a pending load-more in that case.
            List<NewsModel> newsModels = ReflectionUtils.objectToList(arg.getReportData(), NewsModel.class);
            if (CollectionUtil.isEmptyCollection(newsModels)) {
                LogUtil.w(TAG, "getNewsSucceed msg.obj is not ArrayList");
                return;
            }
            newsModels = mergeNewsActivityList(newsModels, newsView);

            int refreshType = arg.getRequestNewsType();
            // Merging only adds items, so this branch is reached only if the merge returns an
            // empty list; request type 1 also ends load-more as failed.
            if (newsModels.size() <= 0) {
                LogUtil.w(TAG, "getNewsSucceed newsModels is null");
                if (refreshType == 1) {
                    newsView.mRecyclerView.finishLoadMore(false);
                }
                return;
            }
            // 如果本地数据直接通过云侧请求返回了，则不再显示进度条
            mNeedShowLocal = false;

            // 上报信息
            reportCpInfo(mContext, newsModels);
            LogUtil.i(TAG, "getNewsSucceed refreshType " + refreshType + " isInNewsFeeds " + NewsStatusManager.getInstance().isInNewsFullScreen());

            // The adapter records the request type before the new items go in.
            newsView.getAdapter().getRequestInfo().setRequestNewsType(refreshType);
            // Pull or automatic requests add items at the top and send 10013; targets other than
            // the home page are marked as refreshed.
            if (arg.isPullOrAutoRequestType()) {
                newsView.getAdapter().addNewsToTop(newsModels);
                NewsListRecyclerView.this.sendMessageWhat(10013);
                if (!NewsFeedUtils.isHomePage(mReportArgBean.getTarget())) {
                    NewsFeedUtils.setRefreshed(mReportArgBean.getTarget(), mReportArgBean.getTabKey(), true);
                }
            } else if (refreshType == 2) {
                NewsFeedUtils.setRefreshed(mReportArgBean.getTarget(), mReportArgBean.getTabKey(), true);
                newsView.getAdapter().addNewsToTop(newsModels);

                // The tip counts new items without excluded ones; for example, 10 items with 2
                // excluded give the plural text for 8.
                int newCount = newsModels.size() - ActivityHelper.getExcludedNews(newsModels).size();
                String tips = newsView.getResources().getQuantityString(R.plurals.feed_refresh_done,
                        newCount,
                        newCount);
                //更新结束，展示更新结果，x条新消息
                newsView.mRecyclerView.setRefreshHeaderText(tips);
                newsView.mRecyclerView.showRefreshComplete(newsView.mRefreshPlaceholderHead, true, tips);
                onNewsRefreshFinish(true, tips);
                NewsListRecyclerView.this.onRefreshComplete();
            } else {
                // Load-more appends items and finishes with whether any were added; targets other
                // than the home page scroll back to the first item.
                if (!newsView.getAdapter().addMoreNews(newsModels)) {
                    newsView.mRecyclerView.finishLoadMore(false);
                } else {
                    newsView.mRecyclerView.finishLoadMore(true);
                }
                // 非首页都置顶
                if (!NewsFeedUtils.isHomePage(mReportArgBean.getTarget())) {
                    newsView.mRecyclerView.scrollToPosition(0);
                }
            }
            sendPreloadMessage(newsModels);
            // Clears the error status and Glide's memory cache after a successful update.
            mNetStatus = 0;
            clearImageMemory();
        }

        public final void handleNewsFailed(ReportArgBean arg, NewsListRecyclerView newsView) {
            if (arg == null) {
                return;
            }

            // While local data is held back and this view holds at most one child, the cached list
            // is shown as a fallback.
            int refreshType = arg.getRequestNewsType();
            LogUtil.i(TAG, "getNewsFailed refreshType " + refreshType + " isInNewsFeeds " + NewsStatusManager.getInstance().isInNewsFullScreen());
            // 如果从云侧请求失败且页面为空，则需要请求本地数据
            if (mNeedShowLocal && NewsListRecyclerView.this.getChildCount() <= 1) {
                requestLocalData();
            }
            // Pull or automatic failures show a toast and send 10014; request type 2 shows a
            // failure tip and ends the refresh; any other type ends load-more as failed.
            if (arg.isPullOrAutoRequestType()) {
                toastWhenPullDownFailed();
                NewsListRecyclerView.this.sendMessageWhat(10014);
                if (!NewsFeedUtils.isHomePage(mReportArgBean.getTarget())) {
                    NewsFeedUtils.setRefreshed(mReportArgBean.getTarget(), mReportArgBean.getTabKey(), true);
                }
            } else if (refreshType == 2) {
                String tips = ResourceUtil.getString(R.string.net_unable_get_data, "");
                //更新结束，展示更新结果，数据刷新失败，原因
                newsView.mRecyclerView.setRefreshHeaderText(tips);
                newsView.mRecyclerView.showRefreshComplete(newsView.mRefreshPlaceholderHead, false, tips);
                onNewsRefreshFinish(false, tips);
                NewsListRecyclerView.this.onRefreshComplete();
            } else {
                newsView.mRecyclerView.finishLoadMore(false);
            }
            // Finally the empty layout may appear, and the reach state goes back to the default
            // CP.
            newsView.showEmptyIfNeeded();
            ActivityHelper.setActivityReachState(ActivityHelper.getDefaultCpName());
        }

        private void clearImageMemory() {
            Context context = mContext;
            // Only clears Glide's memory when the handler captured a context.
            if (context != null) {
                com.bumptech.glide.Glide.get(context).clearMemory();
            }
        }
    }
}
