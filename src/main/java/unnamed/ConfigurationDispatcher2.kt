/*
 * Fans out configuration, icon, start and trim events to registered AppConfigListener instances,
 * and follows the display state from AppStateHolder's store. The constructor records the store's
 * current value and registers a lifecycle Observer. Each later state change stores the mode and,
 * if listeners exist, replays a held "ConfigurationChangedEvent" through onConfigWillChange before
 * dropping it. Every dispatch method only logs and does nothing when no listener is registered.
 */
package unnamed

import android.content.res.Configuration
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ConfigurationDispatcher2 {

    companion object

    private var displayMode: Int = 0

    /**
     * Events held back for replay, keyed by event type; the state observer only reads the
     * "ConfigurationChangedEvent" key.
     */
    private val pendingEvents = ConcurrentHashMap<String, ConfigurationData>()

    /**
     * Copy-on-write list: each dispatch iterates a snapshot, so a listener may add or remove
     * observers inside a callback without a ConcurrentModificationException.
     */
    private val observers by lazy { CopyOnWriteArrayList<AppConfigListener>() }

    private val configurationObserver: Observer<Int> by lazy {
        Observer { state ->
            displayMode = state
            // With no listeners the held event stays in pendingEvents, so it can still be replayed
            // on a later state change.
            if (observers.isEmpty()) return@Observer

            Logger.d("HiLibraryConfigurationDispatcher", "state ====$state")
            when (state) {
                3,
                1 -> {

                }
            }
            // 将暂存的配置变更事件补发给观察者
            pendingEvents["ConfigurationChangedEvent"]?.let { data ->
                observers.forEach { listener -> data.configuration?.let { listener.onConfigWillChange(it) } }
                // Removed even when its configuration is null, so it is not sent again on the next
                // state change.
                pendingEvents.remove("ConfigurationChangedEvent")
            }
        }
    }

    /**
     * Seeds displayMode from the store before registering, so it holds a value even before the
     * first callback.
     */
    init {
        displayMode = AppStateHolder.instance.store.currentStateValue
        AppStateHolder.instance.store.registerObserver2(configurationObserver)
    }

    fun dispatchConfigurationChanged(newConfig: Configuration, registerMode: Int, currentMode: Int) {
        if (observers.isEmpty()) {
            Logger.d("HiLibraryConfigurationDispatcher", "No active observers")
        } else {
            observers.forEach { listener -> listener.onAppIconChanged(newConfig, registerMode, currentMode) }
        }
    }

    fun dispatchGlobalConfigurationChanged(newConfig: Configuration) {
        // Global equipment info is refreshed before listeners get onConfigWillChange.
        AndroidUtil3.run {
            updateGlobalEquipmentInfo()
            Logger.d("HiLibraryConfigurationDispatcher", "globalEquipmentInfo==$equipmentInfo")
        }
        if (observers.isEmpty()) {
            Logger.d("HiLibraryConfigurationDispatcher", "No active observers")
        } else {
            observers.forEach { listener -> listener.onConfigWillChange(newConfig) }
        }
    }

    fun dispatchConfigurationUpdate(newConfig: Configuration) {
        if (observers.isEmpty()) {
            Logger.d("HiLibraryConfigurationDispatcher", "No active observers")
        } else {
            observers.forEach { listener -> listener.onConfigChanged(newConfig) }
        }
    }

    fun dispatchRefresh() {
        if (observers.isEmpty()) {
            Logger.d("HiLibraryConfigurationDispatcher", "No active observers")
        } else {
            observers.forEach { listener ->
                listener.onAppStart()
            }
        }
    }

    fun dispatchDisplayMode(trimLevel: Int) {
        if (observers.isEmpty()) {
            Logger.d("HiLibraryConfigurationDispatcher", "No active observers")
        } else {
            observers.forEach { listener -> listener.onTrimLevel(trimLevel) }
        }
    }

    /**
     * A listener already in the list is not added twice, so one dispatch calls it once.
     */
    fun addObserver(observer: AppConfigListener) {
        if (observers.contains(observer)) {
            Logger.d("HiLibraryConfigurationDispatcher", "Observer exist")
        } else {
            observers.add(observer)
        }
    }

    fun removeObserver(observer: AppConfigListener) {
        if (!observers.contains(observer)) {
            Logger.d("HiLibraryConfigurationDispatcher", "Observer not exist")
        } else {
            observers.remove(observer)
        }
    }

    /**
     * Value holder for a pending event; eventType is lateinit, so equals, hashCode and toString
     * throw UninitializedPropertyAccessException until it is set.
     */
    class ConfigurationData {
        lateinit var eventType: String
        var displayMode: Int? = null
        var isFlipDevice: Boolean? = null
        var configuration: Configuration? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConfigurationData) return false
            if (eventType != other.eventType) return false
            if (displayMode != other.displayMode) return false
            if (isFlipDevice != other.isFlipDevice) return false
            if (configuration != other.configuration) return false
            return true
        }

        /**
         * Standard 31-multiplier hash with 0 for null fields: eventType "a" (hash 97) and three
         * nulls give 97 × 29791 = 2889727.
         */
        override fun hashCode(): Int {
            var result = eventType.hashCode()
            result = 31 * result + (displayMode?.hashCode() ?: 0)
            result = 31 * result + (isFlipDevice?.hashCode() ?: 0)
            result = 31 * result + (configuration?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ConfigurationData(eventType=$eventType, displayMode=$displayMode, " +
                "isFlipDevice=$isFlipDevice, configuration=$configuration)"
        }
    }
}
