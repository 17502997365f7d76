/*
 * Drives a short-play landing page: it inflates a layout that holds a grid list and a notice view,
 * loads data through two view models, and shows the results. On a first load it fetches watch
 * history, then the binge-watch row when the user is logged in, then either the plain
 * recommendation list or, when category filters are cached, a filtered list paged by an offset
 * string. Results come back through listener objects built in liveDataObserve. Their handlers
 * switch the loading, no-network, error and content states tracked in mCurrentLayoutType, and
 * update the adapter's list and footers. Scrolling and child attachment trigger preloads and fill
 * two exposure maps, which are reported when the host hides the view. init must run before the
 * other public methods, because it builds the views, view models and listeners; onDestroy
 * unregisters the network listener that init registered.
 */
package com.hihonor.shortplay.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hianalytics.v2.HiAnalytics;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortPlayChannelAdapter;
import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.data.RecommendFilter;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.model.ShortPlayChannelViewModel;
import com.hihonor.shortplay.net.response.BingeWatchResponse;
import com.hihonor.shortplay.ui.ShortPlayBingeWatchActivity;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.shortplay.ui.ShortPlayHistoryActivity;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import unnamed.BingeWatchCallback;
import unnamed.BooleanFlag;
import unnamed.CallbackTimeoutHelper;
import unnamed.CategoryFilterDataListener;
import unnamed.ChannelDataListener;
import unnamed.PreloadListener;
import unnamed.ScreenUtil;

/**
 * 短剧落地页的view.
 */
