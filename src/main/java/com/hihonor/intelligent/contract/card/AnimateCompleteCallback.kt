/*
 * Declares the three points a caller hears about during an animation: when it starts, when it
 * completes and when it is cancelled.
 */
package com.hihonor.intelligent.contract.card

/**
 * 动画回调
 */
interface AnimateCompleteCallback {
    fun onAnimationStart()
    fun onAnimateComplete()
    fun onAnimateCancel()
}
