/*
 * Playback screen for one short play. onCreate locks portrait on folded phones, gets the episode
 * ViewModel, and reads the ShortPlayDetail and the source from the intent extras. It shares them
 * with the ViewModel and AnalyticsUtil, then places a ShortPlayFragment built from the same extras
 * into root_fragment. On a configuration change it sets the orientation again and refreshes the
 * episode dialog when it is showing. recordDuration and refreshOnResume report analytics events
 * tagged with page "0003" and the source name. onDestroy sets RESULT_OK and resets the static
 * analytics sources to -1.
 */
package com.hihonor.shortplay.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.base.IBaseActivity;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.ShortPlayFragment;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedHashMap;

import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import unnamed.ErrorEventObserver;
import unnamed.PlaySpeedInfo;

/**
 * 短剧剧集播放页
 */
@NBSInstrumented
public class ShortPlayDetailsActivity extends IBaseActivity {
    /**
     * Set only in dealWithExternalShortData, and only when the detail is non-empty.
     */
    public VideoPlayFragment playFragment = null;

    public ShortPlayEpisodeViewModel episodeViewModel;

    /**
     * Stays null when the intent has no extras or the cast fails.
     */
    public ShortPlayDetail shortPlayDetail;

    /**
     * Not assigned in this class; onConfigurationChanged only reads it.
     */
    public ShortPlayEpisodeDialog episodeDialog;

    /**
     * Read from the "source" extra, where a missing key yields 0, and used as the analytics
     * source.
     */
    public int source;

    public PlaySpeedInfo statsHelper = new PlaySpeedInfo();

