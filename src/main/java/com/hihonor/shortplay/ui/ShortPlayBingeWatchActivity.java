/*
 * Shows the user's binge-watch records as a paged grid and keeps it in step with playback and
 * delete results. Pages are fetched through the view model with a page token. The results arrive
 * through LiveData in onBingeWatchDataLoaded, which fills the adapter and chooses a footer: load
 * more, no more, or load failed. The fields nextPageToken, loading, hasMore, firstLoad and
 * viewState are shared by the fetch, scroll and state-panel code. Items that are at least half on
 * screen are collected while the user scrolls and are reported from a worker thread on each pause.
 * The fetch needs both the views and the view model, so initListener must run after initView.
 */
package com.hihonor.shortplay.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortPlayBingeWatchAdapter;
import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.base.IBaseActivity;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.net.response.BingeWatchResponse;
import com.hihonor.shortplay.view.RecyclerViewGridItemDecoration;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.lihang.ShadowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.GridSpanSizeLookup;
import unnamed.ScreenUtil;
import unnamed.LocalHistoryDao;
import unnamed.AnalyticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DetailCallback;
import unnamed.BingeWatchDetailEvent;
import unnamed.ChildAttachListener;
import unnamed.ReportActions;
import unnamed.AnalyticsUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.CallbackTimeoutHelper;

/**
 * 追剧记录页
 */