@Keep
public class ShortPlayChannelView extends FrameLayout implements ShortPlayChannelAdapter.ItemClickListener,
    View.OnClickListener {
    private static final String TAG = "ShortPlayChannelView";

    /**
     * In dp. setRecyclerView converts it to pixels and subtracts the middle horizontal dimension
     * to get the horizontal spacing of the grid decoration.
     */
    private static final int HORIZONTAL_SPACING_EXAM_DP = 20;

    /**
     * 手机布局横向展示个数.
     */
    private static final int SPAN_COUNT_PHONE = 3;

    /**
     * 大屏布局横向展示个数.
     */
    private static final int SPAN_COUNT_PAD = 4;

    /**
     * Reason string passed to AnalyticsUtil.reportLoadResult when a refresh or load-more is
     * attempted without a connection.
     */
    public static final String NET_ERROR = "net_error";
    
    /**
     * 短剧落地页布局展示类型-容器布局.
     */
    private static final int TYPE_SHOW_LAYOUT_CONTAINER = 1;

    /**
     * 短剧落地页布局展示类型-加载中.
     */
    private static final int TYPE_SHOW_LAYOUT_LOADING = 2;

    /**
     * 短剧落地页布局展示类型-网络连接异常.
     */
    private static final int TYPE_SHOW_LAYOUT_NO_NET = 3;

    /**
     * 短剧落地页布局展示类型-错误.
     */
    private static final int TYPE_SHOW_LAYOUT_EXCEPTION = 4;

    /**
     * 短剧落地页布局展示类型-登录异常.
     */
    private static final int TYPE_SHOW_LAYOUT_LOGIN_EXCEPTION = 5;

    /**
     * Sentinel offset. When the stored offset equals this value, loadData and loadFilterData
     * return without requesting another filtered page.
     */
    private static final String UNDER_CURRENT_CONDITIONS_NO_DATA = "-1";

    /**
     * 最多允许请求‘第一页暂无数据’的接口次数.
     */
    private static final int MAX_REQUEST_NO_DATA_NUM = 2;

    /**
     * 预加载剩余item不足2行的时候.
     */
    private static final int PRELOAD_COUNT_LINE = 2;

    /**
     * 是否支持下拉刷新，默认支持.
     */
    private boolean isShowSwipeRefresh = true;

    /**
     * Constructor context, used to inflate views, show toasts and start activities; onItemClicked
     * does nothing if it is null.
     */
    private Context mContext;

    /**
     * channelId, tabName and tabPosition are set only by init(int, String, String); they go into
     * every fetch, into the adapter and into every analytics map. With plain init() they keep
     * their defaults (null, null, 0).
     */
    private String channelId;

    private String tabName;

    private int tabPosition;

    /**
     * Created in initViewModel. handleCacheCategoryFilterData, handleBingeWatchData and the
     * first-load path use it without a null check, so those callbacks can only arrive after init.
     */
    private ShortPlayChannelViewModel channelViewModel;

    private ShortPlayBingeWatchViewModel bingeWatchViewModel;

    /**
     * Built in liveDataObserve and passed to every channelViewModel fetch; it routes history,
     * recommendation, filter and login-exception results to the matching handle methods.
     */
    private ChannelDataListener shortPlayChannelViewListener;

    /**
     * Given to filterView when it is created; it delivers the committed filter selection and
     * requests to close the overlay.
     */
    private CategoryFilterDataListener cacheCategoryFilterDataListener;

    private BingeWatchCallback bingeWatchDataListener;

    /**
     * onPreload(true) sets isPreload and isLoad and then calls loadData; onPreload(false) only
     * clears isPreload, which lets the next threshold crossing trigger again.
     */
    private PreloadListener preloadListener;

    /**
     * Created lazily by filterDialogShow and added as a child overlay on top of the list; after
     * removal it is kept and reused.
     */
    private ShortPlayFilterView filterView;

    private ShortPlayChannelAdapter mChannelAdapter;

    /**
     * 是否为下拉刷新.
     */
    private boolean isRefresh;

    /**
     * Set each time the view becomes visible; onHiddenChanged(true) reports the elapsed
     * milliseconds as "time".
     */
    private long startExposureTime;

    /**
     * Reset to 0 when the view is shown and set to 6 by item clicks that open another screen; the
     * hide event includes it as "action" only when it is non-zero.
     */
    private int exitAction;

    /**
     * 瀑布流item的曝光缓存.
     */
    private Map<Long, ShortPlayDetail> haShowMap = new ConcurrentHashMap<>();

    /**
     * 是否显示筛选页浮层.
     */
    private boolean isAddChildView;

    /**
     * 是否滚动中.
     */
    private boolean isScrolling = false;

    /**
     * Outer container of the list; setLayoutViewParams recomputes its width on creation and on
     * every configuration change.
     */
    private RelativeLayout rlShortPlayChannel;

    private HwRecyclerView mRvChannel;

    /**
     * Overlay for the loading, no-network, timeout and login-error states; showLayout hides it for
     * the content state.
     */
    private NoticeView mNoticeView;

    /**
     * Last type passed to showLayout. It decides whether a reconnect reloads, whether startRefresh
     * runs, whether history and binge results continue the first-load chain, and whether
     * exceptionLayout shows a page or only a toast.
     */
    private int mCurrentLayoutType;

    /**
     * A non-empty list puts the view in filtered mode (see isRequestFilter). It is replaced in
     * place by handleCacheCategoryFilterData rather than reassigned.
     */
    private List<CategoryFilter.Option> mCacheCategoryFilterData = new ArrayList<>();

    /**
     * Holds the string forms of BooleanFlag values from the filter response; any value other than
     * TYPE_FALSE keeps the load-more footer.
     */
    private String hasMore = "";

    /**
     * Paging cursor for filtered requests. An empty value marks the next filter response as the
     * first page, which replaces the list instead of appending to it.
     */
    private String offset = "";

    private GridLayoutManager mGridLayoutManager;

    /**
     * Host callback; every use in this class is guarded by a null check, so the view works without
     * one.
     */
    private HiFeedCallBack mHiFeedCallBack;

    private RelativeLayout mRlJumpTop;

    /**
     * 配置的控制列表滑动中，点击顶部空白处跳转第一条是否打开，默认false,不打开.
     */
    private boolean isOpenJumpTop = false;

    //瀑布流item的曝光缓存 用于hiFeedView退场时 统一曝光埋点.
    private Map<Long, ShortPlayDetail> showItems = new ConcurrentHashMap<>();

    //是否显示hiFeedView.
    private boolean isHiFeedViewShow = true;

    //第一页请求暂无数据的次数.
    private int requestNoDataNum = 0;

    /**
     * True from onPreload(true) until a response or onPreload(false) clears it; while true,
     * onPreloadListener will not fire another preload.
     */
    private boolean isPreload = false;

    /**
     * Mirrors the adapter's in-list no-data state; when true, closing the filter overlay calls
     * loadData.
     */
    private boolean isShowLoadViewNoData = false;

    /**
     * False while the first recommendation page is awaited, true once one is shown or a preload
     * begins. loadData fetches only when it is true, and handleRecommendListData uses it to choose
     * between replacing and appending.
     */
    private boolean isLoad;

    /**
     * 下拉刷新后是否需要通知刷新结束.
     */
    private boolean isRefreshData = false;

    /**
     * Set on every visibility change; the next appended recommendation response re-picks the
     * layout from connectivity and then clears it.
     */
    private boolean isHiddenChanged = false;

    /**
     * Registered by init when it is not already registered, and unregistered by onDestroy and
     * onSlideOut.
     */
    public NetworkUtils.OnNetworkStatusChangedListener mFollowNetworkListener =
        new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                LogUtil.d(TAG, "onConnected mCurrentLayoutType:" + mCurrentLayoutType);
                // After a no-network page, a reconnect reruns the whole first load. If content is
                // already showing, the footer is hidden so that a stale failure footer is not left
                // on screen.
                if (mCurrentLayoutType == TYPE_SHOW_LAYOUT_NO_NET) {
                    initData();
                } else if (mCurrentLayoutType == TYPE_SHOW_LAYOUT_CONTAINER && mChannelAdapter != null) {
                    mChannelAdapter.setShowFootView(false);
                }
                // The filter overlay reloads its own options on reconnect, whether or not it is
                // currently attached.
                if (filterView != null) {
                    filterView.updateInitData();
                }
            }

            @Override
            public void onDisconnected() {
                LogUtil.d(TAG, "onDisconnected");
            }
        };

    public ShortPlayChannelView(Context context) {
        this(context, null);
    }

    public ShortPlayChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortPlayChannelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Clears isRefresh so that a failed refresh does not block the next startRefresh. While the
     * first load still shows the loading page, it is replaced by an error page; once content is
     * visible, the list is kept and only a toast is shown and reported.
     */
    private void exceptionLayout(boolean isLoginException) {
        LogUtil.d(TAG, "exceptionLayout isLoginException:" + isLoginException
            + " mCurrentLayoutType:" + mCurrentLayoutType);
        if (isRefresh) {
            isRefresh = false;
        }
        if (mCurrentLayoutType == TYPE_SHOW_LAYOUT_LOADING) {
            showLayout(isLoginException ? TYPE_SHOW_LAYOUT_LOGIN_EXCEPTION : TYPE_SHOW_LAYOUT_EXCEPTION);
        } else {
            if (isLoginException) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.short_play_login_excption));
                AnalyticsUtil.reportToast("0001", getResources().getString(R.string.short_play_login_excption));
            } else {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.system_exception_tips));
                AnalyticsUtil.reportToast("0001", getResources().getString(R.string.system_exception_tips));
            }
        }
    }

    /**
     * Receives the committed filter options from the filter overlay. The options are copied into
     * mCacheCategoryFilterData and pushed to the adapter and the overlay. A non-empty selection
     * restarts filtered paging from the first page; an empty selection returns to the plain
     * recommendation list. A null list is not accepted, because addAll throws on null.
     */
    public final void handleCacheCategoryFilterData(List<CategoryFilter.Option> cacheCategoryFilterDataList) {
        LogUtil.d(TAG, "getCacheCategoryFilterData selected num:"
            + ArrayUtil.getSize(cacheCategoryFilterDataList));
        // Clearing before addAll replaces the old selection instead of adding the new options to
        // it.
        mCacheCategoryFilterData.clear();
        mCacheCategoryFilterData.addAll(cacheCategoryFilterDataList);
        mChannelAdapter.updateCacheCategoryFilterList(cacheCategoryFilterDataList);
        if (filterView != null) {
            filterView.setCacheDataBeanList(cacheCategoryFilterDataList);
        }
        if (ArrayUtil.getSize(mCacheCategoryFilterData) > 0) {
            // An empty offset makes handleRecommendFilterData treat the response as the first
            // page, so the list is replaced.
            offset = "";
            loadFilterData();
        } else {
            // RecyclerView rejects adapter notifications while it computes a layout, so the redraw
            // is skipped in that case.
            if (!mRvChannel.isComputingLayout()) {
                mChannelAdapter.notifyDataSetChanged();
            }
            // With isLoad false, handleRecommendListData replaces the list with the response
            // instead of appending it.
            isLoad = false;
            channelViewModel.fetchRecommendList(false, tabPosition, tabName, channelId,
                shortPlayChannelViewListener);
        }
    }

    /**
     * A null response shows an error. During the first load, the data is stored and the chain
     * moves on to the recommendation fetch. Later, the row is redrawn only when isUpdateBinge sees
     * a change, which avoids redundant redraws on every resume or refresh.
     */
    public final void handleBingeWatchData(BingeWatchResponse.BingeWatchData bingeWatchData) {
        LogUtil.i(TAG, "getBingeWatchData mCurrentLayoutType:" + mCurrentLayoutType);
        if (bingeWatchData == null) {
            exceptionLayout(false);
            return;
        }
        if (mCurrentLayoutType == TYPE_SHOW_LAYOUT_LOADING) {
            mChannelAdapter.updateBingeWatchData(bingeWatchData);
            channelViewModel.fetchRecommendList(false, tabPosition, tabName, channelId,
                shortPlayChannelViewListener);
        } else {
            if (isUpdateBinge(mChannelAdapter.getBingeWatchData(), bingeWatchData)) {
                LogUtil.i(TAG, "getBingeWatchData isUpdateBinge");
                mChannelAdapter.updateBingeWatchData(bingeWatchData);
                mChannelAdapter.notifyData();
            }
        }
    }

    /**
     * history is the adapter's current data and list is the new response; list must be non-null,
     * which handleBingeWatchData ensures. The result is true when there is no current data, when
     * the totals differ, or when the first entries have different IDs. Example: totals 5 and 5
     * with first IDs 10 and 12 gives true; the same total and the same first ID gives false even
     * if later entries differ.
     */
    private boolean isUpdateBinge(BingeWatchResponse.BingeWatchData history, BingeWatchResponse.BingeWatchData list) {
        if (history == null || history.getTotal() != list.getTotal()) {
            return true;
        } else if (!ArrayUtil.isEmpty(history.getShortList()) && !ArrayUtil.isEmpty(list.getShortList())) {
            ShortPlayDetail historyDetail = history.getShortList().get(0);
            ShortPlayDetail detail = list.getShortList().get(0);
            if (historyDetail.getShortPlayId() != detail.getShortPlayId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the in-list no-data view was showing, loadData runs first; it only fetches when isLoad
     * is true. The overlay is then detached and the host is told it closed. Because isAddChildView
     * is reset, the next filterDialogShow adds the overlay again.
     */
    public final void handleRemoveFilterView() {
        LogUtil.i(TAG, "handleRemoveFilterView isShowLoadViewNoData:" + isShowLoadViewNoData);
        if (isShowLoadViewNoData) {
            loadData();
        }
        if (filterView != null) {
            LogUtil.d(TAG, "handleRemoveFilterView removeView");
            removeView(filterView);
            isAddChildView = false;
            if (mHiFeedCallBack != null) {
                mHiFeedCallBack.onFilterView(false);
            }
        }
    }

    /**
     * Handles filtered-list pages. An empty page that still has more data is skipped silently (up
     * to a limit), and the cursor is advanced. An empty first page shows the no-data view; an
     * empty later page sets an end or failure footer. A non-empty page replaces or appends the
     * list and sets the footer from hasMore. A null response is treated like an empty result,
     * based on whether any page was loaded.
     */
    public final void handleRecommendFilterData(RecommendFilter recommendFilter) {
        LogUtil.d(TAG, "getRecommendFilterData");
        // Any response ends the pending preload, so the next threshold crossing can request again.
        if (isPreload && preloadListener != null) {
            LogUtil.d(TAG, "getRecommendFilterData preload end");
            preloadListener.onPreload(false);
        }
        // Hides the in-list loading indicator that loadFilterData shows.
        mChannelAdapter.setShowLoadViewLoading(false);
        LogUtil.d(TAG, "getRecommendFilterData recommendFilter is not null");
        if (recommendFilter != null) {
            // True only when the stored offset is empty (just reset) and the response carries an
            // offset. Example: stored "" with response "20" is a first page; stored "20" means the
            // response is appended.
            boolean isFirstRequest = EmptyUtils.isEmpty(offset)
                && EmptyUtils.isNotEmpty(recommendFilter.getOffset());
            if (ArrayUtil.isEmpty(recommendFilter.getDetailList())) {
                LogUtil.d(TAG, "getRecommendFilterData detailList is null");
                // The counter is compared with <=, so the values 0, 1 and 2 each allow a silent
                // return. Up to three consecutive empty pages that report more data are absorbed.
                // Each one stores the new offset, so the next loadData continues from it; the
                // fourth empty page falls through to the no-data or footer handling.
                if (requestNoDataNum <= MAX_REQUEST_NO_DATA_NUM
                    && recommendFilter.getHasMore().equals(BooleanFlag.TYPE_TRUE.toString())) {
                    LogUtil.d(TAG, "getRecommendFilterData Preload");
                    hasMore = recommendFilter.getHasMore();
                    offset = recommendFilter.getOffset();
                    requestNoDataNum++;
                    return;
                }

                if (isRefresh) {
                    isRefresh = false;
                }
                LogUtil.d(TAG, "getRecommendFilterData isFirstRequest：" + isFirstRequest);
                // An empty first page ends any pending pull refresh with a count of 0 and replaces
                // the list area with the no-data view and default footers.
                if (isFirstRequest) {
                    notifyRefresh(0);
                    isShowLoadViewNoData = true;
                    mChannelAdapter.setShowLoadViewNoData(true);
                    mChannelAdapter.resetFooterResId();
                } else {
                    // An empty later page keeps the loaded items: the footer shows "no more" when
                    // hasMore is the TYPE_FALSE string, and the load-failure layout otherwise.
                    mChannelAdapter.setFooterLoadFailLayoutResId(
                        recommendFilter.getHasMore().equals(BooleanFlag.TYPE_FALSE.toString())
                            ? R.layout.item_short_play_foot_no_more : R.layout.item_short_play_foor_load_fail);
                }
                // -1 removes the loading footer, so the list no longer shows a spinner at the end.
                mChannelAdapter.setFooterLoadingLayoutResId(-1);
            } else {
                LogUtil.d(TAG, "getRecommendFilterData detailList is not null");
                // A non-empty page resets the empty-page counter, so later empty runs get the full
                // allowance again.
                requestNoDataNum = 0;
                hasMore = recommendFilter.getHasMore();
                offset = recommendFilter.getOffset();
                showLayout(TYPE_SHOW_LAYOUT_CONTAINER);
                List<ShortPlayDetail> detailList = recommendFilter.getDetailList();
                // Every filtered item is tagged with the category name "other" before it reaches
                // the adapter.
                for (ShortPlayDetail detail : detailList) {
                    detail.setCategoryName("other");
                }
                int shortDataList = ArrayUtil.getSize(detailList);
                if (isRefresh) {
                    isRefresh = false;
                }
                LogUtil.d(TAG, "getRecommendFilterData isFirstRequest："
                    + isFirstRequest + " hasMore:" + hasMore);
                // A first page reports its size to the host refresh and replaces the list; later
                // pages are appended.
                if (isFirstRequest) {
                    notifyRefresh(shortDataList);
                    mChannelAdapter.updateRecommendList(detailList);
                } else {
                    mChannelAdapter.loadRecommendList(detailList);
                }

                // The loading footer is set only when the adapter does not already show it; a
                // TYPE_FALSE hasMore switches to the "no more" footer.
                if (!hasMore.equals(BooleanFlag.TYPE_FALSE.toString())) {
                    if (mChannelAdapter.isNotFooterLoadingLayout()) {
                        mChannelAdapter.setFooterLoadingLayoutResId(R.layout.item_short_play_foot_load_more);
                    }
                } else {
                    mChannelAdapter.setFooterLoadFailLayoutResId(R.layout.item_short_play_foot_no_more);
                }
            }
        } else {
            // A null response also resets the counter. If no page has been loaded (empty offset),
            // it shows the no-data view; otherwise the loaded items stay and a load-failure footer
            // is set.
            requestNoDataNum = 0;

            mChannelAdapter.setFooterLoadingLayoutResId(-1);
            if (isRefresh) {
                isRefresh = false;
            }
            LogUtil.d(TAG, "getRecommendFilterData offset:" + offset);
            if (EmptyUtils.isEmpty(offset)) {
                notifyRefresh(0);
                isShowLoadViewNoData = true;
                mChannelAdapter.setShowLoadViewNoData(true);
                mChannelAdapter.resetFooterResId();
            } else {
                mChannelAdapter.setFooterLoadFailLayoutResId(R.layout.item_short_play_foor_load_fail);
            }
        }
    }

    /**
     * A null list shows an error. A non-empty list keeps only its first element as the history
     * item, and an empty list clears the adapter's history. During the first load, this method
     * continues the chain: with no account config it goes to recommendations, a logged-in user
     * gets the binge-watch row first, and anyone else goes straight to recommendations. Outside
     * the first load it only redraws, so refresh and resume paths fetch binge data themselves.
     */
    public final void handleHistoryData(List<ShortPlayDetail> shortDetailList) {
        LogUtil.i(TAG, "getHistoryData mCurrentLayoutType:" + mCurrentLayoutType);
        if (shortDetailList == null) {
            exceptionLayout(false);
            return;
        }
        if (!ArrayUtil.isEmpty(shortDetailList)) {
            mChannelAdapter.updateHistoryList(ArrayUtil.get(shortDetailList, 0));
        } else {
            mChannelAdapter.getHistoryList().clear();
        }
        if (mCurrentLayoutType == TYPE_SHOW_LAYOUT_LOADING) {
            if (ShortPlaySDK.getAccountConfig() == null) {
                LogUtil.i(TAG, "ShortPlaySDK.getAccountConfig() is null");
                channelViewModel.fetchRecommendList(false, tabPosition, tabName, channelId,
                    shortPlayChannelViewListener);
                return;
            }
            ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
                @Override
                public void result(boolean isLogin, boolean isResigned) {
                    LogUtil.i(TAG, "ShortPlaySDK.getAccountConfig() isLogin:" + isLogin);
                    LogUtil.i(TAG, "ShortPlaySDK.getAccountConfig() isFreeze:" + isResigned);
                    if (isLogin) {
                        // The binge response reaches handleBingeWatchData, which, while the
                        // loading page is still shown, makes the recommendation fetch.
                        bingeWatchViewModel.fetchBingeWatchList("0", 1,
                            bingeWatchDataListener);
                    } else {
                        channelViewModel.fetchRecommendList(false, tabPosition, tabName, channelId,
                            shortPlayChannelViewListener);
                    }
                }

                @Override
                public void timeout() {
                    // The timeout handling is delegated; neither fetch runs from this callback on
                    // timeout.
                    CallbackTimeoutHelper.handleTimeout(this);
                }
            });
        } else {
            mChannelAdapter.notifyData();
        }
    }

    /**
     * Handles plain recommendation pages. With isLoad false the response is the first page and
     * replaces the list; with isLoad true it is appended. Any response ends a pending preload, and
     * the host hears whether loading succeeded.
     */
    public final void handleRecommendListData(List<ShortPlayDetail> shortDetailList) {
        LogUtil.i(TAG, "getRecommendListData isLoading:" + isLoad);
        LogUtil.i(TAG, "getRecommendListData isRefresh:" + isRefresh);
        if (isPreload && preloadListener != null) {
            LogUtil.d(TAG, "getRecommendListData preload end");
            preloadListener.onPreload(false);
        }
        // A null list means the request failed: an error page or toast is shown through
        // exceptionLayout, and the host gets onLoadingDataEnd(false).
        if (shortDetailList == null) {
            exceptionLayout(false);
            if (mHiFeedCallBack != null) {
                LogUtil.i(TAG, "getRecommendListData onLoadingDataEnd false");
                mHiFeedCallBack.onLoadingDataEnd(false);
            }
            return;
        }
        if (isRefresh) {
            isRefresh = false;
        }
        if (!isLoad) {
            // onFirstLoadDataEnd(true) fires only when the adapter had no recommendations yet;
            // init sends false at start, so the host sees the first completion once per list.
            if (ArrayUtil.isEmpty(mChannelAdapter.getRecommendList())) {
                if (mHiFeedCallBack != null) {
                    LogUtil.i(TAG, "getRecommendListData onFirstLoadDataEnd");
                    mHiFeedCallBack.onFirstLoadDataEnd(true);
                }
            }
            if (mHiFeedCallBack != null) {
                LogUtil.i(TAG, "getRecommendListData onLoadingDataEnd true");
                mHiFeedCallBack.onLoadingDataEnd(true);
            }
            // Switches to content even when the page is empty, so the loading page never stays up
            // after a successful response.
            showLayout(TYPE_SHOW_LAYOUT_CONTAINER);
            if (!ArrayUtil.isEmpty(shortDetailList)) {
                int shortDataList = ArrayUtil.getSize(shortDetailList);
                LogUtil.i(TAG, "getRecommendListData shortDataList:" + shortDataList);
                // Data arrived after an earlier no-data state, so that view is removed before the
                // list is filled.
                if (mChannelAdapter.getShowLoadViewNoData()) {
                    isShowLoadViewNoData = false;
                    mChannelAdapter.setShowLoadViewNoData(false);
                }
                notifyRefresh(shortDataList);
                mChannelAdapter.updateRecommendList(shortDetailList);
                mChannelAdapter.setFooterLoadingLayoutResId(R.layout.item_short_play_foot_load_more);
                // Posted so that visible positions are read after the new items are laid out; this
                // records the exposure of the first screen without waiting for a scroll.
                mRvChannel.post(new Runnable() {
                    @Override
                    public void run() {
                        getVisibleItems();
                    }
                });
                // From now on responses are appended and preloads can call loadData.
                isLoad = true;
            } else {
                // An empty first page shows the "no more" footer and keeps isLoad false.
                setLasePageView();
            }
        } else {
            LogUtil.i(TAG, "getRecommendListData isHiddenChanged:" + isHiddenChanged);
            // After a hide or show, the layout is restored from connectivity, since the view may
            // have switched state while hidden.
            if (isHiddenChanged) {
                isHiddenChanged = false;
                showLayout(NetworkUtils.isConnected(ContextHolder.getContext())
                    ? TYPE_SHOW_LAYOUT_CONTAINER : TYPE_SHOW_LAYOUT_NO_NET);
            }
            // An empty appended page marks the end of the list, resets isLoad and reports a failed
            // load to the host.
            if (ArrayUtil.isEmpty(shortDetailList)) {
                setLasePageView();
                if (mHiFeedCallBack != null) {
                    LogUtil.i(TAG, "getRecommendListData onLoadingDataEnd false");
                    mHiFeedCallBack.onLoadingDataEnd(false);
                }
            } else {
                if (mHiFeedCallBack != null) {
                    LogUtil.i(TAG, "getRecommendListData onLoadingDataEnd true");
                    mHiFeedCallBack.onLoadingDataEnd(true);
                }
                mChannelAdapter.loadRecommendList(shortDetailList);
                if (mChannelAdapter.isNotFooterLoadingLayout()) {
                    mChannelAdapter.setFooterLoadingLayoutResId(R.layout.item_short_play_foot_load_more);
                }
            }
        }
    }

    /**
     * Package-private entry for a full reload, used by init, by the reconnect listener and by the
     * retry button. Offline, it only shows the no-network page. Online, it resets isLoad, shows
     * the loading page and starts the chain with the history fetch; the later handlers move on
     * only while the layout type is still loading.
     */
    final void initData() {
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            showLayout(TYPE_SHOW_LAYOUT_NO_NET);
            return;
        }
        isLoad = false;
        showLayout(TYPE_SHOW_LAYOUT_LOADING);
        if (channelViewModel != null) {
            channelViewModel.fetchHistoryList(shortPlayChannelViewListener);
        }
    }

    /**
     * Exactly one notice sub-layout is visible for each non-content type; the content type leaves
     * the notice view hidden. The type is stored for the other methods, and the host callback is
     * handed to the notice view whenever it is shown.
     */
    private void showLayout(int layoutType) {
        // Hiding first means the content type ends with the overlay gone, without reaching the
        // switch.
        mNoticeView.setVisibility(GONE);
        if (layoutType != TYPE_SHOW_LAYOUT_CONTAINER) {
            mNoticeView.setVisibility(VISIBLE);
            // Both sub-layouts are reset so that a previous state, such as loading, does not stay
            // visible under the new one.
            mNoticeView.loadingLayout.setVisibility(GONE);
            mNoticeView.noNetLayout.setVisibility(GONE);
            switch (layoutType) {
                case TYPE_SHOW_LAYOUT_LOADING:
                    mNoticeView.loadingLayout.setVisibility(VISIBLE);
                    break;
                case TYPE_SHOW_LAYOUT_NO_NET:
                    mNoticeView.noNetLayout.setVisibility(VISIBLE);
                    mNoticeView.netSettingView.setVisibility(VISIBLE);
                    mNoticeView.noNetTextView.setText(R.string.no_net_connect);
                    break;
                case TYPE_SHOW_LAYOUT_EXCEPTION:
                    mNoticeView.noNetLayout.setVisibility(VISIBLE);
                    mNoticeView.netSettingView.setVisibility(GONE);
                    mNoticeView.noNetTextView.setText(R.string.net_connect_timeout);
                    break;
                case TYPE_SHOW_LAYOUT_LOGIN_EXCEPTION:
                    mNoticeView.noNetLayout.setVisibility(VISIBLE);
                    mNoticeView.netSettingView.setVisibility(GONE);
                    mNoticeView.noNetTextView.setText(R.string.short_play_login_excption);
                    break;
                default:
                    break;
            }
        }
        mCurrentLayoutType = layoutType;
        LogUtil.i(TAG, "showLayout type:" + layoutType);
        if (layoutType != TYPE_SHOW_LAYOUT_CONTAINER && mHiFeedCallBack != null) {
            LogUtil.i(TAG, "showLayout setHiFeedCallBack");
            mNoticeView.setHiFeedCallBack(mHiFeedCallBack);
        }
    }

    /**
     * True when at least one filter option is cached; both checks test the same non-empty
     * condition.
     */
    private boolean isRequestFilter() {
        return !ArrayUtil.isEmpty(mCacheCategoryFilterData) && ArrayUtil.getSize(mCacheCategoryFilterData) > 0;
    }

    /**
     * Runs only from startRefresh, which has already set isRefresh. Offline, it toasts, reports
     * NET_ERROR and clears isRefresh. Otherwise it refetches history, then the binge row if the
     * user is logged in, then the first page of the filtered or plain list.
     */
    private void swipeRefresh() {
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.no_net_connect));
            AnalyticsUtil.reportToast("0001", getResources().getString(R.string.no_net_connect));
            AnalyticsUtil.reportLoadResult("0", NET_ERROR, tabPosition, tabName, channelId);
            isRefresh = false;
            return;
        }
        if (channelViewModel == null) {
            LogUtil.e(TAG, "swipeRefresh channelViewModel is null");
            return;
        }
        // Makes the next notifyRefresh report the end of this refresh to the host.
        isRefreshData = true;
        // The layout is already content, so handleHistoryData only redraws here and does not start
        // the loading chain; that is why binge data is fetched separately below.
        channelViewModel.fetchHistoryList(shortPlayChannelViewListener);
        if (ShortPlaySDK.getAccountConfig() != null) {
            ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
                @Override
                public void result(boolean isLogin, boolean isResigned) {
                    LogUtil.i(TAG, "swipeRefresh ShortPlaySDK.getAccountConfig() isLogin:" + isLogin);
                    if (!isLogin) {
                        return;
                    }
                    if (bingeWatchViewModel != null) {
                        bingeWatchViewModel.fetchBingeWatchList("0", 1,
                            bingeWatchDataListener);
                    }
                }

                @Override
                public void timeout() {
                    CallbackTimeoutHelper.handleTimeout(this);
                }
            });
        }
        // With isLoad false, the plain-list response is handled as a first page and replaces the
        // list.
        isLoad = false;
        if (isRequestFilter()) {
            // A pending preload is ended so that its flag does not block preloads after the
            // refresh.
            if (isPreload && preloadListener != null) {
                preloadListener.onPreload(false);
            }
            // An empty offset makes the filtered response a first page, which replaces the list.
            offset = "";
            loadFilterData();
        } else {
            channelViewModel.fetchRecommendList(isLoad, tabPosition, tabName, channelId,
                shortPlayChannelViewListener);
        }
    }

    /**
     * Wires the notice view's buttons. The settings button opens the system wireless settings, and
     * the retry button reloads the filtered list when filters are cached or reruns the full first
     * load otherwise. A pull-down on the notice view is forwarded to the host.
     */
    private void setNoticeView() {
        mNoticeView.setOnClick(new NoticeView.OnNoNetworkClickListener() {
            public void onNoNetworkClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                try {
                    // NEW_TASK lets a non-activity context start the screen; a device without that
                    // settings screen throws ActivityNotFoundException, which is only logged.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e(TAG, "setNoticeView ActivityNotFoundException");
                }
            }

            @Override
            public void onClickNoNetwork() {
                LogUtil.i(TAG, "setNoticeView OnExceptionClick");
                if (isRequestFilter()) {
                    loadFilterData();
                } else {
                    initData();
                }
            }
        });
        mNoticeView.setOnPullDownExitListener(() -> {
            LogUtil.i(TAG, "OnPullDownExitListener");
            if (mHiFeedCallBack != null) {
                mHiFeedCallBack.RepeatPullDown();
                LogUtil.i(TAG, "RepeatPullDown");
            }
        });
    }

    private void setRecyclerView() {
        mGridLayoutManager = new GridLayoutManager(mContext, getSpanCount());
        // Recommendation items take one span and every other row type spans the full width.
        // Example: on a phone with 3 spans, the history row fills a whole row and recommendations
        // sit three per row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 4: 推荐item，占一列
                if (mChannelAdapter.getItemViewType(position) == 4) {
                    return 1;
                }
                // The span count is read from the manager, so the lookup follows setSpanCount
                // calls made in onConfigurationChanged.
                return mGridLayoutManager.getSpanCount();
            }
        });
        mRvChannel.setLayoutManager(mGridLayoutManager);
        mRvChannel.setItemAnimator(null);
        mRvChannel.enableScrollToTop(true);
        mRvChannel.enableOverScroll(false);
        mRvChannel.enablePhysicalFling(false);
        setLayoutViewParams();

        // Example: at density 3, 20 dp is 60 px; with a middle dimension of 36 px the horizontal
        // spacing would be 24 px.
        float horizontalSpacing = UIUtils.dip2Px(ContextHolder.getContext(), HORIZONTAL_SPACING_EXAM_DP)
            - getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle);
        mRvChannel.addItemDecoration(new RecyclerViewGridItemDecoration(
            getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle), horizontalSpacing));
        // The adapter exists only after initView, so handlers that touch it must not run before
        // init.
        mChannelAdapter = new ShortPlayChannelAdapter(mContext, tabPosition, channelId, tabName);
        mChannelAdapter.setOnItemClickedListener(this);
        mRvChannel.setAdapter(mChannelAdapter);
        mRvChannel.addOnScrollListener(new MyScrollListener());
        // Starts with no pending preload, so the first threshold crossing can trigger one.
        if (preloadListener != null) {
            preloadListener.onPreload(false);
        }
        // For each attached row, a preload check runs and first-time exposures are recorded in
        // showItems by ID. Only the history item, recommendation items and the first three binge
        // entries are recorded, and they are reported in bulk when the view is hidden.
        mRvChannel.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                int position = mGridLayoutManager.getPosition(view);
                // No preload is triggered during a pull refresh, so no extra page is requested
                // while the list is being replaced.
                if (!isRefresh) {
                    onPreloadListener(position);
                }
                int itemViewType = mChannelAdapter.getItemViewType(position);
                // 1: 观看历史item
                if (itemViewType == 1) {
                    ShortPlayDetail historyDetail = mChannelAdapter.getHistoryItem();
                    if (historyDetail != null && !showItems.containsKey(historyDetail.getShortPlayId())) {
                        historyDetail.setCategoryName("other");
                        showItems.put(historyDetail.getShortPlayId(), historyDetail);
                    }
                }
                // 4: 推荐item
                if (itemViewType == 4) {
                    ShortPlayDetail shortPlayDetail = mChannelAdapter.getRecommendItem(position);
                    if (shortPlayDetail != null && !showItems.containsKey(shortPlayDetail.getShortPlayId())) {
                        showItems.put(shortPlayDetail.getShortPlayId(), shortPlayDetail);
                    }
                }
                // 11: 追剧item
                if (itemViewType == 11) {
                    BingeWatchResponse.BingeWatchData bingeWatchData = mChannelAdapter.getBingeWatchData();
                    if (bingeWatchData == null || bingeWatchData.getShortList() == null) {
                        // This return leaves the whole attach callback, which is fine because the
                        // binge check is the last one.
                        return;
                    }
                    List<ShortPlayDetail> shortList = bingeWatchData.getShortList();
                    int index = 0;
                    for (ShortPlayDetail shortPlayDetail : shortList) {
                        // Indices 0, 1 and 2 are recorded, so at most three binge entries count as
                        // exposed.
                        if (index > 2) {
                            return;
                        }
                        if (shortPlayDetail != null && !showItems.containsKey(shortPlayDetail.getShortPlayId())) {
                            shortPlayDetail.setCategoryName("other");
                            showItems.put(shortPlayDetail.getShortPlayId(), shortPlayDetail);
                        }
                        index ++;
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {   }
        });
    }

    private int getSpanCount() {
        return DeviceUtil.isPhoneLayout() ? SPAN_COUNT_PHONE : SPAN_COUNT_PAD;
    }

    /**
     * On phone layouts the container fills the width; otherwise it is set to the content width
     * from ScreenUtil plus the dp_8 dimension. The height is always match-parent.
     */
    private void setLayoutViewParams() {
        ViewGroup.LayoutParams rlp = rlShortPlayChannel.getLayoutParams();
        if (rlp != null) {
            rlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rlp.width = !DeviceUtil.isPhoneLayout() ? ScreenUtil.getContentWidth(
                ContextHolder.getContext()) + UIUtils.getDimensionPixelSize(R.dimen.dp_8)
                : ViewGroup.LayoutParams.MATCH_PARENT;
            rlShortPlayChannel.setLayoutParams(rlp);
        }
    }

    /**
     * True when at least half of the item's decorated height is visible on screen. Example: height
     * 300 with 150 visible gives 300 >= 300, so true; with 149 visible it is false. A position
     * that is not laid out gives false.
     */
    private boolean isItemVisibleHalf(int position) {
        if (mGridLayoutManager != null) {
            View child = mGridLayoutManager.findViewByPosition(position);
            if (child != null) {
                Rect bounds = new Rect();
                child.getGlobalVisibleRect(bounds);
                int height = mGridLayoutManager.getDecoratedMeasuredHeight(child);
                int visibleHeight = bounds.bottom - bounds.top;
                LogUtil.d(TAG, "item height: " + height + " ，visibleHeight：" + visibleHeight);
                return visibleHeight * 2 >= height;
            }
        }
        return false;
    }

    /**
     * Load-more entry, reached from preloads and from closing the filter overlay. Offline, a
     * load-failure footer is set and reported; the change is posted when the list is computing a
     * layout, because adapter changes are refused then. Online, it fetches only when isLoad is
     * true: the next filtered page from offset unless the sentinel says there is none, or else the
     * next plain page.
     */
    private void loadData() {
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            if (mRvChannel.isComputingLayout()) {
                mRvChannel.post(new Runnable() {
                    @Override
                    public void run() {
                        mChannelAdapter.setFooterLoadFailLayoutResId(R.layout.item_short_play_foor_load_fail);
                        AnalyticsUtil.reportLoadResult("0", NET_ERROR, tabPosition, tabName, channelId);
                    }
                });
            } else {
                mChannelAdapter.setFooterLoadFailLayoutResId(R.layout.item_short_play_foor_load_fail);
                AnalyticsUtil.reportLoadResult("0", NET_ERROR, tabPosition, tabName, channelId);
            }
            return;
        }
        if (isLoad) {
            if (isRequestFilter()) {
                if (UNDER_CURRENT_CONDITIONS_NO_DATA.equals(offset)) {
                    LogUtil.w(TAG, "loadData under current conditions, no data!");
                    return;
                }
                channelViewModel.fetchRecommendFilter(mCacheCategoryFilterData, offset, tabPosition,
                    tabName, channelId, shortPlayChannelViewListener);
            } else {
                channelViewModel.fetchRecommendList(isLoad, tabPosition, tabName, channelId,
                    shortPlayChannelViewListener);
            }
        }
    }

    /**
     * A preload fires when the attached position plus the other rows plus two rows of items
     * reaches the recommendation count. Example: phone with 3 spans, 2 other rows and 30 items;
     * position 20 gives 20 + 2 + 6 = 28, below 30, so nothing happens; position 22 gives 30 and
     * triggers the preload unless one is pending.
     */
    private void onPreloadListener(int pos) {
        int dataSize = ArrayUtil.getSize(mChannelAdapter.getRecommendList());
        int viewNum = mChannelAdapter.getShowOtherViewNum();
        int lineNums = getSpanCount();
        int preloadNum = pos + viewNum + lineNums * PRELOAD_COUNT_LINE;
        LogUtil.d(TAG, "onPreloadListener pos:" + pos + " size:" + dataSize + " viewNum:" + viewNum
            + " lineNum:" + lineNums + " preNum:" + preloadNum);
        if (preloadNum >= dataSize && !isPreload) {
            LogUtil.d(TAG, "onPreloadListener preloadListener");
            if (preloadListener != null) {
                preloadListener.onPreload(true);
            }
        }
    }

    /**
     * Computes the range of recommendations that count as seen on screen and adds them to
     * haShowMap, which is reported when the view is hidden.
     */
    private void getVisibleItems() {
        int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
        LogUtil.i(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition);
        LogUtil.i(TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
        // Nothing is recorded when no row past the first is visible.
        if (lastVisibleItemPosition <= 0) {
            return;
        }
        // 4: 推荐item
        if (mChannelAdapter.getItemViewType(lastVisibleItemPosition) != 4) {
            lastVisibleItemPosition = lastVisibleItemPosition - 1;
        }
        List<ShortPlayDetail> shortList = mChannelAdapter.getRecommendList();
        int firstRecommendPosition = mChannelAdapter.getRecommendPosition(firstVisibleItemPosition);
        int lastRecommendPosition = mChannelAdapter.getRecommendPosition(lastVisibleItemPosition);
        // If the last row is at least half visible it is kept. Otherwise the partial last row is
        // dropped by subtracting its item count. Example with 3 spans: recommendation 7 gives (7 +
        // 1) % 3 = 2, so 7 - 2 = 5; recommendation 8 gives 9 % 3 = 0, so 8 - 3 = 5.
        if (isItemVisibleHalf(lastVisibleItemPosition)) {
            if (ArrayUtil.getSize(shortList) <= lastRecommendPosition || lastRecommendPosition < firstRecommendPosition
                || lastRecommendPosition < 0) {
                return;
            }
        } else {
            int noFullYushu = (lastRecommendPosition + 1) % getSpanCount();
            lastRecommendPosition = lastRecommendPosition - (noFullYushu == 0 ? getSpanCount() : noFullYushu);
            if (ArrayUtil.getSize(shortList) <= lastRecommendPosition || lastRecommendPosition < firstRecommendPosition
                || lastRecommendPosition < 0) {
                return;
            }
        }
        // The subList end is exclusive, so the item at lastRecommendPosition itself is left out,
        // and a negative first position is clamped to 0.
        List<ShortPlayDetail> list = shortList.subList(Math.max(0, firstRecommendPosition), lastRecommendPosition);
        addHaReportList(list);
    }

    /**
     * Adds items to haShowMap by ID; an ID already present keeps its first entry, so repeated
     * scrolls do not duplicate exposures.
     */
    private void addHaReportList(List<ShortPlayDetail> shortDetailList) {
        if (shortDetailList == null || shortDetailList.size() == 0) {
            return;
        }
        for (ShortPlayDetail shortPlayDetail : shortDetailList) {
            if (!haShowMap.containsKey(shortPlayDetail.getShortPlayId())) {
                haShowMap.put(shortPlayDetail.getShortPlayId(), shortPlayDetail);
            }
        }
    }

    @Keep
    public class MyScrollListener extends RecyclerView.OnScrollListener {

        private MyScrollListener() {
        }

        /**
         * state 表示 RecyclerView 的滑动状态.
         */
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is recorded only when scrolling stops, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                getVisibleItems();
            }
            // True only while settling after a fling; dragging and idle both read as false in
            // isNewsRvFling.
            isScrolling = newState == RecyclerView.SCROLL_STATE_SETTLING;
        }

        /**
         * dx 表示水平方向的滑动距离，dy 表示垂直方向的滑动距离.
         */
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When enabled, the jump-to-top control is shown once the scroll offset exceeds the
            // value DeviceUtil.getScreenSize returns, and hidden again below it.
            if (!isOpenJumpTop) {
                LogUtil.d(TAG, "onScrolled not open JumpTop");
                return;
            }
            if (mRvChannel.computeVerticalScrollOffset() > DeviceUtil.getScreenSize(mContext,false)) {
                mRlJumpTop.setVisibility(VISIBLE);
            } else {
                mRlJumpTop.setVisibility(GONE);
            }
        }
    }

    /**
     * Dispatches by the id of the clicked view: history "more", history card, recommendation card,
     * filter entry, filter reset and the binge row. Each branch first calls onClickEvent. The
     * branches that leave the page set exitAction to 6 for the hide event.
     */
    @Override
    public void onItemClicked(View view, ShortPlayDetail shortPlayDetail) {
        int viewId = view.getId();
        if (mContext == null) {
            return;
        }
        String moreValue = "1";
        if (viewId == R.id.tv_more) {
            onClickEvent();
            exitAction = 6;
            Intent intent = new Intent(mContext, ShortPlayHistoryActivity.class);
            // The conditional operator binds looser than |, so an activity context gets NEW_TASK
            // and any other context gets NEW_TASK with CLEAR_TASK.
            intent.setFlags(
                mContext instanceof Activity ? Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("pageId", "0001");
            map.put("pagelevel", "1");
            map.put("videoId", String.valueOf(shortPlayDetail.getShortPlayId()));
            map.put("videoName", shortPlayDetail.getShortPlayName());
            map.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
            map.put("videoDescription", shortPlayDetail.getBrief());
            map.put("chapterNums", String.valueOf(shortPlayDetail.getEpisodeCount()));
            map.put("tabPos", String.valueOf(tabPosition));
            map.put("tabName", tabName);
            map.put("tabChannelId", channelId);
            map.put("clickType", "2");
            map.put("moreVideo", "1");
            AnalyticsReporter.onEvent("883000010202", map);
        } else if (viewId == R.id.ll_channel_history_card) {
            onClickEvent();
            jumpPlay(shortPlayDetail, true);
            // The click is reported only when the card carries an Integer tag; moreVideo is "1"
            // when the tag is above 1 and "0" otherwise.
            if (view.getTag() instanceof Integer) {
                int moreTag = (int) view.getTag();
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("pageId", "0001");
                map.put("pagelevel", "1");
                map.put("videoId", String.valueOf(shortPlayDetail.getShortPlayId()));
                map.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
                map.put("videoName", shortPlayDetail.getShortPlayName());
                map.put("videoDescription", shortPlayDetail.getBrief());
                map.put("chapterNums", String.valueOf(shortPlayDetail.getEpisodeCount()));
                map.put("tabName", tabName);
                map.put("tabPos", String.valueOf(tabPosition));
                map.put("tabChannelId", channelId);
                map.put("clickType", "1");
                map.put("moreVideo", moreTag > 1 ? moreValue : "0");
                AnalyticsReporter.onEvent("883000010202", map);
            }
            exitAction = 6;
        } else if (viewId == R.id.cl_content) {
            onClickEvent();
            jumpPlay(shortPlayDetail, false);
            exitAction = 6;
            AnalyticsUtil.reportVideoClick(shortPlayDetail, "0001", "1");
        } else if (viewId == R.id.tv_filter) {
            onClickEvent();
            filterDialogShow();
            AnalyticsUtil.reportFilterClick(tabPosition, tabName, channelId);
        } else if (viewId == R.id.btn_filter_reset) {
            onClickEvent();
            LogUtil.d(TAG, "onItemClicked filter reset");
            // Reset needs a connection; offline it only toasts, and the filter state is left
            // unchanged.
            if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.no_net_connect));
                AnalyticsUtil.reportToast("0001", getResources().getString(R.string.no_net_connect));
                return;
            }
            if (mChannelAdapter != null) {
                // The no-data view is hidden before the overlay reopens, so the list is not left
                // in the empty state behind it.
                isShowLoadViewNoData = false;
                mChannelAdapter.setShowLoadViewNoData(false);
            }
            filterDialogShow();
            AnalyticsUtil.reportFilterClick(tabPosition, tabName, channelId);
            if (filterView != null) {
                // Runs after filterDialogShow, so the overlay is attached when its filters are
                // reset.
                filterView.resetFilters(true);
            }
        } else if (viewId == R.id.ll_binge_contain) {
            onClickEvent();
            Intent intent = new Intent(mContext, ShortPlayBingeWatchActivity.class);
            exitAction = 6;
            if (mContext instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * The host hears about item clicks only while its own feed view is marked hidden through
     * setHiFeedView.
     */
    private void onClickEvent() {
        LogUtil.i(TAG, "onClickEvent isHiFeedViewShow:" + isHiFeedViewShow);
        if (!isHiFeedViewShow && mHiFeedCallBack != null) {
            LogUtil.i(TAG, "onShortPlayViewClickEvent");
            mHiFeedCallBack.onShortPlayViewClickEvent();
        }
    }

    /**
     * An existing overlay is first resynced with the cached selection. A new one is created, given
     * the filter listener and initialized in that order. Tab info is refreshed each time, and
     * isAddChildView ensures the overlay is added and announced to the host only once until
     * handleRemoveFilterView detaches it.
     */
    private void filterDialogShow() {
        LogUtil.i(TAG, "filterDialogShow");
        if (filterView != null) {
            filterView.setCacheDataBeanList(mCacheCategoryFilterData);
        }
        if (filterView == null) {
            filterView = new ShortPlayFilterView(mContext, null);
            filterView.setFilterListener(cacheCategoryFilterDataListener);
            filterView.initView();
            filterView.initViewModel();
            filterView.initListener();
        }
        filterView.setChannelId(channelId);
        filterView.setTabName(tabName);
        filterView.setTabPosition(tabPosition);
        if (!isAddChildView) {
            LogUtil.d(TAG, "filterDialogShow addView");
            addView(filterView);
            isAddChildView = true;
            if (mHiFeedCallBack != null) {
                mHiFeedCallBack.onFilterView(true);
            }
        }
    }

    /**
     * Needs the view model and a connection; offline it only toasts. The in-list loading indicator
     * is shown unless a pull refresh is running. In filtered mode it requests the page at offset,
     * and stops at the sentinel.
     */
    private void loadFilterData() {
        if (channelViewModel == null) {
            LogUtil.e(TAG, "loadFilterData channelViewModel is null");
            return;
        }
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.no_net_connect));
            AnalyticsUtil.reportToast("0001", getResources().getString(R.string.no_net_connect));
            return;
        }
        if (!isRefresh) {
            mChannelAdapter.setShowLoadViewLoading(true);
        }
        if (isRequestFilter()) {
            LogUtil.d(TAG, "loadFilterData offset:" + offset);
            if (UNDER_CURRENT_CONDITIONS_NO_DATA.equals(offset)) {
                LogUtil.w(TAG, "loadFilterData under current conditions, no data!");
                return;
            }
            channelViewModel.fetchRecommendFilter(mCacheCategoryFilterData, offset, tabPosition,
                tabName, channelId, shortPlayChannelViewListener);
        }
    }

    /**
     * Reports the end of a pull refresh to the host once, with the number of items loaded;
     * isRefreshData is cleared, so later pages do not report again.
     */
    private void notifyRefresh(int shortDataList) {
        if (isRefreshData && mHiFeedCallBack != null) {
            mHiFeedCallBack.notifyRefreshEnd(shortDataList, true, 0);
            isRefreshData = false;
        }
    }

    /**
     * Shows the "no more" footer and resets isLoad, so loadData stops requesting plain pages until
     * a refresh or reload.
     */
    private void setLasePageView() {
        mChannelAdapter.setFooterNoMoreLayoutResId(R.layout.item_short_play_foot_no_more);
        isLoad = false;
    }

    /**
     * Reports every collected exposure in one call and then empties the map, so the next visible
     * period starts fresh.
     */
    private void addHaReport(Map<Long, ShortPlayDetail> shortDetailMap) {
        List<ShortPlayDetail> shortList = new ArrayList<>(shortDetailMap.values());
        AnalyticsUtil.reportExposure("0001", shortList);
        //shortDetailMap使用完后 清零
        shortDetailMap.clear();
    }

    private void reportShowChannelView() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageId", "0001");
        map.put("pagelevel", "1");
        map.put("tabPos", String.valueOf(tabPosition));
        map.put("tabName", tabName);
        map.put("tabChannelId", channelId);
        AnalyticsReporter.onEvent("883000010009", map);
    }

    /**
     * isMore marks a history-card launch: it sets fromHistory and source 2, while a recommendation
     * launch uses source 1. An empty detail is logged and ignored, and any exception while
     * starting the activity is caught and logged.
     */
    private void jumpPlay(ShortPlayDetail shortPlayDetail, Boolean isMore) {
        if (EmptyUtils.isEmpty(shortPlayDetail)) {
            LogUtil.e(TAG, "jumpPlay,shortPlayDetail is empty");
            return;
        }
        try {
            Intent intent = new Intent(mContext, ShortPlayDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShortPlayDetail", shortPlayDetail);
            bundle.putString("reqId", shortPlayDetail.getReqId());
            bundle.putBoolean("fromHistory", isMore);
            if (isMore) {
                bundle.putInt("source", 2);
            } else {
                bundle.putInt("source", 1);
            }
            intent.putExtras(bundle);
            // A non-activity context also gets CLEAR_TASK, because starting an activity from it
            // needs a new task.
            if (mContext instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "startActivitySafely Exception: ", e);
        }
    }

    /**
     * Builds the four listeners that the fetches report to. It must run before any fetch, because
     * the view models receive these fields when the fetch is made.
     */
    private void liveDataObserve() {
        shortPlayChannelViewListener = new ChannelDataListener() {
            @Override
            public void onGetHistoryData(List<ShortPlayDetail> shortDetailList) {
                handleHistoryData(shortDetailList);
            }

            @Override
            public void onRecommendListData(List<ShortPlayDetail> shortDetailList) {
                handleRecommendListData(shortDetailList);
            }

            @Override
            public void onRecommendFilterData(RecommendFilter recommendFilter) {
                handleRecommendFilterData(recommendFilter);
            }

            @Override
            public void onLoginExceptionData(Boolean isLoginException) {
                handleLoginExceptionData(isLoginException);
            }

        };
        cacheCategoryFilterDataListener = new CategoryFilterDataListener() {
            @Override
            public void onCacheCategoryFilterData(List<CategoryFilter.Option> cacheCategoryFilterList) {
                handleCacheCategoryFilterData(cacheCategoryFilterList);
            }

            @Override
            public void onRemoveFilterView() {
                handleRemoveFilterView();
            }
        };
        bingeWatchDataListener = new BingeWatchCallback() {
            @Override
            public void handleBingeWatchData(BingeWatchResponse.BingeWatchData bingeWatchData) {
                // The enclosing instance is named because the anonymous class declares a method
                // with the same name; an unqualified call would call the listener itself.
                ShortPlayChannelView.this.handleBingeWatchData(bingeWatchData);
            }
        };
        preloadListener = new PreloadListener() {
            @Override
            public void onPreload(boolean isTrue) {
                LogUtil.w(TAG, "preloadListener " );
                // A preload request marks the list as loaded and fetches the next page; a false
                // call only ends the pending state.
                isPreload = isTrue;
                if (isTrue) {
                    isLoad = true;
                    loadData();
                }
            }
        };
    }

    /**
     * The host is told first that the first load has not finished. Without a ContextHolder context
     * nothing else is set up. Otherwise the network listener is registered once, then views, view
     * models and the first load are created in that order, because each step uses fields set by
     * the previous one.
     */
    public void init() {
        LogUtil.i(TAG, "init");
        if (mHiFeedCallBack != null) {
            mHiFeedCallBack.onFirstLoadDataEnd(false);
        }
        if (ContextHolder.getContext() == null) {
            LogUtil.i(TAG, "ContextHolder.getContext() == null");
            return;
        }
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(
            mFollowNetworkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(ContextHolder.getContext(), mFollowNetworkListener);
        }
        initView();
        initViewModel();
        initData();
    }

    /**
     * Stores the tab identity before init, so that the adapter created during init and every fetch
     * carry it.
     */
    public void init(int position, String channelName, String id) {
        this.tabPosition = position;
        this.tabName = channelName;
        this.channelId = id;
        init();
    }

    /**
     * Set this before init so that the initial onFirstLoadDataEnd(false) and the notice view's
     * callback reach the host.
     */
    public void setCallback(HiFeedCallBack callback) {
        mHiFeedCallBack = callback;
    }

    /**
     * When false, item clicks are forwarded to the host through onClickEvent.
     */
    public void setHiFeedView(boolean isShow) {
        LogUtil.i(TAG, "onHiFeedView");
        isHiFeedViewShow = isShow;
    }

    /**
     * 列表是否处于惯性滑动中.
     */
    public boolean isNewsRvFling() {
        LogUtil.i(TAG, "isNewsRvFling");
        return isScrolling;
    }

    /**
     * Stops any scroll in progress; it is a no-op before initView has created the list.
     */
    public void stopNewsRvFling() {
        LogUtil.i(TAG, "stopNewsRvFling");
        if (mRvChannel != null) {
            mRvChannel.stopScroll();
        }
    }

    /**
     * The jump-to-top control hides itself and scrolls the list to the top.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_jump_top) {
            mRlJumpTop.setVisibility(View.GONE);
            scrollingToTop();
        }
    }

    /**
     * Uses HwRecyclerView's own scroll-to-top, while scrollToTop below jumps straight to position
     * 0 with scrollToPosition.
     */
    public void scrollingToTop() {
        LogUtil.i(TAG, "scrollingToTop");
        if (mRvChannel != null) {
            mRvChannel.scrollToTop();
        }
    }

    public void scrollToTop() {
        LogUtil.i(TAG, "scrollToTop");
        if (mRvChannel != null) {
            mRvChannel.scrollToPosition(0);
        }
    }

    /**
     * Sliding out only unregisters the network listener, the same as onDestroy.
     */
    public void onSlideOut() {
        LogUtil.i(TAG, "onSlideOut");
        onDestroy();
    }

    /**
     * Unregisters only when the listener is registered, so repeated calls are harmless.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(
            mFollowNetworkListener)) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mFollowNetworkListener);
        }
    }

    public void refreshData() {
        LogUtil.i(TAG, "refreshData");
        startRefresh();
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        LogUtil.i(TAG, "setSwipeRefreshEnabled:" + enabled);
        isShowSwipeRefresh = enabled;
    }

    /**
     * Enables the jump-to-top control used in onScrolled; while it is false, onScrolled leaves the
     * control's visibility unchanged.
     */
    public void setJumpTop(boolean isOpen) {
        LogUtil.i(TAG, "setJumpTop");
        isOpenJumpTop = isOpen;
    }

    /**
     * Acts only while the overlay is attached. When the overlay holds no cached selection, its
     * pending choices are reset with resetFilters(false) before it is removed.
     */
    public void dismissFilterView() {
        LogUtil.i(TAG, "interceptBackEvent");
        if (isAddChildView) {
            if (filterView != null && ArrayUtil.getSize(filterView.getCacheDataBeanList()) == 0) {
                LogUtil.i(TAG, "clearTempoData");
                filterView.resetFilters(false);
            }
            handleRemoveFilterView();
        }
    }

    /**
     * Lets an outer scroll feed downward movement into the list, limited to the distance left to
     * the bottom. Example: range 5000, extent 2000 and offset 2500 leave 500; with dy 800 the list
     * scrolls 500 and consumed[1] grows by 500. Upward or zero dy is ignored. consumed needs at
     * least two elements.
     */
    public void dispatchChildScroll(int dx, int dy, int[] consumed, int type) {
        LogUtil.i(TAG, "dispatchChildScroll");
        if (mRvChannel == null) {
            LogUtil.i(TAG, "dispatchChildScroll mRvChannel is null");
            return;
        }
        int verticalOffset = mRvChannel.computeVerticalScrollOffset();
        int verticalExtent = mRvChannel.computeVerticalScrollExtent();
        int verticalRange = mRvChannel.computeVerticalScrollRange();
        int distanceToBottom = verticalRange - verticalExtent - verticalOffset;
        LogUtil.i(TAG, "dispatchChildScroll distanceToBottom：" + distanceToBottom + " verticalOffset:"
            + verticalOffset + " verticalExtent:" + verticalExtent + " verticalRange:" + verticalRange);
        if (distanceToBottom > 0 && dy > 0) {
            int scrollY = Math.min(dy, distanceToBottom);
            mRvChannel.smoothScrollBy(0, scrollY);
            consumed[1] += scrollY;
        }
    }

    /**
     * Inflates into this view and wires the notice view before the list, since setRecyclerView
     * sizes the container and creates the adapter the handlers use.
     */
    public void initView() {
        LogUtil.i(TAG, "initView");
        LayoutInflater.from(mContext).inflate(R.layout.view_short_play_channel, this);
        rlShortPlayChannel = findViewById(R.id.rl_swipe);
        mRvChannel = findViewById(R.id.rv_short_play_channel);
        mNoticeView = findViewById(R.id.noticeView);
        mRlJumpTop = findViewById(R.id.rl_jump_top);
        mRlJumpTop.setOnClickListener(this);
        setNoticeView();
        setRecyclerView();
    }

    /**
     * Fresh view models and listeners are created on every call, replacing any earlier ones.
     */
    public void initViewModel() {
        LogUtil.i(TAG, "initViewModel");
        channelViewModel = new ShortPlayChannelViewModel();
        bingeWatchViewModel = new ShortPlayBingeWatchViewModel();
        liveDataObserve();
    }

    /**
     * Only a true flag triggers the login-error page or toast; false is ignored.
     */
    public void handleLoginExceptionData(Boolean isLoginException) {
        if (isLoginException) {
            exceptionLayout(isLoginException);
        }
    }

    /**
     * Starts a pull refresh only when online, when content is showing and when no refresh is
     * running. Offline, the host gets notifyRefreshEnd at once. The list is scrolled to the top,
     * and isRefresh is set before swipeRefresh so that preload checks stay off during the refresh.
     */
    public void startRefresh() {
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            LogUtil.e(TAG, "network is not connected");
            if (mHiFeedCallBack != null) {
                mHiFeedCallBack.notifyRefreshEnd(0, false, 1);
            }
            return;
        }
        if (mCurrentLayoutType != TYPE_SHOW_LAYOUT_CONTAINER) {
            LogUtil.i(TAG, "ShortPlay is not TYPE_SHOW_LAYOUT_CONTAINER");
            return;
        }
        if (isRefresh) {
            LogUtil.i(TAG, "swipeRefresh is refreshing");
            return;
        }
        if (mRvChannel != null) {
            mRvChannel.scrollToPosition(0);
        }
        isRefresh = true;
        swipeRefresh();
    }

    public HwRecyclerView getRecyclerView() {
        return mRvChannel;
    }

    /**
     * After a rotation or resize, the container width is recomputed and the overlay is told about
     * the change. An attached overlay is removed and re-added so that it is laid out again. The
     * grid span count follows the new layout and the adapter redraws.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutViewParams();
        if (filterView != null) {
            filterView.onConfigurationChanged(newConfig);
            if (isAddChildView) {
                handleRemoveFilterView();
                filterDialogShow();
            }
        }
        if (mGridLayoutManager != null) {
            mGridLayoutManager.setSpanCount(getSpanCount());
        }
        if (mChannelAdapter != null) {
            mChannelAdapter.notifyData();
        }
    }

    /**
     * On hide, exposures are reported and the stay duration is sent with the exit action. On show,
     * the timer and exit action are reset, the page view is reported, and, when content is shown
     * and a connection exists, history and the binge row are refetched. Any visibility change sets
     * isHiddenChanged.
     */
    public void onHiddenChanged(boolean hidden) {
        LogUtil.i(TAG, "hidden:" + hidden);
        isHiddenChanged = true;
        if (hidden) {
            // Both exposure maps are ConcurrentHashMap, so they can be drained on a worker thread
            // while the UI thread keeps adding to them.
            ThreadHelper.executeOnWork(() -> {
                addHaReport(haShowMap);
                List<ShortPlayDetail> reportList = new ArrayList<>(showItems.values());
                showItems.clear();
                channelViewModel.reportShortPlayDetails(reportList);
            });
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("pageId", "0001");
            map.put("pagelevel", "1");
            if (exitAction != 0) {
                map.put("action", String.valueOf(exitAction));
            }
            map.put("tabPos", String.valueOf(tabPosition));
            map.put("tabName", tabName);
            map.put("tabChannelId", channelId);
            map.put("time", String.valueOf(System.currentTimeMillis() - startExposureTime));
            AnalyticsReporter.onEvent("883000010008", map);
            // Forces an immediate upload only when the reporter is configured to report
            // immediately.
            if (AnalyticsReporter.isReportImmediately()) {
                HiAnalytics.onReport();
            }
        } else {
            exitAction = 0;
            reportShowChannelView();
            startExposureTime = System.currentTimeMillis();
            // Outside the content state, nothing is refetched; initData or the retry button handle
            // reloading in that case.
            if (mCurrentLayoutType != TYPE_SHOW_LAYOUT_CONTAINER) {
                return;
            }
            if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.no_net_connect));
                AnalyticsUtil.reportToast("0001", getResources().getString(R.string.no_net_connect));
                return;
            }
            if (channelViewModel != null) {
                channelViewModel.fetchHistoryList(shortPlayChannelViewListener);
            }
            if (ShortPlaySDK.getAccountConfig() != null) {
                ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
                    @Override
                    public void result(boolean isLogin, boolean isResigned) {
                        LogUtil.i(TAG,
                                "onHiddenChanged ShortPlaySDK.getAccountConfig() isLogin:" + isLogin);
                        if (!isLogin) {
                            // A logged-out user loses the binge row; the adapter change is posted
                            // to the UI thread, where adapter updates belong.
                            ThreadHelper.postOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    mChannelAdapter.clearBingeWatchData();
                                    mChannelAdapter.notifyData();
                                }
                            });
                            return;
                        }
                        if (bingeWatchViewModel != null) {
                            bingeWatchViewModel.fetchBingeWatchList("0",
                                    1, bingeWatchDataListener);
                        }
                    }

                    @Override
                    public void timeout() {
                        CallbackTimeoutHelper.handleTimeout(this);
                    }
                });
            }
        }
    }
}
