/*
 * Moshi model that pairs a required experiment group id with an optional policy, decoded by
 * AbTestExpRuleJsonAdapter and compared by value.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AbTestExpRule
 *
 * @property expGroupId expGroupId
 * @property policy policy
 */
@JsonClass(generateAdapter = true)
class AbTestExpRule(
    @Json(name = "expGroupId")
    val expGroupId: String,
    @Json(name = "policy")
    val policy: PolicyExp?
) {
    /**
     * Two rules with the same expGroupId but different policies are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbTestExpRule) return false

        if (expGroupId != other.expGroupId) return false
        if (policy != other.policy) return false
        return true
    }

    override fun hashCode(): Int {
        var result = expGroupId.hashCode()
        // A null policy counts as 0, which keeps hashCode consistent with equals.
        result = 31 * result + (policy?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AbTestExpRule(expGroupId=$expGroupId, policy=$policy)"
    }
}
