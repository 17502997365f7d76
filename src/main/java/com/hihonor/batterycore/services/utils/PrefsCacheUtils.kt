package com.hihonor.batterycore.services.utils

import android.content.Context
import java.io.File

/**
 * 缓存sp的清理
 */
internal object PrefsCacheUtils {

    private const val PREFS_NAME = "shared_prefs"
    private const val DATA_BASES = "databases"

    /**
     * Deletes [dir] and everything in it; returns false on the first failure.
     */
    private fun deleteDir(dir: File): Boolean {
        // Children are removed first because File.delete fails on a non-empty directory. A null
        // list() falls through to that delete.
        if (dir.isDirectory) {
            val children: Array<String>? = dir.list()
            if (children != null) {
                for (child in children) {
                    val success = deleteDir(File(dir, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir.delete()
    }

    /**
     * Deletes the app's shared preferences directory.
     *
     * @param context The context parameter is used to generate the data, prefs path.
     */
    fun clearPrefsCache(context: Context) {
        val dataDir = context.dataDir
        // Only the shared_prefs directory under dataDir is removed.
        deleteDir(File(dataDir, PREFS_NAME))
    }
}
