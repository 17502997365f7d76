package unnamed

/**
 * 动画的回调监听
 */
interface AnimationListener {
    /**
     * 动画的结束回调
     *
     * @param position 动画结束对应item所在列表中的位置
     */
    fun onAnimationEnd(position: Int)

    /**
     * 动画的开始回调
     *
     * @param position 为动画开始对应item所在列表中的位置
     */
    fun onAnimationStart(position: Int)
}
