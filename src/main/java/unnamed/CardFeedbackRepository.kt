package unnamed

import com.hihonor.assistant.cardmgrsdk.model.promote.BoothResourceInfo

/**
 * The scene-card (SG) source of the YOYO booths: the booths' scenes and cards for the given
 * permanent card ids; null when the SDK gives no answer.
 */
interface CardFeedbackRepository {
    suspend fun getBoothCards(permanentCardIds: List<String>): List<BoothResourceInfo>?
}
