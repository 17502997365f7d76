/*
 * Asks the launcher settings content provider, through a provider call, for the number of app
 * columns.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

object LauncherAppLayout {
    fun getLauncherAppCols(context: Context?): Int {
        val bundle: Bundle? = try {
            context?.contentResolver?.call(Uri.parse("content://com.hihonor.android.launcher.settings/"),
                    "getRecentAppsMaxDisplayItem", "", null)
        } catch (e: Throwable) {
            Log.e("log_recommend_card", "exception = $e")
            null
        }
        // A null context or a failed call gives 4. A returned bundle without the key gives 0,
        // since Bundle.getInt defaults to 0.
        return bundle?.getInt("cellNumX") ?: 4
    }
}
