/*
 * Process-wide setup: initCardSDK stores the application context, SDK environment and GRS config
 * in top-level lateinit properties that other code reads, so it must run before any of them is
 * accessed.
 */
package com.hihonor.batterycore.services.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.hihonor.batterycore.grs.biz.prestation.model.GRSConfig
import com.hihonor.servicecore.utils.config.init

@SuppressLint("StaticFieldLeak")
internal lateinit var globalContext: Context
internal lateinit var globalGRSConfig: GRSConfig
internal lateinit var globalSDKEnv: String

private const val BUILD_CONFIG = ".BuildConfig"
lateinit var application: Application

/**
 * JvmOverloads gives Java callers a two-argument form that uses a default GRSConfig.
 */
@JvmOverloads
fun initCardSDK(context: Application, sdkEnv: String, grsConfig: GRSConfig = GRSConfig()) {
    application = context
    globalContext = context
    globalSDKEnv = sdkEnv
    globalGRSConfig = grsConfig
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    // For package a.b this yields "a.b.BuildConfig".
    val buildClass = "${context.packageName}$BUILD_CONFIG"
    // versionName can be null, so an empty string is passed instead.
    init(context, buildClass, versionName.orEmpty())
}
