/*
 * Wraps RemoteConfigDatabase so that exceptions are logged and not thrown: the database is opened
 * once at construction, writes that fail are dropped, and reads that fail return an empty list.
 */
package com.hihonor.hm.remoteconfig.db

import android.content.Context
import android.util.Log
import com.hihonor.hm.remoteconfig.entity.ConfigItem

internal class RemoteConfigDbManager(appId: String, context: Context) {
    private val tag = "RemoteConfigDbManager"

    /**
     * This is null when creation throws. Each later call then fails on !! inside its try, logs the
     * error and does nothing.
     */
    private val database: RemoteConfigDatabase? =
        try {
            RemoteConfigDatabase.create(context.applicationContext, appId)
        } catch (e: Exception) {
            Log.e(tag, "Failed to create RemoteConfig database: ${e.message}")
            null
        }

    fun insertAll(configItems: List<ConfigItem>) {
        try {
            database!!.configDao.insertAll(configItems)
        } catch (e: Exception) {
            Log.e(tag, "insertAll: Failed due to ${e.message}")
        }
    }

    fun getAll2(): List<ConfigItem> = try {
        database!!.configDao.getAll()
    } catch (e: Exception) {
        Log.e(tag, "getAll: Failed due to ${e.message}")
        emptyList()
    }

    fun clear2() {
        try {
            database!!.configDao.clear()
        } catch (e: Exception) {
            Log.e(tag, "clear: Failed due to ${e.message}")
        }
    }
}
