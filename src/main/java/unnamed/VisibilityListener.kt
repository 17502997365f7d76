/*
 * Both callbacks have empty default bodies, so implementers override only those they need.
 */
package unnamed

interface VisibilityListener {
    /**
     * 回调当前页面切换到用户的动作
     */
    fun onHidden() {}

    /**
     * 回调当前页面的监听事件
     */
    fun onVisibilityChanged(isVisibleToUser: Boolean) {}
}
