/*
 * Describes a signed-in account as seven nullable strings that default to empty. Equality and
 * hashing cover only the identity and profile fields. equals and hashCode use the same five
 * properties, so two instances that differ only in their codes or tokens compare equal and hash
 * alike.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * accessToken has no Json annotation, but the adapter still reads and writes it under the key
 * "accessToken".
 */
@JsonClass(generateAdapter = true)
data class AccountInfo(
    @field:Json(name = "accountId") var accountId: String? = "",
    @field:Json(name = "displayName") var displayName: String? = "",
    @field:Json(name = "headPictureURL") var headPictureURL: String? = "",
    @field:Json(name = "authCode") var authCode: String? = "",
    @field:Json(name = "ageGroupFlag") var ageGroupFlag: String? = "",
    @field:Json(name = "countryCode") var countryCode: String? = "",
    var accessToken: String? = ""
) {
    // authCode and accessToken are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AccountInfo) {
            return false
        }
        if (accountId != other.accountId) {
            return false
        }
        if (headPictureURL != other.headPictureURL) {
            return false
        }
        if (displayName != other.displayName) {
            return false
        }
        if (ageGroupFlag != other.ageGroupFlag) {
            return false
        }
        if (countryCode != other.countryCode) {
            return false
        }
        return true
    }

    /**
     * Uses the same five properties as equals, so equal objects get equal hashes. A null property
     * adds 0 before the next multiplication by 31.
     */
    override fun hashCode(): Int {
        var result = accountId?.hashCode() ?: 0
        result = 31 * result + (headPictureURL?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (ageGroupFlag?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        return result
    }
}
