package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.servicecore.utils.toJson

/**
 * The second field is always "" and the last is always "1". index is stored unchanged in the third
 * field.
 */
fun FastApp.toDiyFastAppEntity(index: Int): DiyFastAppEntity {
    val count = index
    return DiyFastAppEntity(
        this.serviceId,
        "",
        count,
        this.recallChannel,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.categoryId,
        this.brandName,
        this.actionlist?.let { it.toJson() },
        this.algoId,
        this.reqId,
        this.algoTraceId,
        "1"
    )
}

/**
 * actions are serialized as FastAppAction JSON. A null actionlist stores null, not "[]".
 */
fun FastApp.toRecentFastAppEntity(time: String, clickSource:String): RapidTimeEntity {
    return RapidTimeEntity(
        this.serviceId,
        "",
        time,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.brandName,
        clickSource,
        this.actionlist?.let { it.toJson() }
    )
}

/**
 * Unlike toRecentFastAppEntity, each action is first mapped to FastAppActionJson, so the stored
 * JSON has that shape.
 */
fun FastApp.toProviderRecentFastAppEntity(time: String, clickSource:String): RapidTimeEntity {
    return RapidTimeEntity(
        this.serviceId,
        "",
        time,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.brandName,
        clickSource,
        this.actionlist?.map { it.toFastAppActionJson() }
            ?.let { it.toJson() }
    )
}
