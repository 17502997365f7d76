/*
 * Decides whether featured services can be opened, and reports their analytics. filterServices
 * keeps a service when isServiceAvailable accepts it. That check either trusts the uniform model's
 * own install check, or serializes the link info to JSON and lets isAnyLinkAvailable try each link
 * through the factory's handlers. buildExposureParams produces the ordered parameter map that
 * trackServiceEvents sends as a service event and, normalized, as an exposure event.
 * recordExposure and recordClick then report through the uniform model's operation resource.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.servicecore.click.bean.LinkInfo
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import java.util.UUID
import org.json.JSONObject

object FastServiceUtil {
    /**
     * 检查链接列表中是否有任意一个可用链接，判断快服务是否可用
     */
    fun isAnyLinkAvailable(
        clickActionData: String,
        isAppInstalled: Boolean
    ): Boolean {
        // Stops at the first link whose handler reports success. Unparsable JSON, a null list or
        // an empty list gives false through the final == true. Each link type picks a handler by
        // number, and type 4 reuses handler 3 but skips the package check.
        return MoshiUtils.fromJson(clickActionData, LinkInfo::class.java)?.linkList?.any { link ->
            when {
                link.linkType == 1 -> {
                    ComponentFactory4.createService(1)
                        ?.handleClick(AppContext.globalContext, link)?.isSuccess == true
                }

                link.linkType == 2 -> {
                    // Only this notepad deep link requires isAppInstalled; any other type-2 link
                    // goes straight to its handler.
                    if (link.nativeParam?.deepLink != "hnnotepad://notepad-app.com/todo_new" || isAppInstalled) {
                        ComponentFactory4.createService(2)
                            ?.handleClick(AppContext.globalContext, link)?.isSuccess == true
                    } else {
                        false
                    }
                }

                link.linkType == 3 -> {
                    val appPkgName = link.quickAppParam?.pkgName
                    // A missing or non-numeric minimum version becomes null before the package
                    // check.
                    val appMinVersionCode =
                        link.quickAppParam?.minPlatformVersion?.toLongOrNull()
                    if (!HonorCardUtils.isExistOfApp(
                            AppContext.globalContext,
                            appPkgName,
                            appMinVersionCode
                        )
                    ) {
                        false
                    } else {
                        ComponentFactory4.createService(3)
                            ?.handleClick(AppContext.globalContext, link)?.isSuccess == true
                    }
                }

                // Type 4 links need isAppInstalled and are otherwise rejected like unknown types.
                link.linkType == 4 && isAppInstalled -> {
                    ComponentFactory4.createService(3)
                        ?.handleClick(AppContext.globalContext, link)?.isSuccess == true
                }

                else -> false
            }
        } == true
    }

    fun buildExposureParams(
        categoryCode: String,
        categoryName: String,
        floorType: String,
        bizExploreType: Int,
        fastService: FeaturedService,
    ): LinkedHashMap<String, String> {
        // The linked map keeps insertion order, and null service fields are written as empty
        // strings.
        return linkedMapOf<String, String>().apply {
            put("event_type", bizExploreType.toString())
            put("tp_id", "SBD")
            put("tp_name", "hiboard_featured_icon_service_sub_page")
            put("floor", floorType)
            put("service_id", fastService.serviceId.orEmpty())
            put("service_name", fastService.serviceName.orEmpty())
            put("brand_name", fastService.brandName.orEmpty())
            put("service_source", "0")
            val skipUrl = fastService.skipUrls?.getOrNull(0)
            // package_name is added only when the first skip URL targets this package.
            if (skipUrl?.pkgName == "com.baidu.swan") {
                put("package_name", "com.baidu.swan")
            }
            put("category_code", categoryCode)
            put("category_name", categoryName)
            put("algo_trace_id", fastService.algoTraceId.orEmpty())
            put("algo_id", fastService.algoId.orEmpty())
        }
    }

    fun mapCategoryCode(categoryType: Int): String {
        // Example: 1 gives "11", and any type other than 1 or 2 gives an empty string.
        return when (categoryType) {
            1 -> "11"
            2 -> "12"
            else -> ""
        }
    }

    /**
     * 过滤出可用的服务：
     * 1. 业务type1和2：由needsAppInstall判断是否可用；
     * 2. 其他服务：uniform的LinkInfo转换后linkList里有任何一个Link可以跳转成功，则服务可用
     */
    fun filterServices(
        services: List<FeaturedService>?,
        isAppInstallAvailable: Boolean
    ): List<FeaturedService>? {
        // A null list yields an empty list, so the result is never null despite the nullable
        // return type.
        return services?.filter { service ->
            isServiceAvailable(service, isAppInstallAvailable)
        } ?: emptyList()
    }


    internal fun isServiceAvailable(
        service: FeaturedService,
        isAppInstallAvailable: Boolean
    ): Boolean {
        // A service without a uniform model is never available.
        val uniform = service.uniform ?: return false

        // In this branch isAppInstallAvailable is not consulted; only needsAppInstall decides.
        return if (uniform.isBusinessTypeOneOrTwo()) {
            uniform.needsAppInstall()
        } else {
            // Absent link info is sent as "{}", which holds no links, so the check returns false.
            val clickActionData = uniform.linkInfo?.toJson(LinkInfo::class.java) ?: "{}"
            isAnyLinkAvailable(clickActionData, isAppInstallAvailable)
        }
    }

    /**
     * 从UniformModel构建OperationResource，记录点击事件；
     * 传入errCode时另记录拉起结果的特殊事件
     */
    fun recordClick(uniform: UniformModel?, errCode: String? = null) {
        // Nothing is recorded when the model or its operation resource is null.
        uniform?.let { model ->
            val resource = model.buildOperationResource("ServiceCenterHomePageCardShelf")
            resource?.let {
                val params = Bundle().apply {
                    putString("type", "0")
                }
                it.recordClickEvent(params)

                // Without an error code only the click event is sent; return@let leaves the inner
                // block.
                if (errCode == null) {
                    return@let
                }
                val specialEventParams = Bundle().apply {
                    // 特殊事件字段，固定为：CALL_DEEPLINK_RESULT
                    val actionName = "CALL_DEEPLINK_RESULT"
                    // 特殊事件内容：{"code": errCode}
                    val actionData = JSONObject().apply {
                        put("code", errCode)
                    }.toString()
                    // 特殊事件状态，透传和action_data中一致的码值

                    putString("actionName", actionName)
                    putString("action_data", actionData)
                    // actionState repeats the code placed in action_data. For example, errCode "1"
                    // gives {"code":"1"} and actionState "1".
                    putString("actionState", errCode)
                }
                it.recordSpecialEvent(specialEventParams)
            }
        }
    }

    /**
     * 从UniformModel构建OperationResource，记录曝光事件
     */
    fun recordExposure(uniform: UniformModel?, duration: String?) {
        uniform?.let { model ->
            val resource = model.buildOperationResource("ServiceCenterHomePageCardShelf")

            resource?.let {
                // 构建ExposureData
                val itemCode = UUID.randomUUID().toString() + "_" + System.currentTimeMillis()
                val durationValue =
                    try {
                        // Example: "1500" gives 1500, while null or "abc" gives 0.
                        duration?.toLong() ?: 0L  // 如果为null，默认为0
                    } catch (e: NumberFormatException) {
                        Logger.e(
                            "HomeShelfFastServiceUtil",
                            "parse duration error:$duration"
                        )
                        0L  // 解析失败时默认为0
                    }
                val exposureData = ExposureData(
                    itemCode,
                    "-1",
                    System.currentTimeMillis(),
                    durationValue
                )

                Logger.d(
                    "HomeShelfFastServiceUtil",
                    "recordHosExposureEvent and serviceName = ${it.cardInfo.serviceName}"
                )
                it.recordCustomExposureEvent(exposureData)
            }
        }
    }

    /**
     * 上报服务事件及曝光事件
     */
    internal fun trackServiceEvents(
        map: LinkedHashMap<String, String>,
        bindExposureData: FeaturedService,
        duration: String?
    ) {
        // Sends the map as a service event first, then the normalized parameters as the exposure
        // event, and finally the HOS exposure for the service's uniform model.
        AnalyticsDelegate.trackEvent(
            0,
            "880503010014",
            map
        )
        val exposureEventId = "880503030001"
        val exposureParams = ExposureDataNormalizer.normalizeExposure(map)
        AnalyticsDelegate.trackEventWithCode(
            0,
            exposureEventId,
            exposureParams
        )
        recordExposure(bindExposureData.uniform, duration)
    }
}
