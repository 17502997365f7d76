/*
 * Holds the grouped fast-app lists, the switch state and the A/B test rule, and returns some of
 * them through the IRapidCategory getters.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.contract.fastapp.IRapidCategory

data class RapidCategory(
    val coldServices: List<FastApp>?,
    val recommendServices: List<FastApp>?,
    val diyServices: List<FastApp>?,
    val ctrAlgorithmServices: List<FastApp>?,
    val operationRecommendPos: List<FastApp>?,
    var switchState: String?,
    val abtestExpRule: AbTestExpRule?
) : IRapidCategory {

    /**
     * Declared in the body, so it is not part of equals, hashCode, copy or toString.
     */
    var timeRecordForTrack: TimeRecordForFastTrack? = null

    override fun coldServices(): List<FastApp>? {
        return coldServices
    }

    override fun ctrAlgorithmServices(): List<FastApp>? {
        return ctrAlgorithmServices
    }

    override fun diyServices(): List<FastApp>? {
        return diyServices
    }

    /**
     * switchState is a var, so this returns whatever value was last assigned, not necessarily the
     * constructor argument.
     */
    override fun fastAppSwitch(): String? {
        return switchState
    }

    override fun recommendServices(): List<FastApp>? {
        return recommendServices
    }
}
