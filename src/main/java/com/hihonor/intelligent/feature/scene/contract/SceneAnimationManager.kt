/*
 * Adapts the feature's AnimationManager to the ISceneAnimationManager contract, forwarding every
 * call with the same arguments and returning its result unchanged, so code outside the feature
 * depends only on the contract. It holds no state of its own.
 */
package com.hihonor.intelligent.feature.scene.contract

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.contract.scene.ISceneAnimationManager
import com.hihonor.intelligent.feature.scene.presentation.anim.AnimationManager

class SceneAnimationManager(private val animationManager:AnimationManager):ISceneAnimationManager {
    override fun clickClose(recyclerView: RecyclerView) {
        animationManager.clickClose(recyclerView)
    }

    override fun clickOpen(recyclerView: RecyclerView) {
        animationManager.clickOpen(recyclerView)
    }

    override fun initFloorAnimationParams(viewGroup: ViewGroup) {
        animationManager.initFloorAnimationParams(viewGroup)
    }

    /**
     * Both playing checks are answered by AnimationManager alone, so this class adds no caching or
     * delay.
     */
    override fun isAnimationPlaying(): Boolean {
        return animationManager.isAnimationPlaying()
    }

    override fun isCoordinateAnimationPlaying(): Boolean {
        return animationManager.isCoordinateAnimationPlaying()
    }

    override fun scrollClose(recyclerView: RecyclerView) {
        animationManager.scrollClose(recyclerView)
    }

    /**
     * The duration is passed straight through; its unit and valid range are whatever
     * AnimationManager accepts.
     */
    override fun scrollCloseByTime(recyclerView: RecyclerView, duration: Long) {
        animationManager.scrollCloseByTime(recyclerView,duration)
    }

    override fun scrollOpen(recyclerView: RecyclerView) {
        animationManager.scrollOpen(recyclerView)
    }
}
