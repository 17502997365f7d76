/*
 * Singleton entry point that turns SDK calls into named requests sent through the shared
 * HosCallClient, each carrying a JSON params string built from maps, bundles or caller input.
 * Click and special event reports are enqueued with no callback, while the @WorkerThread queries
 * block on execute and return the HosResponse. The single-item recent-service calls reject empty
 * input with code 40036 and check GlobalManager.checkServiceAvailable before sending. Booth,
 * recommendation, app-info and insert work is delegated to GlobalManager. init stores the context
 * and initializes the client, and showIds are shared across calls through ShowIdCache.
 */
package com.hihonor.hos.api.global

import android.content.Context
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.CommonConfigInfo
import com.hihonor.hos.api.operation.model.CommonReport
import com.hihonor.hos.core.operation.resource.OperationResourceImpl
import com.hihonor.hos.utils.HosHAUtils
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos.utils.HosGlobal2
import com.hihonor.hos.utils.SdkLogger
import com.hihonor.hos.utils.toJson
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.hos.utils.BundleUtils
import com.hihonor.hos.utils.MoshiHolder
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import org.json.JSONException

/**
 * SDK的入口类
 */
object HosGlobal {

    /**
     * 全局通用事件上报
     *
     * @param report 全局上报实体（[CommonReport]）
     * @param needSpeedReport 需要及时上报
     */
    fun commonEvent(report: CommonReport, needSpeedReport: Boolean = false) {
        HosLog.debug("HosGlobal->commonEvent->report:%s", report)
        // eventFlag is logged as "1" and then overwritten with "0" before the request is built, so
        // the sent payload always carries "0". The LinkedHashMap keeps keys in insertion order,
        // and eventId is added only when non-null.
        val params = LinkedHashMap<String, Any?>()
        params["eventFlag"] = "1"
        params["eventSource"] = report.eventSource
        params["eventType"] = report.eventType
        params["eventData"] = report.eventData
        report.eventId?.let { params["eventId"] = it }
        HosLog.debug("HosGlobal->commonEvent->params:%s", params.toJson())
        params["eventFlag"] = "0"
        HosLog.debug("HosGlobal->commonEvent->params:%s", params.toJson())
        // Only when the caller asks for speed and the support check passes is the request executed
        // on the calling thread and its code logged. Otherwise it is enqueued with no callback, so
        // the result is not observed.
        if (needSpeedReport && HosGlobal2.getHosManagerCommonEventSupportState()) {
            val request = HosRequest.Builder()
                .setMethod("exeCommonEventTrack")
                .setParams(params.toJson())
                .build()
            HosLog.info(
                "HosGlobal->onReportByProvider code: "
                        + HosCallClient.getInstance().newCall(request).execute().code
            )
        } else {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder()
                    .setMethod("exeCommonEventTrack")
                    .setParams(params.toJson())
                    .build()
            ).enqueue(null)
        }
    }

    fun createOperationResource(resourceJsonStr: String): OperationResource? {
        HosLog.debug(
            "HosGlobal->createOperationResource->resourceJsonStr:%s",
            resourceJsonStr
        )
        // Returns null when the model parses to null or throws, so callers only get a resource whose
        // JSON parsed.
        return OperationResourceImpl(resourceJsonStr).takeIf {
            try {
                it.model != null
            } catch (e: Exception) {
                SdkLogger.error(
                    e,
                    "log_hos_sdk->OperationResource->checkValid has Exception:%s",
                    e.message
                )
                false
            }
        }
    }

    /**
     * 同步接口
     * 查询HosManager apk的versionCode值
     *
     * @return HosManager apk的versionCode值
     */
    @WorkerThread
    fun getHosManagerVersionCode(): Long {
        // 0 is the fallback for any failure: an exception in the call or in parsing, or a response
        // that parses to null.
        var versionCode = 0L
        try {
            val commonConfigInfo =
                CommonConfigInfo("getVersionCode", "")
            val jsonCommonConfigInfo = commonConfigInfo.toJson()
            HosLog.info(
                "HosGlobal->commonConfig->params:%s",
                jsonCommonConfigInfo
            )
            val response = HosCallClient.getInstance().newCall(
                HosRequest.Builder().setMethod("hosCommonConfigMethod")
                    .setParams(jsonCommonConfigInfo)
                    .setIsZipExpected(true)
                    .build()
            ).execute()
            val jsonStr = response.data
            // The response data is parsed by Moshi as a single Long, so data "12345" yields 12345.
            val bundleKitHosManagerVersionCode = MoshiHolder.moshiBuild
                .adapter<Long>(LongTypeToken().type)
                .fromJson(jsonStr)
            if (bundleKitHosManagerVersionCode != null) {
                versionCode = bundleKitHosManagerVersionCode
            }
        } catch (e: Exception) {
            HosLog.warning("HosGlobal->getHosManagerVersionCode e ${e.message}")
        }
        return versionCode
    }

    /**
     * The cache is keyed by cardUniqueTag. "-1" replaces any earlier showId for that tag, so later
     * "0"/"1" calls for the same card get the newest one. A tag never seen with "-1", or any other
     * eventType, yields an empty string.
     */
    fun getShowId(cardUniqueTag: String, eventType: String): String {
        // -1 生成新的showId并缓存，0/1 读取已缓存的showId
        return when (eventType) {
            "-1" -> {
                HosHAUtils.INSTANCE.createShowId().also {
                    ShowIdCache.showIdMap[cardUniqueTag] = it
                }
            }

            "0", "1" -> {
                ShowIdCache.showIdMap[cardUniqueTag] ?: ""
            }
            else -> ""
        }
    }

    fun init(context: Context) {
        // Only a weak reference is kept, so the SDK does not hold the caller's context alive.
        // checkInit reports whether GlobalManager can still return a context.
        GlobalManager.instance.contextRef = WeakReference(context)
        HosCallClient.getInstance().initHosBase(context)
    }


    /**
     * 功能描述：查询最近访问服务
     * @return 结果
     */
    @WorkerThread
    fun queryRecentServices(bundle: Bundle): HosResponse {
        val globalManager = GlobalManager.instance
        return when {
            // An empty bundle is rejected with code 40036 before any availability check or call is
            // made.
            bundle.isEmpty -> HosResponse(40036, "", "")
            else -> {
                // A failed availability check is returned unchanged to the caller instead of
                // sending the query.
                val checkResponse = globalManager.checkServiceAvailable()
                if (!checkResponse.isSuccess()) {
                    return checkResponse
                }

                val map = BundleUtils.toHashMap(bundle)
                // Set after conversion, so it overrides any "mode" key the caller put in the
                // bundle.
                map["mode"] = "query"

                val finalString = map.toJson()
                HosLog.info("HosGlobal->queryRecentServices->params:%s", finalString)
                return HosCallClient.getInstance()
                    .newCall(
                        HosRequest.Builder()
                            .setMethod("recentService")
                            .setParams(finalString)
                            .setIsZipExpected(true)
                            .build()
                    ).execute()
            }
        }
    }

    /**
     * 点击事件上报
     */
    fun recordClickEvent(uniqueId: String, isOtherServices: Boolean, bundle: Bundle?) {
        HosLog.debug("HosGlobal->recordClickEvent start")
        // Bundle entries are copied first, then uniqueId, eventTime (current epoch millis) and
        // useJsEngineEvent are written, overriding bundle keys of the same names. The three keys
        // are always set because the parameters are non-null.
        val finalMap: HashMap<String, Any> = if (bundle != null) {
            val bundleMap = BundleUtils.toHashMap(bundle)
            uniqueId?.let { bundleMap["uniqueId"] = it }
            System.currentTimeMillis().let { bundleMap["eventTime"] = it }
            isOtherServices?.let { bundleMap["useJsEngineEvent"] = it }
            bundleMap
        } else {
            val hashMap = hashMapOf<String, Any>()
            uniqueId?.let { hashMap["uniqueId"] = it }
            System.currentTimeMillis().let { hashMap["eventTime"] = it }
            isOtherServices?.let { hashMap["useJsEngineEvent"] = it }
            hashMap
        }
        val finalString = finalMap.toJson()
        HosLog.info("HosGlobal->recordClickEvent->params:%s", finalString)
        // Sent with no callback, so the caller gets no result or failure signal.
        HosCallClient.getInstance().newCall(
            HosRequest.Builder()
                .setMethod("exeClickTrack")
                .setParams(finalString)
                .build()
        ).enqueue(null)
    }

    /**
     * 特殊事件上报
     */
    fun recordSpecialEvent(uniqueId: String, isOtherServices: Boolean, bundle: Bundle?) {
        HosLog.debug("HosGlobal->recordSpecialEvent start")
        // Builds the same map as recordClickEvent; only the request's method name differs.
        val finalMap: HashMap<String, Any> = if (bundle != null) {
            val bundleMap = BundleUtils.toHashMap(bundle)
            uniqueId?.let { bundleMap["uniqueId"] = it }
            System.currentTimeMillis().let { bundleMap["eventTime"] = it }
            isOtherServices?.let { bundleMap["useJsEngineEvent"] = it }
            bundleMap
        } else {
            val hashMap = hashMapOf<String, Any>()
            uniqueId?.let { hashMap["uniqueId"] = it }
            System.currentTimeMillis().let { hashMap["eventTime"] = it }
            isOtherServices?.let { hashMap["useJsEngineEvent"] = it }
            hashMap
        }

        val finalString = finalMap.toJson()
        HosLog.info("HosGlobal->recordSpecialEvent->params:%s", finalString)
        HosCallClient.getInstance().newCall(
            HosRequest.Builder()
                .setMethod("exeSpecialEventTrack")
                .setParams(finalString)
                .build()
        ).enqueue(null)
    }

    fun checkInit(): Boolean {
        // True only while GlobalManager returns a context; it does not check that the call client
        // was initialized.
        return GlobalManager.instance.getContext() != null
    }


    /**
     * 共用通用接口
     */
    @WorkerThread
    fun commonConfig(params: String): HosResponse {
        HosLog.info("HosGlobal->commonConfig->params:%s", params)
        // Params are passed through unchanged, unlike getHosManagerVersionCode, which wraps them
        // in CommonConfigInfo. The call blocks the caller's thread.
        return HosCallClient.getInstance().newCall(
            HosRequest.Builder().setMethod("hosCommonConfigMethod")
                .setParams(params)
                .setIsZipExpected(true)
                .build()
        ).execute()
    }

    /**
     * 功能描述：删除最近访问服务
     * @return 结果
     */
    @WorkerThread
    fun deleteRecentService(id: String): HosResponse {
        val globalManager = GlobalManager.instance
        return when {
            // Rejects empty or whitespace-only ids, such as " ", with 40036 before any call is
            // made.
            id.isEmpty() || id.isBlank() -> HosResponse(40036, "", "")
            else -> {
                val checkResponse = globalManager.checkServiceAvailable()
                if (!checkResponse.isSuccess()) {
                    return checkResponse
                }

                // Unlike the query, this request does not set the zip-expected flag.
                val params = mapOf(
                    "mode" to "delete",
                    "id" to id
                ).toJson()
                HosLog.info("HosGlobal->deleteRecentService->params:%s", params)
                return HosCallClient.getInstance()
                    .newCall(
                        HosRequest.Builder()
                            .setMethod("recentService")
                            .setParams(params)
                            .build()
                    ).execute()
            }
        }
    }

    fun getBoothConfig(
        boothConfigListener: BoothConfigListener
    ) {
        // A null params map is passed. The overload below forwards caller-supplied params to the
        // same GlobalManager call.
        GlobalManager.instance.fetchBoothConfig(null, boothConfigListener)
    }

    fun getBoothConfig(
        params: Map<String, Any?>,
        boothConfigListener: BoothConfigListener
    ) {
        GlobalManager.instance.fetchBoothConfig(params, boothConfigListener)
    }

    /**
     * 获取周边推荐资源
     *
     * @param param                 构建的json
     * @param recommendResListener  周边推荐资源监听
     */
    @Throws(JSONException::class)
    fun getCommonResources(
        param: String, recommendResListener: RecommendResListener
    ) {
        // Passes a null bundle, whereas getRecommendResources forwards a bundle to the same fetch.
        GlobalManager.instance.fetchRecommendResources(param, null, recommendResListener)
    }

    @Throws(JSONException::class)
    fun getHosAppInfo(list: List<String>? = null): String? {
        return GlobalManager.instance.getHosAppInfoJson(list)
    }

    @Throws(JSONException::class)
    fun getRecommendResources(
        body: String, bundle: Bundle, recommendResListener: RecommendResListener
    ) {
        GlobalManager.instance.fetchRecommendResources(body, bundle, recommendResListener)
    }

    fun getRequestId(): String {
        // Each call returns a new random UUID and nothing is cached, for example a 36-character
        // string with hyphens.
        return UUID.randomUUID().toString()
    }

    /**
     * 功能描述：插入单个服务
     * @param service 服务
     */
    fun insertRecentService(service: Bundle): HosResponse {
        val globalManager = GlobalManager.instance
        return when {
            service.isEmpty -> HosResponse(40036, "", "")
            else -> {
                val checkResponse = globalManager.checkServiceAvailable()
                if (!checkResponse.isSuccess()) {
                    return checkResponse
                }

                // The single bundle is wrapped in a one-element list, so the JSON sent is an array
                // holding one object.
                val serviceRecord = listOf(BundleUtils.toHashMap(service))
                val finalParams = serviceRecord.toJson()
                return globalManager.insertServices(finalParams)
            }
        }
    }

    /**
     * 功能描述：插入多个服务
     * @param services 服务
     * @return 结果
     */
    @WorkerThread
    fun insertRecentServices(services: String): HosResponse {
        // No empty-input or availability check is done here, unlike insertRecentService; the
        // string goes to GlobalManager as given.
        return GlobalManager.instance.insertServices(services)
    }


    fun unbindService() {
        HosLog.debug("unbindService")
        HosLog.debug("HosGlobal->unbindService")
        // Delegates unbinding to the shared call client; no GlobalManager state is cleared here.
        HosCallClient.getInstance().unBindService()
    }
}
