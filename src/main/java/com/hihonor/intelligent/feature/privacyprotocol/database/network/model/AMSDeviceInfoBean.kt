/*
 * Describes a device by its id, id type, numeric type and optional model. Equality and hashing
 * cover all four fields, which makes it usable as a map or set key.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * device info bean for AMS
 * @property deviceId device id
 * @property idType device id type
 * @property deviceType device type
 * @property deviceModel device model
 */
@JsonClass(generateAdapter = true)
class AMSDeviceInfoBean(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "idType") val idType: String,
    @Json(name = "deviceType") val deviceType: Int,
    @Json(name = "deviceModel") val deviceModel: String?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AMSDeviceInfoBean) return false

        if (deviceId != other.deviceId) return false
        if (idType != other.idType) return false
        if (deviceType != other.deviceType) return false
        if (deviceModel != other.deviceModel) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 before adding the next field, so field order
        // changes the result. With deviceModel null, the last step adds 0, giving 31 times the
        // hash of the first three fields.
        var result = deviceId.hashCode()
        result = 31 * result + idType.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AMSDeviceInfoBean(deviceId=$deviceId, idType=$idType, deviceType=$deviceType, deviceModel=$deviceModel)"
    }
}
