package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The card guides' state: which card sets have run their first-show animation, and whether the
 * cards guide has been shown (HiBoardState.guideVisibleLive).
 */
object GuideState {
    private val animatedCardSets = HashSet<String>()

    /** True once the card set's first-show animation has run (and no add marked it pending). */
    @Synchronized
    fun hasRunAnimation(cardSetId: String?): Boolean = cardSetId != null && cardSetId in animatedCardSets

    @Synchronized
    fun markAnimationRun(cardSetId: String?) {
        cardSetId?.let { animatedCardSets.add(it) }
    }

    /** A card added while the set was hidden: the set animates again when it next shows. */
    @Synchronized
    fun markPendingAnimation(cardSetId: String?) {
        cardSetId?.let { animatedCardSets.remove(it) }
    }

    fun setGuideVisible(visible: Boolean) {
        HiBoardState.guideVisibleLive.value = visible
    }

    fun getDragGuideShownLive(): MutableLiveData<Boolean> = HiBoardState.guideVisibleLive
}
