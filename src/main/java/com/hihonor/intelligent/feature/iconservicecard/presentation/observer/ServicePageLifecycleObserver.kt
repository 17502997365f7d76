/*
 * Forwards the pause and resume events of whatever lifecycle owner it is registered with to the
 * page manager of the shared ServiceCardHost instance, logging each event first, and keeps no
 * state of its own.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.observer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceCardHost

/**
 * 描述: 服务页面生命周期观察者
 *
 */
class ServicePageLifecycleObserver : DefaultLifecycleObserver {
    companion object {
        private const val TAG = "ServicePageLifecycleObserver"
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.d(TAG, "onPause ->")
        ServiceCardHost.instance.pageManager.onPause()
    }


    override fun onResume(owner: LifecycleOwner) {
        Logger.d(TAG, "onResume ->")
        ServiceCardHost.instance.pageManager.onResume()
    }

}
