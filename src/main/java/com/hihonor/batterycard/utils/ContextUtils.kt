/*
 * Holds process-wide state for the card: a context and its Application, both set by
 * setGlobalContext, a lazily read external cache path, and volatile health-device state.
 * setGlobalContext must run before any of the first three is read, or the lateinit access throws.
 */
package com.hihonor.batterycard.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.servicecore.utils.LogUtils

@SuppressLint("StaticFieldLeak")
lateinit var globalContext: Context

/**
 * Read once on first access and then cached, including a null result.
 */
val globalExternalCacheDir: String? by lazy {
    globalContext.externalCacheDir?.canonicalPath
}

lateinit var application: Application

/**
 * Keeps the context for the card's code; the application is its application context.
 */
@JvmName("initGlobalContext")
fun setGlobalContext(context: Context) {
    globalContext = context
    application = context.applicationContext as Application
}

const val TAG_HEALTH_DEVICE = "HEALTH_DEVICE"

@Volatile
var currentHealthDeviceData: Map<String, BluetoothDeviceData>? = null

/**
 * 判断手环是否已经连接上服务
 */
@Volatile
var isHealthServiceConnected: Boolean = false

/**
 * 息屏判断位
 */
var isScreenLocked: Boolean = false

/**
 * 跳转手环App判断位
 */
var isOpenActivityToPause: Boolean = false

/**
 * create package context
 */
fun Context?.createPackageContext(packageName: String): Context? {
    try {
        // A null receiver yields null; a missing package is logged and also yields null.
        return this?.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
    } catch (e: PackageManager.NameNotFoundException) {
        LogUtils.e("create package context error", e)
        return null
    }
}
