/*
 * Builds a filter panel that loads options through a channel view model, shows them in a grid of 3
 * columns on phone layout or 4 otherwise, and keeps the chosen options in a set. The constructor
 * inflates nothing: callers must run initView before initListener or initViewModel, since those
 * use the adapter and buttons it creates. Choices carry across a close through cacheDataBeanList,
 * which is merged back into the set on attach, and confirm hands a copy of the set to the
 * listener. A network listener, registered from construction or attach until detach, reloads when
 * the connection returns and nothing has loaded yet.
 */
package com.hihonor.shortplay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortPlayFilterAdapter;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.model.ShortPlayChannelViewModel;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.BooleanFlag;
import unnamed.ScreenUtil;
import unnamed.CategoryFilterDataListener;
import unnamed.AnalyticsUtil;
import unnamed.CategoryFilterCallback;
import unnamed.FilterClickHandler;

/**
 * 短剧频道筛选界面View
 */
public class ShortPlayFilterView extends LinearLayout {
    private static final String TAG = "ShortPlayFilterView";

    /**
     * Passed as defStyleAttr by the two-argument constructor; 0 means no default style attribute.
     */
    public static final int DEFAULT_FLAG = 0;

    public HwImageView closeImage;

    public HwTextView titleTextView;

    public HwTextView tipTextView;

    public HwRecyclerView recyclerView;

    public LinearLayout noDataLayout;

    public LinearLayout loadingLayout;

    public LinearLayout footerLayout;

    public HwButton confirmButton;

    public HwButton resetButton;

    public ImageView arrowImage;

    public LinearLayout rootLayout;

    public LinearLayout interceptLayout;

    // 手机布局下的筛选列数
    private static final int GRID_SPAN_COUNT = 3;

    public GridLayoutManager gridLayoutManager;

    public ShortPlayFilterAdapter filterAdapter;

    public List<CategoryFilter.Option> categoryFilters;

    /**
     * The reset and confirm buttons are enabled only while this is non-empty; the same set object
     * is handed to the adapter on reset and on attach.
     */
    public HashSet<CategoryFilter.Option> selectedFilters = new HashSet<>();

    public CategoryFilterDataListener filterListener;

    public String tabName;

    public String channelId;

    public int tabPosition;

    public ShortPlayChannelViewModel channelViewModel;

    public CategoryFilterCallback dataCallback;

    /**
     * Choices kept across close and reopen: onAttachedToWindow merges them into selectedFilters,
     * and resetFilters empties them.
     */
    public List<CategoryFilter.Option> cacheDataBeanList = new ArrayList<>();

    public Context context;

