/*
 * Turns package add and remove events from AppUpdateDispatcher into install and uninstall calls on
 * the ServiceCardHost app manager. Once updateObserverRegistration(true) has registered the inner
 * observer, it takes each event on a ThreadUtils thread. A removal that is not a replacement
 * triggers the push uninstall at once and is queued in removeEventChannel, while an add is queued
 * in addEventChannel. The collectors launched in init drain both channels only while the service
 * lifecycle is RESUMED, and they call uninstallApp or installApp for each event.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.PackageChangeEvent
import unnamed.ServiceCardHost
import unnamed.DependencyRegistry2
import unnamed.ThreadUtils

/**
 * 应用更新管理器.
 * <p>
 * 负责处理服务卡应用的安装、卸载等事件的监听和处理。
 * 它观察应用包的变更事件，并在应用被添加或移除时调用应用管理器进行相应处理。
 * <p>
 * 若要使用单例调用请使用 {@see getInstance} 方法.
 */
class AppUpdateManager {

    companion object {
        private const val TAG = "AppUpdateManager"
        /**
         * Both the observer and the collectors compare each event against these raw action
         * strings, so an event with any other action is dropped.
         */
        private const val PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED"
        private const val PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED"

        /**
         * 获取AppUpdateManager的单例实例.
         *
         * @return AppUpdateManager的实例.
         */
        fun getInstance(): AppUpdateManager {
            // Holder is initialised on its first access, so there is one instance and init runs
            // once, on the first getInstance call.
            return Holder.instance
        }
    }

    /**
     * 单例持有者.
     */
    private object Holder {
        /**
         * Constructing the instance runs init, which reads
         * DependencyRegistry2.serviceLifecycleOwner, so that owner must be available at the first
         * getInstance call.
         */
        val instance = AppUpdateManager()
    }

    /**
     * 应用移除事件通道.
     *
     * 用于在 [observePackageChange] 方法中监听应用卸载事件。当应用从系统中移除时，
     * 会通过此通道通知相关的观察者。
     */
    private val removeEventChannel by lazy {
        // The buffer lets the observer send without a waiting collector; events sent while the
        // lifecycle is below RESUMED stay here until the collectors restart, and send suspends
        // once the buffer is full.
        Channel<PackageChangeEvent>(Channel.BUFFERED)
    }

    /**
     * 应用添加事件通道.
     *
     * 用于在 [observePackageChange] 方法中监听应用安装事件。当应用被添加到系统中时，
     * 会通过此通道通知相关的观察者。
     */
    private val addEventChannel by lazy {
        Channel<PackageChangeEvent>(Channel.BUFFERED)
    }

    /**
     * 应用更新事件观察者.
     *
     * 用于监听应用的安装和卸载事件。其中的 [AppUpdateEventObserver.appUpdateEvent] 方法
     * 会在接收到相应事件时被回调，并将事件发送到对应的事件通道。
     */
    private val appUpdateObserver by lazy { AppUpdateEventObserver() }

    init {
        observePackageChange()
    }

    /**
     * 安装应用.
     *
     * 调用 [ServiceCardHost] 的应用管理器来触发指定包名应用的安装。
     *
     * @param packageName 需要安装的应用的包名.
     */
    fun installApp(packageName: String) {
        Logger.d(TAG, "installApp -> packageName: %s", packageName)
        ServiceCardHost.getInstance().appManager.onAppInstall(packageName)
    }

