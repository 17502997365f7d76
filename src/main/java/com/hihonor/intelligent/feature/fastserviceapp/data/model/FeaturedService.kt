package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
     * Zero for both null and empty, matching isStringArgsSame.
     */
    private fun getStringArgsHashCode(args: String?): Int {
        return if (args.isNullOrEmpty()) {
            0
        } else {
            args.hashCode()
        }
    }

    /**
     * Two null-or-empty strings compare equal. Otherwise plain equality applies, so null and a
     * non-empty string differ.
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
        // Unlike the string fields, a null list and an empty list are not equal here.
        if (this.skipUrls != other.skipUrls) return false
        return true
    }

    /**
     * Must agree with equals. Only the same seven fields are hashed, and null and empty strings
     * both give 0, so objects that are equal under equals share a hash.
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
     * Null serviceId and categoryId become empty strings, and a null skipUrls becomes an empty
     * mutable list. Other fields pass through as they are, including nulls.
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
        skipUrls = skipUrls?.map { it.convertFastAppAction() }.orEmpty().toMutableList()
    )
}
