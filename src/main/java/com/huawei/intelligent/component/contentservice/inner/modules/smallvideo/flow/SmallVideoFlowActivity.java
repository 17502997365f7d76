/*
 * Shows a grid of small video items fetched by a cloud card request. It offers pull-to-refresh at
 * the top, load-more at the bottom, and a header tip or a full error page when the network fails.
 * onCreate builds the views, registers a connectivity receiver and sends the first request.
 * requestData sends every request with mReturnDataHandle, and DataReturnHandler writes the reply
 * back into dataList, videoCount, isBottom and the adapter. requestType records which kind of
 * request is in flight, and isLoadingMore keeps a refresh and a load-more from starting together.
 * The column count follows device type, fold state and orientation, and is updated on
 * configuration changes.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.flow;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ComplaintRequest;
import com.huawei.intelligent.component.contentservice.DislikeReporter;
import com.huawei.intelligent.component.contentservice.DoubleRowFlowAdapter;
import com.huawei.intelligent.component.contentservice.GridSpaceItemDecoration;
import com.huawei.intelligent.component.contentservice.ItemEnterExitHelper;
import com.huawei.intelligent.component.contentservice.NewsContentLoader;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.complaint.ComplaintActivity;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NetStateChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.SuperSwipeRefreshLayout;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CloudCardRequestParams;
import com.huawei.intelligent.component.library.base.util.AnimatorHelper;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SmallVideoFlowActivity extends BaseActivity implements NetStateChangeReceiver.OnNetStateChangeCallback {
    public static final int ANIMATION_DELAY_TIME = 800;
    public static final int ANIMATION_VALUE_40 = 40;
    public static final int DELAY_MILLIS = 500;
    public static final int HEIGHT_ANIMATION_DURATION = 200;
    /**
     * Request type for the first load and for retries. Pull refresh uses 0 (set in onRefresh) and
     * load-more uses 1 (set in toLoadMoreData).
     */
    public static final int REQUEST_TYPE_DEFAULT = -1;
    public static final int SPACE_DEFAULT = 2;
    public static final int SPAN_COUNT_2 = 2;
    public static final int SPAN_COUNT_3 = 3;
    public static final int SPAN_COUNT_4 = 4;
    public static final String TAG = "SmallVideoFlowActivity";
    /**
     * Item cap for the feed. Once videoCount reaches it, DataReturnHandler stops appending pages
     * and marks the bottom.
     */
    public static final int TO_LOAD_MAX = 200;
    /**
     * Distance from the end of dataList at which LoadMoreListener starts the next page.
     */
    public static final int TO_LOAD_NUM = 6;
    /**
     * Grid gap of 2 dp, converted to pixels once from the application context when the class is
     * initialised.
     */
    public static final int SPACE = ScreenUiUtils.dp2px(HiBoardAppUtils.getInstance().getAppContext(), 2.0f);
    public NBSTraceUnit _nbs_trace;
    public ImageView backBtn;
    public DoubleRowFlowAdapter doubleRowFlowAdapter;
    public HwProgressBar footerProgressBar;
    public TextView footerTv;
    public GridLayoutManager gridLayoutManager;
    public HwTextView headerNetTipContent;
    public HwColumnRelativeLayout headerNetTipLayout;
    public HwProgressBar headerProgressBar;
    public RelativeLayout headerReconnectLayout;
    public LinearLayout headerSetNetworkLayout;
    public ItemEnterExitHelper helper;
    public View loadingLayout;
    public NetStateChangeReceiver mNetStateChangeReceiver;
    public String mSourcePage;
    public ImageButton netErronIcon;
    public TextView netErrorDesc;
    public View netErrorPicLayout;
    public View netUnavailableView;
    public RecyclerView recyclerView;
    public TextView refreshFinishTv;
    public ImageView searchBtn;
    public View setNetworkBtn;
    public SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by toLoadMoreData and cleared by loadCompleted, refreshCompleted, onReturnRefreshDone or
     * showNetErrorLayout. While true, a pull refresh and a second load-more are both ignored.
     */
    public boolean isLoadingMore = false;
    /**
     * Set when a load-more returns nothing or the item cap is reached; cleared only by a
     * successful refresh. While true, the footer shows the no-more text and toLoadMoreData sends
     * no request.
     */
    public boolean isBottom = false;
    public int spanCount = SPAN_COUNT_2;
    /**
     * Mirrors dataList.size() after each change to dataList, and is compared against TO_LOAD_MAX.
     */
    public int videoCount = 0;
    /**
     * DataReturnHandler reads this when the reply arrives, so it must be set before requestData is
     * called.
     */
    public int requestType = REQUEST_TYPE_DEFAULT;
    /**
     * Items shown in the grid. The same list object is handed to the adapter in initViews, and new
     * pages are deduplicated against it.
     */
    public List<NewsModel> dataList = new ArrayList(12);
    public String cardId = "";
    public String cpId = "";
    public long lastResumeTime = 0;
    public TargetManager.Target mTarget = TargetManager.Target.TARGET_SMALL_VIDEO_LIST;
    /**
     * Both helpers hold this activity and act on its fields. They are created with the instance,
     * before onCreate runs.
     */
    public ItemEnterExitHelper.Listener listener = new LoadMoreListener(this);
    public ReturnDataHandle mReturnDataHandle = new DataReturnHandler(this);

    /**
     * Clears the stored exposure-report preference for this page's target. Called after a
     * successful refresh and in onDestroy.
     */
    private void clearExposureSp() {
        SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(), "small_video_report" + TargetManager.getInstance().getTargetPage(this.mTarget));
    }

    /**
     * Inflates the footer without a parent and keeps its progress bar and text. loadCompleted,
     * toLoadMoreData and the push listener update them later.
     */
    private View createFooterView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.small_video_flow_footer, (ViewGroup) null);
        this.footerProgressBar = (HwProgressBar) inflate.findViewById(R.id.loadingmore_pb);
        this.footerTv = (TextView) inflate.findViewById(R.id.loadingmore_tv);
        return inflate;
    }

    /**
     * The header progress bar starts hidden. The pull listener shows it while the user drags and
     * during a refresh.
     */
    private View createHeaderView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.small_video_flow_header, (ViewGroup) null);
        this.headerProgressBar = (HwProgressBar) inflate.findViewById(R.id.refresh_progressbar);
        this.headerProgressBar.setVisibility(View.GONE);
        return inflate;
    }

    /**
     * Reads the card id, provider id and source page from the launch intent. With no intent, the
     * ids stay empty strings and the source page stays null.
     */
    private void getIntentArgument() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.w(TAG, "getIntentArgument Intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        this.cardId = safeIntent.getStringExtra("new_id");
        this.cpId = safeIntent.getStringExtra("cp_id");
        this.mSourcePage = safeIntent.getStringExtra("page_key");
    }

    /**
     * Rebuilds an item from the extras of a returned intent. A missing string extra gives null and
     * a missing int extra gives 0. onActivityResult looks this object up with contains and
     * indexOf, so a match depends on NewsModel equality.
     */
    private NewsModel getNewsModel(Intent intent) {
        NewsModel filterWordHolder = new NewsModel();
        filterWordHolder.setNewsId(intent.getStringExtra("newsID"));
        filterWordHolder.setNewsTitle(intent.getStringExtra("newsTitle"));
        filterWordHolder.setNewsSubtitle(intent.getStringExtra("newsSubtitle"));
        filterWordHolder.setNewsDigest(intent.getStringExtra("newsDigest"));
        filterWordHolder.setNewsUrl(intent.getStringExtra("newsUrl"));
        filterWordHolder.setTemplate(intent.getIntExtra("template", 0));
        filterWordHolder.setNewsType(intent.getIntExtra("newsType", 0));
        filterWordHolder.setSource(intent.getStringExtra("source"));
        filterWordHolder.setTag(intent.getStringExtra("tag"));
        filterWordHolder.setCpId(intent.getStringExtra("cpId"));
        filterWordHolder.setRecReason(intent.getStringExtra("recReasion"));
        filterWordHolder.setUnlikeReason(intent.getStringExtra("unlikeReason"));
        filterWordHolder.setComplainReason(intent.getStringExtra("complainReason"));
        filterWordHolder.setClickTimes(intent.getStringExtra("clickTimes"));
        filterWordHolder.setUpTimes(intent.getStringExtra("upTimes"));
        filterWordHolder.setDownTimes(intent.getStringExtra("downTimes"));
        filterWordHolder.setCommentCount(intent.getIntExtra("replyCount", 0));
        filterWordHolder.setPublishTime(intent.getStringExtra("publishTime"));
        filterWordHolder.setReadFlag(intent.getIntExtra("readFlag", 0));
        filterWordHolder.setPageIndex(intent.getIntExtra("pageIndex", 0));
        filterWordHolder.setChannelId(intent.getStringExtra("channelID"));
        filterWordHolder.setStyleType(intent.getIntExtra("style_type", 0));
        filterWordHolder.setStyleNo(intent.getIntExtra("style_no", 0));
        filterWordHolder.setCpName(intent.getStringExtra("cpName"));
        filterWordHolder.setCategory(intent.getStringExtra("category"));
        filterWordHolder.setVideoUrl(intent.getStringExtra("video_url"));
        filterWordHolder.setVideoDuration(intent.getIntExtra("video_duration", 0));
        filterWordHolder.setVideoFileSize(intent.getIntExtra("video_fileSize", 0));
        filterWordHolder.setStick(intent.getIntExtra("stick_state", 0));
        filterWordHolder.setPic1(intent.getStringExtra("pic1"));
        filterWordHolder.setPic2(intent.getStringExtra("pic2"));
        filterWordHolder.setPic3(intent.getStringExtra("pic3"));
        filterWordHolder.setExtInfo(intent.getStringExtra("data2"));
        filterWordHolder.setMultiUrlDistribution(intent.getStringExtra("multiUrlDistribution"));
        filterWordHolder.setStrategyId(intent.getStringExtra("strategyId"));
        filterWordHolder.setRequestId(intent.getStringExtra("requestId"));
        return filterWordHolder;
    }

    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Replaces the whole feed with a fresh page. It hides the loading view, shows the list, and
     * swaps both dataList and the adapter data. Used for first loads and refreshes, so earlier
     * items are dropped rather than merged.
     */
    final void hideLoadingRefreshFlow(List<NewsModel> list) {
        this.loadingLayout.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.dataList.clear();
        this.dataList.addAll(list);
        this.videoCount = this.dataList.size();
        this.doubleRowFlowAdapter.setData(list);
    }

    /**
     * Each app bar ViewStub is inflated only if findViewById still returns it, because an inflated
     * stub leaves the view tree. setOnClickListeners later calls methods on backBtn and searchBtn,
     * so the layout must provide both stubs.
     */
    private void initAppBar() {
        ViewStub backIconStub = (ViewStub) findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (backIconStub != null) {
            this.backBtn = (ImageView) backIconStub.inflate().findViewById(R.id.hwappbarpattern_navigation_icon);
            ActionBarUtil.setBackIconSize(this.backBtn);
            ActionBarUtil.setActionBarUpDes(this.backBtn, this);
            this.backBtn.setImageResource(R.drawable.icon_vector_short_video_back);
            this.backBtn.setVisibility(View.VISIBLE);
        }
        ViewStub searchIconStub = (ViewStub) findViewById(R.id.hwappbarpattern_third_icon_container);
        if (searchIconStub != null) {
            this.searchBtn = (ImageView) searchIconStub.inflate().findViewById(R.id.hwappbarpattern_third_icon);
            this.searchBtn.setImageResource(R.drawable.icon_vector_short_video_search);
            this.searchBtn.setVisibility(View.VISIBLE);
            // The end margin is applied only when the button has LinearLayout params. When
            // castClass returns null, the default margin stays.
            LinearLayout.LayoutParams layoutParams = ClassCastUtils.castClass(this.searchBtn.getLayoutParams(), LinearLayout.LayoutParams.class);
            if (layoutParams != null) {
                layoutParams.setMarginEnd(ResourceUtil.getDimensionPixelSize(R.dimen.emui_dimens_default_end));
                this.searchBtn.setLayoutParams(layoutParams);
            }
        }
        HwTextView hwTextView = (HwTextView) findViewById(R.id.hwappbarpattern_title);
        TextViewCompat.setTextAppearance(hwTextView, R.style.hw_appbar_pattern_title);
        hwTextView.setText(getString(R.string.small_video));
    }

    /**
     * The header tip starts hidden. showNetUnconnectHeader, setNetTipLayoutVisible and onNetState
     * reveal it.
     */
    private void initHeaderNetTipView() {
        this.headerNetTipLayout = (HwColumnRelativeLayout) findViewById(R.id.net_tip_header);
        this.headerReconnectLayout = (RelativeLayout) findViewById(R.id.net_tip_content);
        this.headerNetTipContent = (HwTextView) findViewById(R.id.net_tip_content_tv);
        this.headerSetNetworkLayout = (LinearLayout) findViewById(R.id.net_tip_setting);
        this.headerNetTipLayout.setVisibility(View.GONE);
    }

    /**
     * Positions the loading block at the screen-based offset of the app bar height, minus the
     * progress bar's top. The view's top is only known once layout has run, so this is repeated on
     * focus and configuration changes.
     */
    private void initLoadingView() {
        if (this.loadingLayout == null) {
            this.loadingLayout = findViewById(R.id.small_video_loading_layout);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_small_video_loading_view_layout);
        HwProgressBar hwProgressBar = (HwProgressBar) findViewById(R.id.pb_small_video_loading_progress);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(this, getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height)) - hwProgressBar.getTop();
            linearLayout.setLayoutParams(relativeParams);
        }
    }

    /**
     * Looks up the full-page error views and hides them until showNetErrorLayout is called.
     */
    private void initNetUnavailableLayout() {
        this.netUnavailableView = findViewById(R.id.ll_net_unavailable);
        this.netErrorPicLayout = findViewById(R.id.rl_webview_error);
        this.netErrorDesc = (TextView) findViewById(R.id.tv_neterror_desc);
        this.netErronIcon = (ImageButton) findViewById(R.id.ib_neterror_icon);
        this.setNetworkBtn = findViewById(R.id.btn_set_network);
        this.netUnavailableView.setVisibility(View.GONE);
    }

    /**
     * Makes the same offset adjustment for the error picture block, measured against the settings
     * button's top. The lookups are repeated only if netUnavailableView is not yet set.
     */
    private void initNetUnavailableView() {
        if (this.netUnavailableView == null) {
            this.netUnavailableView = findViewById(R.id.ll_net_unavailable);
            this.netErrorPicLayout = findViewById(R.id.rl_webview_error);
            this.setNetworkBtn = findViewById(R.id.btn_set_network);
        }
        ViewGroup.LayoutParams layoutParams = this.netErrorPicLayout.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
            frameParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(this, getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height)) - this.setNetworkBtn.getTop();
            this.netErrorPicLayout.setLayoutParams(frameParams);
        }
    }

    /**
     * Creating the header and footer here sets headerProgressBar, footerProgressBar and footerTv.
     * The pull and push listeners registered next depend on those fields.
     */
    private void initSwipeRefreshLayout() {
        this.swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.double_row_swipe_refresh);
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.swipeRefreshLayout.setHeaderViewBackgroundColor(getColor(R.color.black));
        this.swipeRefreshLayout.setHeaderView(createHeaderView());
        this.swipeRefreshLayout.setFooterView(createFooterView());
        this.swipeRefreshLayout.setTargetScrollWithLayout(true);
        setPullRefreshListener();
        setPushLoadMoreListener();
    }

    /**
     * The grid uses the current spanCount, so setSpan must run first. The adapter takes
     * mSourcePage, so getIntentArgument must run first. setListeners comes last because it uses
     * the helper, the adapter and every view found above.
     */
    private void initViews() {
        initAppBar();
        this.recyclerView = (RecyclerView) findViewById(R.id.double_row_recycler_view);
        this.gridLayoutManager = new GridLayoutManager(this, this.spanCount);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        this.recyclerView.addItemDecoration(new GridSpaceItemDecoration(SPACE, SPACE));
        this.doubleRowFlowAdapter = new DoubleRowFlowAdapter(this, this.dataList, this.recyclerView, this.mSourcePage);
        this.recyclerView.setAdapter(this.doubleRowFlowAdapter);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Item removals, such as after a dislike, animate over 300 ms.
            itemAnimator.setRemoveDuration(300);
        }
        this.refreshFinishTv = (TextView) findViewById(R.id.refresh_finish_tv);
        this.refreshFinishTv.setVisibility(View.GONE);
        this.loadingLayout = findViewById(R.id.small_video_loading_layout);
        ActionBarUtil.setActionBarUpDes(this.backBtn, this);
        initHeaderNetTipView();
        initNetUnavailableLayout();
        initSwipeRefreshLayout();
        setListeners();
    }

    /**
     * Ends a load-more. On failure the footer shows the failure text, the layout is told of the
     * error and the footer is reset. On success the footer text is hidden. isBottom is not changed
     * here.
     */
    final void loadCompleted(boolean isSuccess) {
        this.isLoadingMore = false;
        this.swipeRefreshLayout.setRefreshing(false);
        this.footerProgressBar.setVisibility(View.GONE);
        if (!isSuccess) {
            this.swipeRefreshLayout.setLoadError(true);
            this.footerTv.setVisibility(View.VISIBLE);
            this.footerTv.setText(getString(R.string.map_image_view_failed));
            this.swipeRefreshLayout.recoveryFooter();
            return;
        }
        this.swipeRefreshLayout.setLoadError(false);
        this.footerTv.setVisibility(View.GONE);
    }

    /**
     * Clears both in-progress states before any reply is handled, so the user can start a new
     * refresh or load-more.
     */
    final void onReturnRefreshDone() {
        this.isLoadingMore = false;
        this.swipeRefreshLayout.setRefreshing(false);
    }

    private void refresh() {
        DoubleRowFlowAdapter adapter = this.doubleRowFlowAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void refreshCompleted(boolean isSuccess) {
        this.isLoadingMore = false;
        this.swipeRefreshLayout.setRefreshing(false);
        this.headerProgressBar.setVisibility(View.GONE);
        // On success the banner shows the plural string with 12 as both quantity and format
        // argument, and the exposure preference is then cleared. On failure it shows the fail
        // text.
        setRefreshTvText(isSuccess ? getResources().getQuantityString(R.plurals.feed_refresh_done, 12, 12) : getString(R.string.refresh_fail), isSuccess);
        if (isSuccess) {
            clearExposureSp();
        }
    }

    /**
     * The null check registers the receiver once. Only senders holding the given broadcast
     * permission can deliver to it.
     */
    private void registerEvent() {
        if (this.mNetStateChangeReceiver == null) {
            this.mNetStateChangeReceiver = new NetStateChangeReceiver();
            this.mNetStateChangeReceiver.addNetStateChangeCallback(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.mNetStateChangeReceiver, intentFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    /**
     * Removes the first item whose id equals newsId, through the adapter. Nothing happens for an
     * empty id, an empty list, a missing adapter or no match.
     */
    private void removeItem(String newsId) {
        List<NewsModel> list;
        if (!TextUtils.isEmpty(newsId) && (list = this.dataList) != null && list.size() != 0 && this.doubleRowFlowAdapter != null) {
            int i = 0;
            while (true) {
                if (i >= this.dataList.size()) {
                    return;
                }
                if (TextUtils.equals(this.dataList.get(i).getNewsId(), newsId)) {
                    this.doubleRowFlowAdapter.removeItem(i);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * With no connection, no request is sent and the failure is shown by type. A refresh gets the
     * header tip, a load-more gets the failed footer, and anything else gets the error page with
     * the settings button. With a connection, every type sends the same card and provider ids,
     * with cached count and refresh times at 0.
     */
    private void requestData(int requestType) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (requestType == 0) {
                showNetUnconnectHeader();
            } else if (requestType == 1) {
                loadCompleted(false);
            } else {
                showNetErrorLayout(getString(R.string.network_not_connection), true);
            }
        } else {
            CloudCardRequestParams cloudCardRequestParams = new CloudCardRequestParams();
            cloudCardRequestParams.setCardId(this.cardId);
            cloudCardRequestParams.setCpId(this.cpId);
            cloudCardRequestParams.setIsShortVideo(false);
            cloudCardRequestParams.setCachedCount(0);
            cloudCardRequestParams.setRefreshTimes(0);
            NewsContentLoader.requestCloudCard(this.mReturnDataHandle, cloudCardRequestParams);
        }
    }

    private void sendNotifyConfigureChange() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.intelligent.ORIENTATION_CHANGE");
        // A local broadcast stays within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void setItemEnterOrExitListener() {
        this.helper = new ItemEnterExitHelper();
        // The helper reports items entering and leaving view to listener, which is what triggers
        // load-more while scrolling.
        this.helper.attachToRecyclerView(this.recyclerView);
        this.helper.setListener(this.listener);
        this.helper.setAdapter(this.doubleRowFlowAdapter);
    }

    private void setListeners() {
        setItemEnterOrExitListener();
        setOnClickListeners();
        this.doubleRowFlowAdapter.setOnItemActionListener(new DoubleRowFlowAdapter.OnItemActionListener() {
            @Override
            public void onItemRemoved(int position) {
                // Keeps dataList and videoCount in step with items the adapter removes. The size
                // check skips positions past the end.
                if (SmallVideoFlowActivity.this.dataList != null && SmallVideoFlowActivity.this.dataList.size() > position) {
                    SmallVideoFlowActivity.this.dataList.remove(position);
                    SmallVideoFlowActivity smallVideoFlowActivity = SmallVideoFlowActivity.this;
                    smallVideoFlowActivity.videoCount = smallVideoFlowActivity.dataList.size();
                }
            }

            @Override
            public void onComplaintClick(View view, NewsModel newsModel, int position) {
                ComplaintRequest complaintRequest = new ComplaintRequest();
                // Choosing a dislike reason reports it, shows a toast, and removes the item at the
                // position the complaint menu was opened for.
                complaintRequest.setOnDislikeListener((model, dislikeView, reason, detail) -> onDislike(position, model, dislikeView, reason, detail));
                complaintRequest.setAnchorView(view);
                complaintRequest.setNewsModel(newsModel);
                complaintRequest.setSourceType(1);
                ComplaintActivity.openComplaintActivity(SmallVideoFlowActivity.this, complaintRequest);
            }

            private void onDislike(int position, NewsModel model, View view, String reason, String detail) {
                DislikeReporter.reportDislike(SmallVideoFlowActivity.this.mTarget, reason, model, detail);
                ToastUtils.toastShortMsg(R.string.toast_dislikenews);
                if (SmallVideoFlowActivity.this.doubleRowFlowAdapter != null) {
                    SmallVideoFlowActivity.this.doubleRowFlowAdapter.removeItem(position);
                }
            }
        });
    }

    private void setNetTipLayoutVisible(boolean isVisible) {
        // The retry text is set each time because onReconnectClick replaces it with a loading
        // text.
        this.headerNetTipContent.setText(R.string.no_network_retry);
        HwColumnRelativeLayout hwColumnRelativeLayout = this.headerNetTipLayout;
        if (hwColumnRelativeLayout != null) {
            hwColumnRelativeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void setOnClickListeners() {
        this.backBtn.setOnClickListener(this::onBackClick);
        this.searchBtn.setOnClickListener(this::onSearchClick);
        this.netErronIcon.setOnClickListener(this::onRetryClick);
        this.setNetworkBtn.setOnClickListener(this::onSetNetworkClick);
        this.headerReconnectLayout.setOnClickListener(this::onReconnectClick);
        this.headerSetNetworkLayout.setOnClickListener(this::onHeaderSetNetworkClick);
    }

    private void setOrientation() {
        // Locks to portrait (1) unless the device is a tablet, or isTahiti and isTahitiExpand are
        // both true; those follow the sensor (4).
        if (!DeviceManagerUtils.isTablet() && (!DeviceManagerUtils.isTahiti() || !DeviceManagerUtils.isTahitiExpand())) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(4);
        }
    }

    private void setPageBackground() {
        Window window = getWindow();
        // Clearing the translucent flag and drawing system bar backgrounds lets the transparent
        // navigation bar color (0) show the black decor background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0);
        window.getDecorView().setBackgroundColor(getColor(R.color.black));
    }

    private void setPullRefreshListener() {
        this.swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // Shows the header progress bar while the layout reports that a pull is enabled,
                // and hides it otherwise.
                SmallVideoFlowActivity.this.headerProgressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRefresh() {
                // A refresh is ignored while a load-more runs. requestType is set to 0 before
                // requestData so the reply is handled as a refresh, and the item helper is then
                // reset.
                if (!SmallVideoFlowActivity.this.isLoadingMore) {
                    SmallVideoFlowActivity.this.headerProgressBar.setVisibility(View.VISIBLE);
                    SmallVideoFlowActivity.this.requestType = 0;
                    SmallVideoFlowActivity smallVideoFlowActivity = SmallVideoFlowActivity.this;
                    smallVideoFlowActivity.requestData(smallVideoFlowActivity.requestType);
                    SmallVideoFlowActivity.this.helper.reset();
                }
            }
        });
    }

    private void setPushLoadMoreListener() {
        this.swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                SmallVideoFlowActivity.this.toLoadMoreData();
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                // When a push is enabled, the footer shows either the no-more text (at the bottom)
                // or the loading text with its progress bar.
                if (enable) {
                    SmallVideoFlowActivity.this.footerTv.setVisibility(View.VISIBLE);
                    if (SmallVideoFlowActivity.this.isBottom) {
                        SmallVideoFlowActivity.this.footerTv.setText(SmallVideoFlowActivity.this.getString(R.string.short_video_no_more));
                        SmallVideoFlowActivity.this.footerProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    SmallVideoFlowActivity.this.footerTv.setText(SmallVideoFlowActivity.this.getString(R.string.map_image_view_loading));
                    SmallVideoFlowActivity.this.footerProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setRefreshTvText(String text, boolean isSuccess) {
        this.refreshFinishTv.setVisibility(View.VISIBLE);
        this.refreshFinishTv.setBackgroundResource(isSuccess ? R.drawable.bg_double_color_news_refresh_finish_success : R.drawable.bg_double_color_news_refresh_finish_fail);
        this.refreshFinishTv.setText(text);
        this.refreshFinishTv.bringToFront();
        // bringToFront above keeps the banner over the list.
        AnimatorHelper.viewHeightReducedAnimation(this, this.refreshFinishTv, ANIMATION_VALUE_40, HEIGHT_ANIMATION_DURATION, ANIMATION_DELAY_TIME);
    }

    private void setSpan() {
        // Initial columns: 3 for expanded folds and portrait tablets, 4 for landscape tablets, 2
        // otherwise. Example: a tablet in landscape (orientation 2) fails both tests, so it gets
        // 4; a phone passes the second test and gets 2.
        if ((DeviceManagerUtils.isTahiti() && DeviceManagerUtils.isTahitiExpand()) || (DeviceManagerUtils.isTablet() && getResources().getConfiguration().orientation == 1)) {
            this.spanCount = SPAN_COUNT_3;
        } else if (!DeviceManagerUtils.isTablet() || getResources().getConfiguration().orientation != 2) {
            this.spanCount = SPAN_COUNT_2;
        } else {
            this.spanCount = SPAN_COUNT_4;
        }
    }

    private void showLoadingLayout() {
        // Used before a retry, so that only the loading view is visible.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.netUnavailableView.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * noConnection true means no connection: the settings button is shown and the error icon is
     * not clickable. noConnection false means the request failed or returned nothing: there is no
     * settings button, and tapping the icon retries through onRetryClick.
     */
    final void showNetErrorLayout(String description, boolean noConnection) {
        // Ends every in-progress state and hides the list, header tip and refresh banner, so only
        // the error page stays visible.
        this.isLoadingMore = false;
        this.loadingLayout.setVisibility(View.GONE);
        this.swipeRefreshLayout.setRefreshing(false);
        this.swipeRefreshLayout.setVisibility(View.GONE);
        this.headerNetTipLayout.setVisibility(View.GONE);
        this.refreshFinishTv.setVisibility(View.GONE);
        this.netUnavailableView.setVisibility(View.VISIBLE);
        this.netErrorDesc.setText(description);
        this.netErronIcon.setClickable(!noConnection);
        this.setNetworkBtn.setVisibility(noConnection ? View.VISIBLE : View.GONE);
    }

    private void showNetUnconnectHeader() {
        // Handles a refresh without a connection. It stops the spinner and reveals the header tip,
        // but keeps the current list on screen.
        this.swipeRefreshLayout.setRefreshing(false);
        this.headerProgressBar.setVisibility(View.GONE);
        this.headerNetTipLayout.setVisibility(View.VISIBLE);
    }

    final void toLoadMoreData() {
        // Both the scroll trigger and the footer push arrive here. The method acts only when
        // neither a refresh nor a load-more is running. At the bottom it shows the no-more text
        // and resets the footer without sending a request.
        if (!this.swipeRefreshLayout.isRefreshing() && !this.isLoadingMore) {
            if (this.isBottom) {
                this.footerTv.setVisibility(View.VISIBLE);
                this.footerTv.setText(getString(R.string.short_video_no_more));
                this.footerProgressBar.setVisibility(View.GONE);
                this.swipeRefreshLayout.recoveryFooter();
                this.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // isLoadingMore and requestType are set before requestData, so further triggers are
            // ignored and the reply is handled as a load-more.
            this.isLoadingMore = true;
            this.footerTv.setVisibility(View.VISIBLE);
            this.footerTv.setText(getString(R.string.map_image_view_loading));
            this.footerProgressBar.setVisibility(View.VISIBLE);
            this.requestType = 1;
            requestData(1);
        }
    }

    private void unregisterEvent() {
        // Pairs with registerEvent. Nulling the field lets registerEvent register a new receiver
        // later.
        unregisterReceiver(this.mNetStateChangeReceiver);
        this.mNetStateChangeReceiver = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 10003 with a returned intent is handled, and nothing is done if the
        // adapter's list is empty. An equal item already in the list is scrolled to; otherwise the
        // rebuilt item is inserted at the first visible position.
        if (requestCode == 10003 && intent != null) {
            NewsModel newsModel = getNewsModel(intent);
            List<NewsModel> list = this.doubleRowFlowAdapter.getDataList();
            if (list == null || list.size() <= 0) {
                return;
            }
            if (list.contains(newsModel)) {
                this.recyclerView.scrollToPosition(list.indexOf(newsModel));
            } else {
                this.doubleRowFlowAdapter.insertItem(this.gridLayoutManager.findFirstVisibleItemPosition(), newsModel);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        sendNotifyConfigureChange();
        // Fold devices recompute columns from the expanded state and reapply the orientation rule.
        // Tablets use 4 columns in landscape (2) and 3 otherwise. Other devices keep their columns
        // and only reposition the loading and error blocks. After a span change, refresh rebinds
        // all items.
        if (DeviceManagerUtils.isTahiti()) {
            if (DeviceManagerUtils.isTahitiExpand()) {
                this.spanCount = SPAN_COUNT_3;
            } else {
                this.spanCount = SPAN_COUNT_2;
            }
            setOrientation();
            this.gridLayoutManager.setSpanCount(this.spanCount);
            refresh();
        } else if (DeviceManagerUtils.isTablet()) {
            if (configuration.orientation == 2) {
                this.spanCount = SPAN_COUNT_4;
            } else {
                this.spanCount = SPAN_COUNT_3;
            }
            this.gridLayoutManager.setSpanCount(this.spanCount);
            refresh();
        } else {
            initLoadingView();
            initNetUnavailableView();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The tracing start and end calls bracket the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // Order matters. The layout is set before any lookup. setSpan and getIntentArgument run
        // before initViews. The views exist before registerEvent and the first request, whose
        // handlers touch those views.
        setContentView(R.layout.activity_small_video_flow);
        setPageBackground();
        hideActionBar();
        setOrientation();
        setSpan();
        getIntentArgument();
        initViews();
        registerEvent();
        requestData(REQUEST_TYPE_DEFAULT);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and clears the exposure preference when the page is destroyed.
        unregisterEvent();
        clearExposureSp();
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NetStateChangeReceiver.OnNetStateChangeCallback
    public void onNetState(boolean isConnected) {
        // While the error page is hidden, the header tip tracks the connection state. While the
        // error page is shown, regaining a connection swaps it for the loading view and repeats
        // the first-load request.
        if (this.netUnavailableView.getVisibility() == View.GONE) {
            setNetTipLayoutVisible(!isConnected);
        }
        if (isConnected && this.netUnavailableView.getVisibility() == View.VISIBLE) {
            showLoadingLayout();
            requestData(REQUEST_TYPE_DEFAULT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since the last onResume as the stay time, together with the source page
        // from the intent.
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime() - this.lastResumeTime, "66", this.mSourcePage);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Start point for the stay time that onPause reports.
        this.lastResumeTime = Utils.currentTime();
        // A connection on resume hides any leftover no-network tip.
        if (NetworkUtils.isNetworkConnected(this) && this.headerNetTipLayout != null) {
            this.headerNetTipLayout.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes happen after layout, so the view tops used for the offsets are available
        // here.
        initLoadingView();
        initNetUnavailableView();
    }

    private void updateNetTipView() {
        // Runs after the reconnect delay. It hides the tip if the network is back; otherwise it
        // puts the retry text back.
        if (NetworkUtils.isNetworkConnected(this)) {
            this.headerNetTipLayout.setVisibility(View.GONE);
        } else {
            this.headerNetTipContent.setText(R.string.no_network_retry);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        Utils.openSearch(this, null, false);
        ReportManager.getInstance().reportSearchClick(0, "3");
    }

    private void onRetryClick(View view) {
        // Full-page retry: shows only the loading view and repeats the first-load request type.
        showLoadingLayout();
        requestData(REQUEST_TYPE_DEFAULT);
    }

    private void onSetNetworkClick(View view) {
        Utils.jumpToSettings(this);
    }

    private void onReconnectClick(View view) {
        this.headerNetTipContent.setText(R.string.loading_pls_wait);
        // Re-check the connection after a short delay so the loading hint stays visible.
        this.headerNetTipContent.postDelayed(this::updateNetTipView, DELAY_MILLIS);
    }

    private void onHeaderSetNetworkClick(View view) {
        Utils.jumpToSettings(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
