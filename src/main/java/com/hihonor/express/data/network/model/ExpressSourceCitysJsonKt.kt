/*
 * Maps the network city JSON to the domain city model by copying adCode and name.
 */
@file:JvmName("ExpressSourceCitysJsonKt")

package com.hihonor.express.data.network.model

import com.hihonor.express.domain.model.ExpressSourceCitysModel

/**
 * 转换成domain城市信息类
 * @return ExpressSourceCitysModel
 */
fun ExpressSourceCitysJson.toDomainModel(): ExpressSourceCitysModel {
    return ExpressSourceCitysModel(
        adCode = this.adCode,
        name = this.name
    )
}
