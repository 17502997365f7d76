/*
 * Listens for package change events and hands them to FastAppManager inside
 * ThreadUtils2.launchWithOneThread. A real uninstall, not a replace, of a package is passed once
 * to appRemoveChannel and pushFastServiceManager. An install of one fixed package is emitted to
 * appAddFlow, but only on devices not below API 33.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.Intent
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.servicecore.utils.Logger
import unnamed.DeviceConfig
import unnamed.PackageChangeEvent
import unnamed.ThreadUtils2

private class AppObserver(
    private val manager: FastAppManager,
) : AppUpdateObserver() {
    override fun appUpdateEvent(event: PackageChangeEvent) {
        ThreadUtils2.launchWithOneThread {
            if (event.action == Intent.ACTION_PACKAGE_REMOVED &&
                !event.isReplacing &&
                !manager.packageArray.contains(event.packageName)
            ) {
                Logger.d("FastAppManager", "appChannel send $event")
                // The package is recorded before the send, so a later removal event for the same
                // package fails the contains check and is dropped.
                manager.packageArray.add(event.packageName)
                manager.appRemoveChannel.send(event)
                manager.pushFastServiceManager.onPackageRemoved(event.packageName)
            }

            if (!DeviceConfig.isApiBelow33 && event.action == Intent.ACTION_PACKAGE_ADDED &&
                event.packageName == "com.hihonor.servicecenter"
            ) {
                Logger.d("FastAppManager", "appFlow send $event")
                manager.appAddFlow.emit(event)
            }
        }
    }
}