@NBSInstrumented
public class ShortPlayBingeWatchActivity extends IBaseActivity implements
        ShortPlayBingeWatchAdapter.OnItemClickedListener, View.OnClickListener {
    public static final int DEFAULT_SCROLL_ARG = 0;

    private static final String TAG = "ShortPlayBingeWatchActivity";

    public View rootView;

    public View layoutView;

    public HwImageView backButton;

    public HwTextView titleText;

    public HwRecyclerView recyclerView;

    public GridLayoutManager layoutManager;

    public LinearLayout historyContainer;

    public LinearLayout loadingLayout;

    public LinearLayout noNetLayout;

    public LinearLayout noRecordLayout;

    public ShadowLayout settingNetLayout;

    public HwTextView noNetText;

    public HwImageView wlanImage;

    public HwTextView toNetSettingText;

    public HwTextView loadingText;

    // 无表项示图
    public HwImageView emptyImage;

    public HwTextView noDataText;

    /**
     * Holds the last code passed to showState: 1 list, 2 loading, 3 no network, 4 empty, 5 login
     * error, 6 timeout. The network listener and showLoadError read it to decide what to do next.
     */
    public int viewState;

    public ShortPlayBingeWatchViewModel viewModel;

    public ShortPlayBingeWatchAdapter adapter;

    // 本次请求是否有下一页
    public boolean hasMore;

    // 下一页
    public String nextPageToken;

    // 跳转回调结果
    public boolean detailLoaded;

    /**
     * Stays true until the first non-empty page arrives. While it is true, an empty page shows the
     * empty panel instead of a footer, and updateBingeWatchItem ignores detail events.
     */
    public boolean firstLoad = true;

    /**
     * Set when a page request is sent and cleared when its data, or null, arrives.
     * ScrollListener.loadData checks it so that repeated scroll callbacks near the bottom send
     * only one request at a time.
     */
    public boolean loading = false;

    /**
     * Exposure entries keyed by short play id. recordVisibleItems fills it on the main thread and
     * flushPendingDetails drains it on a worker thread, so each id is held at most once between
     * two pauses.
     */
    public Map<Long, ShortPlayDetail> visibleDetails = new ConcurrentHashMap<>();

    /**
     * In this class the map is only copied and cleared in flushPendingDetails, where whatever it
     * holds is passed to viewModel.reportDetails.
     */
    public Map<Long, ShortPlayDetail> pendingReportDetails = new ConcurrentHashMap<>();

    // 记录删除的本地播放记录
    public ShortPlayDetail currentDetail;

    /**
     * Created once by registerActivityResult from initView. Results from launches made with it go
     * to dealActivityResult.
     */
    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Retries the first page when the connection returns, but only while the no-network panel
     * (state 3) is showing. This keeps an already loaded list, or a load already in flight, from
     * being reset.
     */
    public NetworkUtils.OnNetworkStatusChangedListener networkListener =
            new NetworkUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    LogUtil.i(TAG, "onConnected");
                    if (viewState == 3) {
                        requestFirstPage();
                    }
                }

                @Override
                public void onDisconnected() {
                    LogUtil.d(TAG, "onDisconnected");
                }
            };

    @Override
    public View createContentView() {
        int layoutId = R.layout.activity_short_play_binge_watch;
        if (layoutId == 0) {
            return null;
        }
        return View.inflate(this, layoutId, null);
    }

    @Override
    public void initView() {
        // The content view must be set before any of the findViewById calls below, or they would
        // all return null.
        setContentView(createContentView());
        rootView = findViewById(R.id.root_view);
        layoutView = findViewById(R.id.layout_view);
        LinearLayout titleBar = findViewById(R.id.title_bar);
        titleText = findViewById(R.id.tv_title);
        historyContainer = findViewById(R.id.ll_history_container);
        noRecordLayout = findViewById(R.id.ll_history_no_record);
        emptyImage = findViewById(R.id.iv_empty);
        noDataText = findViewById(R.id.tv_no_data);
        loadingLayout = findViewById(R.id.ll_layout_loading);
        loadingText = findViewById(R.id.loading);
        noNetLayout = findViewById(R.id.ll_no_net_layout);
        wlanImage = findViewById(R.id.iv_wlan);
        noNetText = findViewById(R.id.noNetTextView);
        settingNetLayout = findViewById(R.id.sl_setting_net);
        toNetSettingText = findViewById(R.id.toNetSettingTV);
        recyclerView = findViewById(R.id.rv_history_list);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        toNetSettingText.setOnClickListener(this);
        // Phone layouts get three columns and other layouts four. onConfigurationChanged makes the
        // same choice again, so the grid follows rotation or size changes.
        layoutManager =
                new GridLayoutManager(
                        activity, DeviceUtil.isPhoneLayout() ? 3 : 4);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adjustLayoutSize();
        // Extra left inset used only on phones: 20dp in pixels minus the standard middle
        // horizontal spacing. For example, at density 3 with an 8dp spacing this is 60 - 24 = 36
        // px.
        float leftDense =
                UIUtils.dip2Px(ContextHolder.getContext(), 20.0f)
                        - getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle);
        float spanLeft = DeviceUtil.isPhone() ? leftDense : 0.0f;
        RecyclerViewGridItemDecoration itemDecoration =
                new RecyclerViewGridItemDecoration(
                        getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle),
                        spanLeft);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, the moves, removals and full refreshes done by
        // updateBingeWatchItem and appendBingeList appear at once, without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.enableOverScroll(false); // 关闭边界回弹
        recyclerView.enablePhysicalFling(false); // 关闭摩擦滚动
        adapter = new ShortPlayBingeWatchAdapter(activity);
        adapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(adapter);
        // The scroll listener drives both paging and exposure recording. The child-attach listener
        // is handed this activity.
        recyclerView.addOnScrollListener(new ScrollListener());
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        // Registers the result launcher during view setup. An activity must register for results
        // before it reaches STARTED, and the null guard inside keeps this to a single
        // registration.
        registerActivityResult();
    }

    @Override
    public void initData() {
        // Adds the status bar height to the title bar's top margin so the bar sits below the
        // status bar. Running this twice would add the height twice. Status bar icons turn dark
        // when dark mode is off.
        LinearLayout titleBar = findViewById(R.id.title_bar);
        if (titleBar != null
                && titleBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            layoutParams.topMargin += BarUtils.getStatusBarHeight();
            titleBar.setLayoutParams(layoutParams);
        }
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, (UIUtils.getColor(R.color.magic_color_bg)));
    }

    @Override
    public void initListener() {
        // The view model must exist before observeViewModel and requestFirstPage, since both
        // dereference it.
        viewModel = new ViewModelProvider(this).get(ShortPlayBingeWatchViewModel.class);
        observeViewModel();
        requestFirstPage();
    }

    public final void requestFirstPage() {
        // When offline, shows the no-network panel and sends nothing. The network listener retries
        // later while viewState is still 3.
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            showState(3);
            return;
        }
        showState(2);
        // Token "0" restarts paging from the beginning. The other two arguments are the same as in
        // ScrollListener.loadData; only the token differs.
        nextPageToken = "0";
        viewModel.fetchBingeWatchList(nextPageToken, 2, null);
        // loading is set only after the request call. It stays true until onBingeWatchDataLoaded
        // runs.
        loading = true;
    }

    public final void registerActivityResult() {
        if (activityLauncher != null) {
            return;
        }
        activityLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            // 处理返回结果
                            dealActivityResult(result);
                        });
    }

    public final void adjustLayoutSize() {
        // Height always fills the parent. Phone layouts fill the width, while other layouts use
        // the screen width minus dp_8 in pixels; for example, a 1600 px screen with dp_8 at 24 px
        // gives 1576 px. If the view has no layout params yet, nothing changes.
        ViewGroup.LayoutParams params = layoutView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (DeviceUtil.isPhoneLayout()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int max = ScreenUtil.getScreenWidth(ContextHolder.getContext());
            int padding = UIUtils.getDimensionPixelSize(R.dimen.dp_8);
            params.width = max - padding;
        }
        layoutView.setLayoutParams(params);
    }

    private void dealActivityResult(ActivityResult result) {
        LogUtil.i(TAG, "dealActivityResult");
        // When the detail screen returns and no BingeWatchDetailEvent has set detailLoaded, the
        // local history for currentDetail is queried again and DetailCallback handles the answer.
        // This path reads currentDetail, so it expects that field to be set before the launch.
        if (!detailLoaded) {
            LocalHistoryDao.queryByShortPlayId(
                    currentDetail.getShortPlayId(),
                    new DetailCallback(ShortPlayBingeWatchActivity.this, currentDetail));
        }
    }

    public final void observeViewModel() {
        // 订阅数据刷新
        viewModel.bingeWatchData.observe(
                this,
                bingeWatchData -> {
                    onBingeWatchDataLoaded(bingeWatchData);
                });
        viewModel.resultState.observe(
                this,
                result -> {
                    handleDeleteResult(result);
                });
    }

    /**
     * Returns true when the bottom of the visible window is within dp_24 of the end of the
     * content. For example, offset 1800 plus extent 1200 gives 3000, and range 3050 minus 72 px
     * gives 2978, so the result is true. A missing recycler view returns false.
     */
    public static boolean isScrolledToBottom(ShortPlayBingeWatchActivity activity) {
        HwRecyclerView recyclerViewWeak = activity.recyclerView;
        if (recyclerViewWeak == null) {
            return false;
        }
        int scrollOffset = recyclerViewWeak.computeVerticalScrollOffset();
        int extent = recyclerViewWeak.computeVerticalScrollExtent();
        int range = recyclerViewWeak.computeVerticalScrollRange();
        float fixSize = activity.getResources().getDimension(R.dimen.dp_24);
        return (scrollOffset + extent) >= (range - fixSize);
    }

    /**
     * Shows a custom dialog and reports a page-show and an event with pageId "0004". Cancel
     * reports the action and dismisses the dialog. Confirm calls viewModel.addFavorite with
     * currentDetail's id. The resultState observer, handleDeleteResult, removes currentDetail when
     * it reports 1.
     */
    public final void showInvalidDialog() {
        LogUtil.i(TAG, "showUnValidDialog");
        AlertDialog dialog =
                new AlertDialog.Builder(
                        ShortPlayBingeWatchActivity.this,
                        33947691)
                        .create();

        // 自定义布局文件
        @SuppressLint("InflateParams")
        View dialogView =
                LayoutInflater.from(ShortPlayBingeWatchActivity.this)
                        .inflate(R.layout.dialog_short_play_binge_unvalid, null);

        TextView mCancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView mConfirm = dialogView.findViewById(R.id.tv_dialog_confirm);

        // Back press or a touch outside also closes the dialog, and those paths send no click
        // report.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogView);
        dialog.show();
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("pageId", "0004");
        AnalyticsUtil.reportPageShow("0004", 0, reportMap);
        AnalyticsReporter.reportEvent("883000001401", reportMap);

        mCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.reportClick("0004", ReportActions.BINGE_WATCH_INvali_CANCEL);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

        mConfirm.setOnClickListener(
                v -> {
                    // Confirm acts only when currentDetail is set; otherwise the dialog stays open
                    // and nothing is reported.
                    if (currentDetail != null) {
                        viewModel.addFavorite(String.valueOf(currentDetail.getShortPlayId()));
                        AnalyticsUtil.reportClick("0004", ReportActions.BINGE_WATCH_INvali_DELETE);
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The theme can change, for example to dark mode, without the activity being recreated.
        // Every themed color and drawable is therefore applied again, and a full adapter refresh
        // rebinds the cells with the new colors.
        super.onConfigurationChanged(newConfig);
        if (getResources() != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg, null));
            noNetLayout.setBackgroundColor(
                    getResources().getColor(R.color.color_activity_about_backgroundcolor, null));
        }
        backButton.setImageResource(R.drawable.icsvg_public_toolbar_previous);
        backButton.setImageTintList(
                ColorStateList.valueOf(UIUtils.getColor(R.color.color_back_primary)));
        titleText.setTextColor(UIUtils.getColor(R.color.magic_appbar_title));
        emptyImage.setImageResource(R.drawable.ic_short_play_no_record);
        emptyImage.setImageTintList(
                ColorStateList.valueOf(UIUtils.getColor(R.color.magic_color_quaternary)));
        noDataText.setTextColor(UIUtils.getColor(R.color.magic_color_text_secondary));
        loadingText.setTextColor(UIUtils.getColor(R.color.color_black_60));
        wlanImage.setImageResource(R.drawable.icsvg_public_wlan_bold);
        noNetText.setTextColor(UIUtils.getColor(R.color.magic_color_text_secondary));
        settingNetLayout.setLayoutBackground(UIUtils.getColor(R.color.magic_button_default));
        settingNetLayout.setLayoutBackgroundTrue(
                UIUtils.getColor(R.color.magic_clickeffic_default_color));
        toNetSettingText.setTextColor(UIUtils.getColor(R.color.magic_functional_blue));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 状态栏适配
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, (UIUtils.getColor(R.color.magic_color_bg)));
        // Width, span count and orientation are recomputed together so the grid matches the layout
        // class that DeviceUtil now reports.
        adjustLayoutSize();
        if (layoutManager != null) {
            layoutManager.setSpanCount(
                    DeviceUtil.isPhoneLayout() ? 3 : 4);
        }
        // Phone layouts are locked to portrait; other layouts let the system choose the
        // orientation.
        if (DeviceUtil.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Delivered on the main thread by EventBus. A null code or 82019 leaves both the list and
     * detailLoaded untouched. Any other code sets detailLoaded, so dealActivityResult skips its
     * own query. Code 0 moves or inserts the item at the top, and every other code removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BingeWatchDetailEvent event) {
        LogUtil.i(TAG, "BingeWatchDetailEvent:" + event.resultCode);
        Integer resultCode = event.resultCode;
        if (resultCode == null
                || resultCode.intValue() == 82019) {
            return;
        }
        detailLoaded = true;
        boolean addFlag =
                event.resultCode.intValue() == 0;
        updateBingeWatchItem(event.shortPlayDetail, addFlag);
    }

    /**
     * On null data, loading is cleared and showLoadError(false) runs. That shows the timeout panel
     * if the first load is still pending, and a toast otherwise.
     */
    private void onBingeWatchDataLoaded(BingeWatchResponse.BingeWatchData data) {
        LogUtil.i(TAG, "BingeWatchData observe");
        if (data == null) {
            loading = false;
            showLoadError(false);
            return;
        }
        loading = false;
        List<ShortPlayDetail> bingeList = data.getShortList();
        // The token is stored before the empty check, so an empty page also replaces it. An empty
        // token later marks the last page.
        nextPageToken = data.getNextPageToken();
        if (ArrayUtil.isEmpty(bingeList)) {
            // An empty first page shows the empty panel. An empty later page switches the footer
            // to "no more" and clears hasMore, which stops the scroll listener from paging.
            if (firstLoad) {
                showState(4);
            } else {
                adapter.clearFootState();
                adapter.showFooter = true;
                adapter.noMoreLayoutRes = R.layout.item_short_play_foot_no_more;
                adapter.notifyDataSetChanged();
                hasMore = false;
            }
            return;
        }
        appendBingeList(bingeList);
    }

    /**
     * Does nothing before the first page has loaded or when detail is null. With collectFlag
     * false, it removes the first item with the same id and shows the empty panel if no items
     * remain. Otherwise it queries local history for the detail, then moves a matching item to the
     * top or inserts the detail there.
     */
    public final void updateBingeWatchItem(ShortPlayDetail detail, boolean collectFlag) {
        if (detail == null || firstLoad || adapter == null) {
            return;
        }
        if (!collectFlag) {
            for (int i = 0; i < adapter.items.size(); i++) {
                Long shortPlayId = adapter.items.get(i).getShortPlayId();
                if (shortPlayId == detail.getShortPlayId()) {
                    adapter.items.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
            if (ArrayUtil.isEmpty(adapter.items)) {
                showState(4);
            }
            return;
        }

        LocalHistoryDao.queryByShortPlayId(
                detail.getShortPlayId(),
                new DetailCallback(ShortPlayBingeWatchActivity.this, detail));

        List<ShortPlayDetail> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            // index stays -1 except at the first position whose id matches, which is then moved to
            // position 0 with a single move notification.
            int index = items.get(i).getShortPlayId() == detail.getShortPlayId() ? i : -1;
            if (index != -1) {
                ShortPlayDetail moved = items.remove(index);
                items.add(0, moved);
                adapter.notifyItemMoved(index, 0);
                return;
            }
        }
        // No match was found, so the detail is added as the new first item and the whole list is
        // refreshed.
        items.add(0, detail);
        adapter.notifyDataSetChanged();
    }

    /**
     * The first page replaces the adapter items, shows the list panel, sets a load-more footer and
     * sets hasMore. Later pages append their items and reset the footer to load-more. In both
     * cases, an empty nextPageToken then replaces the footer with "no more" and clears hasMore,
     * overriding the load-more footer set just before.
     */
    public final void appendBingeList(List<ShortPlayDetail> bingeList) {
        if (firstLoad) {
            firstLoad = false;
            showState(1);
            LogUtil.i(TAG, "getHistoryListData bingeList:" + bingeList.size());
            if (!ArrayUtil.isEmpty(bingeList)) {
                adapter.items.clear();
                adapter.items.addAll(bingeList);
            }
            // Posted so that it runs after the recycler view lays out the new items. An immediate
            // call would find no laid-out views to measure.
            recyclerView.post(this::recordVisibleItemsLater);
            adapter.clearFootState();
            adapter.showFooter = true;
            adapter.loadingLayoutRes = R.layout.item_short_play_foot_load_more;
            adapter.notifyDataSetChanged();
            hasMore = true;
        } else {
            if (!ArrayUtil.isEmpty(bingeList)) {
                adapter.items.addAll(bingeList);
                adapter.notifyItemChanged(-1);
                LogUtil.i("ShortPlayBingeWatchAdapter", "loadHistoryList startPosition " + (-1));
                LogUtil.i("ShortPlayBingeWatchAdapter", "getItemCount " + 0);
            }
            adapter.clearFootState();
            adapter.showFooter = true;
            adapter.loadingLayoutRes = R.layout.item_short_play_foot_load_more;
            adapter.notifyDataSetChanged();
        }
        if (EmptyUtils.isEmpty(nextPageToken)) {
            adapter.clearFootState();
            adapter.showFooter = true;
            adapter.noMoreLayoutRes = R.layout.item_short_play_foot_no_more;
            adapter.notifyDataSetChanged();
            hasMore = false;
        }
    }

    /**
     * Walks the positions the layout manager reports as visible. Positions where getItem returns
     * null, or where less than half of the item shows, are skipped. New ids are added to
     * visibleDetails, and an id already present keeps its first entry.
     */
    public final void recordVisibleItems() {
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        LogUtil.i(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition);
        LogUtil.i(TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ShortPlayDetail detail = adapter.getItem(i);
            boolean isVisible = false;
            if (adapter.getItem(i) != null) {
                isVisible = isItemVisible(i);
            }
            if (isVisible && !visibleDetails.containsKey(detail.getShortPlayId())) {
                visibleDetails.put(detail.getShortPlayId(), detail);
            }
        }
    }

    /**
     * Uses the on-screen rectangle of the item's view against its decorated height. For example, a
     * height of 300 px with 150 px showing gives 300 >= 300, which is visible, while 149 px is
     * not. A position with no laid-out view counts as not visible.
     */
    private boolean isItemVisible(int position) {
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                Rect bounds = new Rect();
                itemView.getGlobalVisibleRect(bounds); // 获取可视区域
                int itemHeight = layoutManager.getDecoratedMeasuredHeight(itemView); // 获取 Item 的高度
                int visibleHeight = bounds.bottom - bounds.top; // 可视部分高度
                LogUtil.d(TAG, "item height: " + itemHeight + " ，visibleHeight：" + visibleHeight);
                // 上半部分或下半部分可见的高度 >= 总高度的一半
                return visibleHeight * 2 >= itemHeight;
            }
        }
        return false;
    }

    /**
     * A null result is treated like a failed load. A result of 1 shows and reports the delete
     * toast, sets detailLoaded so dealActivityResult skips its query, and removes currentDetail
     * from the grid. Any other value is ignored.
     */
    private void handleDeleteResult(Integer result) {
        if (result == null) {
            showLoadError(false);
            return;
        }
        if (result == 1) {
            ToastUtil.showSingleToast(
                    getResources().getString(R.string.short_play_binge_watch_delete));
            AnalyticsUtil.reportToast(
                    "0004",
                    UIUtils.getString(R.string.short_play_binge_watch_delete));
            detailLoaded = true;
            updateBingeWatchItem(currentDetail, false);
        }
    }

    @Override
    public void showTitle() {
        titleText.setText(R.string.short_play_binge_watch_title);
    }

    /**
     * Hides all four panels first, so exactly one is shown afterwards. States 5 and 6 reuse the
     * no-network panel without its settings button, each with its own text. State 4 and any
     * unknown code show the empty panel. The code is stored last.
     */
    public final void showState(int state) {
        historyContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);
        switch (state) {
            case 1:
                historyContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                noNetLayout.setVisibility(View.VISIBLE);
                settingNetLayout.setVisibility(View.VISIBLE);
                noNetText.setText(R.string.no_net_connect);
                break;
            case 5:
                noNetLayout.setVisibility(View.VISIBLE);
                settingNetLayout.setVisibility(View.GONE);
                noNetText.setText(R.string.short_play_login_excption);
                break;
            case 6:
                noNetLayout.setVisibility(View.VISIBLE);
                settingNetLayout.setVisibility(View.GONE);
                noNetText.setText(R.string.net_connect_timeout);
                break;
            case 4:
            default:
                noRecordLayout.setVisibility(View.VISIBLE);
                break;
        }
        viewState = state;
    }

    /**
     * While the loading panel is up (state 2), it is replaced by the login-error (5) or timeout
     * (6) panel. Otherwise the current content stays, and a toast is shown and reported instead.
     */
    public final void showLoadError(boolean loginExp) {
        if (viewState == 2) {
            showState(loginExp ? 5 : 6);
            return;
        }
        if (loginExp) {
            ToastUtil.showSingleToast(
                    getResources().getString(R.string.short_play_login_excption));
            AnalyticsUtil.reportToast(
                    "0004",
                    UIUtils.getString(R.string.short_play_login_excption));
        } else {
            ToastUtil.showSingleToast(getResources().getString(R.string.system_exception_tips));
            AnalyticsUtil.reportToast(
                    "0004",
                    UIUtils.getString(R.string.system_exception_tips));
        }
    }

    @Override
    public void refreshOnResume() {
        // Page-view report for pageId "0004" at level 2 that names "0001" as the previous page.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("pageId", "0004");
        reportMap.put("pagelevel", "2");
        reportMap.put("previous_page_id", "0001");
        reportMap.put("previous_page_level", "1");
        AnalyticsReporter.reportEvent("883000040009", reportMap);
    }

    @Override
    public void recordDuration(long pageDuration) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("pageId", "0004");
        reportMap.put("pagelevel", "2");
        reportMap.put("previous_page_id", "0001");
        reportMap.put("previous_page_level", "1");
        // backPressedState comes from the base activity and is added as "action" only when it is
        // non-zero.
        int action = this.backPressedState;
        if (action != 0) {
            reportMap.put("action", String.valueOf(action));
        }
        reportMap.put("time", String.valueOf(pageDuration));
        AnalyticsReporter.reportEvent("883000040008", reportMap);
    }

    private void flushPendingDetails() {
        // Runs on a worker thread from onPause while the main thread may still add entries, which
        // is why both maps are ConcurrentHashMaps. Visible entries are removed one by one as they
        // are taken, and the pending map is copied before it is cleared, so every entry seen since
        // the previous pause is reported once.
        ArrayList<ShortPlayDetail> details = new ArrayList<>();
        for (Long id : visibleDetails.keySet()) {
            ShortPlayDetail taken = visibleDetails.remove(id);
            if (taken != null) {
                details.add(taken);
            }
        }
        AnalyticsUtil.reportExposure("0004", details);

        ArrayList<ShortPlayDetail> pendingReport =
                new ArrayList<>(pendingReportDetails.values());
        pendingReportDetails.clear();

        if (viewModel == null || ArrayUtil.isEmpty(pendingReport)) {
            return;
        }
        List<ShortPlayDetail> requestdetailList = new ArrayList<>();
        for (ShortPlayDetail detail : pendingReport) {
            requestdetailList.add(detail);
        }

        // Up to 50 entries go in a single call. Longer lists are sent in consecutive slices: each
        // call takes up to 50 entries starting at index i * 50, so i = 1 covers indexes 50 to 99.
        if (pendingReport.size() <= 50) {
            viewModel.reportDetails(pendingReport);
        } else {
            int batches = pendingReport.size() / 50 + 1;
            LogUtil.d("BingeWatchViewModel", "batches:" + batches);
            for (int i = 0; i <= batches; i++) {
                ArrayList<ShortPlayDetail> batchList = new ArrayList<>();
                for (int j = 0; j < 50; j++) {
                    int index = i * 50 + j;
                    if (index >= pendingReport.size()) {
                        break;
                    }
                    batchList.add(pendingReport.get(index));
                }
                viewModel.reportDetails(batchList);
            }
        }
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flush runs on a worker thread so that reporting does not block the main thread. This
        // is why both detail maps are ConcurrentHashMaps.
        ThreadHelper.executeOnWork(this::flushPendingDetails);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Instrumentation begin and end calls bracket each lifecycle callback; the same pattern
        // repeats in onRestart, onResume and onStart.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        // Phone layouts are locked to portrait from creation; onConfigurationChanged keeps this
        // choice current afterwards.
        if (DeviceUtil.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The network listener and the EventBus subscription are each registered only if absent,
        // and onDestroy removes both, so a recreated activity holds one registration of each.
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(
                    activity, networkListener);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The login state is checked on every resume; a logged-out result closes the page. A
        // missing account config is only logged, and a timeout is handed to CallbackTimeoutHelper
        // with this callback.
        if (ShortPlaySDK.getAccountConfig() == null) {
            LogUtil.e(TAG, "onResume, accountConfig is null");
        } else {
            ShortPlaySDK.getAccountConfig()
                    .isLogin(
                            new IGetLoginStateCallback() {
                                @Override
                                public void result(boolean isLogin, boolean forceRefresh) {
                                    LogUtil.i(
                                            TAG,
                                            "ShortPlaySDK.getAccountConfig() isLogin:"
                                                    + isLogin);
                                    if (!isLogin) {
                                        finish();
                                    }
                                }

                                @Override
                                public void timeout() {
                                    CallbackTimeoutHelper.handleTimeout(this);
                                }
                            });
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    /**
     * Back finishes the page, and the settings link opens the Wi-Fi settings. The instrumentation
     * enter and exit calls wrap every click.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.toNetSettingTV) {
            NetworkUtils.openMagicWifiSettings(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * onScrolled requests the next page near the bottom while hasMore is true.
     * onScrollStateChanged records visible items on every scroll state change, so each settled
     * position is captured for exposure.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!hasMore) {
                return;
            }
            if (isScrolledToBottom(ShortPlayBingeWatchActivity.this)) {
                LogUtil.i(TAG, "onScrolled loadData");
                loadData();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            recordVisibleItems();
        }

        private void loadData() {
            // When offline, the load-failed footer is shown and loading is left unset, so a later
            // scroll near the bottom tries again.
            if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
                adapter.clearFootState();
                adapter.showFooter = true;
                adapter.loadFailLayoutRes = R.layout.item_short_play_foor_load_fail;
                adapter.notifyDataSetChanged();
                return;
            }
            if (loading) {
                LogUtil.i(TAG, "loadDataing already");
                return;
            }
            // loading is set before the request so scroll callbacks that arrive while the request
            // is pending return early. The stored token selects the next page.
            loading = true;
            LogUtil.i(TAG, "loadData");
            viewModel.fetchBingeWatchList(nextPageToken, 2, null);
        }
    }

    /**
     * Gives the post in appendBingeList a method to run once the recycler view has laid out the
     * first page.
     */
    private void recordVisibleItemsLater() {
        recordVisibleItems();
    }
}
