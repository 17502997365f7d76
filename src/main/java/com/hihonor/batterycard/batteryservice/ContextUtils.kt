package com.hihonor.batterycard.batteryservice

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.servicecore.utils.LogUtils

/**
 * Computed once on first read and cached, so globalContext must be assigned before then. Null when
 * no external cache dir is available.
 */
val globalExternalCacheDir: String? by lazy { globalContext.externalCacheDir?.canonicalPath }

@SuppressLint("StaticFieldLeak")
internal lateinit var globalContext: Context
internal lateinit var application: Application

/**
 * Keeps the context for the card's code; the application is its application context.
 */
@JvmName("initGlobalContext")
fun setGlobalContext(context: Context) {
    globalContext = context
    application = context.applicationContext as Application
}

/**
 * Current health device data
 */
@Volatile
internal var currentHealthDeviceData: MutableMap<String, BluetoothDeviceData>? = null

@Volatile
internal var isHealthServiceConnected = false

internal const val TAG_HEALTH_DEVICE = "HEALTH_DEVICE"

internal var isScreenLocked = false

internal var isOpenActivityToPause = false

/**
 * Creates a context for the given package, or returns null if it cannot be created
 */
fun createPackageContext(context: Context?, packageName: String): Context? {
    try {
        // Returns null when context is null. Only NameNotFoundException is caught.
        return context?.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
    } catch (e: PackageManager.NameNotFoundException) {
        LogUtils.e("create package context error", e)
    }
    return null
}
