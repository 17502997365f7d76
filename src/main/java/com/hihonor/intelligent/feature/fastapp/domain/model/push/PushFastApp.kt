/*
 * Bundles an optional notification bar info, fast app and push message, and maps the fast app part
 * to a PushFastAppEntity row keyed by the given notification ID.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity
import com.hihonor.servicecore.utils.toJson

data class PushFastApp(
    val notificationBarInfo: NotificationBarInfo? = null,
    val fastApp: FastApp? = null,
    val pushMessage: PushMessage?=null
)

/**
 * A missing fast app or field becomes an empty string, serviceUid is always empty, the action list
 * is stored as JSON text and receiveTime as its decimal string, e.g. 1700 becomes "1700".
 */
internal fun PushFastApp.toPushFastAppEntity(
    notificationId: String,
    receiveTime: Long
): PushFastAppEntity {
    return PushFastAppEntity(
        notificationId = notificationId,
        serviceId = this.fastApp?.serviceId.orEmpty(),
        serviceUid = "",
        picIconSmallUrl = this.fastApp?.picIconSmallUrl.orEmpty(),
        cornerMarkUrl = this.fastApp?.cornerMarkUrl.orEmpty(),
        serviceName = this.fastApp?.serviceName.orEmpty(),
        brandName = this.fastApp?.brandName.orEmpty(),
        actionList = this.fastApp?.actionlist?.toJson().orEmpty(),
        receiveTime = receiveTime.toString()
    )
}
