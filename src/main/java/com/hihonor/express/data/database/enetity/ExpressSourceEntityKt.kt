/*
 * Converts an ExpressSourceEntity row to an ExpressSourceModel by decoding its icon JSON object
 * and citys JSON array with Moshi; name and cpBrand pass through unchanged.
 */
@file:JvmName("ExpressSourceEntityKt")

package com.hihonor.express.data.database.enetity

import com.hihonor.express.data.network.model.ExpressSourceCitysJson
import com.hihonor.express.data.network.model.ExpressSourceIconJson
import com.hihonor.express.data.network.model.toDomainModel
import com.hihonor.express.domain.model.ExpressSourceModel
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

/**
 * toDomainModel
 * @receiver ExpressSourceEntity
 * @return ExpressSourceModel
 */
fun ExpressSourceEntity.toDomainModel(): ExpressSourceModel {
    // A null icon column, or a JSON null, leaves iconModel null instead of failing.
    val iconModel = icon?.let {
        MoshiUtils.moshiBuild
            .adapter<ExpressSourceIconJson>(object : TypeToken<ExpressSourceIconJson>() {}.type)
            .fromJson(it)?.toDomainModel()
    }
    // citys holds a JSON array; each element is mapped to its domain model, keeping order.
    val citysModel = citys?.let {
        MoshiUtils.moshiBuild
            .adapter<List<ExpressSourceCitysJson>>(object : TypeToken<List<ExpressSourceCitysJson>>() {
            }.type)
            .fromJson(it)?.map { item -> item.toDomainModel() }
    }

    return ExpressSourceModel(name, iconModel, cpBrand, citysModel)
}
