/*
 * Finds the running process's name, trying Application.getProcessName on API 28 and later, then
 * the ActivityManager's running processes matched by pid, then /proc/<pid>/cmdline. The first
 * non-empty answer is cached in a volatile field, so later calls do no lookup; isMainProcess and
 * getProcessShortName both build on it.
 */
package com.hihonor.servicecore.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

object ProcessUtils {
    @Volatile
    private var processName: String? = null

    /**
     * The name of this process, e.g. "com.example.app" or "com.example.app:push"; null when it
     * can't be found.
     */
    fun getCurrentProcessName(context: Context?): String? {
        processName?.let { return it }
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // Only null moves the chain on to the next source; an empty name from one source is
            // returned as is and not cached.
            null
        } ?: findByPid(context) ?: readCmdline()
        if (!name.isNullOrEmpty()) {
            processName = name
        }
        return name
    }

    fun isMainProcess(context: Context?): Boolean {
        val packageName = context?.packageName ?: return false
        return packageName == getCurrentProcessName(context)
    }

    /**
     * The part after ':' of a secondary process's name, "" in the main process.
     */
    fun getProcessShortName(context: Context?): String {
        val name = getCurrentProcessName(context) ?: return ""
        // For example "com.example.app:push" gives "push"; a name without ':' gives "".
        return name.substringAfter(':', "")
    }

    private fun readCmdline(): String? {
        return try {
            File("/proc/${Process.myPid()}/cmdline").readText().trim { it <= ' ' }.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    private fun findByPid(context: Context?): String? {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
