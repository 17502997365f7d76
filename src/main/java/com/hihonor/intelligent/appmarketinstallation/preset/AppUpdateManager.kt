/*
 * Turns package add and remove events into AppInfoState updates in the state map held by
 * AppMarketExecutor. The observer registered with AppUpdateDispatcher forwards each event through
 * ThreadUtils2.launchWithOneThread into a buffered channel. A coroutine started when the instance
 * is built reads that channel in order and calls handleAppUpdateEvent. The single instance is
 * created through a holder object on first access to instance. register must be called before
 * events flow.
 */
package com.hihonor.intelligent.appmarketinstallation.preset

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.appmarketinstallation.module.AppInfoState
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.PackageChangeEvent
import unnamed.ThreadUtils2
import unnamed.safeGet

class AppUpdateManager {

    /**
     * BUFFERED lets send return without waiting for the collector until the buffer fills, after
     * which send suspends.
     */
    private val installFlow = Channel<PackageChangeEvent>(Channel.BUFFERED)
    /**
     * Lazy, so the same object is passed to both registerObserver and removeObserver.
     */
    private val appObserver by lazy {
        object : AppUpdateObserver() {
            override fun appUpdateEvent(event: PackageChangeEvent) {
                // send is a suspending call, so it runs inside the launched block rather than
                // directly in the callback.
                ThreadUtils2.launchWithOneThread {
                    Logger.e("appUpdateEvent:$event")
                    installFlow.send(event)
                }
            }
        }
    }

    companion object {
        val instance: AppUpdateManager
            get() = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager = AppUpdateManager()
    }

    init {
        registerInstallFlowCollect()
    }

    fun handleAppUpdateEvent(event: PackageChangeEvent) {
        Logger.e("handleAppUpdateEvent:$event")
        val pkg = event.packageName

        // Removals flagged replacing are skipped, so only a plain removal posts state 6, with the
        // size and error fields left null.
        if (event.action == Intent.ACTION_PACKAGE_REMOVED && !event.replacing) { //卸载成功的状态
            AppInfoState(
                    state = 6,
                    pkgName = pkg
            ).let { info ->
                AppMarketExecutor.getInstance().appStateMap.safeGet(pkg)?.apply {
                    // postValue is used because this runs on a Default-dispatcher coroutine;
                    // observers get the value later on the main thread.
                    postValue(info)
                } ?: run {
                    // With no LiveData yet for this package, one is created that already holds the
                    // state, so later observers see it.
                    AppMarketExecutor.getInstance().appStateMap[pkg] = MutableLiveData(info)
                }
            }
        } else if (event.action == Intent.ACTION_PACKAGE_ADDED) {   //安装成功的状态
            AppInfoState(
                    state = 5,
                    pkgName = pkg
            ).let { info ->
                AppMarketExecutor.getInstance().appStateMap.safeGet(pkg)?.apply {
                    postValue(info)
                } ?: run {
                    AppMarketExecutor.getInstance().appStateMap[pkg] = MutableLiveData(info)
                }
            }
        }
    }

    /**
     * unregister runs first, so a repeated call does not add the observer on top of an existing
     * registration.
     */
    fun register() {
        unregister()
        AppUpdateDispatcher.registerObserver(appObserver)
    }

    fun unregister() {
        AppUpdateDispatcher.removeObserver(appObserver)
    }

    fun registerInstallFlowCollect() {
        // The new scope is not kept, so nothing in this class stops the collector. A second call
        // starts another collector, and each event then goes to only one of them.
        CoroutineScope(Dispatchers.Default).launch {
            installFlow.receiveAsFlow().collect {
                Logger.e("AppUpdateManager--it:$it")
                handleAppUpdateEvent(it)
            }
        }
    }
}
