/*
 * Holds the request body for a video query, with JSON names that match the property names. When
 * they are not supplied, honorInfoId defaults to null and osVersion defaults to the Android
 * release string of the device at construction time.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
class VideoRequest(
    @Json(name = "infoId")
    val infoId: InfoIdJson?,

    @Json(name = "cpId")
    val cpId: String?,

    @Json(name = "videoId")
    val videoId: String?,

    @Json(name = "callPosition")
    val callPosition: String,

    @Json(name = "honorInfoId")
    val honorInfoId: String? = null,

    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,

    ) : BaseRequest() {

    /**
     * Equality covers only the six constructor properties, so state inherited from BaseRequest,
     * such as sessionStartMode, plays no part; hashCode uses the same six properties to stay
     * consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoRequest) return false
        if (infoId != other.infoId) return false
        if (cpId != other.cpId) return false
        if (videoId != other.videoId) return false
        if (callPosition != other.callPosition) return false
        if (honorInfoId != other.honorInfoId) return false
        if (osVersion != other.osVersion) return false
        return true
    }

    override fun hashCode(): Int {
        // Each null property contributes 0, and that includes infoId, because Kotlin's hashCode on
        // a nullable value returns 0 for null.
        var result = infoId.hashCode()
        result = 31 * result + (cpId?.hashCode() ?: 0)
        result = 31 * result + (videoId?.hashCode() ?: 0)
        result = 31 * result + callPosition.hashCode()
        result = 31 * result + (honorInfoId?.hashCode() ?: 0)
        result = 31 * result + osVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoRequest(" +
                "infoId=$infoId, " +
                "cpId=$cpId, " +
                "videoId=$videoId, " +
                "callPosition=$callPosition, " +
                "honorInfoId=$honorInfoId, " +
                "osVersion=$osVersion" +
                ")"
    }
}
