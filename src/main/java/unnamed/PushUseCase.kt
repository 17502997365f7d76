/*
 * Routes push-related calls to two repositories. Card template and OBS message queries go through
 * the lazily resolved pushRepository. Fast-app storage, resource lookup and the config reads and
 * writes go through fastAppRepository. pushRepository has to be assigned from outside before the
 * card queries run, while fastAppRepository is set only by the secondary constructor.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage as FastAppObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import java.util.LinkedHashMap
import okhttp3.OkHttpClient

/**
 * Push应用逻辑
 *
 * The fast-app calls are forwarded to the fast-app repository. Failures are logged and turned
 * into a default result (nothing, an empty map or null), so callers see no exception, except from
 * the two config getters.
 */
class PushUseCase() {

    /**
     * dagger.Lazy postpones building the repository until the first get() inside a query, but the
     * field itself still has to be assigned first.
     */
    lateinit var pushRepository: dagger.Lazy<PushMessageRepository>

    private lateinit var fastAppRepository: PushRepository2

    /**
     * The only place fastAppRepository is assigned; an instance built with the empty constructor
     * has none.
     */
    constructor(pushRepository: PushRepository2) : this() {
        fastAppRepository = pushRepository
    }

    companion object {}

    suspend fun remoteCardSetObsMessage(url: String?): TemplateContent? {
        // runCatching also covers get(), so a failure to provide the repository is logged and
        // comes back as null, the same as a failed query.
        return kotlin.runCatching {
            pushRepository.get().queryTemplateContent(url)
        }.onFailure {
            Logger.e("PushUseCase", "PushUseCase remoteCardSetObsMessage Error ${it.message}")
        }.getOrNull()
    }

    suspend fun remoteObsMessage(url: String?): ObsMessage? {
        return kotlin.runCatching {
            pushRepository.get().queryObsMessage(url)
        }.onFailure {
            Logger.e("PushUseCase", "PushUseCase remoteObsMessage Error ${it.message}")
        }.getOrNull()
    }

    suspend fun clearAllPushFastServices() {
        try {
            fastAppRepository.clearAllPushFastServices()
        } catch (e: Throwable) {
            Logger.e("PushUseCase clearAllPushFastServices Error ${e.message}")
        }
    }


    /**
     * The empty map returned on failure can't be told apart from having no saved fast apps.
     */
    suspend fun getAllPushFastApps(): Map<String, FastApp> {
        return try {
            fastAppRepository.getAllPushFastApps()
        } catch (e: Throwable) {
            Logger.e("PushUseCase getAllPushFastApps Error ${e.message}")
            LinkedHashMap()
        }
    }


    suspend fun queryResourceByBizCode(
        pushMessage: PushMessage?
    ): QueryResourceByBizCodeJson? {
        return try {
            fastAppRepository.queryResourceByBizCode(pushMessage)
        } catch (e: Throwable) {
            Logger.e("PushUseCase queryResourceByBizCode Error ${e.message}")
            null
        }
    }


    /**
     * An overload of the card query above: it takes an explicit OkHttpClient and returns the
     * fast-app ObsMessage type instead.
     */
    suspend fun remoteObsMessage(
        client: OkHttpClient,
        url: String?
    ): FastAppObsMessage? {
        return try {
            fastAppRepository.fetchRemoteObsMessage(client, url)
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
            fastAppRepository.savePushFastApp(id, pushFastApp)
        } catch (e: Throwable) {
            Logger.e("PushUseCase savePushFastApp Error ${e.message}")
        }
    }

    /**
     * Both arguments may be null and are passed to savePushConfig unchanged.
     */
    suspend fun saveRecentConfig(
        id: String?,
        item: String?
    ) {
        try {
            fastAppRepository.savePushConfig(id, item)
        } catch (e: Throwable) {
            Logger.e("PushUseCase saveConfig Error ${e.message}")
        }
    }

    /**
     * Returns the repository's guide text as is, which may be null.
     */
    suspend fun getSavedConfig(): String? {
        return fastAppRepository.getRecentGuideText()
    }


    /**
     * Returns the repository's guide mode, which may also be null.
     */
    suspend fun getRecentConfig(): String? {
        return fastAppRepository.getRecentGuideMode()
    }
}
