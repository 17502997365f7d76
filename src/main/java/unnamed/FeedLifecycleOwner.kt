/*
 * Provides one process-wide lifecycle, backed by a lazily created LifecycleRegistry. Callers flip
 * it between foreground and background through moveForward, which posts the state change to the
 * main thread. The registry is public and shared, so observers attach to it directly.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.servicecore.utils.Logger

/**
 * 外层生命周期适配
 */
object FeedLifecycleOwner : LifecycleOwner {

    val registry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override val lifecycle: Lifecycle
        get() = registry

    /**
     * 前后台切换
     * 这里加线程判断
     */
    fun moveForward(forward: Boolean) {
        Logger.d(TAG, "moveForward:$forward, currentState:${registry.currentState}")
        // The change runs later on the main thread, so the state logged above may already be stale
        // when it is applied.
        MainThreadExecutor.runOnMainThread {
            applyForward(forward)
        }
    }

    @MainThread
    private fun applyForward(forward: Boolean) {
        // The ifs run in sequence, and each one sees the state set by the one before. A single
        // call therefore walks INITIALIZED through CREATED and STARTED to RESUMED.
        if (forward) {
            if (registry.currentState == Lifecycle.State.INITIALIZED) {
                Logger.i(TAG, "FeedLifecycleOwner reset to :CREATED")
                registry.currentState = Lifecycle.State.CREATED
            }
            if (registry.currentState == Lifecycle.State.CREATED) {
                Logger.i(TAG, "FeedLifecycleOwner moveTo:STARTED")
                registry.currentState = Lifecycle.State.STARTED
            }
            if (registry.currentState == Lifecycle.State.STARTED) {
                Logger.i(TAG, "FeedLifecycleOwner moveTo:RESUMED")
                registry.currentState = Lifecycle.State.RESUMED
            }
        } else {
            // Going backward stops at CREATED and never reaches DESTROYED. From INITIALIZED, this
            // branch changes nothing.
            if (registry.currentState == Lifecycle.State.RESUMED) {
                Logger.i(TAG, "FeedLifecycleOwner moveTo:STARTED")
                registry.currentState = Lifecycle.State.STARTED
            }
            if (registry.currentState == Lifecycle.State.STARTED) {
                Logger.i(TAG, "FeedLifecycleOwner moveTo:CREATED")
                registry.currentState = Lifecycle.State.CREATED
            }
        }
    }

    /**
     * 是否在ON_CREATE之前
     */
    fun isInitialized(): Boolean {
        return registry.currentState == Lifecycle.State.INITIALIZED
    }

    private const val TAG = "FeedLifecycleOwner"
}
