package com.hihonor.intelligent.contract.welcome

import android.view.View
import android.view.ViewGroup

/**
 * 欢迎/引导页统一封装接口。
 */
interface IWelcomePage {

    /**
     * 获取欢迎页根 View
     */
    val rootView: View?

    /** 当前整页 X 偏移 */
    var translationX: Float

    /**
     * 生成欢迎页 View
     *
     * @param container 容器
     * @param isFolded 设备是否折叠态
     * @param isExpandState 是否为展开态
     * @return 欢迎页根 View
     */
    fun inflateWelcomeView(container: ViewGroup?, isFolded: Boolean, isExpandState: Boolean): View?

    /**
     * 展示欢迎页
     *
     * @param isExpandState 是否展开态
     * @return 当前版本的根 View
     */
    fun show(isExpandState: Boolean): View?

    /**
     * 隐藏欢迎页
     *
     * @return 当前版本的根 View
     */
    fun hide(): View?

    /**
     * 销毁与释放资源
     */
    fun destroy()

    /**
     * 设置欢迎页 Padding 的通用接口
     * @param left 左内边距
     * @param top 上内边距
     * @param right 右内边距
     * @param bottom 下内边距
     */
    fun setPaddingWelcome(left: Int, top: Int, right: Int, bottom: Int)
}
