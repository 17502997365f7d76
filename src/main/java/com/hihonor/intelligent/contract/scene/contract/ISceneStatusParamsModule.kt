package com.hihonor.intelligent.contract.scene.contract

/**
 * 场景状态参数模块：菜单、滑动与焦点、各动画播放状态。
 */
interface ISceneStatusParamsModule {

    val isMenuShow: Boolean

    val isSwipingCard: Boolean

    /**
     * The only writable member here; callers set whether the hiBoard stack view has focus.
     */
    var hiBoardStackViewFocus: Boolean

    val isOpenCloseAnimationPlaying: Boolean

    val isUpdateAnimationPlaying: Boolean

    val isLongPressAnimationPlaying: Boolean

    val isChangeHeightAnimationPlaying: Boolean

    val isGuideAnimationPlaying: Boolean
}
