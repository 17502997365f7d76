/*
 * Animation lifecycle callback; only onAnimationEnd has a default, empty body.
 */
package unnamed

interface AnimationCallback2 {
    fun onAnimationEnd() {}
    fun onAnimationCancel()
    fun onAnimationStart()
}
