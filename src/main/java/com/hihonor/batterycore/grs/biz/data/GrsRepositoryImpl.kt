/*
 * Implements IGrsRepository by splitting address lookup between preset data and a live GRS client.
 * The preset and local JSON lookups go to a GrsPresetService that is injected into a field and
 * created lazily. The URL lookups build a GrsBaseInfo from the request and fetch from a client
 * that GrsClientFactory supplies. grsPresetService must be injected before either preset method
 * runs; RepositoryModule does this.
 */
package com.hihonor.batterycore.grs.biz.data

import android.content.Context
import com.hihonor.batterycore.grs.biz.data.network.GrsClientFactory
import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo
import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository
import com.hihonor.batterycore.grs.utils.L
import com.hihonor.framework.network.grs.GrsBaseInfo
import javax.inject.Inject
import dagger.Lazy

/**
 * GrsRepository 实现类
 */
class GrsRepositoryImpl : IGrsRepository {

    /**
     * Dagger Lazy builds the service on the first get() and returns that same instance afterwards.
     */
    @Inject
    lateinit var grsPresetService: Lazy<GrsPresetService>

    override fun getLocalJsonData(context: Context, serviceName: String, countryCode: String, filePath: String?): Map<String, String>? {
        L.d("getLocalJsonData->serviceName:$serviceName,filePath:$filePath")
        return grsPresetService.get().getPresetGrsAddress(context, serviceName, countryCode, filePath)
    }

    override fun getPresetServerAddress(context: Context, serviceName: String, filePath: String?): String {
        L.d("getPresetServerAddress->serviceName:$serviceName,filePath:$filePath")
        return grsPresetService.get().getPresetServerAddress(context, serviceName, filePath)
    }

    override fun getSyncSdkUrls(context: Context, grsRequestInfo: GrsRequestInfo): Map<String, String>? {
        L.i("getSyncSdkUrls->appName:${grsRequestInfo.appName},serviceName:${grsRequestInfo.serviceName}," +
                "countryCode:${grsRequestInfo.countryCode}")
        // Virtual requests leave appName unset; both branches set the service country and the
        // issue country to the request's country code.
        val grsBase = if (grsRequestInfo.isVirtually) {
            GrsBaseInfo(context).apply {
                serCountry = grsRequestInfo.countryCode
                issueCountry = grsRequestInfo.countryCode
            }
        } else {
            GrsBaseInfo(context).apply {
                appName = grsRequestInfo.appName
                serCountry = grsRequestInfo.countryCode
                issueCountry = grsRequestInfo.countryCode
            }
        }
        val grsClient = GrsClientFactory.getGrsClient(context, grsBase)
        // A synchronous call that returns the client's URL map for the service name, which may be
        // null.
        return grsClient.synGetGrsUrls(grsRequestInfo.serviceName)
    }

    override fun clearGrsClientCache() {
        GrsClientFactory.clearData()
    }
}
