/*
 * Forwards the scene animation contract to the shared SceneAnimationManager2 instance, which is
 * fetched lazily on first use. Listeners are registered on that manager, and closing the container
 * becomes a call to its notifyIdleCheck.
 */
package com.hihonor.intelligent.feature.scene2.contract.module

import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import unnamed.SceneAnimationManager2

/**
 * 动画操作模块 - 负责场景动画相关操作
 *
 * 职责：
 * - 添加打开/关闭动画监听器
 * - 关闭场景容器
 */
class SceneAnimationModule : ISceneAnimationModule {
    
    /**
     * 场景动画管理器实例
     * 使用 lazy 延迟初始化
     */
    private val sceneAnimationManager by lazy {
        SceneAnimationManager2.instance
    }
    
    /**
     * 添加打开/关闭动画监听器
     *
     * 监听场景容器的打开和关闭动画状态
     *
     * @param listener 打开/关闭动画监听器
     */
    override fun addOpenCloseAnimationListener(listener: OpenCloseAnimationListener) {
        // The listener goes straight to the manager, and this module keeps no list of its own.
        sceneAnimationManager.addListener(listener)
    }

    /**
     * 关闭场景容器
     */
    override fun closeSceneContainer() {
        sceneAnimationManager.notifyIdleCheck()
    }
}
