package com.hihonor.express.data.network.model

import com.hihonor.express.domain.model.ExpressSourceIconModel
import com.hihonor.express.domain.model.ExpressSourceModel
import com.squareup.moshi.Json

/**
 * uic/v1/express/dataSources 返回的快递源列表
 */
data class ExpressSourceListJson(
    @Json(name = "dataSource") val dataSource: List<ExpressSourceJson>? = null
)

/**
 * Every field defaults to null, so keys absent from the JSON leave it empty.
 */
data class ExpressSourceJson(
    @Json(name = "name") val name: String? = null,
    @Json(name = "icon") val icon: ExpressSourceIconJson? = null,
    @Json(name = "cpBrand") val cpBrand: String? = null,
    @Json(name = "cities") val cities: List<ExpressSourceCitysJson>? = null
)

/**
 * A null icon or city list stays null, and an empty city list maps to an empty list.
 */
fun ExpressSourceJson.toDomainModel(): ExpressSourceModel =
    ExpressSourceModel(name, icon?.toDomainModel(), cpBrand, cities?.map { it.toDomainModel() })

fun ExpressSourceIconJson.toDomainModel(): ExpressSourceIconModel =
    ExpressSourceIconModel(small?.toDomainModel(), medium?.toDomainModel(), large?.toDomainModel())
