/*
 * Loads the cached hot list into a TodayHotView and reports how long the page stays visible.
 * onCreate styles the window, inflates the layout and then calls init to look up and prepare the
 * view. initData then fills a shared AdClickParams from intent extras and hands the parsed cache
 * to the view. Inset edge changes arrive through changeEdge and are posted to the view as
 * HotModelSettings. onResume stamps mLastResumeTime and onPause reports the time since that stamp,
 * so the two calls work as a pair.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ActivityThemeUtil;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.CustomOnApplyWindowInsetsListener;
import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.NewsJsonParser;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.holder.TodayHotView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotModelSettings;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class TodayHotListActivity extends BaseActivity implements CustomOnApplyWindowInsetsListener.EdgeChangeListener {
    public static final String TAG = "TodayHotListActivity";

    public NBSTraceUnit _nbs_trace;

    public TodayHotView mTodayHotView;

    /**
     * Handed to the view in initData; the view passes it to TargetManager to find the page name
     * used in its exposure and click reports.
     */
    public TargetManager.Target mTarget = TargetManager.Target.TARGET_HOT_LIST_ACTIVITY;

    /**
     * Wall-clock time of the latest onResume; onPause subtracts it to get the visible duration.
     */
    public long mLastResumeTime;

    /**
     * Filled from intent extras in initData and given to the view, which passes it to
     * NewsExposureReporter on item clicks.
     */
    public AdClickParams mNewsListReportBean = new AdClickParams();

    /**
     * Replaced by the parser's result in initData; it stays this empty list when the cache is
     * empty and becomes null if the parser returns null.
     */
    public List<NewsModel> mNewsModels = new ArrayList<>(10);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and status bar transparency are applied before super.onCreate and setContentView,
        // so the window is styled before any content is inflated.
        NBSTraceEngine.startTracing(this.getClass().getName());
        ActivityThemeUtil.applyTheme(this);
        transparentStatusBar();
        super.onCreate(savedInstanceState);
        // In dark save mode the window gets a white decor and draws its own transparent status and
        // navigation bars; otherwise only the status bar color and icon shade change.
        if (Utils.isDarkSaveMode(this)) {
            setStatus();
        } else {
            setStatusBarNormal();
        }
        setContentView(R.layout.activity_today_hot_list);
        ActivityBinder.bind(this, this, null, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // init must run before initData, because initData calls into mTodayHotView, which only
        // init looks up and prepares.
        init();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        mTodayHotView = findViewById(R.id.today_hotView);
        mTodayHotView.initView(this);
    }

    private void initData() {
        mNewsListReportBean.setExtraInfo("");
        mNewsListReportBean.setSourceNum(
            IntentUtils.safeGetStringExtra(getIntent(), "source_num"));
        mNewsListReportBean.setAgdClickType(
            IntentUtils.safeGetIntExtra(getIntent(), "agclick_type", 0));

        mTodayHotView.setTarget(mTarget);
        mTodayHotView.setNewsListReportBean(mNewsListReportBean);

        String newsJson = HotCacheStore.getHotListCache();
        // An empty cache returns before updateData, so the view gets no rows at all, not even the
        // header row that updateData adds.
        if (TextUtils.isEmpty(newsJson)) {
            return;
        }

        mNewsModels = NewsJsonParser.parseNewsList(newsJson);
        // A null parse result also skips updateData, leaving the view empty.
        if (mNewsModels == null) {
            return;
        }

        mTodayHotView.updateData(mNewsModels);
    }

    private void setStatus() {
        Window window = getWindow();
        window.getDecorView().setBackgroundColor(Color.WHITE);
        // The current flags are read first so the new ones are ORed onto them instead of replacing
        // them.
        int visibility = window.getDecorView().getSystemUiVisibility();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
            visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    private void setStatusBarNormal() {
        Window window = getWindow();
        window.setStatusBarColor(0xff0000);
        int visibility = window.getDecorView().getSystemUiVisibility();
        // Dark mode clears the light-status-bar flag so the status bar icons draw light; otherwise
        // the flag is set so they draw dark.
        if (Utils.isDarkMode(this)) {
            window.getDecorView().setSystemUiVisibility(
                visibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        } else {
            window.getDecorView().setSystemUiVisibility(
                visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void transparentStatusBar() {
        ActivityHelper.setTransparentStatusBar(this);
        getActionBar().hide();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation is used for the closing activity; 0 gives
        // no enter animation for the activity shown next.
        overridePendingTransition(0, R.anim.news_activity_exit);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The threshold the view uses to switch its header image depends on screen width, so it is
        // recomputed whenever the configuration changes.
        if (mTodayHotView != null) {
            mTodayHotView.updateImgChangeHeight();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isCacheExist = HotCacheStore.isCacheExist();
        // Duration is now minus the last resume time; for example, resumed at 10000 ms and paused
        // at 13500 ms reports 3500, sent with the literal "11" and whether a hot list cache
        // exists.
        ReportManager.getInstance().reportPageDuration(System.currentTimeMillis() - mLastResumeTime,
            "11", isCacheExist);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mLastResumeTime = System.currentTimeMillis();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void applyHotViewMargin(HotModelSettings settings) {
        mTodayHotView.setHotViewMarge(settings);
    }

    @Override
    public void changeEdge(int start, int end) {
        updateHotViewMargin(start, end);
    }

    private void updateHotViewMargin(int start, int end) {
        // Returns without effect until init has assigned the view.
        if (Objects.isNull(mTodayHotView)) {
            return;
        }
        HotModelSettings settings = new HotModelSettings();
        settings.setLeft(start);
        settings.setRight(end);

        // Posted to the view's message queue, so the margins are applied after the inset callback
        // returns rather than inside it.
        mTodayHotView.post(() -> applyHotViewMargin(settings));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        // The NBS calls wrap each lifecycle step for tracing: start and stop notify the state
        // monitor before super runs, and the begin/end calls surround super.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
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

}
