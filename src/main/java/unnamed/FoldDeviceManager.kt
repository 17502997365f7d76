/*
 * Caches the device's fold display mode in an atomic integer and passes changes on to registered
 * listeners. The mode is read from FrameworkUtils on first use, while the cache holds -1, and is
 * re-read by resetDisplayMode. New modes arrive through setDisplayMode or through the system fold
 * callback, which hands them to the main thread as a DisplayModeUpdateTask. Registering,
 * unregistering and resetting check the main thread and do nothing on non-foldable devices. Flip
 * devices notify only FlipDisplayModeListener instances, and other devices notify plain listeners
 * plus those flip listeners that allow all devices.
 */
package unnamed

import android.util.Log
import com.hihonor.android.fsm.HwFoldScreenManagerEx
import com.hihonor.servicecore.utils.FrameworkUtils
import java.util.concurrent.atomic.AtomicInteger

object FoldDeviceManager {
    private const val TAG = "FoldDeviceManager"

    /**
     * -1 means the mode has not been read; getDisplayMode fills it on demand, so a framework value
     * of -1 would be re-read on every call.
     */
    private val cachedDisplayMode = AtomicInteger(-1)
    /**
     * Notification order is list order; registerListener removes before adding, so a listener
     * appears at most once and moves to the end when registered again.
     */
    private val listeners = ArrayList<DisplayModeListener>()

    /** The workspace's own listener, set once while none is (it is also notified with the others). */
    private var displayModeListener: DisplayModeListener? = null

    fun getDisplayModeListener(): DisplayModeListener? = displayModeListener

    /**
     * The previous own listener is unregistered first, so a replaced listener stops hearing
     * changes; passing null only removes the current one.
     */
    fun setDisplayModeListener(listener: DisplayModeListener?) {
        displayModeListener?.let { unregisterListener(it) }
        displayModeListener = listener
        listener?.let { registerListener(it) }
    }

    fun addDisplayModeListener(listener: DisplayModeListener) {
        registerListener(listener)
    }

    /** The display mode as last read, -1 while it has not been read. */
    fun getCachedDisplayMode(): AtomicInteger = cachedDisplayMode

    /**
     * Returns the current mode so the caller can sync its initial state; on non-foldable devices
     * the list is untouched and 0 is returned.
     */
    fun registerListener(listener: DisplayModeListener): Int {
        ThreadUtils2.checkMainThread()
        if (DeviceConfig.isFoldable()) {
            listeners.remove(listener)
            listeners.add(listener)
            return getDisplayMode()
        }
        return 0
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            Log.d(TAG, "isFlipDevice=${DeviceConfig.isFlipDevice()}")
            if (DeviceConfig.isFlipDevice()) {
                // 翻盖设备
                notifyFlipListener(listener)
            } else {
                // 非翻盖设备
                notifyNonFlipListener(listener)
            }
        }
    }

    /**
     * 翻盖设备
     * @param listener DisplayModeListener
     */
    private fun notifyFlipListener(listener: DisplayModeListener) {
        if (listener is FlipDisplayModeListener) {
            Log.d(TAG, "Flip Device, flip listener")
            listener.onDisplayModeChanged(getDisplayMode())
        }
    }

    /**
     * 非翻盖设备
     * @param listener DisplayModeListener
     */
    private fun notifyNonFlipListener(listener: DisplayModeListener) {
        // A flip listener on a non-flip device is notified only when its isAllDeviceAllowed
        // returns true; plain listeners are always notified here.
        val isFlip = listener is FlipDisplayModeListener
        if (isFlip) {
            val isAllAllowed = listener.isAllDeviceAllowed()
            Log.d(TAG, "Not Flip Device, but is Flip listener, allowedAllDevice=$isAllAllowed")
            if (isAllAllowed) {
                listener.onDisplayModeChanged(getDisplayMode())
            }
        } else {
            Log.d(TAG, "Not Flip Device, not Flip listener")
            listener.onDisplayModeChanged(getDisplayMode())
        }
    }

    fun getDeviceDisplayMode(): Int = getDisplayMode()

    /**
     * Lazily fills the cache from FrameworkUtils; later calls return the cached value until a
     * setter or resetDisplayMode changes it.
     */
    fun getDisplayMode(): Int {
        if (cachedDisplayMode.get() == -1) {
            cachedDisplayMode.set(FrameworkUtils.getDisplayMode())
        }
        Log.d(TAG, "current display mode is ${cachedDisplayMode.get()}")
        return cachedDisplayMode.get()
    }

    /** Takes a display mode read elsewhere (a configuration change); listeners hear of a change. */
    fun setDisplayMode(mode: Int) {
        // getDisplayMode may first load the framework value, so with an empty cache and a
        // framework mode of 1, setDisplayMode(1) notifies nobody, while setDisplayMode(2) stores 2
        // and notifies every listener.
        if (getDisplayMode() != mode) {
            cachedDisplayMode.set(mode)
            notifyListeners()
        }
    }

    /**
     * Registers the same lazily built callback each time; any failure from the framework is logged
     * and swallowed, and non-foldable devices skip registration.
     */
    fun registerFoldDisplayModeListener() {
        ThreadUtils2.checkMainThread()
        if (DeviceConfig.isFoldable()) {
            try {
                HwFoldScreenManagerEx.registerFoldDisplayMode(getFoldDisplayModeListener())
                Log.i(TAG, "registerFoldDisplayMode Listenter")
            } catch (throwable: Throwable) {
                Log.e(TAG, "registerFoldDisplayMode", throwable)
            }
        }
    }

    fun unregisterListener(listener: DisplayModeListener): Int {
        ThreadUtils2.checkMainThread()
        if (DeviceConfig.isFoldable()) {
            listeners.remove(listener)
            return getDisplayMode()
        }
        return 0
    }

    fun resetDisplayMode() {
        ThreadUtils2.checkMainThread()
        if (DeviceConfig.isFoldable()) {
            // Overwrites the cache with a fresh framework read without notifying listeners, even
            // when the mode differs.
            cachedDisplayMode.set(FrameworkUtils.getDisplayMode())
            Log.i(TAG, "1resetDisplayMode_deviceDisplayMode: ${getDisplayMode()}")
        }
    }

    /**
     * Lazy, so a single callback object exists; it posts each reported mode to the main thread
     * instead of touching the cache on the caller's thread.
     */
    private val listenerHolder = lazy {
        HwFoldScreenManagerEx.FoldDisplayModeListener { mode ->
            Log.i(TAG, "foldDisplayModeListener display mode change from ${getDisplayMode()} to $mode")
            MainThreadUtils.launchOnMain(DisplayModeUpdateTask(mode))
        }
    }

    private class DisplayModeUpdateTask(private val newMode: Int) : () -> Unit {
        override fun invoke() {
            Log.i(TAG, "foldDisplayModeListener display mode change from ${getDisplayMode()} to $newMode")
            // Same compare-then-store-then-notify step as setDisplayMode, so a repeated mode from
            // the system causes no notification.
            if (getDisplayMode() != newMode) {
                cachedDisplayMode.set(newMode)
                notifyListeners()
            }
        }
    }

    private fun getFoldDisplayModeListener() = listenerHolder.value

    /**
     * Lets a listener opt in to notifications on devices that are not flip devices.
     */
    interface FlipDisplayModeListener : DisplayModeListener {
        /**
         * 非翻盖设备上是否也通知此监听
         * @return Boolean
         */
        fun isAllDeviceAllowed(): Boolean
    }

    interface DisplayModeListener {

        fun onDisplayModeChanged(displayMode: Int)
    }
}
