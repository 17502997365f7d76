package unnamed

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The video players' listener hub. A player takes a pooled event from [EventPool] bound to this
 * hub (obtainEvent/find/obtain, with the player as its payload), fills it in and calls
 * [PooledItem.markUsed]: the event then reaches every registered [Listener] on the hub's looper
 * and goes back to its pool. The players name the calls differently (add/addListener/register,
 * remove/removeListener/unregister); each form does the same.
 */
class EventDispatcher(looper: Looper) {
    private val handler = Handler(looper)
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun add(listener: Listener) = addListener(listener)

    fun remove(listener: Listener) = removeListener(listener)

    fun register(listener: Listener) = addListener(listener)

    fun unregister(listener: Listener) = removeListener(listener)

    /** A pooled event of [clazz] bound to this hub, with [source] as its payload. */
    fun <T : PooledItem> obtainEvent(clazz: Class<T>, source: Any?): T? {
        val event = EventPool.obtain(clazz) ?: return null
        event.setListener(this).setPayload(source)
        return event
    }

    fun <T : PooledItem> find(clazz: Class<T>, source: Any?): T? = obtainEvent(clazz, source)

    fun <T : PooledItem> obtain(clazz: Class<T>, source: Any?): T? = obtainEvent(clazz, source)

    /** Hands [event] to every listener on the hub's looper (at once when called there), then recycles it. */
    fun dispatch(event: PooledItem) {
        if (Looper.myLooper() == handler.looper) {
            deliver(event)
        } else {
            handler.post { deliver(event) }
        }
    }

    private fun deliver(event: PooledItem) {
        listeners.forEach { it.onEvent(event) }
        EventPool.recycle(event)
    }

    companion object {
        /**
         * Runs [listener] on each configuration change of the application. The start reaches callers
         * during attachBaseContext, while the service core's context is still the base one, which has
         * no application yet: then it registers on the application itself.
         */
        fun regConfigurationChangedListener(listener: () -> Unit) {
            val application: Context = serviceCoreGlobalContext.applicationContext ?: AppContext.application
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) = listener()

                override fun onLowMemory() {}
            })
        }
    }
}
