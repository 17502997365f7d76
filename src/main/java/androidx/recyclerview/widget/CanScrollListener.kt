/*
 * Callbacks that report whether a smooth scroll has distance to move, and when it stops.
 */
package androidx.recyclerview.widget

interface CanScrollListener {
    /**
     * 是否可以滚动了
     */
    fun onCanScroll(canScroll : Boolean)

    /**
     * 滚动停止
     */
    fun onStop() {}
}
