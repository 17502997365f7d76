/*
 * Hosts a vertical list of apps, headed by a single banner entry, and reports what the user sees
 * and taps. onCreate starts a background HandlerThread, builds the views and fills the list from
 * the shared AgAppCache; onResume re-marks installed apps and refreshes again once the cache is
 * ready. Exposure reporting is two-stage: preReportExpose runs on the main thread, collects the
 * adapter positions of at least half-visible item rows, and posts them after 500 ms to
 * ExposeHandler. On the handler thread, reportExpose sends each position not in the previous
 * batch. onPause and reportExpose share the activity's monitor so the remembered batch is cleared
 * and replaced one at a time.
 */
package com.huawei.intelligent.component.agcardservice.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.os.BuildEx;
import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.AgAppHelper;
import com.huawei.intelligent.component.agcardservice.ApiClientHolder;
import com.huawei.intelligent.component.agcardservice.adapter.AgAppAdapter;
import com.huawei.intelligent.component.agcardservice.api.AGCardAppInfo;
import com.huawei.intelligent.component.agcardservice.AgAppDataManager2;
import com.huawei.intelligent.component.agcardservice.AgAppCache;
import com.huawei.intelligent.component.agcardservice.AgPpsBannerItemHolder;
import com.huawei.intelligent.component.agcardservice.AgViewStyler;
import com.huawei.intelligent.component.agcardservice.AgAppInfoManager;
import com.huawei.intelligent.component.agcardservice.AgAppPresenter;
import com.huawei.intelligent.component.agcardservice.AgAppView;
import com.huawei.intelligent.component.agcardservice.view.customize.LoadingLayout;
import com.huawei.intelligent.component.agcardservice.AgAppQueryCallback;
import com.huawei.intelligent.component.agcardservice.AgAppManagePresenter;
import com.huawei.intelligent.component.agcardservice.AgCardTracker;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.SuperSwipeRefreshLayout;
import com.huawei.intelligent.component.library.base.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.animations.drawable.HwSeekableGravitationalLoadingDrawable;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * ag app activity
 */
