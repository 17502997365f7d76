package com.hihonor.batterycore.grs.biz.domain.usecase

import android.content.Context
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo
import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository
import com.hihonor.batterycore.grs.utils.L
import javax.inject.Inject
import dagger.Lazy

/**
 * grs业务逻辑层 本地预置
 */
public class GrsUserCase {
    /**
     * The repository is injected as a Lazy and get() is called on every use; the first call
     * takes the instance that the injector binding supplies, later calls the same one.
     */
    @Inject
    lateinit var repository: Lazy<IGrsRepository>

    /**
     * 获取本地预置json数据
     */
    public fun getLocalJsonData(
        context: Context,
        serviceName: String,
        countryCode: String,
        subAppId: String? = null
    ): Map<String, String>? {
        L.d("GrsUserCase->getLocalJsonData->serviceName" + serviceName + ",countryCode:" + countryCode)
        return repository.get().getLocalJsonData(context, serviceName, countryCode, subAppId)
    }


    /**
     * 同步GRS 根地址
     */
    public fun getSyncSdkUrl(
        context: Context,
        grsRequestInfo: GrsRequestInfo
    ): Map<String, String>? {
        L.d("GrsUserCase->getLocalJsonData->serviceName" + grsRequestInfo.serviceName + ",countryCode:" + grsRequestInfo.countryCode)
        return repository.get().getSyncSdkUrls(context, grsRequestInfo)
    }

    /**
     * 获取本地预置
     */
    public fun getLocalAddress(
        context: Context,
        serviceName: String,
        subAppId: String? = null
    ): String {
        // This lookup returns a non-null String and, unlike the other lookups, logs nothing.
        return repository.get()
            .getPresetServerAddress(context, serviceName, subAppId)
    }

    /**
     * 清空GRS缓存信息
     */
    fun clearGrsClientCache() {
        L.d("$TAG->clearGrsClientCache")
        repository.get().clearGrsClientCache()
    }


    /**
     * TAG is only used by clearGrsClientCache.
     */
    public companion object {
        const val TAG: String = "GrsUserCase"
    }

}
