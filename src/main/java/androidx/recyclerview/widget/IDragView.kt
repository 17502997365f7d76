package androidx.recyclerview.widget

/**
 * 拖拽view 接口
 *
 */
interface IDragView {
    /**
     * 设置拖拽view是否覆盖
     */
    var isDragCover : Boolean

    /**
     * 拖拽view开始覆盖
     */
    fun onDragCover()

    /**
     * 拖拽view结束覆盖
     */
    fun onDragUncover()

    /**
     * 可堆叠view
     */
    val isStackView : Boolean
}
