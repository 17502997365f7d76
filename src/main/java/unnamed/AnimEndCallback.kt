package unnamed

/** Told when a card's in or out animation ends (CardAnimator's card and menu moves). */
fun interface AnimEndCallback {
    fun onAnimEnd()
}
