/*
 * Holds three nullable lists of FastApp entries (cold, recommended and DIY services) plus a
 * mutable switch state, returning the lists through the IRapidCategory accessor methods.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.hihonor.intelligent.contract.fastserviceapp.IRapidCategory

data class RapidCategory(
    val coldServices: List<FastApp>?,
    val recommendServices: List<FastApp>?,
    val diyServices: List<FastApp>?,
    var switchState: String?
) : IRapidCategory {
    override fun coldServices(): List<FastApp>? {
        return coldServices
    }

    override fun diyServices(): List<FastApp>? {
        return diyServices
    }

    override fun recommendServices(): List<FastApp>? {
        return recommendServices
    }
}
