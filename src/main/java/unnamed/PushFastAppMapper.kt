/*
 * Maps fast-app push data to domain models. toPushFastApp builds a PushFastApp from three parts:
 * the queried resource JSON, the notification bar info derived from the OBS message, and the push
 * message. toFastApp turns a stored PushFastAppEntity back into a FastApp and parses its JSON
 * action list with Moshi.
 */
@file:JvmName("PushFastAppMapper")

package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toDomain
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toNotificationBarInfo
import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

fun QueryResourceByBizCodeJson.toPushFastApp(obsMessage: ObsMessage, pushMessage: PushMessage): PushFastApp {
    return PushFastApp(
        obsMessage.toNotificationBarInfo(
            obsMessage.titleColor,
            pushMessage.getServiceId(),
            pushMessage.getMessageInstanceId(),
            pushMessage.reportInfo,
            pushMessage.batchId,
            pushMessage.biTag
        ),
        if (resources.isNullOrEmpty()) null else resources.first().toDomain(),
        pushMessage
    )
}

fun PushFastAppEntity.toFastApp(): FastApp {
    val id = this.serviceId
    val iconUrl = this.picIconSmallUrl
    val hotTagUrl = this.cornerMarkUrl
    val title = this.serviceName
    val source = this.brandName
    // actionList holds JSON; when it is null, actions stays null, and malformed JSON makes Moshi
    // throw.
    val actions = this.actionList?.let {
        return@let MoshiUtils.moshiBuild
            .adapter<List<FastAppAction>>(object : TypeToken<List<FastAppAction>>() {}.type)
            .fromJson(it)
    }
    // A receive time that is not a decimal number becomes null instead of failing.
    val timestamp = this.receiveTime?.toLongOrNull()
    return FastApp(id, "0", iconUrl, hotTagUrl, title, source, "", actions, null, null, null, "9", eventTime = timestamp)
}
