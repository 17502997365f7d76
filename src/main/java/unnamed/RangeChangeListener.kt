package unnamed

/**
 * 范围变化监听器
 */
fun interface RangeChangeListener {
    /**
     * 范围变化时回调
     */
    fun onRangeChanged(start: Int, itemCount: Int)
}
