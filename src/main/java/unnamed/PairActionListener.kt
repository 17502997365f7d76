package unnamed

/**
 * Told how a highlight animation ended: run to its end (onAnimationFinish, AnimationEndAction) or
 * stopped early (onAnimationStop, AnimationStopAction, HighlightAnimationCallback).
 */
interface PairActionListener {
    fun onAnimationFinish()

    fun onAnimationStop()
}
