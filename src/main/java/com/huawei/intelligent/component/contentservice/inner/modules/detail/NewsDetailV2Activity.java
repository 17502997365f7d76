/*
 * Shows a swipe-back activity that pages through news detail pages and passes almost all of the
 * work to a NewsDetailPresenter, for which it acts as the view. onCreate builds the layout and
 * creates the presenter before initView, because the pager adapter, the page listener and every
 * action bar click handler come from that presenter. EventBus is registered in onResume and
 * unregistered in onPause, so RefreshEvents arrive only while the page is in the foreground. Each
 * lifecycle step is also forwarded to the presenter. The side spacers and the root view's top
 * margin are adjusted for screen cutouts and for an overlapping action bar, and open counts are
 * kept in shared preferences.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.DetailReporter;
import com.huawei.intelligent.component.contentservice.ActivityThemeUtil;
import com.huawei.intelligent.component.contentservice.RefreshEvent;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic.MainRefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.NewsDetailViewPager;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.SwipeBackBaseActivity;
import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.contentservice.ActivityTracker;
import com.huawei.intelligent.component.contentservice.ProbeNewsHelper;
import com.huawei.intelligent.component.contentservice.NewsDetailPresenter;
import com.huawei.intelligent.component.contentservice.NewsDetailView;
import com.huawei.intelligent.component.contentservice.MarginAwareFragment;
import com.huawei.intelligent.component.contentservice.ConfigurationManager;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.NewsOpenNotifyDialogManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LogFormatter;
import unnamed.ClearCallback;
import unnamed.LogMessageBuilder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BufferLogFormatter;
import org.greenrobot.eventbus.EventBus;
import unnamed.MessageFormatter;

/**
 * The instrumentation annotation goes with the NBS calls placed around each super lifecycle call
 * below: begin calls come before super and end calls come after it, so the measured span covers
 * the framework work.
 */
@NBSInstrumented
public class NewsDetailV2Activity extends SwipeBackBaseActivity implements NewsDetailView {

    public static final String TAG = "NewsDetailV2Activity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned in initView. Event handling checks it for null before paging, so a RefreshEvent
     * that arrives before the view exists does nothing.
     */
    public NewsDetailViewPager mDetailViewPager;

    public ImageView mNewsDetailTitle;

    public ImageView mSearchBtn;

    /**
     * Looked up from the action bar's custom view. It stays null when the window has no action
     * bar, which is why setMoreBtnStatus checks it first.
     */
    public View mMoreBtn;

    public RelativeLayout mReadNewsLayout;

    /**
     * The animation view whose state setReadNewsBtnState passes to NewsFmEventPoster. Like the
     * other action bar views, it stays null without an action bar.
     */
    public LottieAnimationView mReadNewsLottie;

    public ImageView mReadNewsBtn;

    /**
     * Left and right spacer views. In portrait, the window insets listener sets their widths to
     * the safe insets; in landscape it sets them to zero.
     */
    public View mLeftMargin;

    public View mRightMargin;

    public View mRootView;

    public TargetManager.Target mTarget = TargetManager.Target.TARGET_NEWS_DETAIL;

    /**
     * Set through setPresenter in onCreate. onKeyDown, onKeyUp, finish and the paging cases use it
     * without a null check, so they depend on onCreate having run first.
     */
    public NewsDetailPresenter mPresenter;

    /**
     * Created lazily by getMainHandler and bound to the main looper, so anything posted through it
     * runs on the UI thread.
     */
    public Handler mMainHandler;

    /**
     * Static, so callers can reset the report state without an activity instance. It only passes
     * the fixed code 3 to the ReportManager singleton.
     */
    public static void resetPageState() {
        ReportManager.getInstance().updateState(3);
    }

    @Override
    public int getViewPagerPos() {
        // Returns 0 while the presenter or its adapter is missing, so the two slip checks below
        // then treat the pager as sitting on the first page.
        if (mPresenter == null || mPresenter.getPagerAdapter() == null) {
            return 0;
        }
        return mPresenter.getPagerAdapter().getCurrentPosition();
    }

    /**
     * 是否能向上滑动，看是否是数组的最前面
     *
     * @return boolean
     */
    public boolean isCanSlipToLast() {
        // Example: at position 0 this returns false; at position 2 it returns true.
        return getViewPagerPos() > 0;
    }