    /**
     * 隐藏ActionBar
     */
    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 内容布局
     *
     * @return 布局
     */
    @Override
    public View getContentView() {
        int layoutId = R.layout.activity_short_play;
        if (layoutId == 0) {
            return null;
        }
        // Inflated with no parent, so no parent layout params apply.
        return View.inflate(this, layoutId, null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("ShortPlayDetailsActivity", "onConfigurationChanged");

        // 手机非折叠态，锁定垂直方向;其他设备，方向与下层页面一致
        boolean isPhone = DeviceUtil.isPhone();
        boolean isUnfoldedState = DeviceUtil.isUnfoldedState(this);
        boolean isPad = DeviceUtil.isPad();
        boolean isLandscape = DeviceUtil.isLandscape(this);
        LogUtil.d("ShortPlayDetailsActivity",
            "onConfigurationChanged, isPhone = " + isPhone + ", isUnfoldedState = " + isUnfoldedState);
        LogUtil.d("ShortPlayDetailsActivity",
            "onConfigurationChanged, isPad = " + isPad + ", isLandscape = " + isLandscape);
        // Example: a folded phone locks to portrait, while an unfolded phone or a pad takes the
        // orientation of the activity beneath.
        if (isPhone && !isUnfoldedState) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        // A dialog whose behavior is null counts as visible and is refreshed; only STATE_HIDDEN
        // skips the refresh.
        if (episodeDialog != null) {
            boolean isHidden = false;
            BottomSheetBehavior behavior = episodeDialog.bottomSheetBehavior;
            if (behavior != null) {
                int state = behavior.getState();
                LogUtil.i("ShortPlayEpisodeDialog", "isHidden, state = " + state);
                isHidden = state == BottomSheetBehavior.STATE_HIDDEN;
            }
            // 剧集弹窗显示，刷新UI
            if (!isHidden) {
                episodeDialog.refreshUiStyle2();
            }
        }
    }

    /**
     * 初始化
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        LogUtil.i("ShortPlayDetailsActivity", "onCreate");

        // 手机非折叠态，锁定垂直方向
        boolean isPhone = DeviceUtil.isPhone();
        boolean isUnfoldedState = DeviceUtil.isUnfoldedState(this);
        // Unlike onConfigurationChanged, onCreate only sets portrait and otherwise leaves the
        // default orientation.
        if (isPhone && !isUnfoldedState) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_short_play);

        if (episodeViewModel == null) {
            // The ViewModel is scoped to this activity, so the same instance survives
            // configuration recreation.
            episodeViewModel = new ViewModelProvider(this).get(ShortPlayEpisodeViewModel.class);
        }

        // 处理外部传递的剧集数据，开始播放
        dealWithExternalShortData();

        // The error observer is registered after the detail is loaded and the fragment is
        // committed.
        if (episodeViewModel != null) {
            episodeViewModel.errorEvent.observe(this, new ErrorEventObserver(this));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 处理外部传递的剧集数据，开始播放
     */
    private void dealWithExternalShortData() {
        LogUtil.i("ShortPlayDetailsActivity", "dealWithExternalShortData");

        // With no intent or no extras the method returns without finishing, so the screen stays
        // with no fragment and a null detail.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        try {
            // A failed cast or read is only logged. The detail then stays null, and the null check
            // below finishes the activity.
            shortPlayDetail = (ShortPlayDetail) bundle.getSerializable("ShortPlayDetail");

            // If the read above throws, source stays 0 and AnalyticsUtil.currentSource is left
            // unchanged.
            source = bundle.getInt("source");
            AnalyticsUtil.currentSource = source;
        } catch (Exception e) {
            LogUtil.e("ShortPlayDetailsActivity", "dealWithExternalShortData exception", e);
        }

        if (shortPlayDetail == null) {
            LogUtil.e("ShortPlayDetailsActivity", "shortPlayDetail null");
            // finish does not return from this method, so the steps below still run. The ViewModel
            // receives null, and the isNotEmpty check keeps the fragment from being created.
            finish();
        }

        if (episodeViewModel != null) {
            episodeViewModel.shortPlayDetail = shortPlayDetail;
        }

        if (EmptyUtils.isNotEmpty(shortPlayDetail)) {
            playFragment = new ShortPlayFragment();
            // The fragment receives the whole extras bundle, the same one the detail was read
            // from.
            playFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.root_fragment, playFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 设置状态栏与导航栏样式
     */
    @Override
    public void initData() {
        // 沉浸式状态栏
        BarUtils.setStatusBarLightMode(this, false);
        // The status bar icons are set light against the mask colour, and the navigation bar is
        // set to black.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.video_search_mask_start, null));
        BarUtils.setNavBarColor(this, getResources().getColor(R.color.color_black, null));
    }

    /**
     * View初使化
     */
    @Override
    public void initView() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 设置返回结果为OK
        setResult(RESULT_OK, new Intent());
        // 取消保持常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both static analytics sources are reset to -1, so later pages do not inherit this page's
        // source.
        AnalyticsUtil.pageSource = -1;
        AnalyticsUtil.currentSource = -1;
    }

    /**
     * 返回页面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void recordDuration(long duration) {
        LogUtil.i("ShortPlayDetailsActivity", "reportExposure");
        // Reports only when the detail is present and non-empty. For example, duration 1500 with
        // backPressedState 0 sends pageId "0003", the source name and time "1500" under event
        // "883000030008". A non-zero backPressedState adds "action".
        if (shortPlayDetail != null) {
            if (EmptyUtils.isEmpty(shortPlayDetail)) {
                LogUtil.e("ExposureReportUtil", "reportShortDetailExposure data is empty");
            } else {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("pageId", "0003");
                map.put("source", AnalyticsUtil.getSourceName(source));
                map.put("time", String.valueOf(duration));
                if (backPressedState != 0) {
                    map.put("action", String.valueOf(backPressedState));
                }
                AnalyticsReporter.report("883000030008", map);
            }
        }
    }

    @Override
    public void refreshOnResume() {
        // Sends the page and source name under event "883000030009", with no duration or action.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageId", "0003");
        map.put("source", AnalyticsUtil.getSourceName(source));
        AnalyticsReporter.report("883000030009", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, keyEvent);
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
}
