/*
 * Declares what a fast-app item must offer for image preloading: a mutable preload state, an
 * optional completion callback that gets true on success and false on failure, and checks that
 * mark the data as valid or filtered.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.anim

import com.hihonor.intelligent.contract.fastapp.IFastApp
import unnamed.PreloadState

interface IImagePreload : IFastApp {
    /**
     * 加载状态标识
     */
    var preloadState: PreloadState

    /**
     * 图片加载结束回调，resultOpt：false加载失败，true加载成功
     */
    val imageLoadCallback: ((resultOpt: Boolean) -> Unit)?

    fun setImageLoadCallback(callback: (resultOpt: Boolean) -> Unit)

    /**
     * 设置非默认命中关闭图片预加载
     */
    fun setInvalidFlag(notAllowPreload: Int)

    /**
     * 是否为有效可预加载数据
     */
    fun isValidData(): Boolean

    /**
     * 是否为过滤的无效预加载数据
     */
    fun isFilterData(): Boolean
}
