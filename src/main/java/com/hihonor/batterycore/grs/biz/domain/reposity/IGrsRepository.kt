/*
 * Declares GRS address operations: a synchronous URL map for a request, a service map read from
 * local JSON, a preset server address per service and country, and clearing the client cache.
 */
package com.hihonor.batterycore.grs.biz.domain.reposity

import android.content.Context
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo

interface IGrsRepository {
    fun getSyncSdkUrls(
        context: Context,
        grsRequestInfo: GrsRequestInfo
    ): Map<String, String>?

    fun clearGrsClientCache()

    fun getLocalJsonData(
        context: Context,
        appName: String,
        serviceName: String,
        filePath: String? = null
    ): Map<String, String>?

    fun getPresetServerAddress(
        context: Context,
        serviceName: String,
        countryCode: String? = null
    ): String
}
