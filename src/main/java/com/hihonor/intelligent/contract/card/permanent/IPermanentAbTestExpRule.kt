/*
 * Supplies an experiment's configuration code and group id, both nullable.
 */
package com.hihonor.intelligent.contract.card.permanent

interface IPermanentAbTestExpRule {
    fun expConfCode(): String?

    fun expGroupId(): String?
}