@Keep
public class AgAppActivity extends BaseActivity implements AgAppView,
    AgAppAdapter.ItemEventListener {
    public static final String TAG = "AgAppActivity";

    public static final int EXPOSE_ITEM_MESSAGE = 1;

    public RelativeLayout mNetErrorPicLayout = null;

    public LinearLayout mNetUnavailableView = null;

    public View mRetryButton = null;

    /**
     * Set in onResume and read in onStop to get how long the page stayed in front.
     */
    public long mLastResumeTime = 0;

    public RecyclerView mRecyclerView;

    public AgAppAdapter mAgAppAdapter;

    public HandlerThread mHandlerThread;

    /**
     * Created in initReporter before initView, because the scroll listener and preReportExpose
     * post to it; nulled in onDestroy, which is why preReportExpose checks it.
     */
    public ExposeHandler mHandler;

    /**
     * Apps currently listed; initData appends to it and updateData re-reads it on every resume. It
     * becomes null in onDestroy.
     */
    public List<AgAppInfo> mShowList = new ArrayList<>();

    public AgAppPresenter mPresenter;

    public SuperSwipeRefreshLayout mRefreshLayout;

    public HwProgressBar mHeaderProgress;

    public HwTextView mTvNeterrorDesc;

    /**
     * Positions sent in the last exposure batch; reportExposeItem skips these so a row that stays
     * on screen is not reported twice in a row. Replaced by reportExpose and cleared in onPause,
     * both under the activity's monitor.
     */
    public ArrayList<Integer> lastExposedItems = new ArrayList<>();

    /**
     * One stored instance so that onPause can cancel the delayed post made in onResume with
     * removeCallbacks.
     */
    public final Runnable mPreReportExposeRunnable = this::preReportExpose;

    /**
     * constructor
     */
    public AgAppActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "enter onCreate");

        // Runs before setContentView and is independent of the layout. Phones are locked to
        // portrait; tablets may rotate.
        initNavigationBar();
        if (!DeviceManagerUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_ag_app);
        mPresenter = new AgAppManagePresenter(this);
        // The order matters: the handler must exist before initView adds the scroll listener, and
        // initView must create the adapter and list before initData calls refreshData.
        initReporter();
        initView();
        initData();
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "enter onResume");
        // Start of the visible interval; onStop reports now minus this value, e.g. resumed at
        // 10000 ms and stopped at 25000 ms gives 15000.
        mLastResumeTime = Utils.currentTime();
        if (mAgAppAdapter != null) {
            // Rebinds the visible rows, then updateData re-marks installed apps.
            mAgAppAdapter.notifyDataSetChanged();
        }
        updateData();
        // The first exposure scan waits 1000 ms after resume, presumably so the rows have been
        // laid out. onPause cancels it if the page leaves first.
        mRecyclerView.postDelayed(mPreReportExposeRunnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "enter onPause");
        // Same monitor as the synchronized reportExpose on the handler thread. Clearing here makes
        // rows that are still visible count as new exposures after the next resume.
        synchronized (this) {
            mHandler.removeMessages(EXPOSE_ITEM_MESSAGE);
            lastExposedItems.clear();
        }
        mRecyclerView.removeCallbacks(mPreReportExposeRunnable);
        AgAppDownloadManager.getInstance().disMissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "enter onStop");
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime() - mLastResumeTime,
            "77", "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged");

        if (mAgAppAdapter == null) {
            LogUtil.i(TAG, "onConfigurationChanged, mAgAppAdapter is null");
            return;
        }
        // Only flags the adapter; a change before initView has created it is ignored.
        mAgAppAdapter.setTahitiChange(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "enter onDestroy");
        // Holders are released while the adapter still holds its items, since the loop bounds come
        // from getItemCount.
        releaseAllViewHolder();

        if (mAgAppAdapter != null) {
            mAgAppAdapter.release();
        }

        if (mShowList != null) {
            mShowList.clear();
            mShowList = null;
        }

        // Empties the shared card app list that initData filters against, so a later instance sees
        // only what gets stored there again.
        AgAppInfoManager.SingletonHolder.INSTANCE.appInfos.clear();

        if (mHandler != null) {
            // Drops any pending exposure batch before the thread stops, so reportExpose cannot run
            // against a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }

        super.onDestroy();
    }

    /**
     * Retry path used by the retry button. Without network it shows the no-network state through
     * the presenter's view. Otherwise it calls preLayout only when the cache holds no apps yet,
     * then starts an asynchronous query whose results come back through an AgAppQueryCallback
     * wrapping the presenter.
     */
    public void loading() {
        LogUtil.i(TAG, "enter loading");
        AgAppManagePresenter presenter = (AgAppManagePresenter) mPresenter;
        LogUtil.i("AgAppManagePresenter", "enter queryAgAppList");
        if (!NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())) {
            LogUtil.i("AgAppManagePresenter", "queryAgAppList, network error");
            presenter.agAppView.onNoNetwork();
        } else {
            AgAppCache appCache = AgAppCache.SingletonHolder.INSTANCE;
            if (appCache.getAppList().size() < 1) {
                LogUtil.i("AgAppManagePresenter", "queryAgAppList, preLayout");
                presenter.agAppView.preLayout();
            }
            AgAppQueryCallback callback = new AgAppQueryCallback(presenter);
            LogUtil.i("AgAppDataManager", "enter queryAgAppList");
            AgAppDataManager2.SingletonHolder.INSTANCE.queryAgAppList(callback);
        }
    }

    @Override
    public void preLayout() {

    }

    @Override
    public void onNoNetwork() {
        // The list and the no-network panel are shown one at a time: this method and
        // onLoadingSuccess switch between them.
        mRecyclerView.setVisibility(View.GONE);
        mNetUnavailableView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingSuccess() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNetUnavailableView.setVisibility(View.GONE);
    }

    @Override
    public void refreshData(List<AgAppInfo> list) {
        LogUtil.i(TAG, "enter refreshData");
        ViewUtils.runOnUiThread(() -> setAdapterData(list));
        mRecyclerView.post(this::triggerPreReportExpose);
    }

    /**
     * Scheduled by updateData through AgAppCache.runWhenReady, so it runs once the cache invokes
     * the callback; it ends by passing the list to refreshData.
     */
    private void checkConnectionAndRefresh(List<AgAppInfo> list) {

        if (AgAppCache.SingletonHolder.INSTANCE.connectedClients.size() <= 0) {
            LogUtil.i(TAG, "AgdApiClient is disconnect");
            // the holder reference is null at this point
            ((ApiClientHolder.Holder) null).client.connect();
        }

        refreshData(list);
    }

    @Override
    public void onIconClick(AgAppInfo appInfo, int pos) {
        // The same click event is sent for icon and row taps; only icon taps also open the app's
        // click URL, with "icon" as the source.
        AgCardTracker.SingletonHolder.INSTANCE.report("A001", appInfo, pos, 128);
        AgAppCache.SingletonHolder.INSTANCE.openUrl(appInfo.getClickUrl(), "icon");
    }

    @Override
    public void onButtonClick(AgAppInfo appInfo, int pos, AgAppHelper.DownloadStatus status) {
        reportClickEvent(appInfo, pos, status);
    }

    @Override
    public void onItemClick(AgAppInfo appInfo, int pos) {
        AgCardTracker.SingletonHolder.INSTANCE.report("A001", appInfo, pos, 128);
    }

    @Override
    public void initOnApplyWindowInsets() {
        if (BuildEx.VERSION.EMUI_SDK_INT < 21) {
            LogUtil.i(TAG, "EMUI less than 10.0");
            return;
        }

        // The listener reads the display side region's safe insets only to log them. It then
        // zeroes the decor padding and always returns the insets unchanged, including when the
        // region is null.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            try {
                DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                if (displaySideRegionEx == null) {
                    LogUtil.i(TAG, "onApplyWindowInsets sideRegion is null");
                    return insets;
                }
                Rect areaBounds = displaySideRegionEx.getSafeInsets();
                LogUtil.i(TAG, String.format(Locale.ENGLISH,
                    "onApplyWindowInsets L %d R %d T %d B %d",
                    areaBounds.left, areaBounds.right, areaBounds.top,
                    areaBounds.bottom));
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
            } catch (NoSuchMethodError e) {
                LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
            }
            return insets;
        });
    }

    /**
     * Runs on the handler thread through reportExpose. An empty built message is logged but not
     * sent.
     */
    public void onItemExpose(AgAppInfo item, int pos) {
        String eventMsg = AgCardTracker.SingletonHolder.INSTANCE.buildExposeMessage(item, pos, 128);

        LogUtil.i("AgReportHelper", "eventId is E003, eventMsg is " + eventMsg);
        if (!TextUtils.isEmpty(eventMsg)) {
            ReportHelper.getInstance()
                .reportCommonEvent("E003", eventMsg, 2);
        }
    }

    /**
     * 按钮点击事件，包含事件上报
     */
    public void reportClickEvent(AgAppInfo appInfo, int pos, AgAppHelper.DownloadStatus status) {
        // Chooses by the position of the status constant in its enum. Position 0 reports A065 and
        // also opens the click URL as an install. Positions 1 and 4 report A066, positions 5 and 8
        // report A067, and 7 reports A068. Any other position, such as 2, 3 or 6, is only logged.
        switch (status.ordinal()) {
            case 0:
                AgCardTracker.SingletonHolder.INSTANCE.report("A065", appInfo, pos, 128);
                AgAppCache.SingletonHolder.INSTANCE.openUrl(appInfo.getClickUrl(), "install");
                break;
            case 1:
            case 4:
                AgCardTracker.SingletonHolder.INSTANCE.report("A066", appInfo, pos, 128);
                break;
            case 5:
            case 8:
                AgCardTracker.SingletonHolder.INSTANCE.report("A067", appInfo, pos, 128);
                break;
            case 7:
                AgCardTracker.SingletonHolder.INSTANCE.report("A068", appInfo, pos, 128);
                break;
            default:
                LogUtil.w(TAG, "no need to handle in this state");
                break;
        }
    }

    private void initActionBar() {
        LogUtil.i(TAG, "initActionBar");
        initCustomActionBar(getString(R.string.agd_app_activity_title));
    }

    private void initNavigationBar() {
        Window window = getWindow();
        // Dark mode and the dark power-saving mode share status bar style 2; all other cases use
        // style 1.
        if (Utils.isDarkMode(this) || Utils.isDarkSaveMode(this)) {
            Utils.updateStatusBar(getWindow().getDecorView(), 2);
        } else {
            Utils.updateStatusBar(getWindow().getDecorView(), 1);
        }

        window.setBackgroundDrawable(getDrawable(R.color.emui_color_subbg));
    }

    private void initRecycleViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.d(TAG, "onScrollStateChanged: " + newState);
                // 当卡片停止滚动状态后触发埋点上报
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A scan runs each time scrolling settles.
                    triggerPreReportExpose();
                } else {
                    // 当卡片开始滑动时，停止埋点上报任务
                    mHandler.removeMessages(EXPOSE_ITEM_MESSAGE);
                }
            }
        });
    }

    private void triggerPreReportExpose() {
        preReportExpose();
    }

    /**
     * Must run on the main thread because it reads child views and their screen positions. It
     * first cancels any pending batch so only the latest snapshot is reported. It then keeps
     * children whose holder is an AgAppItemHolder, at least half visible within the refresh
     * layout, and tagged with a non-negative Integer adapter position. Other rows, such as the
     * banner, are skipped.
     */
    private void preReportExpose() {
        LogUtil.i(TAG, "enter preReportExpose");
        long startTimeMills = System.currentTimeMillis();

        if (mHandler == null) {
            LogUtil.w(TAG, "preReportExpose mHandler is null", true);
            return;
        }

        mHandler.removeMessages(EXPOSE_ITEM_MESSAGE);

        if (mRecyclerView == null) {
            LogUtil.w(TAG, "reportExpose mRecyclerView is null", true);
            return;
        }

        ArrayList<Integer> newExposePosition = new ArrayList<>();
        int childCount = mRecyclerView.getChildCount();

        LogUtil.i(TAG, "preReportExpose count: " + childCount);

        for (int i = 0; i < childCount; i++) {
            View view = mRecyclerView.getChildAt(i);

            if (view == null) {
                LogUtil.w(TAG, "preReportExpose view is null index: " + i);
                continue;
            }

            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (viewHolder == null) {
                LogUtil.d(TAG, "onRefresh viewHolder is null");
                continue;
            }

            if (!(viewHolder instanceof AgAppItemHolder)) {
                LogUtil.d(TAG, "viewHolder is not AgAppItemHolder");
                continue;
            }

            if (!isViewVisible(view, 0.50f)) {
                LogUtil.d(TAG, "preReportExpose view is invisible" + " pos: " + i);
                continue;
            }

            Object tag = view.getTag();
            if (!(tag instanceof Integer)) {
                LogUtil.w(TAG, "preReportExpose tag is invalid" + " index: " + i);
                continue;
            }

            int pos = (Integer) tag;
            if (pos < 0) {
                LogUtil.w(TAG, "preReportExpose tag is invalid" + " pos: " + pos + ", index: " + i);
                continue;
            }

            newExposePosition.add(pos);
        }

        long endTimeMills = System.currentTimeMillis();
        LogUtil.i(TAG, "leave preReportExpose cost" + (endTimeMills - startTimeMills));

        if (mHandler != null) {
            // The batch becomes the message object and ExposeHandler casts it back to
            // ArrayList<Integer>. The 500 ms delay gives the scroll listener time to cancel it if
            // the user scrolls again.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(EXPOSE_ITEM_MESSAGE, newExposePosition), 500);
        }

    }

    private void onSettingsClick(View view) {
        Utils.jumpToSettings(this);
    }

    private void onRetryClick(View view) {
        // Goes through the network check and query in loading rather than initData, so the list
        // already shown is not rebuilt here.
        loading();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.ag_app_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAgAppAdapter = new AgAppAdapter(this);
        mAgAppAdapter.setItemType(3);
        // When the adapter reports its banner content loaded, scheduleUiUpdate stops the
        // pull-to-refresh spinner on the UI thread.
        mAgAppAdapter.setPpsNativeLoadedListener(this::scheduleUiUpdate);
        mRecyclerView.setAdapter(mAgAppAdapter);
        // The activity is passed through a WeakReference, so the adapter does not hold it
        // strongly.
        mAgAppAdapter.setItemClickListener(new WeakReference<>(this));
        mAgAppAdapter.register();
        initRecycleViewScrollListener();
        mNetUnavailableView = findViewById(R.id.ll_net_unavailable);
        View setNetBtn = findViewById(R.id.btn_set_network);
        AgViewStyler.applyStyle(setNetBtn, this,
            getResources().getDimensionPixelSize(R.dimen.ui_56_dp));
        setNetBtn.setOnClickListener(this::onSettingsClick);
        mRetryButton = findViewById(R.id.ib_neterror_icon);
        mRetryButton.setOnClickListener(this::onRetryClick);
        mTvNeterrorDesc = findViewById(R.id.tv_neterror_desc);
        mTvNeterrorDesc.setText(R.string.network_not_connection);
        mNetErrorPicLayout = findViewById(R.id.rl_webview_error);

        ViewGroup.LayoutParams layoutParams = mNetErrorPicLayout.getLayoutParams();
        // The margin is applied only when the parent gives FrameLayout params. It equals the
        // screen Y offset minus the retry button's top, e.g. 600 and 0 give a top margin of 600.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
            frameParams.topMargin = ScreenUiUtils.getOffsetYWithRealScreenSize(this)
                - mRetryButton.getTop();
            mNetErrorPicLayout.setLayoutParams(frameParams);
        }

        initRefreshLayout();
    }

    private void initRefreshHeaderView() {
        LoadingLayout loadingLayout = new LoadingLayout(this, 1, "", "", "",
            R.layout.pull_to_refresh_header_service_card_more);
        View normalTextView = loadingLayout.findViewById(R.id.pull_to_refresh_text);
        View indexImage = loadingLayout.findViewById(R.id.pull_to_refresh_image);
        // The header keeps only the progress indicator; its text and arrow image are hidden.
        indexImage.setVisibility(View.GONE);
        normalTextView.setVisibility(View.GONE);
        mHeaderProgress = loadingLayout.findViewById(R.id.pull_to_refresh_progress);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mRefreshLayout.setHeaderView(loadingLayout);
        int color = getResources().getColor(R.color.emui_color_secondary, null);
        // The header spinner is tinted with the theme's secondary color.
        setFillColorAndUpdateDrawable(mHeaderProgress, color);
    }

    private void initReporter() {
        mHandlerThread = new HandlerThread("handlerThread");
        mHandlerThread.start();
        // The handler runs on the new thread's looper, so reportExpose and reporting run off the
        // main thread.
        mHandler = new ExposeHandler(this, mHandlerThread.getLooper());
    }

    private void updateData() {
        List<AgAppInfo> refreshedList = new ArrayList<>();
        // Installed apps are re-marked in place, so the change stays in mShowList and carries into
        // later resumes. Null entries and apps not found on the device keep their current state.
        for (AgAppInfo info : mShowList) {
            if (info == null || !AppOpenHelper.checkAppExist(HiBoardAppUtils.getInstance().getAppContext(),
                info.getPackageName())) {
                continue;
            }
            // app is already installed on the device
            info.setAppStatusType(1);
            info.setStatus(2);
        }
        // The list is copied, so setBannerItem later changes the copy instead of mShowList while
        // iterating.
        refreshedList.addAll(mShowList);

        // An empty list does not switch views here; whatever panel is showing stays.
        if (refreshedList.size() > 0) {
            onLoadingSuccess();
        }
        AgAppCache.SingletonHolder.INSTANCE.runWhenReady(() -> checkConnectionAndRefresh(refreshedList));
    }

    private void initData() {
        // Without network nothing is read from the cache and the list stays empty; the user can
        // only retry through loading.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);

        if (!isNetworkAvailable) {
            LogUtil.i(TAG, "INTER queryAgAppList network error");
            onNoNetwork();
            return;
        }

        List<AgAppInfo> tmpList = mShowList;
        AgAppInfoManager infoManager = AgAppInfoManager.SingletonHolder.INSTANCE;
        LogUtil.i("AgCardManager", "enter getAgAppActivityData");
        AgAppCache appCache = AgAppCache.SingletonHolder.INSTANCE;
        // The cache's app list is emptied before it is read, so combineApps receives an empty list
        // plus the cached apps picked by selectApps with 0. The outer selectApps call is given 5.
        appCache.getAppList().clear();
        List<AgAppInfo> appList = appCache.getAppList();
        List<AgAppInfo> cachedApps = appCache.cachedApps;
        HiBoardAppUtils.getInstance().getAppContext();
        List<AgAppInfo> selectedApps = AgAppCache.selectApps(
            AgAppCache.combineApps(appList, AgAppCache.selectApps(cachedApps, 0)), 5);

        // carry over the download state of apps that are already being handled
        for (AgAppInfo stateInfo : appCache.downloadingApps) {
            for (AgAppInfo selected : selectedApps) {
                if (stateInfo.getPackageName().equals(selected.getPackageName())) {
                    selected.setAppStatusType(stateInfo.getAppStatusType());
                    selected.setStatus(stateInfo.getStatus());
                    selected.setProgress(stateInfo.getProgress());
                    break;
                }
            }
        }

        // keep only the apps that the card lists
        ArrayList<AgAppInfo> matchedApps = new ArrayList<>();
        // Order follows selectedApps, and each app is added at most once even if several card
        // entries share its package name.
        for (AgAppInfo selected : selectedApps) {
            for (AGCardAppInfo cardAppInfo : infoManager.appInfos) {
                if (selected.getPackageName().equals(cardAppInfo.getPackageName())) {
                    matchedApps.add(selected);
                    break;
                }
            }
        }
        // tmpList is the same list object as mShowList, so the matched apps are appended directly
        // to the shown list.
        tmpList.addAll(matchedApps);

        if (mShowList.size() > 0) {
            onLoadingSuccess();
        }
        // setBannerItem later inserts the banner at the head of this same list, so from then on
        // mShowList also holds the banner entry.
        refreshData(mShowList);
    }

    private void initRefreshLayout() {
        mRefreshLayout = findViewById(R.id.refresh_root);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.i(TAG, "initRefreshLayout, onRefresh", true);

                // Every exit that does not hand off to the banner holder stops the spinner at
                // once; otherwise the header would keep spinning.
                if (mRecyclerView == null || mRecyclerView.getChildCount() <= 0) {
                    LogUtil.e(TAG, "initRefreshLayout, onRefresh mRecyclerView is null");
                    onLoadPPSFinish();
                    return;
                }

                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                if (viewHolder == null) {
                    LogUtil.e(TAG, "initRefreshLayout, onRefresh viewHolder is null");
                    onLoadPPSFinish();
                    return;
                }

                // The refresh is handed to the banner holder only when it is the first visible
                // child. After that, the spinner stops through scheduleUiUpdate when the adapter's
                // loaded listener fires.
                if (viewHolder instanceof AgPpsBannerItemHolder) {
                    ((AgPpsBannerItemHolder) viewHolder).refresh();
                } else {
                    LogUtil.e(TAG, "initRefreshLayout, onRefresh viewHolder is not AgPpsBannerItemHolder");
                    onLoadPPSFinish();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // do nothing
            }

            @Override
            public void onPullEnable(boolean enable) {
                // do nothing
            }
        });

        initRefreshHeaderView();
    }

    private void setFillColorAndUpdateDrawable(HwProgressBar progressBar, int fillColor) {
        // Replaces the spinner drawable with one that uses the given fill color. The style is read
        // from the progress bar attribute, and 1200 is passed through to the drawable.
        progressBar.setIndeterminateDrawable(HwSeekableGravitationalLoadingDrawable.create(
            fillColor, HwGravitationalLoadingDrawable.ParamsBundle.parse(getApplicationContext(), null,
                com.huawei.uikit.hwprogressbar.R.attr.hwProgressBarStyle, 0),
            getResources().getDisplayMetrics(), 1200));
    }

    private void finishPpsLoad() {
        onLoadPPSFinish();
    }

    /**
     * setRefreshing changes the view, so callers off the main thread go through scheduleUiUpdate,
     * which posts to the UI thread.
     */
    private void onLoadPPSFinish() {
        LogUtil.i(TAG, "onLoadPPSFinish, thread =" + Thread.currentThread().getName(), true);
        if (mRefreshLayout == null) {
            LogUtil.e(TAG, "onLoadPPSFinish, mRefreshLayout is null");
            return;
        }

        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on the handler thread. A position is skipped if it was in the previous batch, is
     * outside 0 to itemCount-1, or holds a null or banner (type 3) entry. E.g. a last batch of [1,
     * 2] and a new batch of [2, 3] reports only 3.
     */
    private void reportExposeItem(Integer position) {
        if (lastExposedItems.contains(position)) {
            LogUtil.w(TAG, "reportExpose item exposed last time pos: " + position);
            return;
        }

        if (position < 0 || position >= mAgAppAdapter.getItemCount()) {
            LogUtil.w(TAG, "reportExpose position is out of bound pos: " + position);
            return;
        }

        AgAppInfo item = mAgAppAdapter.getItem(position);
        if (item == null || item.getItemType() == 3) {
            LogUtil.w(TAG, "reportExpose item is invalid pos: " + position);
            return;
        }
        onItemExpose(item, position);
    }

    /**
     * Always yields exactly one banner entry, at index 0. Any existing type-3 entries are removed
     * first, so [A, banner, B] becomes [banner, A, B], and a null list becomes [banner]. A
     * non-null argument is changed in place and returned.
     */
    private List<AgAppInfo> setBannerItem(List<AgAppInfo> agAppItemList) {
        if (agAppItemList == null) {
            agAppItemList = new ArrayList<>();
        }
        // 构造PPS广告数据
        Iterator<AgAppInfo> iterator = agAppItemList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() == 3) {
                iterator.remove();
            }
        }

        AgAppInfo agAppInfoNativeBanner = new AgAppInfo();
        agAppInfoNativeBanner.setItemType(3);
        agAppItemList.add(0, agAppInfoNativeBanner);
        return agAppItemList;
    }

    private void setAdapterData(List<AgAppInfo> agAppItemList) {
        mAgAppAdapter.setData(setBannerItem(agAppItemList));
    }

    /**
     * findViewHolderForAdapterPosition returns only holders currently bound to the list, so
     * positions scrolled far off return null and are skipped.
     */
    private void releaseAllViewHolder() {
        if (mAgAppAdapter == null) {
            return;
        }

        int itemCount = mAgAppAdapter.getItemCount();

        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof AgAppItemHolder) {
                ((AgAppItemHolder) viewHolder).release();
            }
        }
    }

    /**
     * synchronized on the activity so it cannot overlap the clearing block in onPause. The whole
     * batch replaces lastExposedItems, so the next batch is compared only against this one.
     */
    private synchronized void reportExpose(ArrayList<Integer> newExposePosition) {
        LogUtil.i(TAG, "reportExpose");

        if (mAgAppAdapter == null) {
            LogUtil.w(TAG, "reportExpose mAgAppAdapter is null", true);
            return;
        }

        newExposePosition.forEach(this::reportExposeItem);
        lastExposedItems = newExposePosition;
    }

    private void scheduleUiUpdate() {
        runOnUiThread(this::finishPpsLoad);
    }

    /**
     * Measured in screen coordinates against the refresh layout. A view counts as visible if it
     * lies fully inside, or if less than (1 - scale) of its height sticks out above or below. With
     * scale 0.5 and height 200, 80 px above the top is visible (80 < 100), while 120 px is not.
     */
    private boolean isViewVisible(View view, float minVisibleAreaScale) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] scrollLocation = new int[2];
        mRefreshLayout.getLocationOnScreen(scrollLocation);

        final int viewTop = viewLocation[1];
        final int viewBottom = viewLocation[1] + view.getHeight();
        final int scrollTop = scrollLocation[1];
        final int scrollBottom = scrollLocation[1] + mRefreshLayout.getHeight();

        if (viewTop >= scrollTop && viewBottom <= scrollBottom) {
            return true;
        } else if (viewTop < scrollTop && scrollTop - viewTop < view.getHeight() * (1 - minVisibleAreaScale)) {
            return true;
        } else if (viewBottom > scrollBottom && viewBottom - scrollBottom < view.getHeight() * (1 - minVisibleAreaScale)) {
            return true;
        }

        return false;
    }

    public static class ExposeHandler extends Handler {
        /**
         * Held weakly so that a queued delayed message does not keep the activity alive.
         */
        public WeakReference<AgAppActivity> activityRef;

        public ExposeHandler(AgAppActivity agAppActivity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(agAppActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Handles only exposure messages and ignores them once the activity has been
            // collected.
            if (msg.what == EXPOSE_ITEM_MESSAGE && activityRef != null && activityRef.get() != null) {
                ArrayList<Integer> newExposePosition = (ArrayList<Integer>) msg.obj;
                AgAppActivity activity = activityRef.get();

                if (activity != null) {
                    activity.reportExpose(newExposePosition);
                }
            }
        }
    }
}
