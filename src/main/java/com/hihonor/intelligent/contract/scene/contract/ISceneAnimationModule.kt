package com.hihonor.intelligent.contract.scene.contract

import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener

/**
 * 场景内动画能力统一能力：开合动画、关闭容器等。
 */
interface ISceneAnimationModule {

    /** 关闭场景容器 */
    fun closeSceneContainer()

    /** 添加开合动画监听器 */
    fun addOpenCloseAnimationListener(listener: OpenCloseAnimationListener)
}
