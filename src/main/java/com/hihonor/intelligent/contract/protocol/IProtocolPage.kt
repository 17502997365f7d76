package com.hihonor.intelligent.contract.protocol

import android.view.View
import android.view.ViewGroup
import unnamed.SlideState

/**
 * inflate hands over its view through callback, not a return value, so the view may arrive later;
 * rootView, show and hide are all nullable.
 */
interface IProtocolPage {
    /**
     * 创建View
     * @param parent 创建View的ViewGroup
     * @param attachToRoot 是否添加到[parent]
     * @param replace 是否重新创建root view
     * @param callback 完成事件回调
     */
    fun inflate(
        parent: ViewGroup?,
        attachToRoot: Boolean,
        replace: Boolean,
        callback: (View) -> Unit
    )

    val rootView: View?

    /**
     * 设置子View边距
     */
    fun setPadding(l: Int, t: Int, r: Int, b: Int)

    /**
     * 展示协议界面
     *
     */
    fun show(isDarkMode: Boolean): View?

    /**
     * 隐藏协议界面
     */
    fun hide(): View?

    /**
     * 整个Page页面拖动偏移量监听
     */
    var translationX: Float

    /**
     * 删除Page
     */
    fun destroy()

    /**
     * slide变化监听回调
     *
     */
    fun slideStateChange(slideState: SlideState)

}
