/*
 * Exposes the scene status flags held in StatusParams2 through the contract. Each getter reads one
 * flag live, and no copy is kept here. The only method that writes is setHiBoardStackViewFocus,
 * which logs before it stores.
 */
package com.hihonor.intelligent.feature.scene2.contract.module

import com.hihonor.intelligent.contract.scene.contract.ISceneStatusParamsModule
import com.hihonor.servicecore.utils.Logger
import unnamed.StatusParams2

/**
 *   scene状态参数模块
 *
 */
class SceneStatusParamsModule : ISceneStatusParamsModule {
    companion object {
        private const val TAG = "SceneStatusParamsModule"
    }
    /**
     * Reads the isSwappingCard flag under the contract's swiping name.
     */
    override fun isSwipingCard(): Boolean {
        return StatusParams2.isSwappingCard
    }

    override fun isMenuShow(): Boolean {
        // The card menu blocks scrolling while it shows (CardMenuManager), so the flag tells it.
        return StatusParams2.isScrollBlocked
    }

    override fun isUpdateAnimationPlaying(): Boolean {
        return StatusParams2.isUpdateAnimationPlaying
    }

    override fun isOpenCloseAnimationPlaying(): Boolean {
        return StatusParams2.isOpenCloseAnimationPlaying
    }

    override fun isLongPressAnimationPlaying(): Boolean {
        return StatusParams2.isLongPressAnimationPlaying
    }

    override fun isGuideAnimationPlaying(): Boolean {
        return StatusParams2.isGuideAnimationPlaying
    }

    override fun isChangeHeightAnimationPlaying(): Boolean {
        return StatusParams2.isChangeHeightAnimationPlaying
    }

    /**
     * Focus is read from isTouchAnimating, so this getter and setHiBoardStackViewFocus share that
     * one flag.
     */
    override fun getHiBoardStackViewFocus(): Boolean {
        return StatusParams2.isTouchAnimating
    }

    override fun setHiBoardStackViewFocus(isHitOnHiBoardStackView: Boolean) {

        // The log runs before the assignment so that it can print the previous value, for example
        // from false to true.
        Logger.i(TAG,
            "checkRelativeStatus isHitOnHiBoardStackView was set from ${StatusParams2.isTouchAnimating} to $isHitOnHiBoardStackView")
        StatusParams2.isTouchAnimating = isHitOnHiBoardStackView
    }

}
