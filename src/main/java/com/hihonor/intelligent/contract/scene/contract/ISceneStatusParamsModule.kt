package com.hihonor.intelligent.contract.scene.contract

/**
 * 场景状态参数模块：菜单、滑动与焦点、各动画播放状态。
 */
interface ISceneStatusParamsModule {

    fun isMenuShow(): Boolean

    fun isSwipingCard(): Boolean

    fun getHiBoardStackViewFocus(): Boolean

    /** The only setter here: callers set whether the hiBoard stack view has focus. */
    fun setHiBoardStackViewFocus(focus: Boolean)

    fun isOpenCloseAnimationPlaying(): Boolean

    fun isUpdateAnimationPlaying(): Boolean

    fun isLongPressAnimationPlaying(): Boolean

    fun isChangeHeightAnimationPlaying(): Boolean

    fun isGuideAnimationPlaying(): Boolean
}
