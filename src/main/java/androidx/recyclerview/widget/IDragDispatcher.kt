/*
 * Contract for forwarding drag events in a list: tracking target views under the dragged view,
 * dropping onto a target and reporting the auto-scroll distance. Each method has a default that
 * does nothing or returns null, 0 or false, so an implementer like EmptyDispatcher overrides only
 * what it supports.
 */
package androidx.recyclerview.widget

import android.graphics.Rect
import android.view.View

/**
 * 拖拽事件分发接口
 *
 */
interface IDragDispatcher {
    /**
     * 将拖拽view更新到目标集合中
     *
     * 注意: 根据不同布局情况计算目标view列表
     */
    fun updateTargetList(dragRect: Rect, dragView: View, targetList: List<View>) {

    }

    /**
     * 拖拽view drop到目标view
     *
     * 注意 : 根据不同布局交换拖拽元素顺序
     */
    fun dropTo(dragView: View, targetView: View) {}

    /**
     * 拖拽view开始的时候
     *
     * 注意 : 拖拽开始的时候初始化目标集合
     */
    fun initScrollDisWhenStartDrag(view: View) {}

    /**
     * 获取上次拖拽目标view
     */
    fun getLastDragTarget(): IDragView? {
        return null
    }

    /**
     * 清空目标集合
     */
    fun clearTarget() { }

    /**
     * 获取滑动距离(自动滚动用)
     */
    fun getScrollDis(): Int {
        return 0
    }

    /**
     * 是否支持拖拽分发
     */
    fun supportDragDispatch(): Boolean {
        return false
    }
}
