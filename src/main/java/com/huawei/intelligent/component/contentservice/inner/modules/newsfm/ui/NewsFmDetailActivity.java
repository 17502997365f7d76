/*
 * Shows the detail page for one audio news item, with a player view on top and a recommendation
 * list below, inside a swipe-to-close activity. onCreate sets the window flags, turns the launch
 * intent into a NewsModel and a ReportArgBean, builds the views, and then initData starts two
 * NewsController requests. One request feeds the recommendation list through RecommendDataHandle;
 * the other fills the bottom ad list. updateRecommendList merges both lists into the
 * RecommendAdapter on the UI thread. The page also tells NewsFmService's shared data whether it is
 * showing and whether it is scrolled to the top, and it recomputes layout widths after each
 * configuration change.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.CustomOnApplyWindowInsetsListener;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.RecommendAdapter;
import com.huawei.intelligent.component.contentservice.NewsListMerger;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.NewsFmDataManager;
import com.huawei.intelligent.component.contentservice.ItemEnterExitHelper;
import com.huawei.intelligent.component.contentservice.ScrollViewListener;
import com.huawei.intelligent.component.contentservice.TaskHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsStyle;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdBaseModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.SystemKeyReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.InertiaScrollView;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.SwipeBackBaseActivity;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.CpStyleReturnDataHandle;
import com.huawei.intelligent.component.contentservice.BaseRecommendAdapter;
import com.huawei.intelligent.component.contentservice.NewsRecommendUtil;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.NewsController;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.LogFormatter;
import unnamed.AdListLogger;
import unnamed.LogMessageBuilder;

/**
 * Implements both edge listener interfaces, and each of their callbacks turns the given left and
 * right edges into horizontal padding on the decor view.
 */
