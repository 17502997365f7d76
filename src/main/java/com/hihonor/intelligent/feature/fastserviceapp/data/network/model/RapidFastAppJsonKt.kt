@file:JvmName("RapidFastAppJsonKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.hihonor.servicecore.utils.toJson

/**
 * chName, enName and types have no source field here, so they are set to "". A null actionList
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
        chName = "",
        // 默认值
        enName = "",
        // 默认值
        types = "",
        // 默认值
        actionList = this.actionList?.map<RapidFastAppActionJson, FastAppAction> { it.toDomainModel() },
    )
}

/**
 * Actions are stored as one JSON string. A null list gives a null actionListJson, and the extra
 * entity fields are filled with "".
 */
fun RapidFastAppJson.toEntity(): RapidFastAppEntity {
    return RapidFastAppEntity(
        serviceId = this.serviceId,
        picIconSmallUrl = this.picIconSmallUrl,
        cornerMarkUrl = this.cornerMarkUrl,
        serviceName = this.serviceName,
        categoryId = this.categoryId,
        brandName = this.brandName,
        chName = "",
        enName = "",
        types = "",
        privacySwitch = "",
        unionAppId = "",
        // 将对象转换为json
        actionListJson = this.actionList?.toJson()
    )
}
