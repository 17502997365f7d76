/*
 * Contract for card animations: a focus animation that reports back through
 * AnimateCompleteCallback, and a remove animation that runs on an AnimatorSet the caller passes
 * in.
 */
package com.hihonor.intelligent.contract.card

import android.animation.AnimatorSet
import android.view.View

/**
 * 卡片动画管理类
 */
interface IPermanentAnimatorHelper {
    fun startItemFocusAnim(item: View, callback: AnimateCompleteCallback)
    fun startItemRemoveAnim(item: View, animatorSet: AnimatorSet, isRemove: Boolean)
}
