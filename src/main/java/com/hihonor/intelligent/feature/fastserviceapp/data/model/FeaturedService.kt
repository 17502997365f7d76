/*
 * Models a featured service entry read by Moshi, converts it to the domain FastApp, and builds
 * such entries from OperationResource data. Equality and hashing cover only brandName, brief,
 * cornerMarkUrl, picIconSmallUrl, serviceId, serviceName and skipUrls. Entries that differ only in
 * algo, state or flag fields therefore compare equal. convertFeaturedService fills the model from
 * a resource's icon info, parses its link info JSON into skip URLs through convertToSkipUrls, and
 * sets the recall flag through supportRecallApp.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.text.TextUtils
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

@JsonClass(generateAdapter = true)
data class FeaturedService(
    @Json(name = "adaptUserType") val adaptUserType: String?,
    @Json(name = "algoId") val algoId: String?,
    @Json(name = "algoTraceId") val algoTraceId: String?,
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "brief") val brief: String?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "pState") val pState: String?,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "serviceId") val serviceId: String?,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "skipUrls") val skipUrls: List<SkipUrl>?,
    @Json(name = "uniform") val uniform: UniformModel? = null,
    val isHosData: Boolean = false,
    val isDownLoadService: Boolean = false,
    val supportRecall: Boolean = false,
    ) {

    /**
     * Maps both null and "" to 0 so that hashCode agrees with isStringArgsSame; for example,
     * brandName null and brandName "" contribute the same value.
     */
    private fun getStringArgsHashCode(args: String?): Int {
        return if (args.isNullOrEmpty()) {
            0
        } else {
            args.hashCode()
        }
    }

    /**
     * Two blank values (null or empty) match each other, and anything else uses plain equality, so
     * null against "a" is false.
     */
    private fun isStringArgsSame(left: String?, right: String?): Boolean {
        return if (left.isNullOrEmpty() && right.isNullOrEmpty())
            true
        else
            left == right
    }

    // Only the displayed fields take part; null and empty strings count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeaturedService) return false
        if (!isStringArgsSame(this.brandName, other.brandName)) return false
        if (!isStringArgsSame(this.brief, other.brief)) return false
        if (!isStringArgsSame(this.cornerMarkUrl, other.cornerMarkUrl)) return false
        if (!isStringArgsSame(this.picIconSmallUrl, other.picIconSmallUrl)) return false
        if (!isStringArgsSame(this.serviceId, other.serviceId)) return false
        if (!isStringArgsSame(this.serviceName, other.serviceName)) return false
        // skipUrls uses list equality, so here null and an empty list differ, unlike the string
        // fields; hashCode stays consistent because it gives 0 for null and the list hash for an
        // empty list.
        if (this.skipUrls != other.skipUrls) return false
        return true
    }

    /**
     * Folds the same seven fields used by equals with a multiplier of 31, so entries that are
     * equal produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = getStringArgsHashCode(brandName)
        result = 31 * result + getStringArgsHashCode(brief)
        result = 31 * result + getStringArgsHashCode(cornerMarkUrl)
        result = 31 * result + getStringArgsHashCode(picIconSmallUrl)
        result = 31 * result + getStringArgsHashCode(serviceId)
        result = 31 * result + getStringArgsHashCode(serviceName)
        result = 31 * result + (skipUrls?.hashCode() ?: 0)
        return result
    }

    /**
     * A null serviceId or categoryId becomes an empty string, and a null skipUrls becomes an empty
     * mutable action list; otherwise each SkipUrl goes through convertFastAppAction.
     */
    fun convertFastApp(categoryId: String? = null): FastApp = FastApp(
        serviceId = serviceId.orEmpty(),
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId.orEmpty(),
        algoTraceId = algoTraceId,
        algoId = algoId,
        brief = brief,
        actionList = skipUrls?.map { it.convertFastAppAction() }.orEmpty().toMutableList()
    )
}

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

    // adaptUserType, algoId and algoTraceId are set to empty strings, isHosData is always true for
    // entries built here, and skipUrls may be null when the link info is empty or fails to parse.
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
            isDownLoadService = isDownloadRecommend(),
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
    // Empty input is logged and returns null before any parsing is attempted.
    if (TextUtils.isEmpty(linkInfo)) {
        Logger.e(TAG, "convertToSkipUrls linkInfo is empty")
        return null
    }
    return try {
        // The anonymous TypeToken subclass captures OperationResourceLinkInfo as a Type for the
        // adapter lookup on the shared Moshi instance.
        val type = object : TypeToken<OperationResourceLinkInfo>() {}.type
        // The result is null if the JSON decodes to null or has no linkList; otherwise each link
        // entry maps through convertSkipUrl.
        MoshiUtils.moshiBuild.adapter<OperationResourceLinkInfo>(type).fromJson(linkInfo)
            ?.linkList?.map { it.convertSkipUrl() }
    } catch (e: Exception) {
        // Any exception from parsing or conversion is logged without its details and becomes null,
        // so callers get the same result as for empty input.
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
    val current = operationResource.isNeedInterceptClickEvent()
    // Only result code 200 consults the recall list, and any other code gives false; for example,
    // the pair (200, 1) checks whether recallList.recallList[1].recallType is "0".
    if (current.first == 200) {
        return operationResource.recallList.recallList[current.second].recallType == "0"
    }
    return false
}
