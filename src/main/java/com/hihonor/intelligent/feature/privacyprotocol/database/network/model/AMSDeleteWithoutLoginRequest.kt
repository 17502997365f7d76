/*
 * Carries the revoke entries sent under the JSON key agrInfos. The list may be null, and two
 * requests whose lists are both null are equal and hash to 0.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * delete without login request bean
 * @property revokeInfos data list of revoke.
 */
@JsonClass(generateAdapter = true)
class AMSDeleteWithoutLoginRequest(
    @Json(name = "agrInfos") val revokeInfos: List<AMSRevokeInfoBean>?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AMSDeleteWithoutLoginRequest) return false

        if (revokeInfos != other.revokeInfos) return false

        return true
    }

    override fun hashCode(): Int {
        return revokeInfos?.hashCode() ?: 0
    }

    /**
     * Reports the property under the label revokeInfo, not under its JSON key.
     */
    override fun toString(): String {
        return "AMSDeleteWithoutLoginRequest(revokeInfo=$revokeInfos)"
    }
}
