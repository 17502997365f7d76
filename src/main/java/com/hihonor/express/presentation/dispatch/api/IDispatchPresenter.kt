/*
 * Declares a dispatch presenter: reset, match an intent, optionally ask for a loading page or UI,
 * and handle the intent.
 */
package com.hihonor.express.presentation.dispatch.api

import android.app.Activity
import android.content.Intent

/**
 * 适配层
 *
 */
interface IDispatchPresenter {
    /**
     * 重置
     */
    fun reset(activity: Activity? = null)

    /**
     * 判断是否匹配
     */
    fun match(intent: Intent?): Boolean

    /**
     * 页面显示之前是否先展示一个loading加载页面
     */
    fun shouldShowProgress(intent: Intent?): Boolean {
        // Defaults to false, so no loading page appears unless an implementer overrides this.
        return false
    }

    /**
     * 是否需要UI显示
     */
    fun shouldShowUI(intent: Intent?): Boolean {
        return false
    }

    /**
     * 处理intent
     */
    fun handleIntent(activity: Activity?, intent: Intent?): Boolean
}
