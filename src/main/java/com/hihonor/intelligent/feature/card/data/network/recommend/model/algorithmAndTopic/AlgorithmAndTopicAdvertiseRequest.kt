/*
 * Holds the body of an advertise request: a required bizCode and privacySwitch, plus two optional
 * parts that default to null. It is serialized through a generated Moshi adapter, and its equals
 * and hashCode are written out by hand.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgorithmAndTopicAdvertiseRequest(
    @Json(name = "bizCode")
    val bizCode: String,
    @Json(name = "privacySwitch")
    val privacySwitch: Int,
    @Json(name = "bizIndexConditionStr")
    val bizIndexConditionStr: String? = null,
    @Json(name = "deviceInfo")
    val deviceInfo: DeviceInfo? = null
) {
    // Strings are compared by their character content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlgorithmAndTopicAdvertiseRequest

        if (!bizCode.contentEquals(other.bizCode)) return false
        if (privacySwitch != other.privacySwitch) return false
        if (!bizIndexConditionStr.contentEquals(other.bizIndexConditionStr)) return false
        if (deviceInfo != other.deviceInfo) return false

        return true
    }

    /**
     * Mixes the four fields with the multiplier 31 and counts a null field as 0, so two requests
     * that are equal under equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = bizCode.hashCode()
        result = 31 * result + privacySwitch
        result = 31 * result + (bizIndexConditionStr?.hashCode() ?: 0)
        result = 31 * result + (deviceInfo?.hashCode() ?: 0)
        return result
    }
}
