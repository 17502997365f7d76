package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import okhttp3.OkHttpClient

/**
 * Each call is forwarded to the repository. Failures are logged and turned into a default result
 * (nothing, an empty map or null), so callers see no exception, except from the two config
 * getters.
 */
class PushUseCase(
    private val pushRepository: PushRepository2
) {
    suspend fun clearAllPushFastServices() {
        try {
            pushRepository.clearAllPushFastServices()
        } catch (e: Throwable) {
            Logger.e("PushUseCase clearAllPushFastServices Error ${e.message}")
        }
    }


    suspend fun getAllPushFastApps(): Map<String, FastApp> {
        return try {
            pushRepository.getAllPushFastApps()
        } catch (e: Throwable) {
            Logger.e("PushUseCase getAllPushFastApps Error ${e.message}")
            // Callers cannot tell a failed read from having no saved push apps.
            LinkedHashMap()
        }
    }


    suspend fun queryResourceByBizCode(
        pushMessage: PushMessage?
    ): QueryResourceByBizCodeJson? {
        return try {
            pushRepository.queryResourceByBizCode(pushMessage)
        } catch (e: Throwable) {
            Logger.e("PushUseCase queryResourceByBizCode Error ${e.message}")
            null
        }
    }


    suspend fun remoteObsMessage(
        client: OkHttpClient,
        url: String?
    ): ObsMessage? {
        return try {
            pushRepository.remoteObsMessage(client, url)
        } catch (e: Throwable) {
            Logger.e("PushUseCase remoteObsMessage Error ${e.message}")
            null
        }
    }

    suspend fun savePushFastApp(
        id: String,
        pushFastApp: PushFastApp
    ) {
        try {
            pushRepository.savePushFastApp(id, pushFastApp)
        } catch (e: Throwable) {
            Logger.e("PushUseCase savePushFastApp Error ${e.message}")
        }
    }

    suspend fun saveRecentConfig(
        id: String?,
        item: String?
    ) {
        try {
            pushRepository.saveRecentConfig(id, item)
        } catch (e: Throwable) {
            Logger.e("PushUseCase saveConfig Error ${e.message}")
        }
    }

    /**
     * Unlike the other methods, errors from these two getters reach the caller.
     */
    suspend fun getSavedConfig(): String? {
        return pushRepository.getSavedConfig()
    }


    suspend fun getRecentConfig(): String? {
        return pushRepository.getRecentConfig()
    }


}
