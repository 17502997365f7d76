package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class represents the resource space information.
 *
 * @param spaceCode The code of the resource space.
 * @param resInnerIndex The index of the resource within the space.
 */
@JsonClass(generateAdapter = true)
data class ResSpaceInfo(
    @Json(name = "spaceCode") var spaceCode: String?,
    @Json(name = "resInnerIndex") var resInnerIndex: Int?
) {
    /**
     * This method overrides the default toString() method.
     * It returns a string representation of the object.
     *
     * @return A string representation of the object.
     */
    override fun toString(): String {
        // Both parts may be null and print as "null"; spaceCode "A1" with resInnerIndex 3 gives
        // "A1-3".
        return "$spaceCode-$resInnerIndex"
    }
}
