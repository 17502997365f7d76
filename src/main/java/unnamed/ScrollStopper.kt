package unnamed

/**
 * 滚动停止器接口
 */
interface ScrollStopper {
    /**
     * 停止嵌套滚动
     */
    fun stopNestedScroll()
}
