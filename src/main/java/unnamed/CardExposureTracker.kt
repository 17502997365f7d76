/*
 * Tracks card exposure through one shared instance that keeps two maps keyed by card id: an
 * exposed flag and a stored duration. updateExposure acts only on cards flagged as exposed. It
 * adds the card's exposureTime to the CardInfo total, clears both map entries, saves a duration,
 * tags extra params and then calls trackExposeEvent. reportAllExposures runs updateExposure over
 * every cached card and sends those with a positive total to the reporter in one batch. It then
 * empties the cache.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.ArrayMap
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView

/**
 * 记录卡片的曝光状态和时长，会触发曝光埋点
 */
class CardExposureTracker {

    companion object {
        /**
         * The holder object is initialised on first access, so the shared instance is created the
         * first time either accessor is used.
         */
        fun getInstance(): CardExposureTracker = InstanceHolder.shared

        val instance: CardExposureTracker
            /**
             * The renamed getter avoids a JVM signature clash with getInstance().
             */
            @JvmName("instanceValue") get() = getInstance()
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    val reporter: SceneCardManager by lazy {
        SceneCardManager.getInstance()
    }

    /**
     * A missing key reads as not exposed in isExposed.
     */
    val exposedFlags: ArrayMap<String, Boolean> by lazy {
        ArrayMap<String, Boolean>()
    }

    val exposureDurations: ArrayMap<String, Long> by lazy {
        ArrayMap<String, Long>()
    }

    fun updateExposure(target: CardItemView) {
        val card = target.cardEntity ?: return

        val cardId = card.getCardId()
        // The flag is cleared below, so a second call without a new setExposed(true) returns here
        // and the time is not counted twice.
        val needUpdateExpose = isExposed(cardId)
        DebugLogUtils.logDebug("%s delayUpdateExpose cardId: %s needUpdateExpose: %s expose time: %s",
            "HIBOARD_SCENE_EXPOSURE",
            cardId,
            needUpdateExpose,
            card.cardInfo.cardInfo?.exposureDuration
        )

        if (!needUpdateExpose) {
            return
        }

        val eachExposureDuration = card.exposureTime

        val info = card.cardInfo.cardInfo
        info?.let {
            // With no CardInfo the total is not accumulated, but the reset, save and tracking
            // still run.
            info.exposureDuration = info.exposureDuration + eachExposureDuration
        }

        setExposed(card.getCardId(), false)
        setExposureDuration(card.getCardId(), 0)

        if (!card.needsPreLoad) {
            SceneExposureTracker.saveCardExposeDuration(cardId, eachExposureDuration)
        } else {
            // 点击或长按过的卡片：从 getPreloadTime() 起算，并扣除 100ms
            val duration = (SystemClock.elapsedRealtime() - 100) - card.preloadTime
            DebugLogUtils.logDebug("%s delayUpdateExpose card: %s is click or long " +
                    "pressed duration: %s", "HIBOARD_SCENE_EXPOSURE", cardId, duration)
            // Example: now 5000 and preloadTime 3000 gives 1900 saved; now 3050 and preloadTime
            // 3000 gives -50, so nothing is saved.
            if (duration > 0) {
                SceneExposureTracker.saveCardExposeDuration(cardId, duration)
            }
            // Resetting sends the next round of this card down the normal exposureTime path.
            card.needsPreLoad = false
            card.preloadTime = 0L
        }

        // These extras are set on the CardInfo before trackExposeEvent passes it on.
        card.cardInfo.putExtraParam("eachExposureDuration", eachExposureDuration.toString())
        card.cardInfo.putExtraParam("currentDisplaySize", "3")
        DebugLogUtils.logDebug("%s updateExposeTime cardId: %s update expose time: %s " +
                    "eachExposureDuration：%s currentDisplaySize：%s",
                "HIBOARD_SCENE_EXPOSURE",
                card.getCardId(),
                card.cardInfo.cardInfo?.exposureDuration,
                eachExposureDuration,
                "3"
            )
        trackExposeEvent(card, eachExposureDuration)
    }

    fun trackExposeEvent(card: CardPresenter, eachExposureDuration: Long) {
        val needGallery = card.cardInfo.isGalleryCard()
        HiBoardSceneLogger.debugExposure("trackExposeEvent needGallery=$needGallery " +
                "exposeTime=$eachExposureDuration")
        // Only removable cards with positive time are tracked; gallery cards are also sent to the
        // SDK.
        if (card.cardInfo.removable && eachExposureDuration > 0L) {
            TrackHelper2.getInstance().trackCardEvent(
                "0",
                eachExposureDuration.toString(),
                card.cardInfo
            )
            if (card.cardInfo.isGalleryCard()) {
                reporter.exposeEventToSdk(
                    "scene_data_expose",
                    eachExposureDuration,
                    card.cardInfo,
                )
            }
        }
    }

    fun reportAllExposures() {
        val exposedCards = ArrayList<CardInfo>()
        for (child in ExposeCardCache.getInstance().getCards()) {
            updateExposure(child)
            var cardInfo = child.cardEntity?.cardInfo?.cardInfo
            // This reads the cumulative total, not just this round, so a card with earlier
            // accumulated time is still included; a null CardInfo counts as 0.
            if (cardInfo?.exposureDuration
                    ?: 0L > 0) {
                cardInfo?.let { exposedCards.add(it) }
            }
            child.cardEntity?.let { setExposureDuration(it.getCardId(), 0) }
        }
        if (exposedCards.size > 0) {
            reporter.exposeCards(exposedCards)
        }

        // Clearing means the next report starts from an empty cache.
        ExposeCardCache.getInstance().clearCards()
    }

    fun isExposed(cardId: String): Boolean =
        exposedFlags[cardId] ?: false

    /**
     * Runs the runnable on the main looper.
     */
    fun post(runnable: Runnable) {
        mainHandler.post(runnable);
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun getExposureDuration(cardId: String): Long =
        exposureDurations[cardId] ?: 0L

    fun setExposureDuration(cardId: String, duration: Long) {
        exposureDurations.put(cardId, duration)
    }

    fun setExposed(cardId: String, exposed: Boolean) {
        exposedFlags.put(cardId, exposed)
    }

    object InstanceHolder {
        val shared = CardExposureTracker()
    }

}
