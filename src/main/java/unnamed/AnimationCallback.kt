package unnamed

/** Hears a card focus animation start, run to its end or be cancelled. */
interface AnimationCallback {
    fun onAnimationStart()

    fun onAnimateComplete()

    fun onAnimateCancel()
}
