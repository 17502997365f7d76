/*
 * Exposes the three repository lookups to callers. Every argument is passed straight to the
 * GrsRepository given at construction, and its result is returned unchanged. Nothing is cached or
 * checked here, so the repository implementation decides what happens on missing data or errors.
 */
package com.hihonor.servicecore.grs.domain.usecase

import android.content.Context
import com.hihonor.servicecore.grs.domain.reposity.GrsRepository

class GrsUserCase(
    private val repository: GrsRepository
) {

    fun getLocalAddress(context: Context, serviceName: String, filePath: String? = null): String {
        return repository.getLocalAddress(context, serviceName, filePath)
    }

    fun getLocalJsonData(
        context: Context,
        serviceName: String,
        countryCode: String,
        root: String,
        filePath: String? = null
    ): String {
        return repository.getLocalJsonData(context, serviceName, countryCode, root, filePath)
    }

    fun getSyncSdkUrl(appName: String, serviceName: String, root: String): String? {
        return repository.getSyncSdkUrl(appName, serviceName, root)
    }
}
