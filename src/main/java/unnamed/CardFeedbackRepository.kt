package unnamed

import com.hihonor.assistant.cardmgrsdk.model.promote.BoothResourceInfo

/**
 * The scene-card (SG) source of the YOYO booths, SGRepositoryImp: the booths' scenes and cards for
 * the given permanent card ids (null when the SDK gives no answer), a card's removal and its
 * click or exposure events.
 */
interface CardFeedbackRepository {
    suspend fun getBoothCards(list: List<String>): List<BoothResourceInfo>?

    suspend fun deleteCard(h: SceneCardInfo2): Boolean

    suspend fun exposeCardToSdk(s: String, l: Long?, h: SceneCardInfo2)
}
