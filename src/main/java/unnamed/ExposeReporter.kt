package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * Reports the multi-scene floor's card exposures that ExposeController2 finds: a card coming into
 * view is logged with its start; a card leaving it is reported with its exposed time as a scene
 * card exposure (event "0"), and then the caller's follow-up runs.
 */
object ExposeReporter {
    private const val TAG = "ExposeReporter"

    fun reportCard(card: ExposeController2.ExposeEntity) {
        Logger.d(TAG, "HIBOARD_SCENE_EXPOSURE start card=${card.getKey()} at ${card.getStartTime()}")
    }

    fun reportCards(cards: List<ExposeController2.ExposeEntity>, apiService: (() -> Unit)?) {
        cards.forEach { card ->
            val itemView = card.getCardItemView() ?: return@forEach
            val duration = card.getDuration()
            if (duration <= 0) {
                return@forEach
            }
            val entity = itemView.cardEntity
            val size = card.viewSize ?: itemView.cardViewSize
            entity.eachExposureDuration(duration.toString(), size)
            val stackItem = itemView.hiBoardStackItem
            TrackHelper.getInstance().trackSceneCardEvent(
                "0", duration.toString(), entity, stackItem?.secondaryCardEntity != null,
                stackItem?.sceneCardInfo?.isAnimating() ?: false, cardViewSize = size
            )
        }
        apiService?.invoke()
    }
}
