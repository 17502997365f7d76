package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.HonorFrameworkUtils

/**
 * The workspace's debug switches, read once per process from system properties (all off unless
 * set): with the switch on, the slide tracks touches on the main thread and handles progress and
 * the wallpaper at once; debug mode closes the overlay on the caller's thread; the memory log
 * prints the heap on each progress change.
 */
object DebugSwitch {
    private val enabled: Boolean by lazy {
        HonorFrameworkUtils.getSystemPropertyBoolean("debug.hiboard.workspace", false)
    }
    private val debugMode: Boolean by lazy {
        HonorFrameworkUtils.getSystemPropertyBoolean("debug.hiboard.mode", false)
    }
    private val memoryLog: Boolean by lazy {
        HonorFrameworkUtils.getSystemPropertyBoolean("debug.hiboard.memory_log", false)
    }

    fun isEnabled(): Boolean = enabled

    fun isDebugMode(): Boolean = debugMode

    fun isMemoryLogEnabled(): Boolean = memoryLog
}
