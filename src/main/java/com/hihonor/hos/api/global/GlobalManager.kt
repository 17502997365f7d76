package com.hihonor.hos.api.global

import android.content.Context
import android.os.Bundle
import com.hihonor.hos.api.operation.model.CommonConfigInfo
import com.hihonor.hos.utils.BundleUtils
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos.utils.toJson
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.hos_sdk_base.utils.HosBaseSdkUtil
import java.lang.ref.WeakReference

/**
 * The SDK's state after HosGlobal.init: the host's context, and the calls that go through the HOS
 * manager's common config method (sub-method and data, as HosGlobal's version query sends them).
 */
class GlobalManager private constructor() {
    @Volatile
    var contextRef: WeakReference<Context>? = null

    fun getContext(): Context? = contextRef?.get()

    /**
     * 200 when the SDK is initialised and a HOS manager service is installed.
     */
    fun checkServiceAvailable(): HosResponse {
        val context = getContext() ?: return HosResponse(CODE_UNAVAILABLE, "hos sdk not init", "")
        val target = HosBaseSdkUtil.actionAndPackageNamePair(context)
        return if (target.first.isNullOrEmpty()) {
            HosResponse(CODE_UNAVAILABLE, "hos manager service not found", "")
        } else {
            HosResponse(200, "", "")
        }
    }

    fun fetchBoothConfig(params: Map<String, Any?>?, listener: BoothConfigListener) {
        commonConfig("getBoothConfig", params ?: emptyMap<String, Any?>(), listener::onBothConfigFailed) {
            listener.onBoothConfigLoaded(it)
        }
    }

    fun fetchRecommendResources(param: String, bundle: Bundle?, listener: RecommendResListener) {
        val data = LinkedHashMap<String, Any?>()
        data["param"] = param
        bundle?.let { data["extra"] = BundleUtils.toMap(it) }
        commonConfig("getRecommendResources", data) { listener.onRecommendResLoaded(it) }
    }

    /**
     * The HOS app info of the given packages (all when null), or null when the call fails.
     */
    fun getHosAppInfoJson(list: List<String>?): String? {
        val response = HosCallClient.getInstance().newCall(
            HosRequest.Builder().setMethod(COMMON_CONFIG_METHOD)
                .setParams(CommonConfigInfo("getHosAppInfo", list ?: emptyList<String>()).toJson())
                .setIsZipExpected(true)
                .build()
        ).execute()
        return if (response.isSuccess()) response.data else null
    }

    fun insertServices(services: String): HosResponse {
        val check = checkServiceAvailable()
        if (!check.isSuccess()) {
            return check
        }
        val params = mapOf("mode" to "insert", "services" to services).toJson()
        HosLog.info("GlobalManager->insertServices->params:%s", params)
        return HosCallClient.getInstance().newCall(
            HosRequest.Builder().setMethod("recentService").setParams(params).build()
        ).execute()
    }

    /** A failed request goes to onFailed with the answer's code (-1 with no answer), or to onLoaded as "". */
    private fun commonConfig(
        subMethod: String,
        data: Any,
        onFailed: ((Int) -> Unit)? = null,
        onLoaded: (String) -> Unit,
    ) {
        val params = CommonConfigInfo(subMethod, data).toJson()
        HosLog.info("GlobalManager->%s->params:%s", subMethod, params)
        HosCallClient.getInstance().newCall(
            HosRequest.Builder().setMethod(COMMON_CONFIG_METHOD).setParams(params).setIsZipExpected(true).build()
        ).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse?) {
                when {
                    response?.isSuccess() == true -> onLoaded(response.data.orEmpty())
                    onFailed != null -> onFailed(response?.code ?: -1)
                    else -> onLoaded("")
                }
            }
        })
    }

    companion object {
        private const val COMMON_CONFIG_METHOD = "hosCommonConfigMethod"

        /**
         * The SDK is not initialised or no HOS manager service is installed.
         */
        const val CODE_UNAVAILABLE = 1001

        val instance: GlobalManager by lazy { GlobalManager() }
    }
}