    public ShortPlayFilterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, DEFAULT_FLAG);
    }

    public ShortPlayFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // networkListener is a field initializer, and those run before this constructor body, so
        // it is non-null here; the check avoids registering it twice.
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(this.context, networkListener);
        }
    }

    public NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            LogUtil.d(TAG, "onDisconnected");
            // Acts only while the adapter holds no items, so a list already on screen is not
            // covered by the no-network tip when the connection drops.
            if (filterAdapter != null && ArrayUtil.isEmpty(filterAdapter.getItems())) {
                showNoNetwork(true);
            }
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            LogUtil.d(TAG, "onConnected");
            // Same guard: a reload happens only if nothing had been loaded before the connection
            // came back.
            if (filterAdapter != null && ArrayUtil.isEmpty(filterAdapter.getItems())) {
                showNoNetwork(false);
                initData();
            }
        }
    };

    public void setFilterListener(CategoryFilterDataListener listener) {
        this.filterListener = listener;
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_short_play_filter, this);
        interceptLayout = findViewById(R.id.ll_filter_intercept);
        rootLayout = findViewById(R.id.ll_filter_root);
        closeImage = findViewById(R.id.iv_filter_close);
        arrowImage = findViewById(R.id.iv_filter_arrow);
        recyclerView = findViewById(R.id.rv_filter);
        loadingLayout = findViewById(R.id.ll_filter_loading);
        noDataLayout = findViewById(R.id.ll_filter_tip);
        titleTextView = findViewById(R.id.tv_filter_title);
        tipTextView = findViewById(R.id.tv_filter_tip);
        footerLayout = findViewById(R.id.ll_filter_footer);
        resetButton = findViewById(R.id.btn_reset);
        confirmButton = findViewById(R.id.btn_confirm);
        // Phone layout gets GRID_SPAN_COUNT columns and other layouts 4; onConfigurationChanged
        // applies the same rule again.
        gridLayoutManager = new GridLayoutManager(context, DeviceUtil.isPhoneLayout() ? GRID_SPAN_COUNT : 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title row (type 0) takes the whole line, an option one column.
                return filterAdapter.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        filterAdapter = new ShortPlayFilterAdapter(context);
        recyclerView.setAdapter(filterAdapter);
        // Runs last because it sizes rootLayout and pads recyclerView, both found above.
        initConfiguration();
    }

    public void initViewModel() {
        channelViewModel = new ShortPlayChannelViewModel();
        // dataCallback must exist before initData passes it to the view model;
        // onDetachedFromWindow clears it and updateInitData rebuilds it.
        dataCallback = new CategoryFilterCallback(this);
        initData();
    }

    public void initListener() {
        filterAdapter.listener = new FilterClickHandler(this);
        // The close icon and the arrow share one handler that only asks the listener to remove the
        // panel; neither the set nor the cache is touched.
        OnClickListener close = view -> {
            if (filterListener != null) {
                filterListener.onRemoveFilterView();
            }
        };
        closeImage.setOnClickListener(close);
        arrowImage.setOnClickListener(close);
        resetButton.setOnClickListener(view -> resetFilters(true));
        confirmButton.setOnClickListener(view -> {
            if (filterListener != null) {
                // The listener gets a fresh list copied from the set, so later edits of the set do
                // not reach it, and then the panel is removed; with no listener, confirm does
                // nothing.
                filterListener.onCacheCategoryFilterData(new ArrayList<>(selectedFilters));
                filterListener.onRemoveFilterView();
            }
        });
    }

    /**
     * Loads the options again when none are shown yet (the network is back), with a callback anew
     * if the panel lost it when it was closed.
     */
    public void updateInitData() {
        if (filterAdapter != null && ArrayUtil.isEmpty(filterAdapter.getItems())) {
            if (dataCallback == null) {
                dataCallback = new CategoryFilterCallback(this);
            }
            initData();
        }
    }

    public void onFilterChanged() {
        updateButtonState();
    }

    public final void initConfiguration() {
        // pad横屏最左边预留一个icon的距离
        if (recyclerView != null) {
            int paddingStart = DeviceUtil.isPad() && DeviceUtil.isLandscape(ContextHolder.getContext()) ? UIUtils.getDimensionPixelSize(R.dimen.dp_12) : 0;
            recyclerView.setPaddingRelative(paddingStart, 0, 0, 0);
        }

        int rootFinalHeight;
        // Returning here on a missing root or missing params also skips the touch blocker set up
        // at the end.
        if (rootLayout == null) {
            LogUtil.e(TAG, "initConfiguration rootLayout is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        if (layoutParams == null) {
            LogUtil.e(TAG, "initConfiguration layoutParams is null");
            return;
        }
        // Example: a real height of 2400 px, a status bar of 100 px and 56 dp at 168 px give 2132
        // px; a pad in portrait ignores this and takes two thirds of the real height, 1706 px for
        // 2560.
        int rootHeight = UIUtils.getScreenRealHeight(ContextHolder.getContext()) - UIUtils.getStatusBarHeight(ContextHolder.getContext()) - UIUtils.getDimensionPixelSize(R.dimen.dp_56);
        if (DeviceUtil.isPad() && !DeviceUtil.isLandscape(ContextHolder.getContext())) {
            rootFinalHeight = UIUtils.getScreenRealHeight(ContextHolder.getContext()) * 2 / 3;
        } else {
            rootFinalHeight = rootHeight;
        }
        layoutParams.height = rootFinalHeight;

        // Phone layout fills the parent; other layouts take the screen width less 40 dp.
        int rootRequestWidth = DeviceUtil.isPhoneLayout()  ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtil.getScreenWidth(ContextHolder.getContext()) - UIUtils.getDimensionPixelSize(R.dimen.dp_40);
        layoutParams.width = rootRequestWidth;
        rootLayout.setLayoutParams(layoutParams);

        if (interceptLayout != null) {
            interceptLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch on this layer keeps it from being passed on to the
                    // views behind it.
                    return true;
                }
            });
        }
    }

    /**
     * 初始化某一个分类选项加载数据
     */
    public final void initData() {
        LogUtil.i(TAG, "initData");
        // Offline, the no-network tip is shown and no request is made. Online, the loader shows
        // even while channelViewModel is still null, and in that case nothing is requested.
        if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
            showNoNetwork(true);
            return;
        }
        showLoading(true);
        if (channelViewModel != null) {
            channelViewModel.getCategoryFilterData(dataCallback);
        }
    }

    public final void updateButtonState() {
        boolean enable = !selectedFilters.isEmpty();

        resetButton.setEnabled(enable);
        resetButton.setTextColor(UIUtils.getColor(enable ? R.color.magic_functional_blue : R.color.color_filter_button_reset));

        confirmButton.setEnabled(enable);
        confirmButton.setTextColor(UIUtils.getColor(enable ? R.color.magic_text_primary_inverse : R.color.color_filter_button_confirm_text));
    }

    /**
     * 判断分类选项是否已达到选择上限
     */
    public static boolean isCategoryOverLimit(HashSet selectedFilters, CategoryFilter.Option filterDataBean) {
        // 分类过滤最多传入10个
        if ("\u5206\u7c7b".equals(filterDataBean.key)) {
            if (!selectedFilters.isEmpty()) {
                HashSet<CategoryFilter.Option> categoryFilters = new HashSet<CategoryFilter.Option>();
                Iterator iterator = selectedFilters.iterator();
                while (iterator.hasNext()) {
                    CategoryFilter.Option item = (CategoryFilter.Option) iterator.next();
                    if (item != null && "\u5206\u7c7b".equals(item.key)) {
                        categoryFilters.add(item);
                    }
                }
                // True only when ten or more selected options carry the key literal above and the
                // tapped value is not yet selected, so removing one of the ten stays allowed: with
                // ten chosen, a new option gives true and one of the ten gives false. The value
                // test looks across options of every key.
                if (!categoryFilters.isEmpty() && categoryFilters.size() >= 10 && !containsFilterValue(selectedFilters, filterDataBean.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断单选类型（集数）是否已有选中项
     */
    public static boolean isEpisodeTypeSelected(HashSet selectedFilters, CategoryFilter.Option filterDataBean) {
        boolean isSelected;
        if (!"\u96c6\u6570".equals(filterDataBean.key) || selectedFilters.isEmpty()) {
            isSelected = false;
        } else {
            HashSet<CategoryFilter.Option> episodeFilters = new HashSet<CategoryFilter.Option>();
            Iterator iterator = selectedFilters.iterator();
            while (iterator.hasNext()) {
                CategoryFilter.Option item = (CategoryFilter.Option) iterator.next();
                if (item != null && "\u96c6\u6570".equals(item.key)) {
                    episodeFilters.add(item);
                }
            }
            // True as soon as one selected option carries that key; the tapped option's own value
            // is not compared.
            isSelected = !episodeFilters.isEmpty();
        }
        return isSelected;
    }

    /**
     * 判断是否包括相应的内容
     */
    public static boolean containsFilterValue(HashSet<CategoryFilter.Option> selectedFilters, String value) {
        if (selectedFilters.isEmpty()) {
            return false;
        }
        Iterator iterator = selectedFilters.iterator();
        while (iterator.hasNext()) {
            CategoryFilter.Option item = (CategoryFilter.Option) iterator.next();
            // value is dereferenced, so it must be non-null whenever the set is non-empty; null
            // items in the set are skipped.
            if (item != null && value.equals(item.value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示Loading
     */
    public final void showLoading(boolean isShow) {
        LogUtil.d(TAG, "showLoading isShow:" + isShow);
        // Hiding the loader also hides the list with INVISIBLE, which keeps its space; showing the
        // loader leaves the list as it was.
        if (!isShow) {
            recyclerView.setVisibility(INVISIBLE);
        }
        UIUtils.setVisibility(loadingLayout, isShow);
    }

    /**
     * 显示筛选数据，数据为空时显示没有数据
     */
    public final void showFilterData(List<CategoryFilter.Option> filterDataBeans) {
        // Kept so that onConfigurationChanged can redraw the same options without a new request.
        this.categoryFilters = filterDataBeans;
        showLoading(false);
        // The view model's selected index is read as the code; without a view model it is -1, and
        // the plain no-data tip stays. Only 80003 swaps in the connection-timeout text.
        int errorCode = channelViewModel!= null ? channelViewModel.getSelectedIndex() : -1;
        boolean isShow = ArrayUtil.isEmpty(filterDataBeans);
        LogUtil.d(TAG, "showNoData isShow:" + isShow + " error:" + errorCode);
        if (!isShow) {
            recyclerView.setVisibility(INVISIBLE);
        }
        int tip = R.string.short_play_no_data_tip;
        if (errorCode == 80003) {
            tip = R.string.net_connect_timeout;
        }
        tipTextView.setText(UIUtils.getString(tip));
        // The tip's tag marks the text as set here, while showNoNetwork clears it; the no-data
        // layout's tag is left as showNoNetwork last set it.
        tipTextView.setTag(BooleanFlag.TYPE_TRUE.toString());
        // The title is hidden for the no-data case and shown for the no-network case.
        UIUtils.setVisibility(titleTextView, false);
        UIUtils.setVisibility(noDataLayout, isShow);
        if (filterAdapter != null) {
            // A null or empty list leaves the list invisible so that only the no-data layout
            // shows; a non-empty one makes the list visible and hands it to the adapter.
            if (!ArrayUtil.isEmpty(filterDataBeans)) {
                recyclerView.setVisibility(VISIBLE);
                filterAdapter.updateApp(filterDataBeans);
            }
        }
    }

    /**
     * 显示或隐藏网络异常布局
     */
    public final void showNoNetwork(boolean isShow) {
        LogUtil.d(TAG, "showNoNetwork isShow:" + isShow);
        // Only showFilterData makes the list visible again after this.
        if (!isShow) {
            recyclerView.setVisibility(INVISIBLE);
        }
        int tip = R.string.no_net_connect;
        tipTextView.setText(UIUtils.getString(tip));
        tipTextView.setTag("");
        // The layout's tag records the state as the text "true" or "false".
        noDataLayout.setTag(isShow + "");

        UIUtils.setVisibility(titleTextView, true);
        UIUtils.setVisibility(noDataLayout, isShow);
    }

    public List<CategoryFilter.Option> getCacheDataBeanList() {
        return cacheDataBeanList;
    }

    public void setCacheDataBeanList(List<CategoryFilter.Option> list) {
        LogUtil.d(TAG, "updateCacheDataBeanList num:" + ArrayUtil.getSize(list));
        cacheDataBeanList.clear();
        // The argument is copied into the panel's own list; a null list makes addAll throw.
        cacheDataBeanList.addAll(list);
    }

    public void resetFilters(boolean needRefresh) {
        selectedFilters.clear();
        cacheDataBeanList.clear();
        if (filterAdapter != null) {
            // The emptied set is handed to the adapter again so that its ticks clear.
            filterAdapter.setSelectedItems(selectedFilters);
        }
        // needRefresh 表示是否更新UI的选择情况，停留在当前界面，弹框食需要更新显示的Tag筛选条件
        if (needRefresh && filterListener != null) {
            // Offline, a toast is shown, a click event is logged, and the method returns before
            // the listener call and the button update, though the selection is already cleared.
            if (!NetworkUtils.isNetWorkConnected(context)) {
                ToastUtil.showMessage(context, context.getResources().getString(R.string.no_net_connect));
                AnalyticsUtil.onEventByClick("0001", UIUtils.getString(R.string.no_net_connect));
                return;
            }
            // Online, the listener receives the panel's own now-empty list object, not a copy.
            filterListener.onCacheCategoryFilterData(cacheDataBeanList);
        }
        updateButtonState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        LogUtil.i(TAG, "onAttachedToWindow");

        // Merges the cached choices into the set on each attach, then re-registers the network
        // listener that detach removed.
        selectedFilters.addAll(cacheDataBeanList);
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(context, networkListener);
        }
        if (filterAdapter != null) {
            filterAdapter.setSelectedItems(selectedFilters);
        }
        updateButtonState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the size and padding rules for the new screen, redraws the stored options,
        // then resets the column count for the current layout.
        initConfiguration();
        if (!ArrayUtil.isEmpty(categoryFilters)) {
            LogUtil.i(TAG, "goto handleCategoryFilterData");
            showFilterData(categoryFilters);
        }
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(DeviceUtil.isPhoneLayout() ? GRID_SPAN_COUNT : 4);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogUtil.i(TAG, "onDetachedFromWindow");
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        }
        // After this, initData passes null unless updateInitData or initViewModel creates a new
        // callback.
        dataCallback = null;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
