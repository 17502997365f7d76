/*
 * Holds one recommended service icon as a stored row and a JSON object, and buildCard turns it
 * into a display card with empty strings for absent text.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.IconServiceMapper
import unnamed.DelegatingServiceWrapper
import unnamed.RecommendSource
import unnamed.ServiceIcon

/**
 * Rows are keyed by serviceId, and serviceId and categoryId are the only non-null fields.
 */
@Entity(tableName = "fast_apps")
@JsonClass(generateAdapter = true)
data class ProviderIconResponse(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionlist: String?,
    var algoId: String?,
    var reqId: String?,
    var algoTraceId: String?,
    var multiChannel: String?
) {

    /**
     * The multiChannel and algoId parameters shadow the stored fields of the same name, so the
     * card carries the caller's values, and a null algoId or appUse is stored as empty.
     */
    fun buildCard(
        multiChannel: RecommendSource,
        algoId: String? = "",
        appUse: String? = null
    ): DelegatingServiceWrapper {
        return ServiceIcon.create(
            multiChannel,
            picIconSmallUrl.orEmpty(),
            cornerMarkUrl.orEmpty(),
            serviceName.orEmpty(),
            reqId.orEmpty(),
            MoshiUtils.fromJson(actionlist ?: "", IconServiceMapper.actionListType) ?: emptyList(),
            serviceId,
            brandName.orEmpty(),
            serviceUid.orEmpty()
        ).apply {
            extraInfo.algoId = algoId.orEmpty()
            extraInfo.appUse = appUse.orEmpty()
        }
    }

}
