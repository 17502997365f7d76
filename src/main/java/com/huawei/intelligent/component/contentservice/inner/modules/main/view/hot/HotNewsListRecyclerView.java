/*
 * Shows a hot-news tab: a list of news items plus a hot-search keyword block, with network-error,
 * empty and loading states around it. initViewLater inflates the layout and starts a background
 * read of the cached list and hot-search result. requestData asks HotCacheStore for fresh data,
 * and each reply goes through onRequestCountDone, which posts one success or failure code once the
 * expected replies are in. HotNewsHandler takes those codes, drops any whose ReportArgBean tab key
 * differs from this view's, and pushes newsModels and hotSearchResult into HotNewsAdapter.
 * doRelease unregisters the handler and observer before tearing the views down.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ContentManager;
import com.huawei.intelligent.component.contentservice.NewsListAdapter;
import com.huawei.intelligent.component.contentservice.NewsRecyclerListener;
import com.huawei.intelligent.component.contentservice.NewsCacheManager;
import com.huawei.intelligent.component.contentservice.NewsFeedUtils;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsRemoveInfo;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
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
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchResult;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.XRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.NewsChannel;
import com.huawei.intelligent.component.contentservice.NewsJsonParser;
import com.huawei.intelligent.component.contentservice.FeedsStateHelper;
import com.huawei.intelligent.component.contentservice.NewsListProcessor;
import com.huawei.intelligent.component.contentservice.HotNewsAdapter;
import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.LogicCallbackDispatcher;
import com.huawei.intelligent.component.contentservice.NewsItemAnimator;
import com.huawei.intelligent.component.contentservice.NewsEventManager;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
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
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to adapter clicks and item state, and observes NewsEventManager: init registers it as an
 * observer and doRelease unregisters it.
 */
@NBSInstrumented
public class HotNewsListRecyclerView extends NewsMainPageBaseView implements NewsListAdapter.OnItemClickListener, NewsListAdapter.OnItemStateListener, Observer {
    /**
     * The list is replaced as a whole rather than changed in place, by loadCachedData and by the
     * request callback, both holding the lock on this view; releaseViews sets it to null.
     */
    public List<NewsModel> newsModels = new ArrayList(16);

    public View contentView;

    /**
     * Created in init and again by registerListener if unregisterListener had cleared it; while it
     * is null, sendNewsMessage does nothing.
     */
    public HotNewsHandler handler;

    /**
     * Holds the target, tab key, source number, request type and refresh state; it is the obj of
     * the messages this view posts, and the handler checks its tab key against each message's.
     */
    public ReportArgBean reportArgBean;

    public XRecyclerView recyclerView;

    public NestedScrollView networkErrorScroll = null;

    public RelativeLayout netErrorPicLayout = null;

    public View netErrorIcon = null;

    public View setNetButton = null;

    public TextView netErrorDesc = null;

    public View progressBar;

    public SimpleViewSwithcer loadingContainer;

    /**
     * True while this page is the one shown; onPageVisibilityChanged reports exposure when it
     * turns from false to true, and onResume reports exposure only while it is set.
     */
    public boolean pageSelected = false;

    public ValueAnimator scrollAnimator;

    /**
     * Gate for refresh(): cleared when a refresh request is posted, set again by
     * onRefreshArgUpdated unless the refresh state is "1", so repeated taps post no second request
     * in the meantime.
     */
    public boolean newRefreshComplete = true;

    /**
     * Last animated value of the refresh scroll; each animation frame scrolls by the difference
     * between it and the new value.
     */
    public int originHeader = 0;

    public View refreshPlaceholderHead;

    public RecyclerView.LayoutManager layoutManager;

    public HotNewsAdapter adapter;

    /**
     * Replies still expected in the current request round; it starts at 2 and onRequestCountDone
     * resets it to 2 when a round ends, whether or not the hot tab switch is on.
     */
    public int pendingCount = 2;

    public HotSearchResult hotSearchResult;

    /**
     * Sum of the item counts reported so far in the current round; a round that ends with zero is
     * reported as a failure.
     */
    public int newsCountTotal = 0;

    /**
     * Set only when a hot-search reply holds at least one group; initViewLater clears it, and
     * onPageSelected reloads while it is false.
     */
    public boolean dataLoaded = false;

    /**
     * Decides whether loadCachedData reads the cached list and whether a round waits for two
     * replies or one; refreshHotTabSwitch sets it from ChannelConfig.
     */
    public boolean hotTabSwitchOn = false;

    /**
     * Each requestData call creates a new store with fresh callbacks.
     */
    public HotCacheStore hotCacheStore;

    /**
     * Timer for the delayed reload started from the error view; doRelease cancels it.
     */
    private Timer refreshTimer;

    public HotNewsListRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * Handler and bean are created before the observer is registered, because update() uses both
     * as soon as events arrive.
     */
    public final void init() {
        LogUtil.i("HotNewsListRecyclerView", "init");
        this.handler = new HotNewsHandler(this);
        this.reportArgBean = new ReportArgBean();
        NewsEventManager.getInstance().registerObserver(this);
    }

