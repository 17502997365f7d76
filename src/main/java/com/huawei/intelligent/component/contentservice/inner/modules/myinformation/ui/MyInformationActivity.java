/*
 * Shows a two-tab screen of favorites and browsing history, where each tab is backed by a cached
 * fragment that is swapped in by hiding every attached fragment and then showing or adding the
 * chosen one. onCreate reads the starting tab and source page from the intent, builds a custom
 * action bar, inflates the no-network banner, registers a connectivity receiver and then selects
 * the starting tab; the tab selection callback performs the actual fragment switch. The banner's
 * visibility is updated from connectivity broadcasts, on every resume, and by delayed checks after
 * a retry tap. A static source-page value is handed to every fragment under "page_key". The first
 * window focus after creation may show ProbeNewsHelper, with a page code chosen from the current
 * fragment's type.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.CustomOnApplyWindowInsetsListener;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NetStateChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.contentservice.ProbeNewsHelper;
import com.huawei.intelligent.component.contentservice.NetStatusViewHelper;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 我的资讯
 */
@NBSInstrumented
public class MyInformationActivity extends BaseActivity implements CustomOnApplyWindowInsetsListener
        .EdgeChangeListener, CustomOnApplyWindowInsetsListener.RingEdgeListener,
        View.OnTouchListener, HwSubTabWidget.OnSubTabChangeListener,
        NetStateChangeReceiver.OnNetStateChangeCallback {
    public static final String TAG = "MyInformationActivity";

    public static final String TAB_KEY = "tab_key";

    /**
     * Milliseconds notNetClick waits before rechecking connectivity after a retry tap.
     */
    public static final int RETRY_DELAY_TIME = 300;

    public static final int FIXED_SIZE = 20;

    /**
     * Milliseconds to wait before finishing after a home or recent-apps key, and before restoring
     * the retry text after a tap.
     */
    public static final int DELAY_MILLIS = 500;

    /**
     * Static, so a value set by one launch stays for later instances in the same process until
     * another intent supplies "page_key"; getFragment copies it into every fragment's arguments.
     */
    public static String mSourcePage = "10";

    public NBSTraceUnit _nbs_trace;

    /**
     * Fragments keyed by sub tab position; getFragment creates each entry on first use and reuses
     * it afterwards.
     */
    public SparseArray<Fragment> mFragments = new SparseArray<>();

    public LinearLayout mConfigureView;

    public LinearLayout mEditView;

    public ImageView mBack;

    public TextView mTitle;

    public ImageView mEdit;

    public RelativeLayout mNetStatusLayout;

    public RelativeLayout mRefreshView;

    /**
     * Tab titles in display order: position 0 is favorites and 1 is history, which matches
     * getFragment's rule that index 1 is HistoryFragment and any other index is
     * MyFavoriteFragment.
     */
    public int[] mTabNames = {R.string.my_favorites, R.string.txt_browsing_history};

    public ActionBar mActionBar;

    public HwTextView mRefreshTextView;

    public HwSubTabWidget mSubTabWidget;

    /**
     * Chooses between the edit look and the normal look that setActionBar applies.
     */
    public boolean mIsEditStatus = false;

    public Fragment mCurrentFragment;

    public CustomOnApplyWindowInsetsListener mCustomOnApplyWindowInsetsListener;

    public NetStateChangeReceiver mNetStateChangeReceiver;

    /**
     * Position of the tab most recently reported as unselected; stays -1 until the first tab
     * switch.
     */
    public int mUnSelectSubTabId = -1;

    /**
     * Page code recomputed on every focus change from the current fragment's type and passed to
     * ProbeNewsHelper.
     */
    public String mPage;

    /**
     * Set in onCreate and cleared only once the probe has been shown, so while the "probeNews"
     * switch is off, later focus changes can still show it.
     */
    public boolean mIsEnter = false;

    /**
     * Starts as the tab requested by the intent; afterwards setCurrentFragment keeps it equal to
     * the tab being shown.
     */
    public int mSubTabId;

    /**
     * Records the target as current before the transaction, so if the fragment manager throws
     * IllegalStateException, mCurrentFragment and mSubTabId already point to a fragment that was
     * never shown. The exception is only logged.
     */
    private void setCurrentFragment(int subTabId) {
        LogUtil.i(TAG, "setCurrentFragment -> " + subTabId);
        Fragment fragment = getFragment(subTabId);
        mCurrentFragment = fragment;
        mSubTabId = subTabId;
        try {
            // This list includes the target if it is already attached, so the target is hidden and
            // then shown again within the same transaction.
            List<Fragment> fragments = getFragmentManager().getFragments();
            // 切换前 隐藏之前的fragment
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            for (Fragment hideFragment : fragments) {
                fragmentTransaction.hide(hideFragment);
            }

            // 切换
            if (fragment.isAdded() || fragments.contains(fragment)) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.information_setting_fragment, fragment);
            }

            // commit when activit is not finishing
            if (!isFinishing()) {
                // State loss is allowed so the switch still commits after state has been saved.
                // Running pending transactions at once makes a newly added fragment appear in
                // getFragments before the next switch. While the activity is finishing nothing is
                // committed.
                fragmentTransaction.commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "setCurrentFragment -> IllegalStateException.");
        }
    }

    /**
     * Must run after initHead and initView, because mBack comes from the action bar and
     * mRefreshView and mConfigureView come from initNetStatusView.
     */
    private void setOnListener() {
        mBack.setOnClickListener(this::closeActivity);
        // 无网络时 点击刷新
        mRefreshView.setOnClickListener(this::onRefreshClicked);
        // 无网络时 跳转设置
        mConfigureView.setOnClickListener(this::openSettings);

        registerEvent();
    }

    /**
     * Rebuilds the tabs, then selects the tab at tabIndex; the fragment switch itself happens in
     * onSubTabSelected. If no tab exists at that index, nothing is selected here.
     */
    private void setSubTabs(int tabIndex) {
        if (mSubTabWidget == null) {
            return;
        }

        setupSubTab();

        // 选中指定的tab
        HwSubTab subTab = mSubTabWidget.getSubTabAt(tabIndex);
        if (subTab != null) {
            mSubTabWidget.selectSubTab(subTab);
        }
    }

    private void setupSubTab() {
        // Removing the old tabs first keeps repeated calls from duplicating them, and keeps each
        // tab position equal to its index in mTabNames.
        mSubTabWidget.removeAllSubTabs();
        for (int itemTextId : mTabNames) {
            String title = ResourceUtil.getString(itemTextId, "");
            // Added unselected; setSubTabs makes the only explicit selection.
            mSubTabWidget.addSubTab(mSubTabWidget.newSubTab(title), false);
        }
    }

    /**
     * Returns before any setup when the window has no action bar. Otherwise it fills the bar with
     * the inflated custom layout, turns off the home and title displays, and caches the edit, back
     * and title views that setActionBar and setOnListener use.
     */
    public void initHead() {
        mActionBar = getActionBar();
        if (mActionBar == null) {
            return;
        }

        setActionBarReturn(false);
        ActionBar.LayoutParams actionBarlayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);

        View actionBarOption = LayoutInflater.from(this).inflate(R.layout.action_bar_favorites, null);
        // 设置actionBar样式
        mActionBar.setCustomView(actionBarOption, actionBarlayoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mEditView = mActionBar.getCustomView().findViewById(R.id.ll_edit);
        mEdit = mActionBar.getCustomView().findViewById(R.id.iv_edit);
        mBack = mActionBar.getCustomView().findViewById(R.id.back_up);
        mTitle = mActionBar.getCustomView().findViewById(R.id.tv_title);
        ActionBarUtil.setBackIconSize(mBack);
        ActionBarUtil.setActionBarUpDes(mBack, this);
        // The container holding the custom view is painted with the page background so the whole
        // bar matches the page.
        if (actionBarOption.getParent() instanceof View) {
            ((View)actionBarOption.getParent()).setBackgroundColor(
                    HiBoardAppUtils.getInstance().getAppContext().getColor(R.color.favorites_main_bg));
        }
    }

    /**
     * Needs mTitle and mEdit from initHead. Edit mode shows the confirm icon under the edit title;
     * normal mode shows the edit icon under the page title. The content description is updated
     * alongside each icon.
     */
    public void setActionBar() {
        if (mIsEditStatus) {
            mTitle.setText(R.string.txt_edit);
            mEdit.setImageResource(R.drawable.ic_edit_confirm);
            mEdit.setContentDescription(ResourceUtil.getString(R.string.hiboard_notice_dialog_confirm, ""));
        } else {
            mTitle.setText(R.string.my_information);
            mEdit.setImageResource(R.drawable.ic_edit_icon);
            mEdit.setContentDescription(ResourceUtil.getString(R.string.txt_edit, ""));
        }
    }

    /**
     * 启动监听
     */
    @Override
    public void startWatch() {
        // Callbacks are registered under this class's TAG and routed to handleSystemKey.
        BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, this::handleSystemKey);
    }

    /**
     * 处理系统的广播回调
     *
     * @param reason 广播原因
     */
    private void handleSystemKey(String reason) {
        LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack:" + reason);
        // Only the "recentapps" and "homekey" reasons close the screen, after DELAY_MILLIS (500
        // ms) on the main looper; any other reason is only logged.
        if ("recentapps".equals(reason) || "homekey".equals(reason)) {
            // 延时结束界面
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::finish, DELAY_MILLIS);
        }
    }

    /**
     * initView calls this again after each configuration change. The null checks make the ViewStub
     * inflate once, after which the cached views are reused; only NetStatusViewHelper, the arrow
     * image and the retry text are applied again.
     */
    private void initNetStatusView() {
        LogUtil.i(TAG, "initNetStatusView entering");
        if (mNetStatusLayout == null) {
            ((ViewStub)findViewById(R.id.view_netstatus)).inflate();
            mNetStatusLayout = findViewById(R.id.news_activity_netstatus);
        }
        if (mNetStatusLayout != null) {
            NetStatusViewHelper.apply(mNetStatusLayout);
        }
        if (mRefreshView == null) {
            mRefreshView = findViewById(R.id.news_activity_refresh);
        }
        if (mConfigureView == null) {
            mConfigureView = findViewById(R.id.news_activity_configure);
        }
        // In mirrored, right-to-left languages the settings arrow is replaced with its mirrored
        // drawable.
        if (Utils.isMirrorLanguage()) {
            ImageView imageView = findViewById(R.id.newsactivity_arrow);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_next_concent_dark_mirror);
            }
        }

        if (mRefreshTextView == null) {
            mRefreshTextView = findViewById(R.id.news_activity_refresh_textview);
        }
        // Resets any loading text left over from a retry tap back to the retry prompt.
        mRefreshTextView.setText(getResources().getString(R.string.no_network_retry));
    }

    private void initSubTabAndBackground() {
        // The index is validated first because it comes straight from the intent.
        checkSubTabId();
        setSubTabs(mSubTabId);
        // Under the super-large font setting each tab label is pinned at 20 dp; the loop stops at
        // the first position that has no tab view.
        if (Utils.isSuperLargeFont(this)) {
            for (int i = 0; i < mTabNames.length; i++) {
                // 超大字体时，tab文字大小固定为20dp
                TextView tabTextView = mSubTabWidget.getSubTabViewAt(i);
                if (tabTextView == null) {
                    break;
                }
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            }
        }
    }

    private void checkSubTabId() {
        // Only 0 and 1 are tab positions; any other value, such as 5 from the intent, becomes -1
        // before setSubTabs uses it.
        if (mSubTabId < 0 || mSubTabId > 1) {
            mSubTabId = -1;
        }
    }

    /**
     * Runs from onCreate and again on every configuration change, re-finding the widget and
     * re-attaching this listener. Dark save mode takes the dark color first; otherwise ROM
     * versions accepted by isMoreThanOrEqualEMUI90 get the page color, and other versions keep the
     * layout's color.
     */
    private void initView() {
        initNetStatusView();
        mSubTabWidget = findViewById(R.id.information_setting_sub_tab_layout);
        mSubTabWidget.setOnSubTabChangeListener(this);
        if (Utils.isDarkSaveMode(this)) {
            mSubTabWidget.setBackgroundColor(getColor(R.color.emui_color_bg_dark));
        } else if (RomVersionUtil.isMoreThanOrEqualEMUI90()) {
            mSubTabWidget.setBackgroundColor(getColor(R.color.favorites_main_bg));
        }
    }

    @NonNull
    private Fragment getFragment(int index) {
        LogUtil.i(TAG, "getFragment -> " + index);
        Fragment fragment = mFragments.get(index);
        // Each index is cached in mFragments and reused. Any index other than 1 maps to
        // MyFavoriteFragment.
        if (fragment == null) {
            if (index != 1) {
                fragment = new MyFavoriteFragment();
            } else {
                fragment = new HistoryFragment();
            }
            mFragments.put(index, fragment);
        }
        // A fresh bundle is set on every call, cached fragments included, so each switch passes
        // the current mSourcePage.
        Bundle bundle = new Bundle();
        bundle.putString("page_key", mSourcePage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void changeEdge(int statusBarHeight, int navigationBarHeight) {
    }

    @Override
    public void changeRingEdge(int statusBarHeight, int notchHeight) {
    }

    public CustomOnApplyWindowInsetsListener getCustomOnApplyWindowInsetsListener() {
        return mCustomOnApplyWindowInsetsListener;
    }

    /**
     * Runs DELAY_MILLIS after a retry tap. If the device is connected the banner is hidden;
     * otherwise the loading text set by onRefreshClicked is replaced with the retry prompt again.
     */
    private void refreshNoNetworkView() {
        if (NetworkUtils.isNetworkConnected(this)) {
            mNetStatusLayout.setVisibility(View.GONE);
        } else {
            mRefreshTextView.setText(getResources().getString(R.string.no_network_retry));
        }
    }

    /**
     * The null check makes repeat calls do nothing. Broadcasts are accepted only from senders that
     * hold the inner broadcast permission, and each one reaches onNetState.
     */
    private void registerEvent() {
        if (mNetStateChangeReceiver == null) {
            mNetStateChangeReceiver = new NetStateChangeReceiver();
            mNetStateChangeReceiver.addNetStateChangeCallback(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetStateChangeReceiver, intentFilter,
                    PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    private void unregisterEvent() {
        if (mNetStateChangeReceiver != null) {
            // Clearing the field lets registerEvent register a new receiver later.
            unregisterReceiver(mNetStateChangeReceiver);
            mNetStateChangeReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetState(boolean isNetworkAvailable) {
        LogUtil.i(TAG, "onNetState: " + isNetworkAvailable);
        // Broadcasts that arrive before the banner exists are ignored.
        if (mNetStatusLayout == null) {
            return;
        }
        mNetStatusLayout.setVisibility(isNetworkAvailable ? View.GONE : View.VISIBLE);
    }

    /**
     * Called from each onResume so that connectivity changes made while the screen was paused are
     * reflected.
     */
    private void checkNetStatus() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(this);
        if (isNetworkAvailable) {
            mNetStatusLayout.setVisibility(View.GONE);
        } else {
            mNetStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Schedules two checks, at 300 ms and 500 ms. For example, if the connection returns at 400
     * ms, the first check still sees no network and leaves the banner up, and the second check
     * hides it.
     */
    private void onRefreshClicked(View refreshView) {
        notNetClick();
        mRefreshTextView.setText(getResources().getString(R.string.loading_pls_wait));
        // 刷新后仍无网络时，需要重新设置文字
        new Handler().postDelayed(this::refreshNoNetworkView, DELAY_MILLIS);
    }

    private void openSettings(View configureView) {
        Utils.jumpToSettings(this);
    }

    public void notNetClick() {
        LogUtil.i(TAG, "notNetClick");
        // 延迟判断网络状态
        new Handler().postDelayed(this::updateNetStatusOnRetry, RETRY_DELAY_TIME);
    }

    /**
     * 更新网络状态
     */
    private void updateNetStatusOnRetry() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(this);
        LogUtil.i(TAG, "notNetClick isNetworkAvailable " + isNetworkAvailable);
        // Only hides the banner and never restores the text; refreshNoNetworkView handles the case
        // where the device is still offline.
        if (isNetworkAvailable) {
            mNetStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // The instrumentation calls wrap the super call in each lifecycle method so that the
        // measured span covers it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The check runs after super.onResume, between the instrumentation begin and end calls.
        checkNetStatus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onSubTabSelected(HwSubTab subTab) {
        if (subTab != null) {
            LogUtil.d(TAG, "onSubTabSelected -> tab: " + subTab.getPosition());
            // The tab position is used directly as the fragment index. Every switch also clears
            // the "short_video_feedback" preference, which onDestroy clears as well.
            setCurrentFragment(subTab.getPosition());
            SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    "short_video_feedback");
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab) {
        if (subTab != null) {
            LogUtil.d(TAG, "onSubTabUnselected -> tab: " + subTab.getPosition());
            // Only recorded here; it does not affect which fragment is shown.
            mUnSelectSubTabId = subTab.getPosition();
        }
    }

    @Override
    public void onSubTabReselected(HwSubTab subTab) {
        if (subTab != null) {
            LogUtil.d(TAG, "onSubTabReselected -> tab: " + subTab.getPosition());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        LogUtil.d(TAG, "onTouch -> " + action);
        // Every event is consumed, because both branches return true; a fast click on release or
        // cancel is only logged.
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (Utils.isFastClick()) {
                    LogUtil.d(TAG, "onTouch -> isFastClick");
                }
                return true;
            default:
                // 默认拦截
                return true;
        }
    }


    /**
     * 关闭MyInformationActivity页面
     *
     * @param view view
     */
    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout is set before the window setup and the view lookups below depend on it.
        setIsPenetrate(true);
        setContentView(R.layout.activity_my_information);
        Window window = getWindow();
        // Without a window the create span is closed and the method returns, so no views,
        // listeners or tabs are set up.
        if (window == null) {
            LogUtil.e(TAG, "onCreate window is null");
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        window.setNavigationBarColor(getColor(R.color.transparent));
        mCustomOnApplyWindowInsetsListener = new CustomOnApplyWindowInsetsListener(this, true);
        mCustomOnApplyWindowInsetsListener.addEdgeChangeListener(this);
        mCustomOnApplyWindowInsetsListener.addRingEdgeListener(this);
        window.getDecorView().setOnApplyWindowInsetsListener(mCustomOnApplyWindowInsetsListener);
        ActivityBinder.bindWindow(getWindow());
        // Defaults to tab 0, and the intent's "information_tab" replaces it. mSourcePage changes
        // only when "page_key" is present, so otherwise the static value from an earlier launch
        // remains.
        mSubTabId = 0;

        Intent intent = getIntent();
        if (intent != null) {
            mSubTabId = IntentUtils.safeGetIntExtra(intent, "information_tab", 0);
            String sourcePage = IntentUtils.safeGetStringExtra(intent, "page_key");
            if (sourcePage != null) {
                mSourcePage = sourcePage;
            }
        }

        // Set before the views so that the first focus change after creation can show the probe.
        mIsEnter = true;
        // The order matters: setActionBar needs the views from initHead, setOnListener needs the
        // views from initView, and initData selects a tab, which needs mSubTabWidget.
        initHead();
        setActionBar();
        initView();
        initWindowStatusBar();
        setOnListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        initSubTabAndBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除短视频反馈缓存
        SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "short_video_feedback");
        // Paired with registerEvent from onCreate.
        unregisterEvent();
    }

    /**
     * 窗口焦点变化时记录当前页面
     *
     * @param hasFocus 窗口是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d(TAG, "onWindowFocusChanged isHasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);

        // "70" is used for a favorites fragment and "71" for anything else, including when no
        // fragment is current yet.
        if (mCurrentFragment instanceof MyFavoriteFragment) {
            mPage = "70";
        } else {
            mPage = "71";
        }
        // 首次进入我的资讯时处理probeNews
        if (mIsEnter && ConfigManager.getInstance().getSwitchByType("probeNews")) {
            ProbeNewsHelper.show(this, null, mPage);
            mIsEnter = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The shared screen configuration is updated before super runs. The window is bound again
        // and initView re-applies the sub tab setup without rebuilding the tabs.
        ScreenUiUtils.setConfig(newConfig);
        super.onConfigurationChanged(newConfig);
        ActivityBinder.bindWindow(getWindow());
        initView();
    }
}
