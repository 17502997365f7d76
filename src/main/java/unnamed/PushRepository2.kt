package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import okhttp3.OkHttpClient

/**
 * The pushed fast services' store: the push guide settings, the pushed fast apps by notification,
 * the resources a push names by biz code and the OBS message behind a push.
 */
interface PushRepository2 {
    suspend fun savePushConfig(guideText: String?, guideConfig: String?)

    suspend fun clearAllPushFastServices()

    suspend fun savePushFastApp(notificationId: String, pushFastApp: PushFastApp)

    suspend fun getRecentGuideText(): String

    suspend fun queryResourceByBizCode(pushMessage: PushMessage?): QueryResourceByBizCodeJson?

    suspend fun getAllPushFastApps(): Map<String, FastApp>

    suspend fun fetchRemoteObsMessage(client: OkHttpClient, url: String?): ObsMessage?

    suspend fun getRecentGuideMode(): String
}
