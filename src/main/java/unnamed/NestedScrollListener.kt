package unnamed

/**
 * Told when the mine page's refresh layout (MineSwipeRefreshLayout) stops a nested scroll; the
 * mine page checks its cards' exposure then.
 */
abstract class NestedScrollListener {
    abstract fun stopNestedScroll()
}
