/*
 * Holds one family entry with three required strings. The JSON keys avatarUrl and familyNickName
 * map to familyIconUrl and familyName, and toString prints all three.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FamilyData(
    @Json(name = "familyId") val familyId: String,
    @Json(name = "avatarUrl") val familyIconUrl: String,
    @Json(name = "familyNickName") val familyName: String
) {
    override fun toString() =
        "FamilyData(familyId=$familyId, familyIconUrl=$familyIconUrl, familyName=$familyName)"
}
