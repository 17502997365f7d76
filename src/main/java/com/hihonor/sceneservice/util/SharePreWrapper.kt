/*
 * Reads and writes single string values in one private preferences file. The file is looked up
 * again on each access, and putString saves with apply, which writes to disk in the background.
 */
package com.hihonor.sceneservice.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The scene service's preferences, in the application that [GuardJobSchedulerUtil] holds.
 */
object SharePreWrapper {
    private const val PREFS_NAME = "scene_service_prefs"

    private val prefs: SharedPreferences
        get() = GuardJobSchedulerUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
