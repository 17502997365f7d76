package unnamed

/**
 * The pull resistance of MineSwipeRefreshLayout: built for a range (half the view's height) and
 * sampled at the current pull distance, it gives the share of a finger step that the view follows,
 * 1 at rest, falling to 0 at the end of the range.
 */
class DragCurve(private val range: Int) {
    fun getVelocity(position: Int): Float {
        if (range <= 0) return 0f
        val left = 1f - (position.toFloat() / range).coerceIn(0f, 1f)
        return left * left
    }
}