    /**
     * 监听应用包的变化事件.
     *
     * 使用协程和Channel来监听 [removeEventChannel] 和 [addEventChannel] 的事件流。<br/>
     * 当接收到应用卸载事件时，调用 [uninstallApp] 方法；<br/>
     * 当接收到应用添加事件时，调用 [installApp] 方法。<br/>
     * 这些操作在生命周期处于 RESUMED 状态时执行。
     */
    fun observePackageChange() {
        Logger.d(TAG, "observePackageChange -> ")
        // repeatOnLifecycle cancels both inner collectors when the lifecycle falls below RESUMED
        // and relaunches them on each return; receiveAsFlow consumes each event, so none is
        // delivered twice after a restart.
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch {
            DependencyRegistry2.serviceLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Two sibling launches are needed because collect never returns; in one coroutine
                // the add collector would never start.
                launch {
                    removeEventChannel.receiveAsFlow().collect {
                        Logger.d(TAG, "observePackageChange -> REMOVE event: %s", it)
                        if (it.action == PACKAGE_REMOVED) {
                            uninstallApp(it.packageName)
                        }
                    }
                }
                launch {
                    addEventChannel.receiveAsFlow().collect {
                        Logger.d(TAG, "observePackageChange -> ADD event: %s", it)
                        if (it.action == PACKAGE_ADDED) {
                            installApp(it.packageName)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新应用更新事件观察者的注册状态.
     *
     * 根据 [register] 参数的值，注册或移除 [appUpdateObserver] 到 [AppUpdateDispatcher]。<br/>
     * 当 [register] 为 `true` 时，注册观察者以监听应用更新事件；<br/>
     * 当 [register] 为 `false` 时，移除观察者。
     *
     * @param register 是否注册观察者.
     */
    fun updateObserverRegistration(register: Boolean) {
        if (register) {
            // The same lazy instance is passed both ways, so removal refers to the object that was
            // registered.
            AppUpdateDispatcher.registerObserver(appUpdateObserver)
        } else {
            AppUpdateDispatcher.removeObserver(appUpdateObserver)
        }
    }

    /**
     * 卸载应用（用于推送场景）.
     *
     * 调用 [ServiceCardHost] 的应用管理器来触发指定包名应用的推送卸载。
     *
     * @param packageName 需要卸载的应用的包名.
     */
    fun uninstallAppForPush(packageName: String) {
        Logger.d(TAG, "unInstallAppForPush -> packageName: %s", packageName)
        ServiceCardHost.getInstance().appManager.onAppUninstallForPush(packageName)
    }

    /**
     * 卸载应用.
     *
     * 调用 [ServiceCardHost] 的应用管理器来触发指定包名应用的卸载。
     *
     * @param packageName 需要卸载的应用的包名.
     */
    fun uninstallApp(packageName: String) {
        Logger.d(TAG, "uninstallApp -> packageName: %s", packageName)
        ServiceCardHost.getInstance().appManager.onAppUninstall(packageName)
    }

    /**
     * 应用更新事件观察者.
     *
     * 继承自 [AppUpdateObserver]，用于处理应用的安装和卸载事件。<br/>
     * 当接收到 [PACKAGE_REMOVED] 事件且不是替换安装时，会调用 [uninstallAppForPush] 并将事件发送到 [removeEventChannel]；<br/>
     * 当接收到 [PACKAGE_ADDED] 事件时，会将事件发送到 [addEventChannel]。
     */
    inner class AppUpdateEventObserver : AppUpdateObserver() {
        override fun appUpdateEvent(event: PackageChangeEvent) {
            // The work runs on another thread because send can suspend when a channel buffer is
            // full.
            ThreadUtils.launchWithOneThread {
                // Example: an update delivers REMOVED with replacing true, then ADDED; only the
                // ADDED event passes, so the app reaches installApp with no uninstall.
                if (event.action == PACKAGE_REMOVED && !event.replacing) {
                    // 替换安装（更新）时的移除事件不在此处理，随后会收到新版本的添加事件
                    Logger.d(TAG, "appUpdateObserver -> appChannel uninstall send $event")
                    // The push uninstall runs here at once, whereas uninstallApp runs later from
                    // the collector and only while RESUMED, so a removal reaches the app manager
                    // twice.
                    uninstallAppForPush(event.packageName)
                    removeEventChannel.send(event)
                } else if (event.action == PACKAGE_ADDED) {
                    Logger.d(TAG, "appUpdateObserver -> appChannel install send $event")
                    addEventChannel.send(event)
                }
            }
        }
    }
}
