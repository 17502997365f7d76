/*
 * Turns download and install callbacks from the download service into per-package AppInfoState
 * values, which it posts into the LiveData held in AppMarketExecutor's appStateMap, and shows or
 * hides folder tips through the matching agEventListenerMap entry. The main path is
 * onDownloadInstallCallback, which reads its fields from the Bundle, maps the event number to a
 * state code, to error handling or to the traffic dialog, and then calls hideFolderTip. The typed
 * callbacks either do nothing or only log. One shared instance is reached through a nested holder
 * object.
 */
package com.hihonor.intelligent.appmarketinstallation.preset

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hihonor.dlinstall.DownloadInstallV4Listener
import com.hihonor.intelligent.appmarketinstallation.activity.TrafficDialogEmptyActivity
import com.hihonor.intelligent.appmarketinstallation.module.AppInfoState
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import unnamed.AppContext
import com.hihonor.intelligent.appmarketinstallation.module.DownloadErrorInfo
import unnamed.ListUtils
import unnamed.safeGet

/**
 * The private constructor leaves instance as the only way to get a listener, so every caller
 * shares the same state-map writer.
 */
class AppMarketListener private constructor() : DownloadInstallV4Listener {

    companion object {
        private const val TAG = "AppMarketListener"

        /**
         * SingletonHolder is first touched here, so the listener is built on the first access to
         * instance.
         */
        val instance: AppMarketListener
            // 编译器会自动安全初始化INSTANCE 变量
            get() = SingletonHolder.instance
    }

    /**
     * 当Service被关闭时会回调该接口
     */
    override fun onServiceShutdown() {}

    override fun onDownloadStart(channel: Int, packageName: String?, currentSize: Long, totalSize: Long, ownerVa: Int) {}

    override fun onDownloadFail(channel: Int, packageName: String?, errorCode: Int, errorMsg: String?, ownerVa: Int) {
        Logger.i(TAG, "onDownloadFail pkgName " + packageName + " errorCode " + errorCode + " errorMsg " + errorMsg)
    }

    override fun onDownloadWaiting(channel: Int, packageName: String?, currentSize: Long, totalSize: Long, ownerVa: Int, waitType: Int) {}

    override fun onDownloadSuccess(channel: Int, packageName: String?, ownerVa: Int) {}

    override fun onInstallStart(channel: Int, packageName: String?) {}

    override fun onInstallSuccess(channel: Int, packageName: String?) {}

    /**
     * Install failures only log here and leave appStateMap unchanged; the state change for
     * failures happens through onDownloadInstallCallback.
     */
    override fun onInstallFail(channel: Int, packageName: String?, errorCode: Int, errorMsg: String?) {
        Logger.i(TAG, "onDownloadFail pkgName " + packageName + " errorCode " + errorCode + " errorMsg " + errorMsg)
    }

    override fun onTrafficDownload(channel: Int, packageName: String?) {}

    override fun onDownloadPause(channel: Int, packageName: String?, currentSize: Long, totalSize: Long, ownerVa: Int) {}

    override fun onDownloadProgress(channel: Int, packageName: String?, currentSize: Long, totalSize: Long, progress: Float, ownerVa: Int) {}

    override fun onDownloadFail(channel: Int, packageName: String?, errorCode: Int, errorMsg: String?) {
        Logger.i(TAG, "onDownloadFail pkgName " + packageName + " errorCode " + errorCode + " errorMsg " + errorMsg)
    }

    override fun onDownloadPause(channel: Int, packageName: String?) {}

    override fun onDownloadProgress(channel: Int, packageName: String?, currentSize: Long, totalSize: Long, progress: Float) {}

    override fun onDownloadStart(channel: Int, packageName: String?) {}

    override fun onDownloadSuccess(channel: Int, packageName: String?) {}

    override fun onDownloadWaiting(channel: Int, packageName: String?) {}

    override fun onDownloadInstallCallback(event: Int, bundle: Bundle?) {
        // If bundle is null, channel, currentSize, totalSize and errorCode become null, and
        // packageName becomes an empty string. A key missing from a non-null bundle gives -1. For
        // example, event 3 with sizes 50 and 200 posts AppInfoState(1, pkg, 50, 200).
        val channel = bundle?.getInt("key_channel", -1)
        val packageName = bundle?.getString("key_package_name") ?: ""
        val currentSize = bundle?.getLong("key_current_size", -1L)
        val totalSize = bundle?.getLong("key_total_size", -1L)
        val errorCode = bundle?.getInt("key_error_code", -1)
        val errorMsg = bundle?.getString("key_error_message")
        Logger.i(TAG, "onDownloadInstallCallback pkgName " + packageName + ", errorCode " + errorCode + ", errorMsg " + errorMsg + ", event " + event)
        when (event) {
            // These three events share one failure path, and that path picks the state from
            // whether the package is already tracked and from the error code.
            1, 7, 14 -> {
                handleDownloadError(packageName, errorCode, errorMsg)
            }
            2 -> setAppState(packageName, AppInfoState(8, packageName, currentSize, totalSize))
            3 -> setAppState(packageName, AppInfoState(1, packageName, currentSize, totalSize))
            4 -> setAppState(packageName, AppInfoState(7, packageName, currentSize, totalSize))
            5 -> setAppState(packageName, AppInfoState(0, packageName, currentSize, totalSize))
            6 -> setAppState(packageName, AppInfoState(2, packageName, currentSize))
            8 -> {
                setAppState(packageName, AppInfoState(3, packageName))
            }
            9 -> {
                setAppState(packageName, AppInfoState(5, packageName))
            }
            10 -> {
                setAppState(packageName, AppInfoState(10, packageName, downloadErrorMessageInfo = DownloadErrorInfo(errorCode, errorMsg)))
                // The listener key is matched by the text after its last underscore. A key
                // "a_com.x.y" matches package "com.x.y", and if no key matches, safeGet gets null
                // and no tip is shown.
                val keyByValue = ListUtils.toList(AppMarketExecutor.getInstance().agEventListenerMap.keys).firstOrNull { item -> ListUtils.lastItem(item.split("_")) == packageName }
                AppMarketExecutor.getInstance().agEventListenerMap.safeGet(keyByValue)?.showFolderTip(packageName, 1)
            }
            // The channel is null only when the bundle was null, and showTrafficDialog then does
            // nothing.
            11 -> showTrafficDialog(channel, packageName)
            else -> Logger.i(TAG, "onDownloadInstallCallback UnKnow Event $event")
        }
        // This runs after every event, including unknown ones and event 10, which has just shown a
        // tip. It passes the raw event number to hideFolderTip.
        val keyByValue = ListUtils.toList(AppMarketExecutor.getInstance().agEventListenerMap.keys).firstOrNull { item -> ListUtils.lastItem(item.split("_")) == packageName }
        AppMarketExecutor.getInstance().agEventListenerMap.safeGet(keyByValue)?.hideFolderTip(packageName, event)
    }

