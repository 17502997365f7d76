/*
 * Identifies a recommended fast-app slot by its position and optional owner type, extra and weight
 * strings, and also carries a promotion purpose.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

data class RecommendFastApp(
    val position: Int,
    val ownerType: String? = null,
    val extra: String? = null,
    val weight: String? = null,
    val promotionPurpose: String? = null,
) {
    // promotionPurpose is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RecommendFastApp
        if (position != other.position) return false
        if (ownerType != other.ownerType) return false
        if (extra != other.extra) return false
        if (weight != other.weight) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal objects hash alike. Example: position 3 with
        // all strings null gives 3, then 93, 2883 and 89373.
        var result = position
        result = 31 * result + (ownerType?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        return result
    }
}
