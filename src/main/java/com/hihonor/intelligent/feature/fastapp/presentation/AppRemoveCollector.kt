/*
 * Handles package-change events from the manager's channel: each event drops its package from the
 * manager's packageArray.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.Intent
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PackageChangeEvent

class AppRemoveCollector(
    private val manager: MixedFastAppManager
) : FlowCollector<PackageChangeEvent> {
    override suspend fun emit(value: PackageChangeEvent) {
        runCatching {
            Logger.d("MixedFastAppManager", "appChannel collect AppUpdateBroadcastReceiver onReceive $value")
            manager.packageArray.remove(value.packageName)
            // Only a removal also unloads the app, and any other action just clears the cached
            // entry. Any exception is logged in onFailure, so emit never throws it to the
            // collector.
            if (value.action == Intent.ACTION_PACKAGE_REMOVED) {
                manager.unloadApp(value.packageName)
            }
        }.onFailure {
            Logger.e("MixedFastAppManager", it)
        }
    }
}
