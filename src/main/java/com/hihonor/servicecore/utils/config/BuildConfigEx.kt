/*
 * Reads build-time flags by reflection from a BuildConfig class whose name is set at runtime in
 * buildConfigPackage, and caches each flag in a lazy property. getBuildConfigValue loads that
 * class and reads a public static field, returning null on any failure; each property then
 * supplies its own default and parses String values. isDebug overrides several switches: it turns
 * logging on for every priority, turns anonymised logging off and makes isSSLSafe1 false, which in
 * turn affects performance reporting, drag-over and the hook check. Because the values are lazy,
 * init must set buildConfigPackage before the first read, or the defaults stay for the life of the
 * process.
 */
package com.hihonor.servicecore.utils.config

import android.util.Log
import com.hihonor.servicecore.utils.HnFrameworkUtils

/**
 * 取一些apk或模块build时不可见的配置。
 */
object BuildConfigEx {

    private const val DEBUG = "DEBUG"

    private const val HUKS_ALIAS_KEY = "HUKS_ALIAS"

    private const val APP_LOG_TAG = "APP_LOG_TAG"

    private const val LOG_LEVEL_CONSOLE = "LOG_LEVEL_CONSOLE"

    private const val ANON_LOG = "ANON_LOG"

    private const val ENABLE_SSL = "ENABLE_SSL"

    private const val SCENE_SWITCH_SG = "SCENE_SWITCH_SG"

    val huksAlias by lazy {
        // Falls back to the package name's last segment when the field is missing, unreadable or not a String.
        getBuildConfigValue(HUKS_ALIAS_KEY) as? String
            ?: serviceCoreGlobalContext.packageName.split(Regex("\\.")).last()
    }


    val appLogTag by lazy {
        getBuildConfigValue(APP_LOG_TAG) as? String
            ?: serviceCoreGlobalContext.packageName.split(Regex("\\.")).last()
    }


    val isDebug: Boolean by lazy {
        val value = getBuildConfigValue(DEBUG) ?: false
        // A String field is parsed with toBoolean, so only "true" in any letter case gives true;
        // any other type is cast directly.
        if (value is String) value.toBoolean() else value as Boolean
    }

    val applicationId by lazy {
        getBuildConfigValue("APPLICATION_ID") as? String
            ?: serviceCoreGlobalContext.packageName.split(Regex("\\.")).last()
    }

    val enableReportPerformance by lazy {
        // Example: with LOG_LEVEL_CONSOLE at Log.DEBUG (3), which is below INFO (4), reporting
        // stays off whatever the other flags are.
        logLevel >= Log.INFO && !isDebug && isSSLSafe1()
    }

    internal val logLevel: Int by lazy {
        val value = getBuildConfigValue(LOG_LEVEL_CONSOLE) ?: Log.INFO
        if (value is String) value.toInt() else value as Int
    }

    fun isLoggable(priority: Int): Boolean {
        // In a non-debug build with logLevel 4 (INFO), Log.DEBUG (3) is dropped and Log.WARN (5)
        // passes.
        return isDebug || priority >= logLevel
    }

    private val anonSwitch: Boolean by lazy {
        val value = getBuildConfigValue(ANON_LOG) ?: true
        if (value is String) value.toBoolean() else value as Boolean
    }

    fun isAnonLog(): Boolean {
        return !isDebug && anonSwitch
    }

    /**
     * The getter is renamed so its JVM signature does not clash with the isAnonLog() function
     * above.
     */
    @get:JvmName("isAnonLogValue")
    val isAnonLog: Boolean
        get() = isAnonLog()

    private val isSSLSafe: Boolean by lazy {
        val value = getBuildConfigValue(ENABLE_SSL) ?: true
        if (value is String) value.toBoolean() else value as Boolean
    }

    @JvmName("isSSLSafe1")
    internal fun isSSLSafe1(): Boolean {
        return !isDebug && isSSLSafe
    }

    private val supportDragOver: Boolean by lazy {
        val enable = false
        // Drag-over is on for non-debug builds with SSL enabled; otherwise it depends on the
        // close.hiboard.drag system property.
        isSSLSafe1() || (!HnFrameworkUtils.getSystemPropertyBoolean("close.hiboard.drag", enable))
    }

    /**
     * 是否开启图标拖拽功能：true开，false关
     */

    @JvmStatic
    fun isOpenDragOver(): Boolean {
        return supportDragOver
    }

    /**
     * 是否开启检测yoyo被hook
     */
    fun isOpenYoYoHook(): Boolean {
        val enable = false
        // The open.hook.yoyo.state property is read only when isSSLSafe1 is false.
        return !isSSLSafe1() && HnFrameworkUtils.getSystemPropertyBoolean("open.hook.yoyo.state", enable)
    }

    fun supportSgCard(): Boolean {
        return sgSwitch
    }

    private val sgSwitch: Boolean by lazy {
        val value = getBuildConfigValue(SCENE_SWITCH_SG) ?: true
        if (value is String) value.toBoolean() else value as Boolean
    }

    internal fun getBuildConfigValue(fieldName: String): Any? {
        // If no class name is set, every lookup returns null and callers use their defaults.
        buildConfigPackage?.let {
            try {
                val clazz = Class.forName(it)
                val field = clazz.getField(fieldName)
                val result = field.get(null)
                Log.d("BuildConfigEx", "getBuildConfigValue fieldName:$fieldName, value:$result")
                return result
            } catch (e: Throwable) {
                Log.e("BuildConfigEx", e.message ?: "")
            }
        }
        return null
    }

}
