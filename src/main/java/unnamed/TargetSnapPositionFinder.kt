package unnamed

/** Told the adapter position that a fling of a VideoSnapHelper's list will snap to. */
interface TargetSnapPositionFinder {
    fun onTargetSnapPositionFind(pos: Int)
}
