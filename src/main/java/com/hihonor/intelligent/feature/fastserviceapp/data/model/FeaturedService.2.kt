package com.hihonor.intelligent.feature.fastserviceapp.data.model

import android.text.TextUtils
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

private const val TAG: String = "FeaturedService"

/**
 * 将OperationResource对象转换为FeaturedService对象。
 * 
 * 该扩展函数用于将操作资源数据转换为业务层使用的特色服务对象，包含服务的基本信息、
 * 图标信息、链接信息以及相关状态。
 * 
 * @receiver OperationResource 需要转换的操作资源对象
 * @return FeaturedService 转换后的特色服务对象
 */
fun OperationResource.convertFeaturedService(): FeaturedService {

    // The three algorithm fields become empty strings, not null. uniform is omitted, so it takes
    // its declared default.
    return FeaturedService(
           adaptUserType = "",
            algoId = "",
            algoTraceId = "",
            brandName = iconInfo.brandName,
        brief = iconInfo.brief,
            cornerMarkUrl = iconInfo.cornerMarkUrl,
            pState = iconInfo.state,
            picIconSmallUrl = iconInfo.iconUrl,
            serviceId = iconInfo.serviceId,
            serviceName = iconInfo.serviceName,
            skipUrls = convertToSkipUrls(linkInfo),
            isHosData = true,
            isDownLoadService = isDownloadRecommend,
            supportRecall = supportRecallApp(this)
        )
}

/**
 * 将链接信息字符串转换为跳转URL列表。
 * 
 * 该函数用于解析服务的链接信息JSON字符串，并将其转换为SkipUrl对象列表，
 * 以便在UI层使用。
 * 
 * @param linkInfo 链接信息的JSON字符串
 * @return List<SkipUrl>? 转换后的跳转URL列表，如果字符串为空、解析失败或没有链接列表则返回null
 */
fun convertToSkipUrls(linkInfo: String): List<SkipUrl>? {
    // TextUtils.isEmpty is true for both null and "", so no parse is attempted for either.
    if (TextUtils.isEmpty(linkInfo)) {
        Logger.e(TAG, "convertToSkipUrls linkInfo is empty")
        return null
    }
    // The result is null for a JSON null literal, a missing linkList, or any exception. The
    // exception itself is not logged.
    return try {
        val type = object : TypeToken<OperationResourceLinkInfo>() {}.type
        MoshiUtils.moshiBuild.adapter<OperationResourceLinkInfo>(type).fromJson(linkInfo)
            ?.linkList?.map { it.convertSkipUrl() }
    } catch (e: Exception) {
        Logger.e(TAG, "convertToSkipUrls Exception")
        null
    }
}

/**
 * 检查服务是否支持APP召回功能。
 * 
 * 当拦截点击事件的检查结果码为200时，取其给出下标处的召回信息，
 * 召回类型为"0"时认为支持召回。
 * 
 * @param operationResource 操作资源对象
 * @return Boolean 如果服务支持APP召回功能则返回true，否则返回false
 */
fun supportRecallApp(operationResource: OperationResource): Boolean {
    // first 为结果码，second 为召回列表中的下标
    val current = operationResource.isNeedInterceptClickEvent
    // Only result code 200 can give true. current.second must be a valid index into
    // recallList.recallList; otherwise the lookup throws, and nothing here catches it.
    if (current.first == 200) {
        return operationResource.recallList.recallList[current.second].recallType == "0"
    }
    return false
}
