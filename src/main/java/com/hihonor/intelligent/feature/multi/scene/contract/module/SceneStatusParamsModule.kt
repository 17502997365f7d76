/*
 * Maps the ISceneStatusParamsModule queries onto flags in the shared StatusParams object, so every
 * instance reads and writes the same global state. Only the stack-view focus flag can be written
 * through this module.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import com.hihonor.intelligent.contract.scene.contract.ISceneStatusParamsModule
import com.hihonor.servicecore.utils.Logger
import unnamed.StatusParams

class SceneStatusParamsModule : ISceneStatusParamsModule {

    override fun setHiBoardStackViewFocus(focus: Boolean) {
        // Logs the old value before overwriting it, so the log shows both sides of the change.
        Logger.i(TAG, "checkRelativeStatus isHitOnHiBoardStackView was set from ${StatusParams.transitionRunning} to $focus")
        // Focus is stored in transitionRunning, which getHiBoardStackViewFocus reads back.
        StatusParams.transitionRunning = focus
    }

    override fun getHiBoardStackViewFocus(): Boolean {
        return StatusParams.transitionRunning
    }

    override fun isChangeHeightAnimationPlaying(): Boolean {
        return StatusParams.changeHeightAnimationPlaying
    }

    override fun isGuideAnimationPlaying(): Boolean {
        // The guide animation state is read from animationLocked.
        return StatusParams.animationLocked
    }

    override fun isLongPressAnimationPlaying(): Boolean {
        return StatusParams.longPressAnimationPlaying
    }

    override fun isMenuShow(): Boolean {
        return StatusParams.menuShown
    }

    override fun isOpenCloseAnimationPlaying(): Boolean {
        return StatusParams.openCloseAnimationPlaying
    }

    override fun isSwipingCard(): Boolean {
        return StatusParams.isSwappingCard
    }

    override fun isUpdateAnimationPlaying(): Boolean {
        return StatusParams.updateAnimationPlaying
    }

    companion object {
        private const val TAG = "SceneStatusParamsModule"
    }
}
