/*
 * Turns a non-replacing package removal into manager work: the name is recorded, sent on the
 * removal channel and passed to the push manager's uninstall check.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.Intent.ACTION_PACKAGE_REMOVED
import com.hihonor.servicecore.utils.Logger
import unnamed.PackageChangeEvent

internal class AppUpdateEvent (
    private val event: PackageChangeEvent,
    private val manager : MixedFastAppManager,
) {
    suspend operator fun invoke() {
        // Removals that are part of an update (replacing) are ignored, so only a real uninstall
        // goes on.
        if (event.action == ACTION_PACKAGE_REMOVED && !event.replacing) {
            if (!manager.packageArray.contains(event.packageName)) {
                Logger.d(
                    "MixedFastAppManager",
                    "appChannel send $event"
                )
                manager.packageArray.add(event.packageName)
                manager.appRemoveChannel.send(event)
                manager.pushFastAppManager.uninstallCheck(event.packageName)
            }
        }
    }
}
