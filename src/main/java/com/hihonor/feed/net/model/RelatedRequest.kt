/*
 * Holds the fields of a request body, each mapped to the JSON key of the same name, with most of
 * them optional and osVersion taken from Build.VERSION.RELEASE when the object is created.
 * Equality, hashing and the string form are written by hand over the sixteen constructor
 * properties only. As a result, state inherited from BaseRequest, such as a sessionStartMode
 * assigned later, never affects them.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * <p>推荐兄弟内容类
 */
@JsonClass(generateAdapter = true)
class RelatedRequest(

    @Json(name = "infoId")
    val infoId: InfoIdJson?,

    @Json(name = "cpId")
    val cpId: String?,

    @Json(name = "count")
    val count: Int? = null,
    @Json(name = "callPosition")
    val callPosition: String?,
    @Json(name = "offPersonalRec")
    val offPersonalRec: Int? = null,
    @Json(name = "categoryId")
    val categoryId: String? = null,
    @Json(name = "honorInfoId")
    val honorInfoId: String? = null,
    @Json(name = "machineType")
    val machineType: Int? = null,
    @Json(name = "locInfo")
    var locInfo: LocInfoJson? = null,

    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "categoryVersion")
    val categoryVersion: Long? = null,
    @Json(name = "sessionId")
    val sessionId: String? = null,
    @Json(name = "rootCategoryId")
    val rootCategoryId: String? = null,
    /**
     * 场景码 sceneCode
     */
    @Json(name = "sceneCode")
    val sceneCode: String? = null,
    /**
     * 以对象的方式存储的策略和策略id
     */
    @Json(name = "bizStrategies")
    val bizStrategies: List<BizStrategyiesJson>? = null,
    /**
     * 当前策略digest
     */
    @Json(name = "bizStrategiesDigest")
    val bizStrategiesDigest: String? = null,
) : BaseRequest() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RelatedRequest) return false

        // Each == is null-safe and delegates to the type's own equals, so bizStrategies is
        // compared element by element as a List.
        if (infoId != other.infoId) return false
        if (cpId != other.cpId) return false
        if (count != other.count) return false
        if (callPosition != other.callPosition) return false
        if (offPersonalRec != other.offPersonalRec) return false
        if (categoryId != other.categoryId) return false
        if (honorInfoId != other.honorInfoId) return false
        if (machineType != other.machineType) return false
        // locInfo is the only var here, so reassigning it changes equality and hashCode of an
        // existing object; avoid that while it is a key in a hashed collection.
        if (locInfo != other.locInfo) return false
        if (osVersion != other.osVersion) return false
        if (categoryVersion != other.categoryVersion) return false
        if (sessionId != other.sessionId) return false
        if (rootCategoryId != other.rootCategoryId) return false
        if (sceneCode != other.sceneCode) return false
        if (bizStrategies != other.bizStrategies) return false
        if (bizStrategiesDigest != other.bizStrategiesDigest) return false

        return true
    }

    /**
     * Covers exactly the properties equals compares, in the same order, so equal objects always
     * hash equally.
     */
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next hash, with null counting as 0, and Int
        // overflow wraps. Example: with every property null except osVersion, the result is
        // osVersion.hashCode() times 31 to the sixth power, wrapped to 32 bits.
        var result = infoId?.hashCode() ?: 0
        result = 31 * result + (cpId?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (callPosition?.hashCode() ?: 0)
        result = 31 * result + (offPersonalRec?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (honorInfoId?.hashCode() ?: 0)
        result = 31 * result + (machineType?.hashCode() ?: 0)
        result = 31 * result + (locInfo?.hashCode() ?: 0)
        // osVersion is non-null, so it needs no null fallback.
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + (categoryVersion?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (rootCategoryId?.hashCode() ?: 0)
        result = 31 * result + (sceneCode?.hashCode() ?: 0)
        result = 31 * result + (bizStrategies?.hashCode() ?: 0)
        result = 31 * result + (bizStrategiesDigest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists the same sixteen properties in declaration order, leaving out sessionStartMode and
        // other inherited state.
        return "RelatedRequest(" +
                "infoId=$infoId, " +
                "cpId=$cpId, " +
                "count=$count, " +
                "callPosition=$callPosition, " +
                "offPersonalRec=$offPersonalRec, " +
                "categoryId=$categoryId, " +
                "honorInfoId=$honorInfoId, " +
                "machineType=$machineType, " +
                "locInfo=$locInfo, " +
                "osVersion=$osVersion, " +
                "categoryVersion=$categoryVersion, " +
                "sessionId=$sessionId, " +
                "rootCategoryId=$rootCategoryId, " +
                "sceneCode=$sceneCode, " +
                "bizStrategies=$bizStrategies, " +
                "bizStrategiesDigest=$bizStrategiesDigest" +
                ")"
    }
}
