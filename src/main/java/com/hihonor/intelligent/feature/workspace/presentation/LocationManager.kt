/*
 * Reports the device's city code through LocationUseCase, but only when
 * LocationInfoManager.isRefreshDue allows it. reportLocation checks that gate and then the
 * network. It then asks LocationInfoManager for a city code on a background coroutine and passes a
 * successful code to checkLocation. Each outcome past the gate invokes the optional callback and
 * stamps updateLastRefreshTime.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.workspace.ILocationManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.LocationInfoManager
import unnamed.LocationRepositoryImpl
import unnamed.LocationUseCase
import unnamed.UiCoroutineScope

/**
 * 位置管理器
 */
class LocationManager : ILocationManager {

    private val locationUseCase = LocationUseCase(LocationRepositoryImpl())

    override fun reportLocation(callback: ((Boolean) -> Unit)?) {
        val locationInfoManager = LocationInfoManager
        // When no refresh is due, the method returns without invoking the callback, so callers may
        // never get a reply.
        if (!locationInfoManager.isRefreshDue()) {
            return
        }
        // An offline attempt still stamps the refresh time, just as a finished request does.
        if (!NetworkStateManager.isNetworkAvailable) {
            Logger.d(TAG, "network connect fail")
            callback?.invoke(false)
            locationInfoManager.updateLastRefreshTime()
            return
        }
        // The result lambda starts a second Default coroutine, so the callback runs on a
        // background thread, never the UI thread.
        UiCoroutineScope.launch(Dispatchers.Default) {
            LocationInfoManager.requestCityCode(
                AppContext.getGlobalContext(),
                BuildConfigEx.isSSLSafe1(),
                DeviceConfig.magicVersion
            ) { resultCode, cityCode ->
                UiCoroutineScope.launch(Dispatchers.Default) {
                    Logger.i(TAG, "LocationManager reportLocation snapshotCityCode" +
                        " resultCode $resultCode---$cityCode")
                    // Any non-zero resultCode counts as failure, and cityCode is then not checked.
                    if (resultCode != 0) {
                        callback?.invoke(false)
                        LocationInfoManager.updateLastRefreshTime()
                        return@launch
                    }
                    // The use case's Boolean is passed to the callback before the refresh time is
                    // stamped.
                    val result = locationUseCase.checkLocation(cityCode)
                    callback?.invoke(result)
                    LocationInfoManager.updateLastRefreshTime()
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationManager"
    }
}
