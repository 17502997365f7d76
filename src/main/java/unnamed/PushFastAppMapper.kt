@file:JvmName("PushFastAppMapper")

package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toDomain
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toNotificationBarInfo

/**
 * Only the first resource is mapped, and a null or empty list gives null. The notification ids
 * come from pushMessage and the title color from obsMessage.
 */
fun QueryResourceByBizCodeJson.toPushFastApp(obsMessage: ObsMessage, pushMessage: PushMessage): PushFastApp {
    return PushFastApp(
        obsMessage.toNotificationBarInfo(
            obsMessage.titleColor,
            pushMessage.serviceId,
            pushMessage.messageInstanceId,
            pushMessage.reportInfo,
            pushMessage.batchId,
            pushMessage.biTag
        ),
        if (resources.isNullOrEmpty()) null else resources.first().toDomain(),
        pushMessage
    )
}
