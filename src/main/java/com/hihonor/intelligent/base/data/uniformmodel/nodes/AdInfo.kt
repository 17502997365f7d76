/*
 * Carries five optional ad identifiers, each mapped to the JSON key of the same name. Equality is
 * by value over all five fields, with a matching hash.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//广告信息类
@JsonClass(generateAdapter = true)
class AdInfo(
    @field:Json(name = "adId")
    val adId: String?,
    @field:Json(name = "adRequestId")
    val adRequestId: String?,
    @field:Json(name = "adp")
    val adp: String?,
    @field:Json(name = "adUnitId")
    val adUnitId: String?,
    @field:Json(name = "impId")
    val impId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInfo) return false

        if (adId != other.adId) return false
        if (adRequestId != other.adRequestId) return false
        if (adp != other.adp) return false
        if (adUnitId != other.adUnitId) return false
        if (impId != other.impId) return false

        return true
    }

    /**
     * The fields are combined in declaration order as result = 31 * result + hash, with null
     * counting as 0. For example, if only impId is set, every earlier step keeps 0, so the result
     * is just impId's hash.
     */
    override fun hashCode(): Int {
        var result = adId?.hashCode() ?: 0
        result = 31 * result + (adRequestId?.hashCode() ?: 0)
        result = 31 * result + (adp?.hashCode() ?: 0)
        result = 31 * result + (adUnitId?.hashCode() ?: 0)
        result = 31 * result + (impId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdInfo(adId=$adId, adRequestId=$adRequestId, adp=$adp, adUnitId=$adUnitId, impId=$impId)"
    }
}
