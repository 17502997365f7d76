/*
 * Keeps the issue country code from GrsApp in a process-wide field so later calls reuse it.
 */
package com.hihonor.batterycore.grs.utils

import android.content.Context

import com.hihonor.framework.network.grs.GrsApp

/**
 * GRS域名服务
 */
object GrsUtils {
    private var grsCountryCode = "UNKNOWN"
    /**
     * Global  Route Service,用于获取当前用户区域
     */
    fun getGrsCountryCode(context: Context): String {
        // The lookup repeats on every call for as long as the cached value still equals the
        // sentinel UNKNOWN.
        if (grsCountryCode == "UNKNOWN") {
            grsCountryCode = GrsApp.getInstance().getIssueCountryCode(context)
        }
        return grsCountryCode
    }

}
