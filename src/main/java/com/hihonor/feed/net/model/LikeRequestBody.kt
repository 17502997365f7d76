/*
 * JSON request body declared with Moshi annotations and extending BaseRequest. The caller supplies
 * the content identifiers, eventTime and action, while the remaining fields have defaults.
 * osVersion is filled from the running device's Android release, and sceneCode defaults to a fixed
 * literal. This is a plain class rather than a data class, so equality, hashing and the string
 * form are written out by hand over all fifteen constructor properties.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * The osVersion default reads Build.VERSION.RELEASE each time an instance is built without one.
 */
@JsonClass(generateAdapter = true)
class LikeRequestBody(

    @Json(name = "infoId")
    val infoId: InfoIdJson?,

    @Json(name = "cpId")
    val cpId: String?,

    @Json(name = "infoClass")
    val infoClass: String?,

    @Json(name = "categoryId")
    val categoryId: String?,

    @Json(name = "categoryVersion")
    val categoryVersion: Long?,

    @Json(name = "offPersonalRec")
    val offPersonalRec: Int? = null,

    @Json(name = "eventTime")
    val eventTime: Long,

    @Json(name = "action")
    val action: String,

    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,

    @Json(name = "machineType")
    val machineType: Int? = null,

    @Json(name = "sessionId")
    val sessionId: String? = null,

    @Json(name = "rootCategoryId")
    val rootCategoryId: String? = null,

    @Json(name = "bizStrategies")
    val bizStrategies: List<BizStrategyiesJson>? = null,

    @Json(name = "bizStrategiesDigest")
    val bizStrategiesDigest: String? = null,

    @Json(name = "sceneCode")
    val sceneCode: String = "honorBoard"
) : BaseRequest() {
    /**
     * Compares each of the fifteen constructor properties by value; properties inherited from
     * BaseRequest take no part. The is-check suffices because the class is final.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeRequestBody) return false

        if (infoId != other.infoId) return false
        if (cpId != other.cpId) return false
        if (infoClass != other.infoClass) return false
        if (categoryId != other.categoryId) return false
        if (categoryVersion != other.categoryVersion) return false
        if (offPersonalRec != other.offPersonalRec) return false
        if (eventTime != other.eventTime) return false
        if (action != other.action) return false
        if (osVersion != other.osVersion) return false
        if (machineType != other.machineType) return false
        if (sessionId != other.sessionId) return false
        if (rootCategoryId != other.rootCategoryId) return false
        if (bizStrategies != other.bizStrategies) return false
        if (bizStrategiesDigest != other.bizStrategiesDigest) return false
        if (sceneCode != other.sceneCode) return false

        return true
    }

    /**
     * Folds the same fifteen properties that equals checks, using the usual 31 multiplier and
     * counting null as 0, so two bodies that are equal under equals always hash the same.
     */
    override fun hashCode(): Int {
        var result = infoId?.hashCode() ?: 0
        result = 31 * result + (cpId?.hashCode() ?: 0)
        result = 31 * result + (infoClass?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (categoryVersion?.hashCode() ?: 0)
        result = 31 * result + (offPersonalRec?.hashCode() ?: 0)
        // eventTime is a non-null Long, so its hash folds the high and low 32 bits together with
        // no null branch.
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + (machineType?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (rootCategoryId?.hashCode() ?: 0)
        result = 31 * result + (bizStrategies?.hashCode() ?: 0)
        result = 31 * result + (bizStrategiesDigest?.hashCode() ?: 0)
        result = 31 * result + sceneCode.hashCode()
        return result
    }

    /**
     * Prints all fifteen properties by name; nested values such as infoId and bizStrategies appear
     * through their own toString.
     */
    override fun toString(): String {
        return "LikeRequestBody(infoId=$infoId, cpId=$cpId, infoClass=$infoClass, " +
                "categoryId=$categoryId, categoryVersion=$categoryVersion, " +
                "offPersonalRec=$offPersonalRec, eventTime=$eventTime, action=$action, " +
                "osVersion=$osVersion, machineType=$machineType, sessionId=$sessionId, " +
                "rootCategoryId=$rootCategoryId, bizStrategies=$bizStrategies, " +
                "bizStrategiesDigest=$bizStrategiesDigest, sceneCode=$sceneCode)"
    }
}
