package unnamed

import com.hihonor.intelligent.feature.card.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

/**
 * Push应用逻辑
 */
class PushUseCase {

    lateinit var pushRepository: LazyProvider<PushMessageRepository>

    companion object

    /**
     * Any exception from the repository is logged and turned into null, so callers cannot tell a
     * failure from a null result.
     */
    suspend fun remoteCardSetObsMessage(url: String?): TemplateContent? {
        return kotlin.runCatching {
            pushRepository.get().getCardSetObsMessage(url)
        }.onFailure {
            Logger.e("PushUseCase", "PushUseCase remoteCardSetObsMessage Error ${it.message}")
        }.getOrNull()
    }

    suspend fun remoteObsMessage(url: String?): ObsMessage? {
        return kotlin.runCatching {
            pushRepository.get().getObsMessage(url)
        }.onFailure {
            Logger.e("PushUseCase", "PushUseCase remoteObsMessage Error ${it.message}")
        }.getOrNull()
    }
}
