/*
 * Keeps one app-wide drag flag in a MutableLiveData and exposes it both as a plain Boolean and as
 * a LiveData. The extra members forward to the same state under other names, so any of them reads
 * or writes the same value.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

/**
 * 拖拽状态
 *
 */
object DragStateHolder {
    /**
     * 额外的拖拽标记
     */
    var dragFlag: Boolean = false

    /**
     * 是否正在拖拽
     */
    val inDrag: Boolean
        get() = dragState.value ?: false

    /**
     * 拖拽状态
     */
    private val dragState = MutableLiveData<Boolean>(false)
    /**
     * Each read builds a new distinctUntilChanged wrapper, so observers are not sent a repeated
     * equal value.
     */
    val dragStateLiveData: LiveData<Boolean>
        get() = dragState.distinctUntilChanged()

    /**
     * 设置拖拽状态
     */
    fun setDragging(isDragging: Boolean) {
        // setValue must run on the main thread.
        dragState.value = isDragging
    }

    // The names that the drag helpers use for the state above.
    val isDragging: Boolean
        get() = inDrag

    /**
     * Renamed on the JVM so it does not clash with the isDragging property getter.
     */
    @JvmName("isDraggingCall")
    fun isDragging(): Boolean = inDrag

    fun setInDrag(isDragging: Boolean) = setDragging(isDragging)

    val liveData: LiveData<Boolean>
        get() = dragStateLiveData

    /**
     * Renamed on the JVM so it does not clash with the dragStateLiveData property getter.
     */
    @JvmName("dragStateLiveDataCall")
    fun getDragStateLiveData(): LiveData<Boolean> = dragStateLiveData
}
