/*
 * Adapts the ISceneAnimationModule contract onto the SceneAnimationManager singleton, which is
 * fetched lazily on first use: listeners are registered with it, and closing the scene container
 * is passed on as tryFinishAnimation.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import unnamed.SceneAnimationManager

class SceneAnimationModule : ISceneAnimationModule {

    private val sceneAnimationManager by lazy { SceneAnimationManager.getInstance() }

    override fun addOpenCloseAnimationListener(listener: OpenCloseAnimationListener) {
        sceneAnimationManager.addListener(listener)
    }

    override fun closeSceneContainer() {
        sceneAnimationManager.tryFinishAnimation()
    }
}
