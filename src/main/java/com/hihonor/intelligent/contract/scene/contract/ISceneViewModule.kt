package com.hihonor.intelligent.contract.scene.contract

/**
 * 场景与 View 相关能力：楼层位置、滚动边界、停止滚动、弹性返回。
 */
interface ISceneViewModule {

    /** 场景楼层顶部位置 */
    val floorSceneTop: Int

    /** 是否滚动到顶层 */
    fun isScrollToTop(): Boolean

    /** 是否滚动到底部 */
    fun isScrollToBottom(): Boolean

    /** 停止滚动 */
    fun stopScroll()

    /** 触发弹性返回 */
    fun startSpringBack()
}
