/*
 * Declares the lookups the use case calls: a local address per service, local JSON data chosen by
 * service, country code and root, and a nullable SDK URL.
 */
package com.hihonor.servicecore.grs.domain.reposity

import android.content.Context

interface GrsRepository {
    fun getLocalAddress(context: Context, serviceName: String, filePath: String? = null): String

    fun getLocalJsonData(
        context: Context,
        serviceName: String,
        countryCode: String,
        root: String,
        filePath: String? = null
    ): String

    fun getSyncSdkUrl(appName: String, serviceName: String, root: String): String?
}
