/*
 * Base activity that applies the app language before the base context is attached, then on
 * creation runs initView, initData, initState and initListener in that fixed order. It tracks
 * whether the page is in the foreground. onResume clears the back-press mark, sets resumed, calls
 * refreshOnResume and stamps the time. onPause passes the time since that stamp to recordDuration
 * and flushes analytics when reporting is enabled. Subclasses supply the layout view and these two
 * hooks.
 */
package com.hihonor.shortplay.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

import com.hihonor.hianalytics.v2.HiAnalytics;
import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;

import unnamed.AnalyticsReporter;
import unnamed.BaseViewContract;

public abstract class IBaseActivity<MV extends ViewModel> extends AppCompatActivity implements BaseViewContract {

    /**
     * 日志输出标签
     */
    public String tag;

    /**
     * 是否可见状态
     */
    public boolean resumed;

    public Context activity;
    /**
     * 恢复时间
     */
    public long resumeTime;

    /**
     * Set to 1 after the system back handling runs and reset to 0 on each resume.
     */
    public int backPressedState;

    @Override
    public void attachBaseContext(Context newBase) {
        // 设置语言版本
        LanguageUtil.setAppLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * 返回当前页面的布局视图
     *
     * @return 当前页面的布局视图
     */
    @Override
    public View getContentView() {
        // Falls back to createContentView, which returns null unless overridden; onCreate only
        // logs that case.
        return createContentView();
    }

    /**
     * 返回当前页面的布局视图 (the history and binge watch pages give it under this name)
     *
     * @return 当前页面的布局视图
     */
    public View createContentView() {
        return null;
    }

    /**
     * 初始化控件
     *
     */
    public abstract void initView();

    /**
     * 初始化数据
     *
     */
    public void initData() {
    }

    public void initListener() {
    }

    /**
     * 初始化数据状态
     *
     */
    @Override
    public void initState() {
        hideActionBar();
    }

    /**
     * 隐藏ActionBar (the details page does)
     */
    public void hideActionBar() {
    }

    public abstract void recordDuration(long timeout);

    public abstract void refreshOnResume();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressedState = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tag is set before super.onCreate so every later log line in this method carries it.
        tag = this.toString();
        super.onCreate(savedInstanceState);
        LogUtil.d(tag, "--AppStatusManager-->STATUS_NORMAL");
        if (getContentView() == null) {
            LogUtil.d(tag, "::::::::::ContentView==null:::::::::::");
        }
        activity = this;

        initView();
        initData();
        initState();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(tag, "==============>" + "onDestroy");

    }

    @Override
    public void onPause() {
        // Cleared before the superclass pause step, so code running during that step already sees
        // the page as not visible.
        resumed = false;
        super.onPause();
        LogUtil.i(tag, "==============>" + "onPause");
        // Elapsed foreground time in milliseconds: resumed at 10000 and paused at 13500 gives
        // 3500.
        recordDuration(System.currentTimeMillis() - resumeTime);
        if (AnalyticsReporter.isEnabled()) {
            HiAnalytics.onReport();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.i(tag, "==============>" + "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        backPressedState = 0;
        resumed = true;
        refreshOnResume();
        // The time is stamped after refreshOnResume, so work done in that hook is not counted in
        // the duration.
        resumeTime = System.currentTimeMillis();
        LogUtil.i(tag, "==============>" + "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(tag, "==============>" + "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(tag, "==============>" + "onStop");
    }
}