    /**
     * 是否能向下滑动，看是否是数组的最后面
     *
     * @return boolean
     */
    public boolean isCanSlipToNext() {
        if (mPresenter == null) {
            return false;
        }
        // Example: with 5 pages, positions 0 to 3 give true and position 4 gives false. With 0
        // pages the bound is -1, so the result is false.
        return getViewPagerPos() < mPresenter.getPageCount() - 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Config listeners are told first, then ScreenUiUtils caches the new configuration, and
        // only then is the window rebound.
        ConfigurationManager.getInstance().onConfigChanged();
        ScreenUiUtils.setConfig(newConfig);
        ActivityBinder.bindWindow(getWindow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else and ends with activityCreateEndIns at the very end
        // of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // 从主视图进入且当前没有已记录的Activity时，在非省电深色模式下预先应用主题
        if (IntentUtils.safeGetBooleanExtra(getIntent(), "mainview", false)
                && ActivityTracker.getActivities().size() == 0) {
            // Applied before super.onCreate and setContentView so the inflated views pick up the
            // theme. It is skipped in dark power-saving mode.
            if (!Utils.isDarkSaveMode(this)) {
                ActivityThemeUtil.applyTheme(this);
            }
        }

        super.onCreate(savedInstanceState);

        // Bar colours use the same colour as the custom action bar background set in
        // setActionBarView.
        setNavigationColor();

        setContentView(R.layout.news_detail_v2_activity);
        mRootView = findViewById(R.id.root_view);

        // Only posts a check to run after layout; nothing changes before API 28.
        adjustRootViewPadding();

        // Sets the WebView data directory suffix early in the process. An IllegalStateException
        // from the helper is only logged, so creation continues.
        setDataDirectorySuffix(2);

        new ActivityTracker(this);

        // The presenter has to exist before initView, because initView reads the adapter, the page
        // listener and the click handlers from it.
        setPresenter(new NewsDetailPresenter(this));
        mPresenter.initPresenter();

        // The user orientation is requested first; the presenter's listener can later change it
        // through setOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        mPresenter.registerOrientationListener();

        // The cutout insets listener is installed only on EMUI 10 or later; older builds keep the
        // spacer widths from the layout.
        if (RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            setOnApplyWindowInsetsListener();
        } else {
            LogUtil.i(TAG, "EMUI less than 10.0");
        }

        // Views are wired first, and then the presenter fetches the user id and loads the page
        // data.
        initView();
        mPresenter.getUserId();
        mPresenter.initData();

        if (ConfigManager.getInstance().getSwitchByType("networkAcc")) {
            LogUtil.i(TAG, "onCreate startAcceleration");
            FeedbackLogUtil.startLog(TAG, "onCreate startAcceleration");
            DetailReporter.getInstance().setAccelerationEnabled(false);
        }

        // The probe prompt appears only for pages opened from push news and only when the
        // probeNews switch is on.
        if (mPresenter.getArguments().getBoolean("is_push_news", false)
                && ConfigManager.getInstance().getSwitchByType("probeNews")) {
            ProbeNewsHelper.show(this, null, TAG);
        }

        // The same push flag chooses which open counter recordFrequency increments.
        recordFrequency(mPresenter.getArguments()
                .getBoolean("is_push_news", false));

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.i(TAG, "onDestroy");

        if (mPresenter != null) {
            mPresenter.destroy();
        }

        // The notify dialog is dismissed only when the probeNews switch is on and the dialog is
        // showing.
        if (ConfigManager.getInstance().getSwitchByType("probeNews")
                && NewsOpenNotifyDialogManager.getInstance().isShowing()) {
            NewsOpenNotifyDialogManager.getInstance().dismiss();
            LogUtil.i(TAG, "dismiss NewsOpenNotifyDialog");
        }
    }

    @Override
    public void onStart() {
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

    /**
     * 处理详情页事件：关闭页面、切换上一页/下一页以及刷新。
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // ThreadMode.MAIN delivers events on the UI thread. Type 0 finishes, 1 moves to the next
        // page, 2 moves to the previous page, 3 reports changed data, 4 reloads, and any other
        // type is ignored.
        String logStr = LogMessageBuilder.create("onEventMainThread event ")
                .append(event.getType()).toString();
        LogUtil.i(TAG, logStr);
        FeedbackLogUtil.startLog(TAG, logStr);
        switch (event.getType()) {
            case 0:
                finishActivity();
                break;
            case 1:
                if (mDetailViewPager != null) {
                    // A non-null pager means initView has run, and initView needs the presenter,
                    // so mPresenter is set here. prepareSwitch runs before the page moves, and the
                    // adapter is notified after it.
                    mPresenter.prepareSwitch();
                    mDetailViewPager.nextPage();
                    mPresenter.getPagerAdapter().notifyPageSelected();
                }
                break;
            case 2:
                if (mDetailViewPager != null) {
                    mPresenter.prepareSwitch();
                    mDetailViewPager.prePage();
                    // After moving back, a report task is submitted to the shared thread pool
                    // instead of notifying the adapter.
                    ThreadPoolManager.getInstance().submitReportRunnable(ClearCallback.DEFAULT);
                }
                break;
            case 3:
                if (mPresenter != null) {
                    mPresenter.onDataChanged();
                }
                break;
            case 4:
                if (mPresenter != null) {
                    mPresenter.refreshData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogFormatter.log("onKeyDown keyCode == ", keyCode, TAG);
        // The presenter gets the key first. If it returns true the key is consumed, otherwise the
        // default activity handling runs.
        if (mPresenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogFormatter.log("onKeyUp keyCode == ", keyCode, TAG);
        if (mPresenter.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.i(TAG, "onPause");

        // Unregistering here pairs with registering in onResume, so no events are delivered while
        // the page is paused.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onPause();
        }

        AgdEventDispatcher.getInstance().setEnabled(false);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        LogUtil.i(TAG, "onResume");

        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mPresenter != null) {
            mPresenter.onResume();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

        LogUtil.i(TAG, "onStop");

        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");

        // The guard makes repeated finish calls do nothing, so presenter.finish and the
        // MainRefreshEvent post happen only once.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        mPresenter.finish();
        super.finish();
        // Must follow super.finish to take effect. The 0 enter resource means the activity
        // underneath appears without its own animation.
        overridePendingTransition(0, R.anim.news_activity_exit_ltr);

        // Posted after finishing so subscribers outside this page are notified; the code 3 is
        // passed as is.
        EventBus.getDefault().post(new MainRefreshEvent(3));
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    @NonNull
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    public Handler getMainHandler() {
        // Created on the first call and reused afterwards.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    @Override
    public void setMoreBtnStatus(boolean status) {
        // Null when the window has no action bar, in which case nothing happens.
        if (mMoreBtn == null) {
            return;
        }

        mMoreBtn.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(NewsDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only the rotation capability is logged; the requested orientation is applied whatever it
        // says.
        String logStr = LogMessageBuilder.create("refreshRotateStatus isRotationStatus ")
                .append(ScreenUiUtils.canRotate())
                .toString();
        LogUtil.i(TAG, logStr);
        setRequestedOrientation(orientation);
    }

    @Override
    public void updateMargin() {
        // getFragments lists only the top-level fragments of this manager, so nested child
        // fragments are not visited here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof MarginAwareFragment) {
                ((MarginAwareFragment) fragment).updateMargin();
            }
        }
    }

    private void setActionBarView(ActionBar actionBar) {
        // MATCH_PARENT with FILL gravity makes the custom view cover the whole action bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.FILL);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_layout, null);
        mActionBarView.setBackgroundColor(getColor(R.color.news_detail_bg));
        actionBar.setCustomView(mActionBarView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        // setDisplayOptions with a single flag clears every other display option, leaving only the
        // custom view shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // All buttons come from the custom view just set; the layout is expected to contain these
        // ids.
        mSearchBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.go_search);
        mMoreBtn = actionBar.getCustomView().findViewById(R.id.ic_more);
        mReadNewsLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.go_read_news_rl);
        mReadNewsBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.go_read_news);
        mReadNewsLottie = (LottieAnimationView) actionBar.getCustomView().findViewById(R.id.read_news_lottie);
        mNewsDetailTitle = (ImageView) actionBar.getCustomView().findViewById(R.id.title_news_detail);
        ImageView backView = (ImageView) actionBar.getCustomView().findViewById(R.id.back_up);
        ActionBarUtil.setBackIconSize(backView);
        ActionBarUtil.setActionBarUpDes(backView, this);
        // The presenter is the click listener for back and for every other action bar button, and
        // tells them apart itself.
        backView.setOnClickListener(mPresenter);
        // The alternative title image is used only when the launch arguments mark the China
        // region.
        if (mPresenter.getArguments().getBoolean("isChinaRegion", false)) {
            mNewsDetailTitle.setImageResource(R.drawable.ic_news_zixun);
        }
    }

    private void initView() {
        // Status bar icons are set to match dark or light mode before the views are wired.
        adaptStatusBar();

        mLeftMargin = findViewById(R.id.left_margin);
        mRightMargin = findViewById(R.id.right_margin);

        mDetailViewPager = (NewsDetailViewPager) findViewById(R.id.detail_activity_view_pager);

        // The adapter and the page-change listener both come from the presenter, so the presenter
        // decides page contents and reacts to swipes.
        mDetailViewPager.setAdapter(mPresenter.getPagerAdapter());
        mDetailViewPager.addOnPageChangeListener(mPresenter.getPageChangeListener());

        initActionBar();
    }

    private void setDataDirectorySuffix(int processType) {
        // Any IllegalStateException is only logged, so onCreate continues without the suffix.
        try {
            // 设置新闻进程Webview数据目录后缀
            SettingsUtil.webViewSetDatairectorySuffix(processType);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, LogMessageBuilder.create("IllegalStateException e = ")
                    .append(e.getMessage()).toString());
        }
    }

    private void adaptStatusBar() {
        // Both dark mode and dark power-saving mode pass 2; otherwise 1 is passed.
        if (Utils.isDarkMode(this) || Utils.isDarkSaveMode(this)) {
            Utils.updateStatusBar(getWindow().getDecorView(), 2);
        } else {
            Utils.updateStatusBar(getWindow().getDecorView(), 1);
        }
    }

    private void adjustRootViewTopMargin() {
        if (mRootView == null) {
            return;
        }
        // Reads the root view's position in the window. If its top is already at or below the
        // action bar height, nothing changes. Example: top 0 with a 144 px bar sets topMargin to
        // 144. The status bar height is only logged.
        int[] location = new int[]{0, 0};
        mRootView.getLocationInWindow(location);
        int topDistance = location[1];
        int actionBarHeight = getActionBar().getHeight();
        if (topDistance >= actionBarHeight) {
            return;
        }
        int statusHeight = ResourceUtil.getStatusBarHeight(this);
        MessageFormatter.appendAndLog(BufferLogFormatter.format(
                "adjustRootViewPadding rootView top to Screen top distance :  ", topDistance,
                " , actionBar height : ", actionBarHeight, " , status height: "), statusHeight, TAG);

        // The cast requires the root view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.topMargin = actionBarHeight;
        mRootView.setLayoutParams(layoutParams);
    }

    private void adjustRootViewPadding() {
        if (mRootView == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.P) {
            LogUtil.i(TAG, "adjustRootViewPadding SDK_INT < 28");
            return;
        }
        // Posting defers the check until after layout, when the position and the action bar height
        // have been measured.
        mRootView.post(this::adjustRootViewTopMargin);
    }

    private void setOnApplyWindowInsetsListener() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener(this::applyWindowInsetsForEMUI);
    }

    private WindowInsets applyWindowInsetsForEMUI(View v, WindowInsets insets) {
        try {
            // When the reflected helper returns null, the warning is logged and both spacers keep
            // their current widths.
            Rect sideRegion = WindowManagerExReflectUtil.getSafeInsets(insets);
            if (sideRegion == null) {
                LogUtil.w(TAG, "onApplyWindowInsets sideRegion null");
            } else {
                String insetsStr = String.format(Locale.ENGLISH,
                        "onApplyWindowInsets L %d R %d T %d B %d",
                        sideRegion.left, sideRegion.right,
                        sideRegion.top, sideRegion.bottom);
                LogUtil.i(TAG, insetsStr);
                ViewGroup.LayoutParams paramsLeft = mLeftMargin.getLayoutParams();
                ViewGroup.LayoutParams paramsRight = mRightMargin.getLayoutParams();

                // Example: portrait insets of left 80 and right 0 give an 80 px left spacer and no
                // right spacer; landscape clears both.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    paramsLeft.width = sideRegion.left;
                    paramsRight.width = sideRegion.right;
                    // The left inset is saved only while the preference still holds its -1
                    // default, so later values never overwrite the first one.
                    if (SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", -1) == -1) {
                        SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", sideRegion.left);
                    }
                } else {
                    paramsLeft.width = 0;
                    paramsRight.width = 0;
                }

                String info = "onApplyWindowInsets:" + ScreenUiUtils.getScreenOrientation() + "; " +
                        "getDisplayNotchStatus:" + ActivityUtil.getDisplayNotchStatus() + "; " +
                        "onApplyWindowInsets left width:" + paramsLeft.width + "; " +
                        "right width:" + paramsRight.width;
                LogUtil.i(TAG, info);

                mLeftMargin.setLayoutParams(paramsLeft);
                mRightMargin.setLayoutParams(paramsRight);
            }
        } catch (NoSuchMethodError error) {
            LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
        }

        // The same insets object is returned, so this listener leaves them unconsumed and the
        // decor view gets them unchanged.
        return insets;
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar, none of the button fields are assigned.
        if (actionBar == null) {
            return;
        }

        setActionBarView(actionBar);

        mSearchBtn.setOnClickListener(mPresenter);
        mMoreBtn.setOnClickListener(mPresenter);
        // Visibility reflects connectivity only at creation time; later changes come through
        // setMoreBtnStatus.
        if (NetworkUtils.isNetworkConnected(this)) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }

        // The read-aloud button is set up only when the newsFm switch is on.
        if (ConfigManager.getInstance().getSwitchByType("newsFm")) {
            initReadNewsBtn();
        }

        // The presenter loads its config after every button has its listener.
        mPresenter.loadConfig();
    }

    @Override
    public void setReadNewsBtnState(int state) {
        if (mReadNewsLottie == null) {
            return;
        }

        NewsFmEventPoster.updateHeadState(state, mReadNewsLottie);
    }

    private void initReadNewsBtn() {
        // The button becomes visible only in the China area when the news model's text flag equals
        // "1". The click listener is attached whenever a model is present, even if the button
        // stays hidden.
        if (mPresenter != null && mPresenter.getNewsModel().isPresent()) {
            if (Utils.isChinaArea() && !TextUtils.isEmpty(mPresenter.getNewsModel().get().getHasText()) && mPresenter.getNewsModel().get().getHasText().equals("1")) {
                mReadNewsLayout.setVisibility(View.VISIBLE);
                mReadNewsBtn.setVisibility(View.VISIBLE);
            }
            mReadNewsBtn.setOnClickListener(mPresenter);
        }
    }

    private void recordFrequency(boolean isPush) {
        // Push pages and normal pages keep separate counters but share one timestamp key, so an
        // expired window resets whichever counter is being updated.
        String key = "news_detail_open_times";
        if (isPush) {
            key = "push_news_detail_open_times";
        }

        int openTimes = SharedPrefsUtils.getIntegerPreference(
                HiBoardAppUtils.getInstance().getAppContext(), "sp_news_detail_page", key, 0);
        long lastTime = SharedPrefsUtils.getLongPreference(
                HiBoardAppUtils.getInstance().getAppContext(), "sp_news_detail_page",
                "push_news_detail_last_open_times_save_time", 0L);
        LogUtil.i(TAG, "recordFrequency lastRefreshTime " + lastTime);
        if (ActivityHelper.isTimeExpired(lastTime)) {
            SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    "sp_news_detail_page", "push_news_detail_last_open_times_save_time",
                    System.currentTimeMillis());
            // Example: a stored count of 4 becomes 5 inside the window; once the window has
            // expired, it restarts and is saved as 1.
            openTimes = 0;
        }
        openTimes++;
        SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "sp_news_detail_page", key, openTimes);
        LogUtil.i(TAG, "recordFrequency open times " + openTimes);
    }

    private void setNavigationColor() {
        getWindow().setStatusBarColor(getColor(R.color.news_detail_bg));
        getWindow().setNavigationBarColor(getColor(R.color.news_detail_bg));
    }

    /**
     * Static bridges that let outside listener code reach the private inset and margin handlers of
     * a given activity.
     */
    public static WindowInsets applyWindowInsetsFromListener(NewsDetailV2Activity activity, View view, WindowInsets insets) {
        return activity.applyWindowInsetsForEMUI(view, insets);
    }

    public static void adjustRootViewTopFromListener(NewsDetailV2Activity activity) {
        activity.adjustRootViewTopMargin();
    }
}
