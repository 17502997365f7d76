/*
 * Configures status and navigation bar colors, visibility and window fitting through ImmersionBar
 * builders, and each chain ends in init to apply its settings. The one-argument overload uses
 * isDarkMode to choose dark or light bar content. The other overloads choose among three setups,
 * tested first on fullScreen and then on supportActionBar. The five-argument overload also takes a
 * navigation color from the caller and passes isScrollActionBar to supportActionBar.
 */
package com.hihonor.android.support.utils.device

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import com.hihonor.android.support.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏公共类
 */

object ImmersionBarUtils {

    /**
     * 设置页面的状态栏与导航栏颜色，深色模式下使用浅色字体和图标
     *
     * @param activity
     */
    fun setStatusBar(activity: Activity) {
        // The comparison is strictly greater, so API 33 itself does not fit system windows and
        // only later versions do.
        val isOverAndroidT: Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
        // isDarkMode is read twice, so night mode gives both light status text and light
        // navigation icons.
        ImmersionBar.with(activity)
                .fullScreen(false)
                .fitsSystemWindows(isOverAndroidT)
                .navigationBarColor(R.color.magic_support_color_support_bg)
                .statusBarColor(R.color.magic_support_color_support_bg)
                .statusBarDarkFont(!isDarkMode(activity))
                .navigationBarDarkIcon(!isDarkMode(activity))
                .init()
    }

    /**
     * setStatusBar
     *
     * @param activity
     * @param fullScreen 为true时隐藏导航栏
     * @param supportActionBar 为false时适配系统窗口
     */
    fun setStatusBar(activity: Activity, fullScreen: Boolean, supportActionBar: Boolean) {
        // fullScreen takes precedence over supportActionBar, and this branch hides only the
        // navigation bar while keeping the status bar.
        if (fullScreen) {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(R.color.white)
                    .init()
        } else if (!supportActionBar) {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(R.color.white)
                    .init()
        }else{
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(R.color.white)
                    .init()
        }
    }

    /**
     * 设置状态栏，可指定导航栏颜色
     *
     * @param activity
     * @param fullScreen 为true时隐藏状态栏和导航栏
     * @param supportActionBar 为false时适配系统窗口
     * @param actionBarColor 导航栏颜色
     * @param isScrollActionBar 传给supportActionBar的值
     */
    fun setStatusBar(activity: Activity, fullScreen: Boolean, supportActionBar: Boolean, actionBarColor: Int, isScrollActionBar: Boolean) {
        // Unlike the three-argument overload, this branch hides both bars and sets no colors.
        if (fullScreen) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init()
        } else if (!supportActionBar) {
            // Without an action bar, fitsSystemWindows pads the content clear of the bars, which
            // the last branch omits.
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fitsSystemWindows(true)
                    .supportActionBar(isScrollActionBar)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(actionBarColor)
                    .init()
        }else{
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .supportActionBar(isScrollActionBar)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(actionBarColor)
                    .init()
        }
    }

    /**
     * Check dark mode.
     *
     * @param activity the activity
     */
    fun isDarkMode(activity: Activity): Boolean {
        // Kotlin's infix and binds tighter than !=, so this tests whether the night bit is set in
        // uiMode.
        return activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES != 0
    }
}
