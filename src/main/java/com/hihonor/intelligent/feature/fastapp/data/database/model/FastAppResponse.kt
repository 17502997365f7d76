/*
 * Holds one resource returned by the server together with its dedup cluster id and space info.
 * toFastAppMix turns it into the domain FastAppMix. It builds a link list from the resource and
 * maps the resource's source type to a channel code through toChannelCode. The caller supplies the
 * algorithm ids, recall type and request id.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.data.uniformmodel.nodes.PkgParam
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppResponse(
    @Json(name = "dedupClusterId")
    var dedupClusterId: String?,

    @Json(name = "resource")
    var uniformModel: UniformModel?,

    @Json(name = "spaceInfo")
    var resSpaceInfo: List<ResSpaceInfo>?

) {

    /**
     * 转换为FastAppMix.
     * @param algoId 算法id
     * @param algoTraceId 算法跟踪id
     * @param recallType 召回类型，透传使用
     * @param requestId 请求流程id
     */
    fun toFastAppMix(
        algoId: String?,
        algoTraceId: String?,
        recallType: Int?,
        requestId: String
    ): FastAppMix {
        val linkList = mutableListOf<Link>()
        // An app-type resource gets one new link that carries its display name and package name.
        // Any other type, or a null resource, reuses the resource's own link list, or an empty one
        // if that is missing.
        if (uniformModel?.baseInfo?.resourceTypeValue == "app") {
            val pkgParam = PkgParam(
                appName = uniformModel?.appInfo?.presentAppInfo?.appName,
                pkgName = uniformModel?.appInfo?.appBaseInfo?.appPkgName
            )
            linkList.add(
                Link(
                    null,
                    5,
                    null,
                    null,
                    null,
                    pkgParam
                )
            )
        } else {
            linkList.addAll(uniformModel?.linkInfo?.linkList ?: emptyList())
        }
        // A null resSpaceInfo becomes an empty list. A null uniformModel still yields a FastAppMix
        // whose resource fields are null and whose multiChannel is "0".
        return FastAppMix(
            algoId = algoId,
            algoTraceId = algoTraceId,
            mixStrategy = recallType,
            dedupClusterId = this.dedupClusterId,
            resSpaceInfo = this.resSpaceInfo ?: emptyList(),
            fastAppInfo = uniformModel,
            multiChannel = toChannelCode(uniformModel?.baseInfo?.sourceType),
            resourceType = uniformModel?.baseInfo?.resourceTypeValue,
            brandName = uniformModel?.iconInfo?.presentInfo?.brandName,
            null,
            serviceId = uniformModel?.iconInfo?.iconBaseInfo?.serviceId,
            serviceName = uniformModel?.iconInfo?.presentInfo?.serviceName,
            null,
            linkList = linkList,
            requestId = requestId
        )
    }

    /**
     * @param sourceType 转到biChannel
     */
    fun toChannelCode(sourceType: String?): String {
        // Matching is exact and case-sensitive. "mru" gives "5", "operation" and
        // "honor_ad_platform" both give "7", and null or any unlisted value gives "0".
        return when (sourceType) {
            "diy" -> "1"
            "mru" -> "5"
            "recommend" -> "3"
            "push" -> "9"
            "operation" -> "7"
            "honor_ad_platform" -> "7"
            else -> "0"
        }
    }
}
