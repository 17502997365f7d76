/*
 * Listens for package install, removal and replacement broadcasts and hands the affected package
 * name to the callback given at construction; anything thrown while handling is logged rather than
 * propagated.
 */
package com.hihonor.feed.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.Logger

class AppUpdateBroadcastReceiver(private val onCallback: (String) -> Unit) : BroadcastReceiver() {

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onReceive(context: Context, intent: Intent) {
        Logger.d(TAG, " onReceive : ")
        // A sticky broadcast replayed at registration describes an old event, so it is ignored
        // along with intents lacking an action.
        if (intent.action == null || isInitialStickyBroadcast) {
            return
        }
        val action = intent.action
        Logger.d(TAG, "AppUpdateBroadcastReceiver.onReceive with action $action")
        try {
            when (action) {
                Intent.ACTION_PACKAGE_ADDED -> {
                    // Package broadcasts carry a package: URI whose scheme-specific part is the
                    // package name; a missing or empty one ends handling.
                    val packageName = intent.data?.schemeSpecificPart
                    if (packageName.isNullOrEmpty()) return
                    Logger.d(TAG, "app install packageName $packageName")
                    onCallback(packageName)
                }

                Intent.ACTION_PACKAGE_REMOVED -> {
                    val packageName = intent.data?.schemeSpecificPart
                    if (packageName.isNullOrEmpty()) return
                    // During an app update Android sends removed and added with replacing set,
                    // then replaced, so the callback may run three times for one package.
                    Logger.d(TAG, "app remove packageName $packageName," +
                            "replacing = ${intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)}")
                    onCallback(packageName)
                }

                Intent.ACTION_PACKAGE_REPLACED -> {
                    val packageName = intent.data?.schemeSpecificPart
                    if (packageName.isNullOrEmpty()) return
                    onCallback(packageName)
                }
            }
        } catch (ex: Throwable) {
            Logger.e(TAG, ex.message.toString())
        }
    }

    companion object {
        private const val TAG = "AppUpdateBroadcastReceiver"
    }
}
