/*
 * Contract for a drag helper: callbacks for drag-over start, update and end, cover and uncover
 * events, and the flags behind them.
 */
package androidx.recyclerview.widget

interface IViewDragHelper {
    fun setDragCoverThreshold(coverThreshold: Boolean)

    fun onDragOverStart()

    fun onDragOverEnd()

    fun onDragOverUpdate(dragOverUpdateInt: Float)

    fun onDragCover()

    fun onDragUncover()

    fun isDragCoverThreshold(): Boolean

    fun isDragOver(): Boolean

    fun setDragOver(isDragOver: Boolean)

    /**
     * Implementations that do not override this report a cover threshold of 0.5.
     */
    fun getDragCoverThreshold(): Float {
        return 0.5f
    }
}