    /**
     * Stops a running header animation, then restores the header from the placeholder view.
     */
    public void cancelRefreshAnimation() {
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            this.scrollAnimator.cancel();
        }
        if (this.recyclerView != null) {
            this.recyclerView.refreshHeaderWithView(this.refreshPlaceholderHead);
        }
    }

    /**
     * Must run after the layout is inflated, since all lookups are in it; the error scroll starts
     * hidden.
     */
    public final void initNetErrorViews() {
        this.networkErrorScroll = findViewById(R.id.network_unavailable_scroll);
        this.netErrorPicLayout = findViewById(R.id.rl_webview_error);
        this.netErrorIcon = findViewById(R.id.ib_neterror_icon);
        this.setNetButton = findViewById(R.id.btn_set_network);
        this.netErrorDesc = findViewById(R.id.tv_neterror_desc);
        this.setNetButton.setOnClickListener(view -> jumpToSettings(view));
        this.netErrorIcon.setOnClickListener(view -> onNetErrorIconClick(view));
        this.netErrorDesc.setOnClickListener(view -> onNetErrorDescClick(view));
        hideNetworkScroll();
        this.progressBar = findViewById(R.id.progress_bar_linear);
        this.loadingContainer = findViewById(R.id.loading_container);
    }

    /**
     * Needs all three error views; if any is still null, as when initRecyclerView runs this before
     * initNetErrorViews, only the error log runs. The picture's top offset uses 160 on screens
     * with a large smallest width and 120 otherwise, together with the app bar height.
     */
    public final void setNetErrorLayoutPadding() {
        if (this.netErrorPicLayout != null) {
            if (this.setNetButton != null) {
                if (this.netErrorIcon != null) {
                    ActivityHelper.adjustRetryButton(this.context, this.netErrorIcon);
                    ViewUtils.setButtonWidth(this.setNetButton);
                    this.netErrorIcon.measure(0, 0);
                    int padding = ScreenUiUtils.isLargeSmallestWidth(this.context) ? 160 : 120;
                    int topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(this.context, getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), padding);
                    ActivityHelper.setPicLayoutOffset(this.context, this.netErrorPicLayout, topMargin);
                    return;
                }
            }
        }
        LogUtil.e("HotNewsListRecyclerView", "setNetErrorLayoutPadding mNetErrorPicLayout or mSetNetButton or mRetryButton is null");
    }

    /**
     * Places the linear progress bar below the app bar with an offset of 72, and only when its
     * params are RelativeLayout params.
     */
    public final void setLoadLayoutPadding() {
        if (this.progressBar != null) {
            ViewGroup.LayoutParams layoutParams = this.progressBar.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(this.context, getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), 72);
                LogUtil.i("HotNewsListRecyclerView", "setLoadLayoutPadding topMargin:" + relativeParams.topMargin);
                this.progressBar.setLayoutParams(relativeParams);
            }
        }
    }

    /**
     * Horizontal padding is the page margin minus the card margin, e.g. 24 and 12 give 12 on each
     * side.
     */
    public void updateLayoutPadding() {
        int marginWidth = ActivityHelper.getPageMargin() - ActivityHelper.getCardMargin();
        if (this.recyclerView != null) {
            this.recyclerView.setPadding(marginWidth, 0, marginWidth, 0);
        }
        setNetErrorLayoutPadding();
        setLoadLayoutPadding();
    }

    /**
     * The pooled message carries this view's bean, so the handler's tab-key check passes for the
     * view's own messages.
     */
    public final Message createMessage(int what) {
        Message msg = Message.obtain();
        msg.obj = this.reportArgBean;
        msg.what = what;
        return msg;
    }

    /**
     * Connected: starts a request, and shows the progress views only when nothing is in memory, so
     * a refresh over shown content keeps the list visible. Offline: the error view appears only
     * when there is no stored cache; otherwise the cached content stays.
     */
    public final void loadViewData() {
        if (NetworkUtils.isNetworkConnected(this.context)) {
            requestData();
            if (!hasCachedData()) {
                ViewUtils.setVisibility(this.progressBar);
                this.loadingContainer.inflateView(this.context, R.layout.news_main_list_container_progress, R.id.progressbar);
            }
            hideNetworkScroll();
        } else if (!HotCacheStore.isCacheExist()) {
            showNoNetworkView();
        } else {
            hideNetworkScroll();
        }
    }

    /**
     * The error scroll is shown only when no cache exists, but the settings button and parent
     * network status are set in either case; dark save mode changes the button background and text
     * colour.
     */
    public void showNoNetworkView() {
        ActivityHelper.adjustNetErrorDesc(this.context, this.netErrorDesc);
        this.netErrorIcon.setBackground(ResourceUtil.getDrawable(R.drawable.icon_vector_wifi));
        if (!HotCacheStore.isCacheExist()) {
            ViewUtils.setVisibility(this.networkErrorScroll);
        }
        this.setNetButton.setVisibility(View.VISIBLE);
        setNetStatusVisible(false);
        if (Utils.isDarkSaveMode(this.context)) {
            this.setNetButton.setBackgroundResource(R.drawable.hwbutton_dark_mode_emui);
            this.netErrorDesc.setTextColor(this.context.getResources().getColor(R.color.color_secondary_light));
        }
    }

    /**
     * Reuses the network-error layout with an empty icon and text; the settings button is made
     * INVISIBLE, so it keeps its space in the layout.
     */
    public void showEmptyView() {
        this.netErrorDesc.setText(ResourceUtil.getText(R.string.smt_no_content));
        this.netErrorIcon.setBackground(ResourceUtil.getDrawable(R.drawable.ic_is_empty_160));
        ViewUtils.setVisibility(this.networkErrorScroll);
        this.setNetButton.setVisibility(View.INVISIBLE);
        setNetStatusVisible(false);
    }

    /**
     * True when the list has items or any hot-search result is held, even one without keywords.
     */
    public final boolean hasCachedData() {
        return !CollectionUtil.isEmptyCollection(this.newsModels) || this.hotSearchResult != null;
    }

    public final void hideNetworkScroll() {
        ViewUtils.setGone(this.networkErrorScroll);
    }

    /**
     * Removes only the first child, and only when there is one, then hides the container.
     */
    public final void hideLoadingContainer() {
        if (this.loadingContainer != null && this.loadingContainer.getChildCount() != 0) {
            this.loadingContainer.removeViewAt(0);
            this.loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the previous Timer. After 800 ms the task reloads data on the UI thread.
     */
    public final void showLoadingText() {
        this.netErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
        // Cancelling the old timer keeps two quick taps from reloading twice.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new RefreshTimerTask(this), 800L);
    }

    /**
     * Despite the name, it sets the placeholder's width, and only when it has RelativeLayout
     * params.
     */
    public void setRefreshHeaderMargin(int margin) {
        LogUtil.i("HotNewsListRecyclerView", "setRefreshHeaderMargin margin: " + margin);
        if (!(this.refreshPlaceholderHead == null || this.refreshPlaceholderHead.getLayoutParams() == null)) {
            if (this.refreshPlaceholderHead.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.refreshPlaceholderHead.getLayoutParams();
                layoutParams.width = margin;
                this.refreshPlaceholderHead.setLayoutParams(layoutParams);
            }
        }
    }

    public final void findRefreshPlaceholder() {
        this.refreshPlaceholderHead = this.contentView.findViewById(R.id.news_refresh_placeholder_head);
    }

    /**
     * Sets up the list: no item view cache, nested scrolling only on the main page, and the report
     * fields copied into AdClickParams. The cache read is submitted before the adapter exists;
     * handleMessage drops messages while the adapter is null.
     */
    public final void initRecyclerView() {
        LogUtil.i("HotNewsListRecyclerView", "initRecyclerView");
        this.recyclerView = this.contentView.findViewById(R.id.news_recyclerview);
        updateLayoutPadding();
        this.recyclerView.setTarget(this.reportArgBean.getTarget());
        this.recyclerView.setItemViewCacheSize(0);
        this.recyclerView.setParentView(this);
        this.layoutManager = new NewsLayoutManager();
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
            this.recyclerView.setNestedScrollingEnabled(true);
        }
        AdClickParams adClickParams = new AdClickParams();
        adClickParams.setTabKey(this.reportArgBean.getTabKey());
        adClickParams.setSourceNum(this.reportArgBean.getSourceNum());
        adClickParams.setTarget(this.reportArgBean.getTarget());
        this.recyclerView.setSubTab(adClickParams);
        ThreadPoolManager.getInstance().submitRunnable(() -> loadCachedData());
        this.adapter = new HotNewsAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The adapter is also the exposure listener, so visible items are reported through it.
        this.recyclerView.setRecyclerListener(new NewsRecyclerListener());
        this.recyclerView.setItemAnimator(new NewsItemAnimator());
        this.recyclerView.setItemExposureListener(this.adapter);
    }

    /**
     * Runs on a pool thread. It posts code 27, so the adapter is updated on the handler's thread,
     * not here.
     */
    private void loadCachedData() {
        LogUtil.i("HotNewsListRecyclerView", "initRecyclerView queryAllOrderBySticky");
        Thread.currentThread().setName("initRecyclerView");
        if (this.hotTabSwitchOn) {
            String cachedJson = HotCacheStore.getHotListCache();
            if (!TextUtils.isEmpty(cachedJson)) {
                // The list is replaced only when the cached JSON is non-empty, so an empty cache
                // keeps whatever is already in memory.
                List<NewsModel> current = this.newsModels;
                List<NewsModel> cached = new ArrayList(16);
                cached.addAll(NewsJsonParser.parseNewsList(cachedJson));
                // Swaps in the cached list only if no request callback replaced the list while
                // parsing ran; both writers hold this lock.
                synchronized (this) {
                    if (this.newsModels == current) {
                        this.newsModels = cached;
                    }
                }
            }
        }
        // Overwrites the field even when no hot search is cached, setting it to null.
        this.hotSearchResult = HotCacheStore.getCachedHotSearch().orElse(null);
        sendNewsMessage(27, 0L);
    }

    private void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The switch is read before initRecyclerView because the cache read it starts checks
     * hotTabSwitchOn; the error views are looked up last.
     */
    public void initViewLater() {
        LogUtil.i("HotNewsListRecyclerView", "initViewLater");
        this.dataLoaded = false;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.news_list_main_layout, this, true);
        refreshHotTabSwitch();
        initRecyclerView();
        findRefreshPlaceholder();
        initNetErrorViews();
    }

    /**
     * An empty config value counts as on; otherwise the stored boolean decides.
     */
    public final void refreshHotTabSwitch() {
        String switchValue = ChannelConfig.getString("feedsHotTabSwitch");
        if (TextUtils.isEmpty(switchValue) || ChannelConfig.getBoolean("feedsHotTabSwitch")) {
            this.hotTabSwitchOn = true;
        } else {
            this.hotTabSwitchOn = false;
        }
    }

    /**
     * Records the request time that isNeedRefresh compares with the refresh interval, then wires
     * both callbacks into a new store before calling request.
     */
    public final void requestData() {
        LogUtil.i("HotNewsListRecyclerView", "requestData");
        refreshHotTabSwitch();
        SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(), "hot_list_sp", "key_hot_request_last_time", System.currentTimeMillis());
        this.hotCacheStore = new HotCacheStore();
        this.hotCacheStore.setNewsCallback(new HotCacheStore.NewsCallback() {
            @Override
            public void onSuccess(List<NewsModel> newsModels) {
                // The count is taken before NewsListProcessor runs, so the round total reflects
                // the raw reply size.
                int newsSize = CollectionUtil.isEmptyCollection(newsModels) ? 0 : newsModels.size();
                List<NewsModel> list = NewsListProcessor.getInstance().process(newsModels, 2000L);
                synchronized (HotNewsListRecyclerView.this) {
                    HotNewsListRecyclerView.this.newsModels = list;
                }
                HotNewsListRecyclerView.this.onRequestCountDone(true, newsSize);
            }

            @Override
            public void onFailure(int errorCode) {
                HotNewsListRecyclerView.this.onRequestCountDone(false, 0);
            }
        });
        this.hotCacheStore.setHotSearchCallback(new HotCacheStore.HotSearchCallback() {
            @Override
            public void onSuccess(HotSearchResult hotSearchResult) {
                // Counts keywords over all groups, e.g. groups with 5 and 3 words give 8; groups
                // without words add nothing.
                int keywordCount = 0;
                if (hotSearchResult != null) {
                    if (!(hotSearchResult.getData() == null || CollectionUtil.isEmptyCollection(hotSearchResult.getData().getHotSearchRes()))) {
                        if (!CollectionUtil.isEmptyCollection(hotSearchResult.getData().getHotSearchRes())) {
                            for (HotSearchResult.DataBean.HotSearchResBean bean : hotSearchResult.getData().getHotSearchRes()) {
                                if (!CollectionUtil.isEmptyCollection(bean.getHotSearchWords())) {
                                    keywordCount += bean.getHotSearchWords().size();
                                }
                            }
                            HotNewsListRecyclerView.this.dataLoaded = true;
                        }
                    }
                    // Stored whenever non-null, even with no groups, so hasCachedData turns true.
                    HotNewsListRecyclerView.this.hotSearchResult = hotSearchResult;
                }
                HotNewsListRecyclerView.this.onRequestCountDone(true, keywordCount);
            }

            @Override
            public void onFailure(int errorCode) {
                HotNewsListRecyclerView.this.onRequestCountDone(false, 0);
            }
        });
        this.hotCacheStore.request(this.reportArgBean, this.hotTabSwitchOn);
    }

    /**
     * Example with the switch on: news reports 10, leaving pendingCount 1 and total 10, and
     * returns; hot search then reports 8, leaving pendingCount 0 and total 18, so the success code
     * is sent. With the switch off, one reply takes pendingCount from 2 to 1, which ends the
     * round.
     */
    public final void onRequestCountDone(boolean success, int size) {
        pendingCount--;
        this.newsCountTotal += size;
        // Two requests report here when the hot tab switch is on, only one otherwise.
        if (!(this.hotTabSwitchOn ? this.pendingCount == 0 : this.pendingCount - 1 == 0)) {
            return;
        }
        // The total is reset here for the next round.
        pendingCount = 2;
        int roundTotal = this.newsCountTotal;
        this.newsCountTotal = 0;
        Message msg;
        if (roundTotal == 0) {
            msg = Message.obtain();
            msg.obj = this.reportArgBean;
            // Failure code is 13 for the module-activity target and 1301 otherwise;
            // handleSwitchMessage treats both alike.
            msg.what = this.reportArgBean.getTarget() == TargetManager.Target.MODULE_ACTIVITY ? 13 : 1301;
            this.handler.sendMessage(msg);
            return;
        }
        msg = Message.obtain();
        msg.obj = this.reportArgBean;
        // Same split for the success code, 7 or 1300.
        msg.what = this.reportArgBean.getTarget() == TargetManager.Target.MODULE_ACTIVITY ? 7 : 1300;
        this.handler.sendMessage(msg);
    }

    /**
     * Any positive delay sends the message after a fixed 275 ms; the given value only chooses
     * between delayed and immediate sending.
     */
    public final void sendNewsMessage(int what, long delay) {
        if (this.handler == null) {
            return;
        }
        if (delay > 0L) {
            this.handler.sendMessageDelayed(createMessage(what), 275L);
        } else {
            this.handler.sendMessage(createMessage(what));
        }
    }

    public void setFlowId(String flowId) {
        if (this.reportArgBean != null) {
            this.reportArgBean.setFlowId(flowId);
        }
    }

    public void setSourceNum(String sourceNum) {
        if (this.reportArgBean != null) {
            this.reportArgBean.setSourceNum(sourceNum);
        }
    }

    public void setSubTab(String subTab) {
        if (this.reportArgBean != null) {
            this.reportArgBean.setTabKey(subTab);
        }
    }

    public void setTarget(TargetManager.Target target) {
        if (this.reportArgBean != null) {
            this.reportArgBean.setTarget(target);
        }
    }

    /**
     * The list passed in is not stored; a non-empty one only re-pushes the current data to the
     * adapter after a delay.
     */
    public void setExtraNewsModelList(List<NewsModel> newsList) {
        boolean isEmpty = true;
        if (newsList != null && !newsList.isEmpty()) {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }
        sendNewsMessage(27, 275L);
    }

    @Override
    public void setContainerPadMargin(boolean changed) {
        updateLayoutPadding();
    }

    /**
     * Maps true to code 10003 and false to 10002 through sendMessageWhat.
     */
    @Override
    public void setNetStatusVisible(boolean show) {
        sendMessageWhat(show ? 10003 : 10002);
    }

    /**
     * Re-applies padding and asks the list to schedule its refresh runnable.
     */
    public void onLayoutChanged() {
        setContainerPadMargin(NewsFeedUtils.isInNewsFeeds(this.reportArgBean.getTarget()));
        this.recyclerView.scheduleRefreshRunnable();
    }

    /**
     * A refresh round is over and its result shown: the list leaves its refreshing state.
     */
    public void onRefreshFinished() {
        if (this.recyclerView != null) {
            this.recyclerView.setAdapterRefreshing(false);
        }
    }

    public void resetRefreshHeader() {
        if (this.recyclerView != null) {
            this.recyclerView.refreshHeaderWithView(this.refreshPlaceholderHead);
        }
    }

    @Override
    public void doRelease() {
        NewsEventManager.getInstance().finishRequest(this.reportArgBean);
        LogUtil.i("HotNewsListRecyclerView", "doRelease:" + this);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        unregisterListener();
        releaseViews();
        NewsEventManager.getInstance().unregisterObserver(this);
    }

    /**
     * The event arg becomes a list of strings: index 1 is the refresh state, index 2 the tab key,
     * index 3 the target's int value. Only an event matching both this target and this tab stores
     * the state and posts code 116, which ends in onRefreshArgUpdated.
     */
    @Override
    public void update(Observable observable, Object arg) {
        List<String> argList = ReflectionUtils.objectToList(arg, String.class);
        String tabKey = argList.get(2);
        boolean isHotTab = reportArgBean.getTarget().getValue() == Integer.parseInt(argList.get(3));
        if (isHotTab) {
            if (reportArgBean.getTabKey().equals(tabKey)) {
                reportArgBean.setRefreshState(argList.get(1));
                Message msg = new Message();
                msg.what = 116;
                msg.obj = reportArgBean;
                handler.sendMessage(msg);
                return;
            }
            LogUtil.i("HotNewsListRecyclerView", "update, mReportArgBean.getTabKey():" + reportArgBean.getTabKey() + ", tabkey:" + tabKey);
            return;
        }
        LogUtil.i("HotNewsListRecyclerView", "update, wrong target !");
    }

    /**
     * Swaps in an empty NewsListAdapter so the list lets go of HotNewsAdapter, then nulls the
     * list, parent handle, data, adapter and layout manager. Afterwards handleMessage finds
     * recyclerView null and clears its queue, and Glide's memory cache is cleared.
     */
    public void releaseViews() {
        if (this.recyclerView != null) {
            this.recyclerView.getRecycledViewPool().clear();
            this.recyclerView.setItemExposureListener(null);
            this.recyclerView.setAdapter(new NewsListAdapter(new ArrayList(0)));
            this.recyclerView.getAdapter().notifyDataSetChanged();
            this.recyclerView.setParentView(null);
            this.recyclerView.removeAllViews();
        }
        this.recyclerView = null;
        if (this.parentHandle != null) {
            this.parentHandle.removeCallbacksAndMessages(null);
        }
        this.parentHandle = null;
        this.newsModels = null;
        this.hotSearchResult = null;
        if (this.adapter != null) {
            this.adapter.clear();
        }
        this.adapter = null;
        if (this.layoutManager != null) {
            this.layoutManager.removeAllViews();
        }
        this.layoutManager = null;
        com.bumptech.glide.Glide.get(context).clearMemory();
        setVisibility(View.GONE);
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }

    @Override
    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    /**
     * This tab is never treated as special.
     */
    public boolean isSpecialTab() {
        return false;
    }

    @Override
    public boolean isAtTop() {
        return isTopItemVisible();
    }

    /**
     * Jumps without animation, and only when the top item is not already visible.
     */
    @Override
    public void scrollToTop() {
        if (this.recyclerView != null && !isTopItemVisible()) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Fast repeat clicks are ignored. Template 101 does nothing and 102 only sends 10005 and
     * reports the click. Other templates go to ad or news handling, after template 23 is first
     * deleted from the channel and removed from the list.
     */
    @Override
    public void onItemClick(NewsModel newsModel, int position) {
        if (Utils.isFastClick()) {
            LogUtil.i("HotNewsListRecyclerView", "onItemClick isFastClick");
            return;
        }
        LogUtil.i("HotNewsListRecyclerView", "onItemClick position: " + position + "model.isAd(): " + newsModel.isAd() + " template:" + newsModel.getTemplate());
        if (newsModel.getTemplate() == 101) {
            LogUtil.i("HotNewsListRecyclerView", "onItemClick rolling news return");
        } else if (newsModel.getTemplate() == 102) {
            LogUtil.i("HotNewsListRecyclerView", "onItemClick hot news return");
            sendMessageWhat(10005);
            if (this.reportArgBean != null) {
                AdClickParams adClickParams = new AdClickParams();
                adClickParams.setTabKey(this.reportArgBean.getTabKey());
                NewsClickReporter.getInstance().reportClick(newsModel, position, TargetManager.getInstance().getTargetPage(this.reportArgBean.getTarget()), adClickParams);
            }
        } else {
            if (newsModel.getTemplate() == 23) {
                ArrayList<NewsModel> deleted = new ArrayList(16);
                deleted.add(newsModel);
                NewsChannel.getInstance().deleteNews(deleted, this.reportArgBean.getTarget());
                removeItem(newsModel, position, false);
                ReportManager.getInstance().reportDislike();
            }
            String tabType;
            // Only HiAdModel (source 0) and HiAgAdModel (source 1, with its agdClickType from the
            // bundle extra) produce an ad click report; other ad types do nothing.
            if (newsModel.isAd()) {
                HiAdBaseModel adModel = Utils.uncheckedCast(newsModel);
                boolean isHiAd = newsModel instanceof HiAdModel;
                if (isHiAd || (newsModel instanceof HiAgAdModel)) {
                    AdClickParams adClickParams = new AdClickParams();
                    adClickParams.setTabKey(this.reportArgBean.getTabKey());
                    adClickParams.setSourceNum(this.reportArgBean.getSourceNum());
                    String adId;
                    if (isHiAd) {
                        adId = ((HiAdModel) newsModel).getAdId();
                        adClickParams.setSource(0);
                    } else {
                        adId = ((HiAgAdModel) newsModel).getAdId();
                        adClickParams.setSource(1);
                        adClickParams.setAgdClickType(newsModel.getBundleExtra().getInt("agdClickType"));
                    }
                    String openType = TargetManager.getInstance().getTargetPage(this.reportArgBean.getTarget());
                    String cpid = ActivityHelper.getCpId();
                    String adPosition = ActivityHelper.getAdPosition();
                    adClickParams.setAdId(adId);
                    LogUtil.i("HotNewsListRecyclerView", "Report News Ad Click onItemClick，adId: " + adId + "cpid: " + cpid);
                    ReportManager.getInstance().reportAdClick(adModel, adPosition, openType, adClickParams);
                }
            } else {
                // Plain news: marks it read, redraws after one second so the read style shows,
                // reports the read status and click with a JSON feedback, then opens the article.
                sendMessageWhat(10004);
                newsModel.setReadFlag(1);
                newsModel.setNewsHasRead(true);
                this.handler.postDelayed(() -> notifyDataChanged(), 1000L);
                JSONObject jsonObject = new JSONObject();
                String openType = TargetManager.getInstance().getTargetPage(this.reportArgBean.getTarget());
                try {
                    // A duration of -1 goes with the position, news type and source page in the
                    // feedback sent to both reporters.
                    jsonObject.put("duration", -1);
                    jsonObject.put("pos", position);
                    jsonObject.put("type", newsModel.getNewsType());
                    jsonObject.put("source_page", openType);
                } catch (JSONException e) {
                    LogUtil.e("HotNewsListRecyclerView", "itemClickFeedback jsonObject put exception: " + e.getMessage());
                }
                ActivityHelper.reportReadStatus("1", newsModel, NBSJSONObjectInstrumentation.toString(jsonObject));
                AdClickParams adClickParams = new AdClickParams();
                adClickParams.setTabKey(this.reportArgBean.getTabKey());
                ReportManager.getInstance().reportNewsClick(newsModel, position, openType, adClickParams);
                NewsClickReporter.getInstance().reportClick(newsModel, position, openType, adClickParams);
                ScreenPaddingUtils.sendFeedback(newsModel, "1", NBSJSONObjectInstrumentation.toString(jsonObject));
                // The tab type passed to openNews is "10" on the main page and "52" elsewhere.
                if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
                    tabType = "10";
                } else {
                    tabType = "52";
                }
                LogUtil.i("HotNewsListRecyclerView", "onItemClick readFlag: " + ActivityHelper.openNews(this.context, String.valueOf(3), newsModel, position, tabType, this.reportArgBean.getTabKey()));
            }
        }
    }

    /**
     * Tapping the error text shows the loading text and schedules a reload.
     */
    private void onNetErrorDescClick(View view) {
        showLoadingText();
    }

    @Override
    public void onItemShow(NewsModel newsModel, int position) {
    }

    /**
     * User removal shows the dislike toast where removeItem allows it.
     */
    @Override
    public void onItemRemove(NewsModel newsModel, int position) {
        removeItem(newsModel, position, true);
    }

    /**
     * Deletes the expired ad from channel 3 when it is a NewsChannel; the adapter is not told
     * here.
     */
    @Override
    public void onItemAdExpired(NewsModel newsModel, int position) {
        LogUtil.i("HotNewsListRecyclerView", "onItemAdExpired position: " + position);
        ChannelBase channel = ContentManager.getInstance().getChannelManager().getChannel(3);
        if (channel instanceof NewsChannel) {
            NewsChannel newsChannel = (NewsChannel) channel;
            ArrayList<NewsModel> deletedList = new ArrayList(16);
            deletedList.add(newsModel);
            newsChannel.deleteNews(deletedList, reportArgBean.getTarget());
            return;
        }
        LogUtil.i("HotNewsListRecyclerView", "onItemAdExpired is not channelNews");
    }

    /**
     * Forwards the model and both counts to the parent as code 10005.
     */
    @Override
    public void onItemAction(NewsModel newsModel, int newsNum, int cpNum) {
        Message message = new Message();
        message.obj = newsModel;
        message.arg1 = newsNum;
        message.arg2 = cpNum;
        message.what = 10005;
        sendParentMessage(message);
    }

    /**
     * Sends a removal record with action "4" as JSON to channel 3's dislikeNews when it is a
     * NewsChannel. The toast appears only in the China region and when asked for. The adapter is
     * told of the removal at position + 1, and once 6 or fewer items remain the list loads more.
     */
    public final void removeItem(NewsModel newModel, int position, boolean isShowToast) {
        NewsRemoveInfo unlikeNewsBundle = new NewsRemoveInfo();
        unlikeNewsBundle.setCardId(newModel.getNewsId());
        unlikeNewsBundle.setCpId(newModel.getCpId());
        unlikeNewsBundle.setAction("4");
        unlikeNewsBundle.setSecondViewDelete(true);
        String removeJson = ObjectToJson.toJsonString(unlikeNewsBundle, false);
        ChannelBase channel = ContentManager.getInstance().getChannelManager().getChannel(3);
        if (channel instanceof NewsChannel) {
            ((NewsChannel) channel).dislikeNews(removeJson, this.reportArgBean.getTarget());
        } else {
            LogUtil.i("HotNewsListRecyclerView", "onItemRemove is not channelNews");
        }
        if (Utils.isChinaRegion() && isShowToast) {
            ToastUtils.toastShortMsg(R.string.toast_dislikenews);
        }
        this.adapter.notifyItemRemoved(position + 1);
        int cnt = this.adapter.getItemCount();
        LogUtil.i("HotNewsListRecyclerView", "onItemRemove position:" + position + ",newsModel.isAd: " + newModel.isAd() + ",dataCnt: " + cnt);
        if (cnt <= 6) {
            this.recyclerView.loadMore();
        }
    }

    /**
     * With nothing in memory it shows the empty view and, when feeds are enabled, reports a failed
     * load for this tab.
     */
    public final void checkEmptyState() {
        if (!hasCachedData()) {
            showEmptyView();
            if (FeedsStateHelper.isFeedsEnabled(this.context)) {
                LogicCallbackDispatcher.getInstance().notifyLoadState(this.reportArgBean.getTabKey(), false);
            }
        }
    }

    /**
     * Resets the request type to 0 and requests directly, bypassing the newRefreshComplete gate
     * used by refresh().
     */
    @Override
    public void doRefresh() {
        LogUtil.i("HotNewsListRecyclerView", "doRefresh");
        this.reportArgBean.setRequestNewsType(0);
        requestData();
    }

    @Override
    public void smoothScrollToTop() {
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    private void onNetErrorIconClick(View view) {
        showLoadingText();
    }

    private void jumpToSettings(View view) {
        Utils.jumpToSettings(this.context);
    }

    /**
     * Connected and scrolled down: jumps to position 1 and runs the longer 100 ms header
     * animation; at the top it runs the 40 ms one. Offline it only scrolls to 0. A connected
     * refresh posts code 115 only when the previous one has completed.
     */
    @Override
    public void refresh(int refreshWay) {
        LogUtil.i("HotNewsListRecyclerView", "clickRefreshBtn is refreshWay: " + refreshWay);
        this.reportArgBean.setRequestNewsType(refreshWay);
        if (NetworkUtils.isNetworkConnected(this.context)) {
            if (isScrolledDown()) {
                this.recyclerView.scrollToPosition(1);
                refreshSmoothToHeader(false);
            } else {
                refreshSmoothToHeader(true);
            }
        } else {
            this.recyclerView.smoothScrollToPosition(0);
        }
        if (NetworkUtils.isNetworkConnected(this.context) && this.newRefreshComplete) {
            this.newRefreshComplete = false;
            if (this.handler != null) {
                this.handler.sendMessage(createMessage(115));
            }
        }
        invalidate();
    }

    /**
     * Shows the placeholder at height 1 instead of 0, since setViewHeight hides a view set to 0,
     * then animates from the list's header offset down to 0.
     */
    public final void refreshSmoothToHeader(boolean isSmall) {
        LogUtil.i("HotNewsListRecyclerView", "refreshSmoothToHeader isSmall-->" + isSmall);
        this.originHeader = this.recyclerView.getOriginHeader();
        if (this.refreshPlaceholderHead != null) {
            this.refreshPlaceholderHead.setVisibility(View.VISIBLE);
        }
        setViewHeight(this.refreshPlaceholderHead, 1);
        this.scrollAnimator = ValueAnimator.ofInt(this.originHeader, 0);
        if (isSmall) {
            this.scrollAnimator.setDuration(40L);
        } else {
            this.scrollAnimator.setDuration(100L);
        }
        final int headerHeight = this.recyclerView.getOriginHeader();
        this.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() instanceof Integer) {
                    if (HotNewsListRecyclerView.this.recyclerView == null) {
                        return;
                    }
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Example: header offset 300 and a frame value of 200 scroll the list up by
                    // 100, store 200, and set the placeholder to 300 − 200 = 100, so the
                    // placeholder grows as the list moves.
                    HotNewsListRecyclerView.this.recyclerView.scrollBy(0, -(HotNewsListRecyclerView.this.originHeader - value.intValue()));
                    HotNewsListRecyclerView.this.originHeader = value.intValue();
                    if (Math.abs(value.intValue()) <= headerHeight) {
                        HotNewsListRecyclerView.this.setViewHeight(HotNewsListRecyclerView.this.refreshPlaceholderHead, (int) ((double) (headerHeight - Math.abs(value.intValue()))));
                    }
                }
            }
        });
        this.scrollAnimator.start();
    }

    /**
     * Does nothing offline; tips are posted only when non-empty and when reporting is on or the
     * target is the news activity.
     */
    public final void newsRefreshFinish(boolean isSuccess, String refreshFinishTips) {
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            LogUtil.e("HotNewsListRecyclerView", "newsRefreshFinish no network");
            return;
        }
        LogUtil.i("HotNewsListRecyclerView", "newsRefreshFinish refreshFinishTips " + refreshFinishTips);
        if (!TextUtils.isEmpty(refreshFinishTips) && (this.reportEnabled || isActivityTarget())) {
            postRefreshResult(isSuccess, refreshFinishTips);
        }
    }

    /**
     * Reads the first visible position of the first span; if the cast yields null, the array keeps
     * 0 and the result is false.
     */
    public final boolean isScrolledDown() {
        boolean scrolledDown = true;
        int[] firstVisiblePositions = new int[1];
        StaggeredGridLayoutManager layoutManager = ClassCastUtils.castClass(getLayoutManager(), StaggeredGridLayoutManager.class);
        if (layoutManager != null) {
            layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
        }
        if (firstVisiblePositions[0] < 1) {
            scrolledDown = false;
        }
        return scrolledDown;
    }

    /**
     * False before the list exists or when the layout manager is of another type.
     */
    public boolean isTopItemVisible() {
        if (this.recyclerView == null || !(this.layoutManager instanceof NewsLayoutManager)) {
            return false;
        }
        return ((NewsLayoutManager) this.layoutManager).isTopItemVisible(this.recyclerView.getHeaderSize());
    }

    /**
     * Sends 10002 when connected or no cache exists, else 10003, matching setNetStatusVisible. It
     * reloads when no cache exists, no hot-search data has loaded, or isNeedRefresh holds.
     */
    public void onPageSelected(boolean isVisible, String tabKey, String subTabkey) {
        boolean cacheEmpty = !HotCacheStore.isCacheExist();
        if (NetworkUtils.isNetworkConnected(this.context) || cacheEmpty) {
            sendMessageWhat(10002);
        } else {
            sendMessageWhat(10003);
        }
        if (cacheEmpty || !this.dataLoaded || isNeedRefresh(subTabkey)) {
            LogUtil.i("HotNewsListRecyclerView", "onPageSelected: loadViewData");
            loadViewData();
        }
    }

    public final boolean isActivityTarget() {
        return this.reportArgBean.getTarget() == TargetManager.Target.TARGET_NEWS_ACTIVITY;
    }

    /**
     * Example: a request made 10 minutes ago with a 30 minute interval fails the first test, but a
     * last refresh 3 minutes ago (180000 ≥ 150000) passes the second. A last refresh time of 0
     * never passes the second test.
     */
    public final boolean isNeedRefresh(String subTabKey) {
        long lastTabRequestTime = SharedPrefsUtils.getLongPreference(HiBoardAppUtils.getInstance().getAppContext(), "hot_list_sp", "key_hot_request_last_time", 0L);
        long lastUpdateTime = ActivityHelper.getRefreshInterval();
        long lastRefreshTime = LanguageHelper.getLastRefreshTime(subTabKey);
        long nowTime = System.currentTimeMillis();
        return nowTime - lastTabRequestTime > lastUpdateTime || (nowTime - lastRefreshTime >= 150000L && lastRefreshTime != 0L);
    }

    /**
     * Reloads only when the tab is selected and stale by isNeedRefresh.
     */
    @Override
    public void onSlideIn(boolean isVisible, boolean isSelected) {
        if (this.reportArgBean != null && isSelected && isNeedRefresh(this.reportArgBean.getTabKey())) {
            LogUtil.i("HotNewsListRecyclerView", "doSlidIn: loadViewData");
            loadViewData();
        }
    }

    public void notifyPageShown() {
        if (this.parentHandle != null) {
            sendMessageWhat(10000);
        }
    }

    /**
     * Stores the leave time for this tab key.
     */
    @Override
    public void onPause() {
        if (this.reportArgBean != null) {
            LanguageHelper.saveLeaveTime(this.reportArgBean.getTabKey());
        }
    }

    /**
     * Shows the network status when offline; exposure is reported only while the page is selected.
     */
    @Override
    public void onResume() {
        setNetStatusVisible(!NetworkUtils.isNetworkConnected(context));
        if (!pageSelected) {
            return;
        }
        getRecyclerView().reportNewsExposure();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    @Override
    public ReportArgBean getReportArgBean() {
        return this.reportArgBean;
    }

    public void setReportArgBean(ReportArgBean reportArgBean) {
        this.reportArgBean = reportArgBean;
    }

    /**
     * 0 when no navigation bar is shown, else the bar height.
     */
    private int getBottomNavPadding() {
        if (!ScreenUiUtils.isNavigationBarShown()) {
            return 0;
        }
        int navigationBarHeight = Utils.getNavigationBarHeight(this.context, 1);
        LogUtil.i("HotNewsListRecyclerView", "getBottomNavPadding naviBarHeight:" + navigationBarHeight);
        return navigationBarHeight;
    }

    @Override
    public NewsMainPageBaseView.NewsHandler getNewsHandler() {
        return this.handler;
    }

    public XRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public HotNewsAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Exposure is reported on the change into the selected state. The rest runs only with
     * reporting on and a parent handle: showing sends 10000 in the China region or 10001
     * elsewhere, and hiding stops the header animation, zeroes the slide count and resets the
     * header.
     */
    @Override
    public void onPageVisibilityChanged(boolean isVisible, boolean atOne) {
        super.onPageVisibilityChanged(isVisible, atOne);
        if (!this.pageSelected && atOne) {
            getRecyclerView().reportNewsExposure();
        }
        this.pageSelected = atOne;
        if (this.reportEnabled && this.parentHandle != null) {
            if (isVisible) {
                if (Utils.isChinaRegion()) {
                    notifyPageShown();
                } else {
                    sendMessageWhat(10001);
                }
            } else {
                if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
                    this.scrollAnimator.cancel();
                }
                this.recyclerView.setSlideNewsCount(0);
                this.recyclerView.refreshHeaderWithView(this.refreshPlaceholderHead);
            }
        }
    }

    @Override
    public View getNestedView() {
        return getRecyclerView();
    }

    /**
     * A height of 0 also sets the view GONE; other heights do not make it visible again.
     */
    public void setViewHeight(View animView, int height) {
        if (animView != null) {
            ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
            layoutParams.height = height;
            animView.setLayoutParams(layoutParams);
            if (layoutParams.height == 0) {
                animView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A refresh state of "1" keeps newRefreshComplete false; any other value or a null bean leaves
     * the flag as it is or sets it true. The parent is always sent code 10090.
     */
    public final void onRefreshArgUpdated(ReportArgBean bean) {
        if (bean != null) {
            this.newRefreshComplete = !"1".equals(bean.getRefreshState());
            LogUtil.i("HotNewsListRecyclerView", "update : mIsNewRefreshComplete = " + this.newRefreshComplete + ", arg = " + bean.getRefreshState());
        }
        Message message = Message.obtain();
        message.what = 10090;
        message.obj = this.reportArgBean;
        sendParentMessage(message);
    }

    /**
     * Main page uses codes 7, 13 and 14, other targets 1300, 1301 and 1302, the same pairs
     * handleSwitchMessage treats alike. The handler is recreated if unregisterListener had cleared
     * it.
     */
    public void registerListener() {
        int rollingNewsWhat;
        int noNetConnWhat;
        LogUtil.i("HotNewsListRecyclerView", "registerListener");
        if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
            rollingNewsWhat = 7;
        } else {
            rollingNewsWhat = 1300;
        }
        if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
            noNetConnWhat = 13;
        } else {
            noNetConnWhat = 1301;
        }
        if (this.handler == null) {
            this.handler = new HotNewsHandler(this);
        }
        ChangeManager.getInstance().register(rollingNewsWhat, this.handler);
        ChangeManager.getInstance().register(noNetConnWhat, this.handler);
        ChangeManager.getInstance().register(TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget()) ? 14 : 1302, this.handler);
    }

    /**
     * Unregisters the same three codes, then drops queued messages and nulls the handler, so later
     * sendNewsMessage calls do nothing.
     */
    public void unregisterListener() {
        int rollingNewsWhat;
        int noNetConnWhat;
        LogUtil.i("HotNewsListRecyclerView", "unregisterListener");
        if (this.handler == null) {
            return;
        }
        if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
            rollingNewsWhat = 7;
        } else {
            rollingNewsWhat = 1300;
        }
        if (TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget())) {
            noNetConnWhat = 13;
        } else {
            noNetConnWhat = 1301;
        }
        ChangeManager.getInstance().unregister(rollingNewsWhat, this.handler);
        ChangeManager.getInstance().unregister(noNetConnWhat, this.handler);
        ChangeManager.getInstance().unregister(TargetManager.getInstance().isMainPage(this.reportArgBean.getTarget()) ? 14 : 1302, this.handler);
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }

    /**
     * Holds the view weakly, so queued messages do not keep a released view alive; context is kept
     * for toasts, broadcasts and Glide.
     */
    public class HotNewsHandler extends NewsMainPageBaseView.NewsHandler {
        public Context context;

        public final WeakReference<HotNewsListRecyclerView> viewRef;

        public HotNewsHandler(HotNewsListRecyclerView newsRecyclerView) {
            super();
            this.viewRef = new WeakReference(newsRecyclerView);
            this.context = newsRecyclerView.getContext();
        }

        /**
         * Once the view, list or adapter is gone, every message queued on this handler is removed.
         * Messages whose obj is not a ReportArgBean are not dispatched.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HotNewsListRecyclerView newsView = this.viewRef == null ? null : this.viewRef.get();
            if (newsView == null || newsView.recyclerView == null || newsView.getAdapter() == null) {
                LogUtil.i("HotNewsListRecyclerView", "NewsHandler newsView or mRecyclerView is null");
                msg.getTarget().removeCallbacksAndMessages(null);
            } else if (msg.obj != null && (msg.obj instanceof ReportArgBean)) {
                ReportArgBean reportArgBean = (ReportArgBean) msg.obj;
                // Messages for another tab key are ignored.
                if (!HotNewsListRecyclerView.this.reportArgBean.getTabKey().equals(reportArgBean.getTabKey())) {
                    return;
                }
                handleSwitchMessage(msg.what, reportArgBean, newsView);
            }
        }

        /**
         * Success codes push the data, finish the refresh and hide the loading views, then ask for
         * exposure reporting 275 ms later as code 100. Failure and unsupported-country codes take
         * their own paths with the same cleanup. Code 27 only pushes data, 115 starts a request,
         * and 116 handles the refresh state.
         */
        public final void handleSwitchMessage(int msgCode, ReportArgBean reportArgBean, HotNewsListRecyclerView newsView) {
            switch (msgCode) {
                case 7:
                case 1300:
                    LogUtil.i("HotNewsListRecyclerView", "handleSwitchMessage getNewsSucceed");
                    HotNewsListRecyclerView.this.hideNetworkScroll();
                    refreshAdapterData();
                    onNewsSucceed(reportArgBean, newsView);
                    NewsEventManager.getInstance().finishRequest(HotNewsListRecyclerView.this.reportArgBean);
                    ViewUtils.setGone(HotNewsListRecyclerView.this.progressBar);
                    HotNewsListRecyclerView.this.hideLoadingContainer();
                    Message whatMessage = Message.obtain();
                    whatMessage.obj = HotNewsListRecyclerView.this.reportArgBean;
                    whatMessage.what = 100;
                    sendMessageDelayed(whatMessage, 275L);
                    return;
                case 13:
                case 1301:
                    LogUtil.i("HotNewsListRecyclerView", "handleSwitchMessage getNewsFailed");
                    onNewsFailed(reportArgBean, newsView);
                    NewsEventManager.getInstance().finishRequest(HotNewsListRecyclerView.this.reportArgBean);
                    ViewUtils.setGone(HotNewsListRecyclerView.this.progressBar);
                    HotNewsListRecyclerView.this.hideLoadingContainer();
                    return;
                case 14:
                case 1302:
                    LogUtil.i("HotNewsListRecyclerView", "handleSwitchMessage getNewsNotSupportCountry");
                    onNotSupportCountry(reportArgBean, newsView);
                    NewsEventManager.getInstance().finishRequest(HotNewsListRecyclerView.this.reportArgBean);
                    ViewUtils.setGone(HotNewsListRecyclerView.this.progressBar);
                    HotNewsListRecyclerView.this.hideLoadingContainer();
                    return;
                case 27:
                    LogUtil.i("HotNewsListRecyclerView", "handleSwitchMessage refresh news");
                    refreshAdapterData();
                    ViewUtils.setGone(HotNewsListRecyclerView.this.progressBar);
                    HotNewsListRecyclerView.this.hideLoadingContainer();
                    return;
                case 100:
                    HotNewsListRecyclerView.this.adapter.refreshExposure();
                    HotNewsListRecyclerView.this.recyclerView.reportNewsExposure();
                    return;
                case 115:
                    HotNewsListRecyclerView.this.requestData();
                    HotNewsListRecyclerView.this.sendMessageWhat(10002);
                    // A non-zero request type also shows the adapter's refreshing state.
                    if (HotNewsListRecyclerView.this.reportArgBean.getRequestNewsType() != 0) {
                        HotNewsListRecyclerView.this.recyclerView.setAdapterRefreshing(true);
                        return;
                    }
                    return;
                case 116:
                    HotNewsListRecyclerView.this.onRefreshArgUpdated(reportArgBean);
                    return;
                default:
                    return;
            }
        }

        public final void onNewsSucceed(ReportArgBean reportArgBean, HotNewsListRecyclerView newsView) {
            LogUtil.i("HotNewsListRecyclerView", "getNewsSucceed refreshType " + reportArgBean.getRequestNewsType() + " isInNewsFeeds " + NewsFeedUtils.isInNewsFeeds(HotNewsListRecyclerView.this.reportArgBean.getTarget()));
            // Only the news-feeds path shows the refresh tips and finishes the header. Both paths
            // mark the refresh state done.
            if (NewsFeedUtils.isInNewsFeeds(HotNewsListRecyclerView.this.reportArgBean.getTarget())) {
                NewsFeedUtils.setRefreshed(HotNewsListRecyclerView.this.reportArgBean.getTarget(), HotNewsListRecyclerView.this.reportArgBean.getTabKey(), true);
                String refreshFinishTips = newsView.getResources().getString(R.string.news_tab_hot_update_tip);
                newsView.recyclerView.setRefreshHeaderText(refreshFinishTips);
                newsView.recyclerView.showRefreshComplete(newsView.refreshPlaceholderHead, true, refreshFinishTips);
                HotNewsListRecyclerView.this.newsRefreshFinish(true, refreshFinishTips);
                HotNewsListRecyclerView.this.onRefreshFinished();
            } else {
                NewsFeedUtils.setRefreshed(HotNewsListRecyclerView.this.reportArgBean.getTarget(), HotNewsListRecyclerView.this.reportArgBean.getTabKey(), true);
            }
            // After either path, an empty result shows the empty view, then Glide's memory cache
            // is cleared.
            newsView.checkEmptyState();
            clearGlideCache();
        }

        /**
         * Clears the stored cache and the adapter, shows the empty view and, for request type 2,
         * ends the refresh and broadcasts completion, with the action chosen by whether the target
         * is the news activity.
         */
        public final void onNotSupportCountry(ReportArgBean reportArgBean, HotNewsListRecyclerView newsView) {
            NewsCacheManager.getInstance().clearCache(this.context, newsView.reportArgBean.getTarget(), newsView.reportArgBean.getTabKey());
            if (!(newsView == null || newsView.getAdapter() == null)) {
                newsView.getAdapter().clear();
            }
            newsView.checkEmptyState();
            int refreshType = reportArgBean.getRequestNewsType();
            LogUtil.i("HotNewsListRecyclerView", "getNewsNotSupportCountry refreshType is " + refreshType);
            if (this.context != null && refreshType == 2) {
                HotNewsListRecyclerView.this.onRefreshFinished();
                Intent intent = new Intent();
                if (TargetManager.getInstance().isNewsActivity(newsView.reportArgBean.getTarget())) {
                    intent.setAction("com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY");
                } else {
                    intent.setAction("com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE");
                }
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }

        /**
         * Pull or auto requests toast the failure and mark the tab refreshed only outside news
         * feeds; type 2 shows failure tips in the header; other types just stop the adapter's
         * refreshing state.
         */
        public final void onNewsFailed(ReportArgBean reportArgBean, HotNewsListRecyclerView newsView) {
            int refreshType = reportArgBean.getRequestNewsType();
            LogUtil.i("HotNewsListRecyclerView", "getNewsFailed refreshType " + refreshType + " isInNewsFeeds " + NewsFeedUtils.isInNewsFeeds(HotNewsListRecyclerView.this.reportArgBean.getTarget()));
            if (reportArgBean.isPullOrAutoRequestType()) {
                toastWhenPullDownFailed();
                if (!NewsFeedUtils.isInNewsFeeds(HotNewsListRecyclerView.this.reportArgBean.getTarget())) {
                    NewsFeedUtils.setRefreshed(HotNewsListRecyclerView.this.reportArgBean.getTarget(), HotNewsListRecyclerView.this.reportArgBean.getTabKey(), true);
                }
            } else if (refreshType == 2) {
                String refreshFinishTips;
                refreshFinishTips = ResourceUtil.getString(R.string.net_unable_get_data, "");
                newsView.recyclerView.setRefreshHeaderText(refreshFinishTips);
                newsView.recyclerView.showRefreshComplete(newsView.refreshPlaceholderHead, false, refreshFinishTips);
                HotNewsListRecyclerView.this.newsRefreshFinish(false, refreshFinishTips);
                HotNewsListRecyclerView.this.onRefreshFinished();
            } else {
                newsView.recyclerView.setAdapterRefreshing(false);
            }
            newsView.checkEmptyState();
            ActivityHelper.setActivityReachState(ActivityHelper.getDefaultCpName());
        }

        /**
         * An empty list or null hot-search result leaves the adapter's current content in place.
         */
        public final void refreshAdapterData() {
            if (!(CollectionUtil.isEmptyCollection(HotNewsListRecyclerView.this.newsModels) || HotNewsListRecyclerView.this.adapter == null)) {
                HotNewsListRecyclerView.this.adapter.setNewsList(HotNewsListRecyclerView.this.newsModels);
            }
            if (!(HotNewsListRecyclerView.this.hotSearchResult == null || HotNewsListRecyclerView.this.adapter == null)) {
                HotNewsListRecyclerView.this.adapter.setHotSearchResult(HotNewsListRecyclerView.this.hotSearchResult);
            }
        }

        private void clearGlideCache() {
            if (this.context != null) {
                com.bumptech.glide.Glide.get(this.context).clearMemory();
            }
        }

        /**
         * Toasts only when resumed and in the foreground; the message depends on whether the
         * network is connected.
         */
        public final void toastWhenPullDownFailed() {
            if (NewsStatusManager.getInstance().isOnResume() && ActivityHelper.isPageForeground()) {
                boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(this.context);
                LogUtil.i("HotNewsListRecyclerView", "toastWhenPullDownFailed isNetworkAvailable " + isNetworkAvailable);
                if (isNetworkAvailable) {
                    ToastUtils.toastShortMsg(R.string.toast_get_feed_content_fail);
                } else {
                    ToastUtils.toastShortMsg(R.string.commute_net_off_error);
                }
            }
        }
    }
}