@NBSInstrumented
public class NewsFmDetailActivity extends SwipeBackBaseActivity
        implements CustomOnApplyWindowInsetsListener.EdgeChangeListener,
        CustomOnApplyWindowInsetsListener.RingEdgeListener {
    /**
     * Milliseconds that setPageBackground, called from onCreate, waits before enabling the swipe
     * gesture and switching the swipe layout to translucent.
     */
    public static final int CONVERT_FROM_TRANSLUCENT_DELAY = 1000;

    /**
     * Minimum time in milliseconds between onResume and onPause for a visit to count; shorter
     * visits skip both the stay-time report and the adapter call in onPause.
     */
    public static final long MIN_STATE_TIME = 500;

    public static final String TAG = "NewsFmDetailActivity";

    public NBSTraceUnit _nbs_trace;

    public LinearLayout mRecommendLayout;

    public LinearLayout mRecommendNetErrorLl;

    public HwTextView mRecommendNetErrorTv;

    /**
     * Outer scroll container; its scroll changes drive the visibility check in onScrollChanged,
     * and its over-scroll updates the at-top flag in NewsFmService.
     */
    public InertiaScrollView mScrollview;

    public NewsController mController;

    /**
     * Read from the launch intent, and replaced together with mCpId by the held current item's ids
     * in initData when the intent carries no URL.
     */
    public String mNewsId;

    public String mCpId;

    public String mTabKey;

    /**
     * Created in initData and released and set to null in onDestroy; the request callbacks check
     * for null, so successful results that arrive after destroy are dropped.
     */
    public NewsRecommendUtil mNewsRecommendUtil;

    /**
     * Stays null until the first recommendation result reaches updateRecommendList, which is why
     * the scroll and pause handlers check it.
     */
    public RecommendAdapter mAdapter;

    public RecyclerView mRecommendRecyclerView;

    public TargetManager.Target mTarget = TargetManager.Target.TARGET_NEWS_FM_DETAIL;

    public View mRecommendView;

    public NewsFmDetailPlayerView mDetailPlayerView;

    /**
     * Replaced as a whole by RecommendDataHandle on success and cleared on failure; it is merged
     * with mNewsBottomAdList each time the list is redrawn.
     */
    public List<NewsModel> mNewsRecommendList = new ArrayList<>();

    /**
     * Filled by the bottom-ad request, which triggers no redraw itself, so ads that arrive after
     * the recommendations appear only at the next updateRecommendList.
     */
    public List<HiAdBaseModel> mNewsBottomAdList = new ArrayList<>();

    public NewsModel mNewsModel;

    public ReportArgBean mReportArgBean;

    /**
     * Set in onResume; onPause subtracts it from the current time to get the stay duration.
     */
    public long mLastResumeTime = 0;

    /**
     * Set by a retry tap; the next failure shows a toast once and then clears it, so a failure on
     * the first load only changes the error text.
     */
    public boolean mIsRetry;

    /**
     * Bound to the main looper, so the delayed swipe-enable and exit-animation work runs on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public View mActionBar;

    public SystemKeyReceiver mSystemKeyReceiver;

    /**
     * After each outer scroll, finds the recycler children that are at least half on screen and
     * passes the first and last of their child indexes to the adapter. For example, with children
     * 0 to 4 where 1, 2 and 3 are showing, the adapter gets (1, 3); when none show, both indexes
     * stay -1 and nothing is passed.
     */
    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll listener is set in initView, before any result has created the adapter, so
        // early scrolls end here.
        if (null == mRecommendRecyclerView || null == mAdapter) {
            return;
        }

        int childCount = mRecommendRecyclerView.getChildCount();

        int firstVisibleIndex = -1;
        int lastVisibleIndex = -1;

        for (int i = 0; i < childCount; i++) {
            if (ScreenUiUtils.isViewShowing(mRecommendRecyclerView.getChildAt(i), 0.5F)) {
                if (firstVisibleIndex == -1) {
                    firstVisibleIndex = i;
                }
                lastVisibleIndex = i;
            }
        }

        // With exactly one showing child, both indexes are that child.
        if (firstVisibleIndex != -1 && lastVisibleIndex != -1) {
            mAdapter.g(firstVisibleIndex, lastVisibleIndex);
        }
    }

    /**
     * Pads the decor view by the reported left and right edges and leaves top and bottom at 0;
     * updateMargin also calls this with zeros to remove the padding.
     */
    @Override
    public void changeEdge(int leftEdge, int rightEdge) {
        LogUtil.i(TAG, "changeEdge left " + leftEdge + " right " + rightEdge);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(leftEdge, 0, rightEdge, 0);
        }
    }

    /**
     * Applies the same decor padding as changeEdge, for the ring-edge callback.
     */
    @Override
    public void changeRingEdge(int leftEdge, int rightEdge) {
        LogUtil.i(TAG, "changeRingEdge left " + leftEdge + " right " + rightEdge);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(leftEdge, 0, rightEdge, 0);
        }
    }

    /**
     * Clears the shared preferences stored under "news_report" followed by this target's page key;
     * it is called from onDestroy.
     */
    private void clearExposureSp() {
        String reportSp = TargetManager.getInstance().getTargetPage(mTarget);
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        SharedPrefsUtils.clearPreference(appContext, "news_report" + reportSp);
    }

    /**
     * Makes the swipe layout opaque again before finishing, then 100 ms later sets an exit
     * animation with no enter animation.
     */
    @Override
    public void finish() {
        mSwipeBackLayout.convertFromTranslucent();
        super.finish();
        mHandler.postDelayed(() -> exitWithAnimation(), 100);
    }

    /**
     * updateMarginDelay waits 100 ms before it runs updateMargin, so the re-layout happens after
     * ScreenUiUtils.setConfig below has stored the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(TAG, "onConfigurationChanged newConfig: " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        if (NewsFmService.getData().isDetailShowing()) {
            NewsFmEventPoster.hideFloatWindow();
        }
        updateMarginDelay();
        ScreenUiUtils.setConfig(newConfig);
    }

    /**
     * The order matters. Window flags are set before setContentView. getArguments runs before
     * initData, because initData reads mNewsModel, mCpId and mReportArgBean. initView runs before
     * initData, because initData fills mDetailPlayerView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setPageBackground();
        setContentView(R.layout.news_fm_detail_activity);
        initActionBar();
        getArguments();
        reportEvent(new SafeIntent(getIntent()));
        initView();
        initData();
        updateMarginDelay();
        ActivityBinder.bind(this, this, this, true);
        ActivityBinder.bindWindow(getWindow());
        registerSystemReceiver();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Releases the recommend helper and sets it to null, which makes later callbacks return early.
     * It also unregisters the key receiver and lets the task show in recents again, undoing what
     * onResume set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearExposureSp();
        if (mNewsRecommendUtil != null) {
            mNewsRecommendUtil.a();
            mNewsRecommendUtil = null;
        }
        unregisterSystemReceiver();
        TaskHelper.findTaskById(getTaskId()).ifPresent(task -> task.setExcludeFromRecents(false));
    }

    /**
     * A new intent only adds another launch report; the page content and the intent returned by
     * getIntent stay as they were.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        reportEvent(intent);
    }

    /**
     * Marks the page hidden even for short visits, then reports the stay only if it lasted at
     * least MIN_STATE_TIME. For example, a resume at 10000 ms and a pause at 10300 ms give 300 ms,
     * so the method returns before both the report and the adapter call.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        NewsFmService.getData().setDetailShowing(false);
        long duration = Utils.currentTime() - mLastResumeTime;
        if (duration < MIN_STATE_TIME) {
            LogUtil.i(TAG, "onPause duration is invalid");
            return;
        }
        ReportHelper.getInstance().reportPageAndStayTime(duration, "72", "");
        if (mAdapter != null) {
            mAdapter.b();
        }
    }

    /**
     * Keeps the swipe layout opaque once creation is done; the delayed enableSwipeBack from
     * setPageBackground turns it translucent later.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.convertFromTranslucent();
    }

    /**
     * Records the resume time for stay reporting, hides the float window and keeps this task out
     * of the recents list while the page is shown.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        LogUtil.i(TAG, "onResume");
        super.onResume();
        NewsFmService.getData().setDetailShowing(true);
        mLastResumeTime = Utils.currentTime();
        NewsFmEventPoster.hideFloatWindow();
        TaskHelper.findTaskById(getTaskId()).ifPresent(NewsFmDetailActivity::excludeFromRecents);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 刷新推荐列表.
     *
     * @param cpId     cpId.
     * @param newsId  newsId.
     */
    public void refreshRecommendList(String cpId, String newsId) {
        // Points the helper at the new item before requesting, so both requests use the new ids.
        // The requests still start when the helper is null, but their successful results are then
        // dropped.
        if (mNewsRecommendUtil != null) {
            mNewsRecommendUtil.c(cpId);
            mNewsRecommendUtil.d(newsId);
            mNewsRecommendUtil.a(mReportArgBean);
        }
        getNewsRecommend();
        getNewsBottomAd();
    }

    /**
     * Turns on the swipe gesture and translucency; it runs from the delayed post set up in
     * setPageBackground.
     */
    private void enableSwipeBack() {
        mSwipeBackLayout.setEnableGesture(true);
        mSwipeBackLayout.convertToTranslucent();
    }

    /**
     * Uses a transparent navigation bar when flag is true, and the page background colour
     * otherwise.
     */
    public void setNavigationBarColor(boolean flag) {
        Window window = getWindow();
        if (flag) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            window.setNavigationBarColor(getResources().getColor(R.color.news_fm_background));
        }
    }

    /**
     * Runs through SystemKeyReceiver on ACTION_CLOSE_SYSTEM_DIALOGS. The reason is not used, and
     * the only effect is to make the swipe layout opaque; the activity stays open.
     */
    private void closeOnSystemKey(String reason) {
        mSwipeBackLayout.convertFromTranslucent();
    }

    /**
     * Static so onResume can pass it as a method reference to the found task.
     */
    public static void excludeFromRecents(ActivityManager.AppTask task) {
        task.setExcludeFromRecents(true);
    }

    private void exitWithAnimation() {
        overridePendingTransition(0, R.anim.news_fm_activity_exit);
    }

    /**
     * Builds the news item from intent extras. Int extras default to 0, and multi-URL distribution
     * is always set to "1". The method ends by building mReportArgBean from the ids it just read.
     */
    private void getArguments() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // newsId
        mNewsId = safeIntent.getStringExtra("new_id");
        // cp id
        mCpId = safeIntent.getStringExtra("cp_id");
        // tab key
        mTabKey = safeIntent.getStringExtra("page_tab");
        mNewsModel = new NewsModel();
        mNewsModel.setNewsUrl(safeIntent.getStringExtra("url"));
        mNewsModel.setCpId(mCpId);
        mNewsModel.setCpName(safeIntent.getStringExtra("cp_name"));
        mNewsModel.setNewsTitle(safeIntent.getStringExtra("title"));
        mNewsModel.setNewsId(mNewsId);
        mNewsModel.setPic1(safeIntent.getStringExtra("imageUrl"));
        mNewsModel.setNewsDigest(safeIntent.getStringExtra("news_digest"));
        mNewsModel.setNewsType(safeIntent.getIntExtra("news_type", 0));
        mNewsModel.setType(safeIntent.getIntExtra("type", 0));
        mNewsModel.setSource(safeIntent.getStringExtra("news_source"));
        mNewsModel.setPublishTime(safeIntent.getStringExtra("news_publish_time"));
        mNewsModel.setMultiUrlDistribution("1");
        mNewsModel.setVideoUrl(safeIntent.getStringExtra("news_video_url"));
        mNewsModel.setHasText(safeIntent.getStringExtra("hasText"));
        mNewsModel.setStrategyId(safeIntent.getStringExtra("strategy_id"));
        mNewsModel.setRequestId(safeIntent.getStringExtra("request_id"));
        LogUtil.i(TAG, "getArgument mNewsModel: " + mNewsModel);
        setReportArgBean();
    }

    /**
     * Uses the intent ids; initData may later swap mNewsId and mCpId for the held item's ids, but
     * it does not rebuild this bean.
     */
    private void setReportArgBean() {
        mReportArgBean = new ReportArgBean();
        mReportArgBean.setTarget(mTarget);
        mReportArgBean.setTabKey(mTabKey);
        mReportArgBean.setCpId(mCpId);
        mReportArgBean.setNewsId(mNewsId);
    }

    /**
     * Requests styles under the fixed key "10". On failure it still continues with an empty style
     * list, so the recommendation step decides whether the page shows data or an error.
     */
    private void getNewsRecommend() {
        mController.a("10",
                new CpStyleReturnDataHandle() {
                    @Override
                    public void onDone(List<NewsStyle> styleResultList) {
                        getNewsRecommendList(styleResultList);
                    }

                    @Override
                    public void onFailure(int retCode) {
                        getNewsRecommendList(new ArrayList<>());
                    }
                });
    }

    /**
     * Hands the styles to the helper with RecommendDataHandle as the callback, which either fills
     * the list and redraws or shows the error row; nothing happens after onDestroy.
     */
    private void getNewsRecommendList(List<NewsStyle> result) {
        if (null == mNewsRecommendUtil) {
            return;
        }
        mNewsRecommendUtil.a(result, false, true,
                new RecommendDataHandle(this), null);
    }

    /**
     * Runs in two stages: styles under key "9", then ad data built from them. A failure at either
     * stage empties mNewsBottomAdList, while success only stores the list.
     */
    private void getNewsBottomAd() {
        mController.a("9", new CpStyleReturnDataHandle() {
            @Override
            public void onDone(List<NewsStyle> styleResultList) {
                if (null == mNewsRecommendUtil) {
                    return;
                }
                mNewsRecommendUtil.a(styleResultList, false,
                        new ReturnDataHandle() {
                            @Override
                            public void onDone(Object object) {
                                LogUtil.i(TAG, "getNewsBottomAd onDone ");
                                mNewsBottomAdList = ReflectionUtils.objectToList(object, HiAdBaseModel.class);
                            }

                            @Override
                            public void onFailure(int retCode) {
                                LogFormatter.a("getNewsBottomAd failure: ", retCode, TAG);
                                mNewsBottomAdList.clear();
                            }
                        });
            }

            @Override
            public void onFailure(int retCode) {
                LogFormatter.a("getNewsBottomAd failure: ", retCode, TAG);
                mNewsBottomAdList.clear();
            }
        });
    }

    /**
     * Called by RecommendDataHandle. The error view change is posted to the UI thread, while the
     * stored list is cleared directly on the calling thread.
     */
    final void getNewsRecommendFailure(int retCode) {
        LogUtil.i(TAG, "getNewsRecommend failure " + retCode);
        runOnUiThread(() -> showRecommendError(retCode));
        mNewsRecommendList.clear();
    }

    /**
     * Code -1 gets the network-error text and any other code gets the no-data text. If the failure
     * follows a retry tap, the same text is also toasted once near the bottom. In both cases the
     * list is hidden and the retry row is shown.
     */
    private void showRecommendError(int retCode) {
        if (retCode == -1) {
            mRecommendNetErrorTv.setText(R.string.news_fm_net_error_retry);
            if (mIsRetry) {
                ToastUtils.showToast(Gravity.BOTTOM, 0,
                        getResources().getDimensionPixelSize(R.dimen.ui_64_dp), R.string.news_fm_net_error_retry);
                mIsRetry = false;
            }
        } else {
            mRecommendNetErrorTv.setText(R.string.news_fm_no_data_retry);
            if (mIsRetry) {
                ToastUtils.showToast(Gravity.BOTTOM, 0,
                        getResources().getDimensionPixelSize(R.dimen.ui_64_dp), R.string.news_fm_no_data_retry);
                mIsRetry = false;
            }
        }
        mRecommendRecyclerView.setVisibility(View.GONE);
        mRecommendNetErrorLl.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the navigation-icon stub, if it is still present, as a down arrow that acts as
     * back. It then pushes the action bar below the status bar through its top margin.
     */
    private void initActionBar() {
        ViewStub stub = (ViewStub) findViewById(R.id.hwappbarpattern_navigation_icon_container);
        HwImageView navigationIcon;
        if (stub != null) {
            View inflate = stub.inflate();
            navigationIcon = inflate.findViewById(R.id.hwappbarpattern_navigation_icon);
            navigationIcon.setImageResource(R.drawable.ic_news_fm_down_arrow);
            inflate.setOnClickListener(view -> onBackClick(view));
            navigationIcon.setVisibility(View.VISIBLE);
        }
        mActionBar = findViewById(R.id.ll_news_fm_detail_action_bar);
        LinearLayout.LayoutParams layoutParams = Utils.uncheckedCast(mActionBar.getLayoutParams());
        layoutParams.topMargin = Utils.getStatusBarHeight(this);
        mActionBar.setLayoutParams(layoutParams);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * When the intent carried no URL, falls back to the item NewsFmService holds, but only if that
     * item has a non-empty id; otherwise the intent-built model stays. It then configures the
     * helper with the chosen ids, fills the player view and starts both requests.
     */
    private void initData() {
        mController = new NewsController();
        if (TextUtils.isEmpty(mNewsModel.getNewsUrl())) {
            Optional<NewsModel> newsModelOptional = NewsFmService.getData().getCurNewsItem();
            if (newsModelOptional.isPresent() && !TextUtils.isEmpty(newsModelOptional.get().getNewsId())) {
                mNewsModel = newsModelOptional.get();
                mNewsId = mNewsModel.getNewsId();
                mCpId = mNewsModel.getCpId();
            }
        }
        if (mNewsRecommendUtil == null) {
            mNewsRecommendUtil = new NewsRecommendUtil(this, mTarget);
        }
        mNewsRecommendUtil.c(mCpId);
        mNewsRecommendUtil.d(mNewsId);
        mNewsRecommendUtil.a(mReportArgBean);
        mDetailPlayerView.setData(mNewsModel);
        getNewsRecommend();
        getNewsBottomAd();
    }

    /**
     * Inflates the recommendation stub only while mRecommendView is null; updateMargin later moves
     * that view between containers, so it must exist by then.
     */
    private void initView() {
        mDetailPlayerView = findViewById(R.id.news_fm_detail_play_view);
        if (mRecommendView == null) {
            ViewStub vb = findViewById(R.id.view_stub_news_fm_recommend);
            if (vb != null) {
                mRecommendView = Utils.uncheckedCast(vb.inflate());
            }
        }

        mRecommendRecyclerView = findViewById(R.id.detail_recommend_recyclerview);

        if (Utils.isDarkSaveMode(this)) {
            mRecommendRecyclerView.setBackgroundResource(R.drawable.news_fm_emui_recommend_bg);
        }

        mRecommendNetErrorLl = findViewById(R.id.recommend_net_error_ll);
        mRecommendNetErrorLl.setOnClickListener(view -> onRetryClick(view));
        mRecommendNetErrorTv = findViewById(R.id.recommend_net_error_tv);
        mRecommendLayout = (LinearLayout) findViewById(R.id.news_fm_horizontal_recommend_ll);
        mScrollview = (InertiaScrollView) findViewById(R.id.news_fm_detail_scrollview);
        // Needs mScrollview, which is looked up just above.
        setRecyclerViewListener();
    }

    /**
     * Ignores rapid repeat taps; only the recommendation request is retried, not the bottom-ad
     * request.
     */
    private void onRetryClick(View view) {
        if (Utils.isFastClick()) {
            LogUtil.i(TAG, "fast click return");
            return;
        }
        getNewsRecommend();
        mIsRetry = true;
    }

    /**
     * Counts a launch through ReportManager, using one counter when source_from is "Notification"
     * and another for any other non-empty value; an empty or missing source means no report.
     */
    private void reportEvent(Intent intent) {
        LogUtil.i(TAG, "reportEvent");
        String srcFrom = intent.getStringExtra("source_from");
        if (TextUtils.isEmpty(srcFrom)) {
            return;
        }
        if (srcFrom.equals("Notification")) {
            ReportManager.a().c(1);
        } else {
            ReportManager.a().b(1);
        }
    }

    /**
     * Runs before setContentView. It schedules the swipe enable, makes the status and navigation
     * bars transparent with content laid out behind them, and chooses light or dark bar icons.
     */
    private void setPageBackground() {
        mHandler.postDelayed(() -> enableSwipeBack(), CONVERT_FROM_TRANSLUCENT_DELAY);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ROM versions that pass this check get a translucent navigation bar; others get the flag
        // for drawing system bar backgrounds.
        if (RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // Because & binds tighter than |, only the FULLSCREEN bit is cleared from the current
        // value; the layout-fullscreen, immersive, stable, hide-navigation-layout and
        // light-status-bar bits are then added.
        final int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int flags = systemUiVisibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        // API 26 skips both the light-navigation bit and the dark-mode clearing, so on API 26 the
        // light status bar bit stays set even in dark mode.
        if (Build.VERSION.SDK_INT != 26) {
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            if (Utils.isDarkMode(this) || Utils.isDarkSaveMode(this)) {
                // dark mode: no light status bar or navigation bar
                flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Attaches a new enter/exit helper to the list and the adapter; it is called only when the
     * adapter is first created.
     */
    private void setItemEnterOrExitListener() {
        ItemEnterExitHelper enterExitHelper = new ItemEnterExitHelper();
        enterExitHelper.attachToRecyclerView(mRecommendRecyclerView);
        enterExitHelper.setAdapter(mAdapter);
    }

    /**
     * Runs on the UI thread through notifyDataSetChanged. It merges the recommendations with the
     * bottom ads, then either creates the adapter with its item handlers on first use or hands the
     * merged list to the existing adapter. Finally it redraws and makes the list visible.
     */
    private void updateRecommendList() {
        if (null == mNewsRecommendUtil) {
            return;
        }
        List<NewsModel> newsModels = NewsListMerger.a(mNewsRecommendList, mNewsBottomAdList);
        StringBuilder sb = LogMessageBuilder.c("notify news recommend detail. adBottom:");
        sb.append(mNewsBottomAdList.size());
        sb.append(", newsRecommend: ");
        AdListLogger.c(mNewsRecommendList, sb, TAG);
        if (mAdapter == null) {
            mAdapter = new RecommendAdapter(newsModels);
            setItemEnterOrExitListener();
            mAdapter.a(new BaseRecommendAdapter.OnItemActionListener() {
                @Override
                public void a(NewsModel newsModel) {
                    mNewsRecommendUtil.a(newsModel);
                }

                @Override
                public void a(NewsModel newsModel, int position) {
                }

                @Override
                public void b(NewsModel newsModel, int position) {
                    // Items of type 17 return here without calling the helper.
                    if (newsModel.getType() == 17) {
                        return;
                    }
                    mNewsRecommendUtil.a(NewsFmDetailActivity.this, newsModel,
                            position, "");
                }

                @Override
                public void c(NewsModel newsModel, int position) {
                    // Only shows a toast, and only in the China region.
                    if (Utils.isChinaRegion()) {
                        ToastUtils.toastShortMsg(R.string.toast_dislikenews);
                    }
                }
            });
            mRecommendRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.a(newsModels);
        }
        notifyNewsListData();
        if (mRecommendRecyclerView.getVisibility() != View.VISIBLE) {
            mRecommendRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends ANCHOR_LOCATION_CHANGE_ACTION, limited to the package in HiBoardConstants, before
     * redrawing the adapter.
     */
    private void notifyNewsListData() {
        Intent anchorIntent = new SafeIntent(new Intent());
        anchorIntent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
        anchorIntent.setAction("ANCHOR_LOCATION_CHANGE_ACTION");
        HiBoardAppUtils.getInstance().getAppContext().sendBroadcast(anchorIntent);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Lets callbacks on any thread ask for a redraw, because the work is posted to the UI thread.
     */
    final void notifyDataSetChanged() {
        runOnUiThread(() -> updateRecommendList());
    }

    /**
     * Accepts ACTION_CLOSE_SYSTEM_DIALOGS only from senders that hold the inner broadcast
     * permission; the callback is set under TAG after registration.
     */
    private void registerSystemReceiver() {
        mSystemKeyReceiver = new SystemKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mSystemKeyReceiver, filter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        mSystemKeyReceiver.setOnSystemKeyCallBack(TAG,
                reason -> closeOnSystemKey(reason));
    }

    /**
     * The null check and the reset to null make a second call do nothing.
     */
    private void unregisterSystemReceiver() {
        if (mSystemKeyReceiver != null) {
            unregisterReceiver(mSystemKeyReceiver);
            mSystemKeyReceiver = null;
        }
    }

    /**
     * new Handler() uses the calling thread's looper, which is the main thread for both callers,
     * onCreate and onConfigurationChanged.
     */
    private void updateMarginDelay() {
        new Handler().postDelayed(() -> updateMargin(), 100);
    }

    /**
     * The platform scroll listener drives the half-visible child check, while the
     * InertiaScrollView listener only acts on over-scroll.
     */
    private void setRecyclerViewListener() {
        mScrollview.setOnScrollChangeListener(
                (View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY)
                        -> onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
        mScrollview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(InertiaScrollView inertiaScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean hitTop, boolean hitBottom) {
                NewsFmDataManager newsFmService = NewsFmService.getData();
                // Tells NewsFmService whether the page is scrolled fully to the top (scrollY == 0).
                newsFmService.setDetailAtTop(scrollY == 0);
            }

            @Override
            public void onScrollStopped() {
            }
        });
    }

    /**
     * Recomputes widths for the current screen after setting edge tracking and making the swipe
     * edge the full screen height. On tablets it moves mRecommendView: in portrait it goes under
     * the content at the column width and the list does not scroll on its own; in landscape the
     * screen splits into halves with the recommendations in the side layout and a scrollable list.
     * Other devices keep one column and adjust the action-bar margin.
     */
    private void updateMargin() {
        mSwipeBackLayout.setEdgeTrackingEnabled(4);
        mSwipeBackLayout.setEdgeSize(ScreenUiUtils.getRealScreenHeight());

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.news_fm_detail_container);
        HwColumnSystem hwColumnSystem = new HwColumnSystem(this);
        LinearLayout.LayoutParams scrollViewLayoutParams = Utils.uncheckedCast(mScrollview.getLayoutParams());
        LinearLayout.LayoutParams playerParams = Utils.uncheckedCast(mDetailPlayerView.getLayoutParams());
        LinearLayout.LayoutParams contentLayoutParams =
                Utils.uncheckedCast(contentLayout.getLayoutParams());
        if (DeviceManagerUtils.isTablet()) {
            // Detaches the view from both possible parents first, so neither addView below finds
            // it already attached; removeView on a view that is not a child changes nothing.
            contentLayout.removeView(mRecommendView);
            mRecommendLayout.removeView(mRecommendView);
            LinearLayout.LayoutParams viewLayoutParams = Utils.uncheckedCast(mRecommendView.getLayoutParams());
            if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {

                updateLayoutParams(scrollViewLayoutParams, ScreenUiUtils.getRealScreenWidth(), mScrollview);

                setHwColumnSystem(hwColumnSystem, 0,
                        ScreenUiUtils.getRealScreenWidth());

                updateLayoutParams(playerParams, hwColumnSystem.getSuggestWidth(), mDetailPlayerView);

                setHwColumnSystem(hwColumnSystem, 3,
                        ScreenUiUtils.getRealScreenWidth());
                updateLayoutParams(contentLayoutParams, hwColumnSystem.getSuggestWidth(), contentLayout);
                updateLayoutParams(viewLayoutParams, hwColumnSystem.getSuggestWidth(), mRecommendView);
                contentLayout.addView(mRecommendView);

                setRecyclerViewLayoutManager(false);
                LogUtil.i(TAG, "ORIENTATION: PORTRAIT, SuggestWidth: " + hwColumnSystem.getSuggestWidth()
                        + ", ScreenWidth = " + ScreenUiUtils.getRealScreenWidth());
            } else {
                // For example, a 2560 px wide landscape screen gives the scroll view 1280 px, and
                // both column computations also use 1280 as the width.
                updateLayoutParams(scrollViewLayoutParams, ScreenUiUtils.getRealScreenWidth() / 2, mScrollview);

                setHwColumnSystem(hwColumnSystem, 0,
                        ScreenUiUtils.getRealScreenWidth() / 2);

                updateLayoutParams(playerParams, hwColumnSystem.getSuggestWidth(), mDetailPlayerView);

                updateLayoutParams(contentLayoutParams, hwColumnSystem.getSuggestWidth(), contentLayout);
                setHwColumnSystem(hwColumnSystem, 3,
                        ScreenUiUtils.getRealScreenWidth() / 2);

                updateLayoutParams(Utils.uncheckedCast(mRecommendLayout.getLayoutParams()),
                        ScreenUiUtils.getRealScreenWidth() / 2, mRecommendLayout);

                updateLayoutParams(viewLayoutParams, hwColumnSystem.getSuggestWidth(), mRecommendView);
                mRecommendLayout.addView(mRecommendView);

                setRecyclerViewLayoutManager(true);
                LogUtil.i(TAG, "ORIENTATION: LANDSCAPE, SuggestWidth: " + hwColumnSystem.getSuggestWidth()
                        + ", ScreenWidth = " + ScreenUiUtils.getRealScreenWidth());
            }
        } else {
            // Devices for which isTahiti is true keep their action-bar margin unchanged.
            if (!DeviceManagerUtils.isTahiti()) {
                // get actionbar background layout parameters
                LinearLayout.LayoutParams actionBarLayoutParams = Utils.uncheckedCast(mActionBar.getLayoutParams());
                if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    // set topmargin when screen rotates to portrait
                    actionBarLayoutParams.topMargin = Utils.getStatusBarHeight(this);
                } else {
                    // clear topmargin when screen rotates to landscape
                    actionBarLayoutParams.topMargin = 0;
                }
                mActionBar.setLayoutParams(actionBarLayoutParams);
            }
            updateLayoutParams(scrollViewLayoutParams, ScreenUiUtils.getRealScreenWidth(), mScrollview);
            setHwColumnSystem(hwColumnSystem, 0, ScreenUiUtils.getRealScreenWidth());
            updateLayoutParams(playerParams, hwColumnSystem.getSuggestWidth(), mDetailPlayerView);
            setHwColumnSystem(hwColumnSystem, 3, ScreenUiUtils.getRealScreenWidth());
            updateLayoutParams(contentLayoutParams, hwColumnSystem.getSuggestWidth(), contentLayout);
            setRecyclerViewLayoutManager(false);
            LogUtil.i(TAG, "ORIENTATION: " + ScreenUiUtils.getScreenOrientation() + ", SuggestWidth: "
                    + hwColumnSystem.getSuggestWidth() + ", ScreenWidth = " + ScreenUiUtils.getRealScreenWidth());
            // Removes any decor padding set earlier by the edge callbacks.
            if (DeviceManagerUtils.isTahitiExpand() || ScreenUiUtils.isNotchHiddenMode()) {
                changeEdge(0, 0);
            }
        }
    }

    /**
     * The same instance is reused for both column types, so each call must come right before the
     * getSuggestWidth read that depends on it.
     */
    private void setHwColumnSystem(HwColumnSystem hwColumnSystem, int type, int width) {
        hwColumnSystem.setColumnType(type);
        hwColumnSystem.updateConfigation(this, width, ScreenUiUtils.getRealScreenHeight(),
                ScreenUiUtils.getScreenDensity());
    }

    private void updateLayoutParams(LinearLayout.LayoutParams params, int width, View view) {
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * A vertical layout manager whose own scrolling is switched off when the argument is false,
     * leaving the outer scroll view to do the scrolling.
     */
    private void setRecyclerViewLayoutManager(boolean canScrollVertical) {
        LinearLayoutManager mManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertical;
            }
        };
        mRecommendRecyclerView.setLayoutManager(mManager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start and stop to the tracing monitor around the platform calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
