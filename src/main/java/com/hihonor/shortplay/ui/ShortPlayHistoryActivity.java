/*
 * Shows the user's short play watch history as a paged grid and reports which entries were seen.
 * initView builds the grid and adapter. initListener then gets the view model, observes its
 * history and loading streams, and asks for the first page. Each page arrives through
 * showHistoryList, and scrolling to the bottom asks for the next through loadNextPage; pageIndex
 * and loadingData are shared between them. setViewState switches among the list, loading, offline,
 * empty and error panels and stores the state that the network listener and loading observer read
 * later. Items at least half on screen are collected while scrolling and reported from a worker
 * thread on pause, and the delete button opens a dialog that clears the local history.
 */
package com.hihonor.shortplay.ui;

import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortPlayHistoryAdapter;
import com.hihonor.shortplay.base.IBaseActivity;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayHistoryViewModel;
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

import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import com.hihonor.shortplay.db.DataCallback;
import unnamed.HistoryChildAttachListener;
import unnamed.HistorySpanSizeLookup;
import unnamed.LocalHistoryDao;
import unnamed.ReportActions;
import unnamed.ScreenUtil;

/**
 * Serves as the adapter's item click listener and as the click handler for the back, delete and
 * network settings views wired in initView.
 */
@NBSInstrumented
public class ShortPlayHistoryActivity extends IBaseActivity
        implements ShortPlayHistoryAdapter.ItemClickListener, View.OnClickListener {

    /**
     * Sentinel for backPressedState in recordDuration: only a value other than this zero adds an
     * action field to the duration event.
     */
    public static final int DEFAULT_INT = 0;

    private static final String TAG = "ShortPlayHistoryActivity";

    /**
     * The Root view.
     */
    public View rootView;

    /**
     * The Layout view.
     */
    public View layoutView;

    /**
     * The Title text view.
     */
    public HwTextView titleTextView;

    /**
     * The History list.
     */
    public LinearLayout historyContainer;

    public LinearLayout noRecordLayout;

    /**
     * The Loading layout.
     */
    public LinearLayout loadingLayout;

    /**
     * The Loading text.
     */
    public HwTextView loadingText;

    /**
     * The No net layout.
     */
    public LinearLayout noNetLayout;

    /**
     * The No net text.
     */
    public HwTextView noNetText;

    /**
     * The Setting net layout.
     */
    public ShadowLayout settingNetLayout;

    /**
     * The Time top text.
     */
    public HwTextView timeTopText;

    public HwRecyclerView recyclerView;

    public ShortPlayHistoryAdapter historyAdapter;

    public GridLayoutManager gridLayoutManager;

    /**
     * True until the first history response arrives; showHistoryList uses it to choose between
     * filling the empty grid and appending a further page. If the screen opened offline it stays
     * true, so the first response after reconnecting still takes the first-load path.
     */
    public boolean firstLoad = true;
    /**
     * Stays false until the first non-empty page, and turns false again once a later page comes
     * back empty; onScrolled asks for more pages only while it is true.
     */
    public boolean hasMoreData;
    /**
     * Set when a query starts and cleared when a response or a failure arrives; loadNextPage
     * refuses to start a second query while it is set, so repeated scroll callbacks at the bottom
     * do not overlap requests.
     */
    public boolean loadingData = false;
    /**
     * Short plays seen at least half on screen, keyed by short play id so each is kept once until
     * flushPendingRecords drains it; concurrent because draining happens off the UI thread.
     */
    public Map<Long, ShortPlayDetail> visibleDetails = new ConcurrentHashMap<>();

    /**
     * Page last requested: refreshHistory queries the current value (0 on first open),
     * loadNextPage increments before querying, and a failed later page decrements it so the next
     * scroll asks for the same page again.
     */
    public int pageIndex = 0;

    public ShortPlayHistoryViewModel viewModel;
    /**
     * Drained by flushPendingRecords, which hands a snapshot of its values to
     * viewModel.reportShortPlayDetails.
     */
    public Map<Long, ShortPlayDetail> pendingDeleteDetails = new ConcurrentHashMap<>();

    public View deleteLayout;
    public HwImageView deleteButton;
    public HwTextView noDataText;
    public HwImageView backButton;
    public HwImageView emptyImage;
    public HwImageView wlanImage;
    public HwTextView toNetSettingText;
    public AlertDialog deleteDialog;
    /**
     * Last value passed to setViewState (1 list, 2 loading, 3 offline, 4 empty, 5 error); read by
     * the network listener and the loading observer.
     */
    public int viewState;

    /**
     * Bottom test from the scroll metrics: the visible extent plus the offset reaches the total
     * range, e.g. extent 800 + offset 1200 >= range 2000 is true, while offset 1100 is not.
     * Returns false while the recycler view has not been found yet.
     */
    public static boolean isScrollAtBottom(ShortPlayHistoryActivity activity) {
        return activity.recyclerView != null && activity.recyclerView.computeVerticalScrollExtent()
                + activity.recyclerView.computeVerticalScrollOffset()
                >= activity.recyclerView.computeVerticalScrollRange();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; on reconnect it reloads only if the
     * offline panel (state 3) is showing, so a list already on screen is not reloaded.
     */
    public NetworkUtils.OnNetworkStatusChangedListener networkListener =
            new NetworkUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    LogUtil.i(TAG, "onConnected");
                    if (viewState == 3) {
                        refreshHistory();
                    }
                }

                @Override
                public void onDisconnected() {
                    LogUtil.d(TAG, "onDisconnected");
                }
            };

    @Override
    public View createContentView() {
        // Returns null only when the layout resource id is 0; otherwise a fresh inflation of the
        // history layout.
        return R.layout.activity_short_play_history == 0 ? null
                : View.inflate(this, R.layout.activity_short_play_history, null);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_short_play_history == 0 ? null
                : View.inflate(this, R.layout.activity_short_play_history, null));
        rootView = findViewById(R.id.root_view);
        layoutView = findViewById(R.id.layout_view);
        LinearLayout titleBar = findViewById(R.id.title_bar);
        titleTextView = findViewById(R.id.tv_title);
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
        timeTopText = findViewById(R.id.tv_time_top);
        recyclerView = findViewById(R.id.rv_history_list);
        backButton = findViewById(R.id.iv_back);
        deleteButton = findViewById(R.id.iv_delete);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        toNetSettingText.setOnClickListener(this);
        // Three columns on phone layouts and four otherwise; onConfigurationChanged applies the
        // same rule again after a configuration change.
        gridLayoutManager =
                new GridLayoutManager(activity, DeviceUtil.isPhoneLayout() ? 3 : 4);
        // HistorySpanSizeLookup decides how many of those columns each position spans.
        gridLayoutManager.setSpanSizeLookup(new HistorySpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        setLayoutViewParams();
        // Edge offset for phones: 20dp converted to pixels minus the element spacing, e.g. at
        // density 3 with a 36px spacing it is 60 - 36 = 24px; other devices get an edge offset of
        // 0.
        float totalOffset = UIUtils
                .dip2Px(ContextHolder.getContext(), 20f)
                - getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle);
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration(
                getResources().getDimension(R.dimen.magic_dimens_element_horizontal_middle),
                DeviceUtil.isPhone() ? totalOffset : 0f));
        // Without an item animator, pages appended through the adapter appear at once instead of
        // animating in.
        recyclerView.setItemAnimator(null);
        recyclerView.enableOverScroll(false);
        recyclerView.enablePhysicalFling(false);
        historyAdapter = new ShortPlayHistoryAdapter(activity);
        historyAdapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(historyAdapter);
        // The scroll listener drives paging, the floating date header and exposure recording; the
        // attach listener receives the activity itself.
        recyclerView.addOnScrollListener(new HistoryScrollListener());
        recyclerView.addOnChildAttachStateChangeListener(new HistoryChildAttachListener(this));
    }

    @Override
    public void initData() {
        // Pushes the title bar down by the status bar height so it sits below the status bar, then
        // sets the status bar color and uses light mode only when the device is not in dark mode.
        LinearLayout titleBar = findViewById(R.id.title_bar);
        if (titleBar != null && titleBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            mlp.topMargin += BarUtils.getStatusBarHeight();
            titleBar.setLayoutParams(mlp);
        }
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, UIUtils.getColor(R.color.magic_color_bg));
    }

    @Override
    public void initListener() {
        // Observers are attached before the first query so its result and loading updates reach
        // showHistoryList and the loading handler.
        viewModel = new ViewModelProvider(this).get(ShortPlayHistoryViewModel.class);
        observeViewModel();
        refreshHistory();
    }


    /**
     * Collects entries whose item view shows at least half its decorated height, between the first
     * and last visible positions; called after the first page is laid out and whenever scrolling
     * comes to rest.
     */
    public final void recordVisibleItems() {
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        LogUtil.i(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition);
        LogUtil.i(TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
        // 根据位置从适配器中取出对应的数据
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ShortPlayDetail shortPlayDetail =
                    historyAdapter.getDetail(i);
            if (historyAdapter.getDetail(i) == null) {
                continue;
            }
            boolean visibleForHalf = false;
            if (gridLayoutManager != null) {
                View targetView = gridLayoutManager.findViewByPosition(i);
                if (targetView != null) {
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    int itemHeight = gridLayoutManager.getDecoratedMeasuredHeight(targetView);
                    int visibleHeight = rect.bottom - rect.top;
                    LogUtil.d(TAG, "item height: " + itemHeight + " ，"
                            + "visibleHeight：" + visibleHeight);
                    // Example: an item 300px tall with 150px on screen counts (150 * 2 >= 300),
                    // one with 149px on screen does not.
                    visibleForHalf = visibleHeight * 2 >= itemHeight;   // 判断 item 可见高度是否超过一半
                }
            }
            // Only the first sighting is stored, so an entry scrolled away and back is reported
            // once per flush.
            if (visibleForHalf && !visibleDetails.containsKey(
                    shortPlayDetail.getShortPlayId())) {
                visibleDetails.put(shortPlayDetail.getShortPlayId(), shortPlayDetail);
            }
        }
    }

    public final void observeViewModel() {
        // A true value marks a failed request. During the initial load (state 2) the error panel
        // is shown; a failed later page rolls pageIndex back and shows a toast, which is also
        // reported to analytics. Either way loadingData is cleared so another request can start.
        viewModel.loadingState.observe(this, isLoading -> {
            if (isLoading) {
                loadingData = false;
                if (viewState == 2) {
                    setViewState(5);
                } else {
                    pageIndex--;
                    ToastUtil.showSingleToast(
                            getResources().getString(R.string.short_play_login_excption));
                    AnalyticsUtil.reportToast("0002", getResources().getString(R.string.short_play_login_excption));
                }
            }
        });
        viewModel.historyItems.observe(this, this::showHistoryList);
    }

    private void showHistoryList(List<Object> historyList) {
        LogUtil.i(TAG, "HistoryListData observe");
        loadingData = false;
        // First response: an empty list shows the empty panel; otherwise the grid is filled,
        // exposure is recorded once layout has run, and page 1 is requested at once.
        if (firstLoad) {
            firstLoad = false;
            if (ArrayUtil.isEmpty(historyList)) {
                setViewState(4);
            } else {
                setViewState(1);
                LogUtil.i(TAG, "getHistoryListData historyList:" + historyList.size());
                historyAdapter.setHistoryList(historyList);
                historyAdapter.loadStartData();
                // Posted so visible positions are read after the recycler view has laid out the
                // new items; before layout the layout manager reports no visible positions.
                recyclerView.post(this::recordVisibleItemsDeferred);
                hasMoreData = true;
                loadNextPage();
            }
        } else {
            // Later pages: an empty page switches the footer to no-more-data and stops paging;
            // either way the page is passed to loadHistoryList to be appended.
            if (ArrayUtil.isEmpty(historyList)) {
                historyAdapter.loadMoreNoData();
                hasMoreData = false;
            } else {
                historyAdapter.loadStartData();
            }
            historyAdapter.loadHistoryList(historyList);
        }
    }

    private void recordVisibleItemsDeferred() {
        recordVisibleItems();
    }

    public final void loadNextPage() {
        // Offline: the footer shows a failure and pageIndex is left unchanged, so a later scroll
        // retries the same page.
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            historyAdapter.loadMoreFail();
            return;
        }
        if (loadingData) {
            LogUtil.i(TAG, "loadDataing already");
            return;
        }
        loadingData = true;
        LogUtil.i(TAG, "loadData");
        pageIndex++;
        viewModel.queryByPage(pageIndex);
    }

    /**
     * Runs on a worker thread from onPause while the UI thread may still add entries, which is why
     * both maps are concurrent. Visible entries are removed one by one as they are taken, and the
     * pending map is copied before it is cleared, so the reports get a snapshot of the entries.
     */
    private void flushPendingRecords() {
        List<ShortPlayDetail> exposed = new ArrayList<>();
        for (Long id : this.visibleDetails.keySet()) {
            ShortPlayDetail detail = this.visibleDetails.remove(id);
            if (detail != null) {
                exposed.add(detail);
            }
        }
        // Exposure is reported even when nothing was collected, with an empty list.
        AnalyticsUtil.reportExposure("0002", exposed);
        List<ShortPlayDetail> pendingData = new ArrayList<>(this.pendingDeleteDetails.values());
        this.pendingDeleteDetails.clear();
        viewModel.reportShortPlayDetails(pendingData);
    }

    public final void showDeleteRemindDialog() {
        LogUtil.i(TAG, "showDeleteRemindDialog");
        // Each call builds a new dialog and replaces deleteDialog, so the delete callbacks and
        // onConfigurationChanged act on the latest one.
        deleteDialog = new AlertDialog.Builder(this, 33947691).create();
        View customView =
                LayoutInflater.from(this).inflate(R.layout.dialog_short_play_history_remind, null);
        deleteLayout = customView.findViewById(R.id.ll_delete);
        // deleteLayout must be assigned first so setDialogViewParams sizes the new dialog's panel.
        setDialogViewParams();
        HwTextView tvCancel = customView.findViewById(R.id.tv_dialog_cancel);
        HwTextView tvConfirm = customView.findViewById(R.id.tv_dialog_confirm);
        LinearLayout deleteRemind = customView.findViewById(R.id.ll_delete_remind);
        LinearLayout deleting = customView.findViewById(R.id.ll_deleting);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setView(customView);
        deleteDialog.show();
        LinkedHashMap<String, String> event1 = new LinkedHashMap<>();
        event1.put("pageId", "0002");
        AnalyticsUtil.reportDialogShow("0002", 0, event1);
        AnalyticsReporter.reportEvent("883000020401", event1);
        tvCancel.setOnClickListener(this::onCancelDelete);
        // Confirm receives both panels so deleteHistory can swap the prompt for the progress view
        // inside this dialog.
        tvConfirm.setOnClickListener(view -> deleteHistory(deleteRemind, deleting, view));
    }

    private void onCancelDelete(View view) {
        if (deleteDialog != null) {
            AnalyticsUtil.reportClick(ReportActions.CANCEL_DELETE);
            deleteDialog.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Shows the progress panel, then deletes all local history; only a successful result switches
     * the page to the empty panel.
     */
    private void deleteHistory(LinearLayout deleteRemind, LinearLayout deleting, View view) {
        AnalyticsUtil.reportClick(ReportActions.CONFIRM_DELETE);
        deleteRemind.setVisibility(View.GONE);
        deleting.setVisibility(View.VISIBLE);
        long start = System.currentTimeMillis();
        LocalHistoryDao.deleteAll(new DataCallback<Integer>() {
            private void completeDelete(boolean success) {
                if (success) {
                    setViewState(4);
                    // The floating date header is hidden because no list remains under it.
                    timeTopText.setVisibility(View.INVISIBLE);
                }
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }

            // Keeps the "deleting" state visible for at least 500 ms
            private void onDeleteResult(boolean success) {
                // Results within 500ms complete after a further full 500ms delay, e.g. a result at
                // 120ms completes around 620ms; slower results complete at once. On failure the
                // dialog is only dismissed and the list stays as it was.
                if (System.currentTimeMillis() - start < 500) {
                    ThreadHelper.postOnUiDelayed(() -> completeDelete(success), 500);
                } else {
                    if (success) {
                        setViewState(4);
                        timeTopText.setVisibility(View.INVISIBLE);
                    }
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(Integer result) {
                onDeleteResult(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onDeleteResult(false);
            }
        });
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void refreshOnResume() {
        // Reports a page-view event on every resume, naming this page and the previous one by
        // their page ids and levels.
        LinkedHashMap<String, String> event1 = new LinkedHashMap<>();
        event1.put("pageId", "0002");
        event1.put("pagelevel", "2");
        event1.put("previous_page_id", "0001");
        event1.put("previous_page_level", "1");
        AnalyticsReporter.reportEvent("883000020009", event1);
    }

    @Override
    public void recordDuration(long duration) {
        // Reports time spent on the page with the same page fields; the action field is added only
        // when the inherited backPressedState is not DEFAULT_INT.
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("pageId", "0002");
        event.put("pagelevel", "2");
        event.put("previous_page_id", "0001");
        event.put("previous_page_level", "1");
        event.put("time", String.valueOf(duration));
        if (backPressedState != DEFAULT_INT) {
            event.put("action", String.valueOf(backPressedState));
        }
        AnalyticsReporter.reportEvent("883000020008", event);
    }

    public final void refreshHistory() {
        // Initial or reload query: offline shows state 3 and leaves the network listener to retry;
        // online shows loading, queries pageIndex as it stands and marks a request in flight.
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            setViewState(3);
        } else {
            setViewState(2);
            viewModel.queryByPage(pageIndex);
            loadingData = true;
        }
    }

    @Override
    public void onEmptyAction() {

    }

    public final void setViewState(int state) {
        // All four panels are hidden first so only the one chosen below is visible afterwards;
        // states outside 1 to 5 fall back to the empty panel.
        historyContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);
        switch (state) {
            case 1:
                historyContainer.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 3:
                noNetLayout.setVisibility(View.VISIBLE);
                settingNetLayout.setVisibility(View.VISIBLE);
                noNetText.setText(R.string.no_net_connect);
                deleteButton.setVisibility(View.GONE);
                break;
            case 4:
                noRecordLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            // The error panel reuses the offline layout without the settings button and leaves the
            // delete button as it was.
            case 5:
                noNetLayout.setVisibility(View.VISIBLE);
                settingNetLayout.setVisibility(View.GONE);
                noNetText.setText(R.string.short_play_login_excption);
                break;
            default:
                noRecordLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
        }
        this.viewState = state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Phone layouts are locked to portrait; the listener is registered only if it is not
        // already, so it is not added twice.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        if (DeviceUtil.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(activity, networkListener);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Flushing runs on a worker thread so reporting does not hold up the UI thread; the
        // concurrent maps let the UI thread keep adding entries meanwhile.
        ThreadHelper.executeOnWork(this::flushPendingRecords);
    }
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);

        super.onStop();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {

        // The enter and exit calls bracket every click for the NBS instrumentation, whichever
        // branch is taken.
        NBSActionInstrumentation.onClickEventEnter(view);
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_delete) {
            LinkedHashMap<String, String> event1 = new LinkedHashMap<>();
            event1.put("pageId", "0002");
            event1.put("pagelevel", "2");
            event1.put("previous_page_id", "0001");
            event1.put("previous_page_level", "1");
            AnalyticsReporter.reportEvent("883000021102", event1);
            showDeleteRemindDialog();
        } else if (view.getId() == R.id.toNetSettingTV) {
            NetworkUtils.openMagicWifiSettings(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.i(TAG, "onBackPressed");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views inflated earlier keep the colors resolved at that time, so each themed color and
        // icon is set again here, e.g. after a dark mode switch, and the adapter rebinds its items
        // to pick them up.
        if (getResources() != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg, null));
            noNetLayout.setBackgroundColor(getResources().getColor(R.color.color_activity_about_backgroundcolor, null));
        }
        backButton.setImageResource(R.drawable.icsvg_public_toolbar_previous);
        backButton.setImageTintList(ColorStateList.valueOf(UIUtils.getColor(R.color.color_back_primary)));
        titleTextView.setTextColor(UIUtils.getColor(R.color.magic_appbar_title));
        deleteButton.setImageResource(R.drawable.icsvg_public_delete_bold);
        deleteButton.setImageTintList(ColorStateList.valueOf(UIUtils.getColor(R.color.magic_color_primary)));
        emptyImage.setImageResource(R.drawable.ic_short_play_no_record);
        emptyImage.setImageTintList(ColorStateList
                .valueOf(UIUtils.getColor(R.color.magic_color_quaternary)));
        noDataText.setTextColor(UIUtils.getColor(R.color.magic_color_text_secondary));
        loadingText.setTextColor(UIUtils.getColor(R.color.color_black_60));
        wlanImage.setImageResource(R.drawable.icsvg_public_wlan_bold);
        noNetText.setTextColor(UIUtils.getColor(R.color.magic_color_text_secondary));
        settingNetLayout.setLayoutBackground(UIUtils.getColor(R.color.magic_button_default));
        settingNetLayout
                .setLayoutBackgroundTrue(UIUtils.getColor(R.color.magic_clickeffic_default_color));
        toNetSettingText.setTextColor(UIUtils.getColor(R.color.magic_functional_blue));
        RecyclerView.Adapter adapter = historyAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        BarUtils.setStatusBarLightMode(this, !DeviceUtil.isDarkModeCompat(this));
        BarUtils.setStatusBarColor(this, UIUtils.getColor(R.color.magic_color_bg));
        // An open delete dialog is rebuilt to take the new theme and width; the new one starts on
        // the prompt, and a delete already under way dismisses whichever dialog is current when it
        // finishes.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            showDeleteRemindDialog();
        }
        setLayoutViewParams();
        setDialogViewParams();
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(DeviceUtil.isPhoneLayout() ? 3 : 4);
        }
        // Outside the phone layout the portrait lock set in onCreate is lifted.
        if (DeviceUtil.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Sets dialog view params.
     */
    public final void setDialogViewParams() {
        // deleteLayout is null until the dialog has been shown once, so configuration changes
        // before that only log.
        if (deleteLayout == null) {
            LogUtil.e(TAG, "setDialogViewParams llDelete is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = deleteLayout.getLayoutParams();
        if (layoutParams != null) {
            // Full width on phone layouts; elsewhere the screen width minus the dp_8 dimension.
            layoutParams.width =
                    DeviceUtil.isPhoneLayout() ? ViewGroup.LayoutParams.MATCH_PARENT :
                            ScreenUtil.getScreenWidth(ContextHolder.getContext()) - UIUtils
                                    .getDimensionPixelSize(R.dimen.dp_8);
            deleteLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets layout view params.
     */
    public final void setLayoutViewParams() {
        if (layoutView == null) {
            LogUtil.e(TAG, "setLayoutViewParams layoutView is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        if (layoutParams != null) {
            // Height always fills the parent; width follows the same phone rule as the dialog
            // panel.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width =
                    DeviceUtil.isPhoneLayout() ? ViewGroup.LayoutParams.MATCH_PARENT :
                            ScreenUtil.getScreenWidth(ContextHolder.getContext()) - UIUtils
                                    .getDimensionPixelSize(R.dimen.dp_8);
            layoutView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Paging, exposure recording and the floating date header all run from recycler scroll events,
     * reading the outer activity's fields directly.
     */
    public class HistoryScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is recorded only when scrolling settles, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recordVisibleItems();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The paging check runs on every scroll step; the loadingData guard in loadNextPage
            // keeps repeated bottom hits from starting overlapping requests.
            if (hasMoreData && isScrollAtBottom(ShortPlayHistoryActivity.this)) {
                LogUtil.i(TAG, "onScrolled loadData");
                loadNextPage();
            }
            int totalScroll = recyclerView.computeVerticalScrollOffset();
            // At the very top the date header is hidden.
            if (totalScroll == 0) {
                timeTopText.setVisibility(View.INVISIBLE);
                return;
            }
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition < 0) {
                timeTopText.setVisibility(View.INVISIBLE);
                return;
            }
            List<Object> list = historyAdapter.getItems();
            // The header takes the date of the first visible entry only when that position holds a
            // ShortPlayDetail; for other rows it keeps its previous text while staying visible.
            if (ArrayUtil.getSize(list) > firstVisibleItemPosition
                    && list.get(firstVisibleItemPosition) instanceof ShortPlayDetail) {
                ShortPlayDetail data = (ShortPlayDetail) list.get(firstVisibleItemPosition);
                timeTopText.setText(data.getHistoryDataTime());
            }
            timeTopText.setVisibility(View.VISIBLE);
            // Fades in over the first dp_48 of scroll: if that resolves to 144px, an offset of
            // 72px gives alpha 0.5, and 144px or more gives 1.
            timeTopText.setAlpha(
                    Math.min((float) totalScroll / UIUtils.getDimensionPixelSize(R.dimen.dp_48), 1f));
        }
    }
}
