/*
 * Holds process-wide state for the config utilities: the context, the BuildConfig class name and
 * the app version. Each value is set by init, and only on the first call that supplies a non-blank
 * value.
 */
package com.hihonor.servicecore.utils.config

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
lateinit var serviceCoreGlobalContext: Context

val globalExternalCacheDir: String? by lazy {
    // Evaluated once, so the result is null for the whole process if external storage is
    // unavailable at the first read.
    return@lazy serviceCoreGlobalContext.externalCacheDir?.canonicalPath
}

/**
 * 这个变量指向具体模块的 BuildConfig 类的全名，是 String 类型
 */
var buildConfigPackage: String? = null

var appVersion: String? = null

/**
 * @param ctx 通常填 Application
 * @param buildConfigUrl 模块 BuildConfig 类的全名，为空白时忽略
 * @param appVersionString 应用版本号，为空白时忽略
 */
@JvmOverloads
fun init(ctx: Context, buildConfigUrl: String = "", appVersionString: String = "") {
    // The first context wins, and later calls cannot replace it.
    if (!::serviceCoreGlobalContext.isInitialized) {
        serviceCoreGlobalContext = ctx
    }
    if (!buildConfigUrl.isBlank()) {
        // The name is set only while it is empty, so a later init with a different class name is
        // ignored.
        if (buildConfigPackage == null || buildConfigPackage.isNullOrBlank()) {
            buildConfigPackage = buildConfigUrl
        }
    }
    if (!appVersionString.isBlank()) {
        if (appVersion == null || appVersion.isNullOrBlank()) {
            appVersion = appVersionString
        }
    }
}
