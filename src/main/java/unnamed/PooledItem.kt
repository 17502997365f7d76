/*
 * Carries reusable item state with setters that return the item for chaining; markUsed stamps
 * uptime and passes the item to its listener, and reset, which overrides must call through super,
 * clears all three fields.
 */
package unnamed

import android.os.SystemClock

import androidx.annotation.CallSuper

/**
 * 对象池化的数据类
 */
open class PooledItem(val type: Int) {
    private var lastUsedTime: Long = 0
    private var listener: EventDispatcher? = null
    private var payload: Any? = null

    fun setPayload(payload: Any?): PooledItem {
        this.payload = payload
        return this
    }

    fun getListener(): EventDispatcher? {
        return listener
    }

    fun setListener(listener: EventDispatcher?): PooledItem {
        this.listener = listener
        return this
    }


    fun <E> castTo(clazz: Class<E>): E? {
        // Class.cast throws ClassCastException rather than returning null when this item is not an
        // E.
        return clazz.cast(this)
    }

    fun markUsed() {
        lastUsedTime = SystemClock.uptimeMillis()
        listener?.dispatch(this)
    }

    @CallSuper
    open fun reset() {
        lastUsedTime = 0
        listener = null
        payload = null
    }
}
