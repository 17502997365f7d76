package com.hihonor.intelligent.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import unnamed.PackageChangeEvent

/**
 * The app's receiver of package installs, removals and updates, which AppShellInitializer
 * registers: each change goes to the app-update dispatcher, whose observers refresh what shows
 * that app.
 */
class AppUpdateBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Sticky broadcasts replayed on registration are not new changes.
        if (action == null || isInitialStickyBroadcast) {
            return
        }
        // The data URI has the form package:<name>.
        val packageName = intent.data?.schemeSpecificPart
        if (packageName.isNullOrEmpty()) {
            return
        }
        AppUpdateDispatcher.dispatchAppUpdate(
            PackageChangeEvent(action, packageName, intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
        )
    }
}