    private fun handleDownloadError(packageName: String, errorCode: Int?, errorMsg: String?) {
        // A package with no entry yet always gets state 9 and tip 0. For a tracked package, code
        // 400 posts state 5. Code 401 posts 5 if the app is installed and 6 if it is not. Any
        // other code, including null, posts state 9 and shows tip 0.
        if (!AppMarketExecutor.getInstance().appStateMap.containsKey(packageName)) {
            setAppState(packageName, AppInfoState(9, packageName, downloadErrorMessageInfo = DownloadErrorInfo(errorCode, errorMsg)))
            val keyByValue = ListUtils.toList(AppMarketExecutor.getInstance().agEventListenerMap.keys).firstOrNull { item -> ListUtils.lastItem(item.split("_")) == packageName }
            AppMarketExecutor.getInstance().agEventListenerMap.safeGet(keyByValue)?.showFolderTip(packageName, 0)
        } else {
            if (errorCode == 400) {
                // Here the entry already exists, so the code posts straight to it instead of going
                // through setAppState.
                AppMarketExecutor.getInstance().appStateMap.safeGet(packageName)?.postValue(AppInfoState(5, packageName))
            } else if (errorCode == 401) {
                if (AppUtils.isAppInstalled(packageName)) {
                    AppMarketExecutor.getInstance().appStateMap.safeGet(packageName)?.postValue(AppInfoState(5, packageName))
                } else {
                    AppMarketExecutor.getInstance().appStateMap.safeGet(packageName)?.postValue(AppInfoState(6, packageName))
                }
            } else {
                setAppState(packageName, AppInfoState(9, packageName, downloadErrorMessageInfo = DownloadErrorInfo(errorCode, errorMsg)))
                val keyByValue = ListUtils.toList(AppMarketExecutor.getInstance().agEventListenerMap.keys).firstOrNull { item -> ListUtils.lastItem(item.split("_")) == packageName }
                AppMarketExecutor.getInstance().agEventListenerMap.safeGet(keyByValue)?.showFolderTip(packageName, 0)
            }
        }
    }

    private fun showTrafficDialog(channel: Int?, packageName: String?) {
        if (channel == null) {
            return
        }
        // The intent is started from the application context rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed, and CLEAR_TASK clears any task the dialog activity
        // already has. The receiving side must read the same extra keys.
        val startActivity = Intent(AppContext.getGlobalContext(), TrafficDialogEmptyActivity::class.java)
        startActivity.putExtra("targetDialog", "trafficDialog")
        startActivity.putExtra("channel", channel)
        startActivity.putExtra("pkgname", packageName)
        startActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        AppContext.getGlobalContext().startActivitySafely(startActivity)
    }

    /**
     * A single LiveData object is kept per package so that observers stay attached across events.
     * postValue delivers on the main thread later, and if several posts come before dispatch, only
     * the last one reaches observers.
     */
    private fun setAppState(packageName: String?, appState: AppInfoState) {
        if (packageName == null) {
            Logger.e("AppMarketListener setAppState pkgName is null")
            return
        }
        val liveData = AppMarketExecutor.getInstance().appStateMap.safeGet(packageName)
        if (liveData != null) {
            liveData.postValue(appState)
            // This puts back the same object that was just read, which leaves the map's contents
            // the same.
            AppMarketExecutor.getInstance().appStateMap[packageName] = liveData
        } else {
            // The first event for a package creates its LiveData and stores it, so an observer
            // that attaches later still gets the posted state.
            val mutableData = MutableLiveData<AppInfoState>()
            mutableData.postValue(appState)
            AppMarketExecutor.getInstance().appStateMap[packageName] = mutableData
        }
    }

    /**
     * The holder is a Kotlin object, so the JVM creates sInstance once, when the holder is first
     * used.
     */
    private object SingletonHolder {
        private val sInstance = AppMarketListener()
        val instance: AppMarketListener
            get() = sInstance
    }

    /**
     * This is only logged and touches neither appStateMap nor the folder tips.
     */
    override fun onFailResult(channel: Int, packageName: String?, errorCode: Int, errorMsg: String?) {
        Logger.i(TAG, "onFailResult $packageName errorCode $errorCode errorMsg $errorMsg")
    }
}
