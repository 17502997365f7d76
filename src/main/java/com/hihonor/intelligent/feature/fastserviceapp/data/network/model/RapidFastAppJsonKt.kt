@file:JvmName("RapidFastAppJsonKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.hihonor.servicecore.utils.toJson

/**
 * The algorithm ids and brief have no source field here, so they are null. A null actionList
 * stays null and is not turned into an empty list.
 */
fun RapidFastAppJson.toDomainModel(): FastApp {
    return FastApp(
        serviceId = this.serviceId,
        picIconSmallUrl = this.picIconSmallUrl,
        cornerMarkUrl = this.cornerMarkUrl,
        serviceName = this.serviceName,
        brandName = this.brandName,
        categoryId = this.categoryId,
        algoTraceId = null,
        algoId = null,
        brief = null,
        actionList = this.actionList?.map<RapidFastAppActionJson, FastAppAction> { it.toDomainModel() },
    )
}

/**
 * Actions are stored as one JSON string. A null list gives a null actionlist, and the entity
 * fields that the JSON lacks are null.
 */
fun RapidFastAppJson.toEntity(): RapidFastAppEntity {
    return RapidFastAppEntity(
        serviceId = this.serviceId,
        picIconSmallUrl = this.picIconSmallUrl,
        cornerMarkUrl = this.cornerMarkUrl,
        serviceName = this.serviceName,
        categoryId = this.categoryId,
        brandName = this.brandName,
        algoTraceId = null,
        algoId = null,
        brief = null,
        adaptUserType = null,
        pState = null,
        // 将对象转换为json
        actionlist = this.actionList?.toJson()
    )
}
