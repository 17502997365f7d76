/*
 * Forwards changes of the shared isShowHiBoardMainChange LiveData to one ILifecycleListener at a
 * time, calling onViewActive with each Boolean value.
 */
package com.hihonor.batterycard.presentation.mananger

import androidx.lifecycle.Observer
import com.hihonor.batterycard.config.isShowHiBoardMainChange
import com.hihonor.batterycard.domain.imp.ILifecycleListener
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.safeObserveForever
import com.hihonor.batterycard.presentation.utils.safeRemoveObserver
import java.lang.ref.WeakReference

/**
 * @desc BtLifecycle
 */
object BluetoothLifecycleManager {
    private var isHiBoardChangeWR: WeakReference<Observer<Boolean>>? = null

    fun registerLifecycle(listener: ILifecycleListener) {
        L.i("BluetoothLifecycleManager->registerLifecycle->listener:%s", listener)
        // Removes the previous observer first, so each registration replaces the forwarding
        // observer rather than adding another.
        unRegisterLifecycle()
        isHiBoardChangeWR = WeakReference(androidx.lifecycle.Observer<Boolean> {
            L.i("BluetoothLifecycleManager->isShowHiBoardMainChange:%s", it)
            listener.onViewActive(it)
        }).apply {
            get()?.let {
                val liveData = isShowHiBoardMainChange
                liveData.safeObserveForever(it)
            }
        }
    }

    fun unRegisterLifecycle() {
        L.d("BluetoothLifecycleManager->unRegisterLifecycle")
        // If the observer has already been collected, nothing is removed; the reference is not
        // cleared, so a later call repeats the removal.
        isHiBoardChangeWR?.get()?.let {
            isShowHiBoardMainChange.safeRemoveObserver(it)
        }
    }
}
