/*
 * Adds and removes lifecycle observers through MainThreadHelper.runOnMain, since androidx
 * Lifecycle registration must run on the main thread.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * 扩展方法，用于安全的添加一个lifecycle observer。
 */
@SuppressLint("PrivateApi")
fun Lifecycle.addObserverSafely(observer: LifecycleObserver) {
    MainThreadHelper.runOnMain {
        addObserver(observer)
    }
}

/**
 * 扩展方法，用于安全的取消注册一个lifecycle observer。
 *
 */
fun Lifecycle.removeObserverSafely(observer: LifecycleObserver) {
    MainThreadHelper.runOnMain {
        removeObserver(observer)
    }
}
