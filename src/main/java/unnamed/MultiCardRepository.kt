/*
 * Implements CardRepository4 on top of the card stack SDK object obtained from FeatureFlags3,
 * turning each repository call into one SDK call. queryCards asks the SDK for sorted cards using a
 * device-dependent algorithm name. The save, delete and update methods all go through operateCard
 * with a fixed numeric operation type. Every overridden method catches Throwable, logs it and
 * falls back to null, 0, false or nothing, so SDK failures do not propagate to callers. The
 * companion's firstLaunch flag is shared by all instances and limits reportMultiScene to a single
 * call.
 */
package unnamed

import android.os.Bundle
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.assistant.cardstack.YOYOCardStackSdkMgr
import com.hihonor.servicecore.utils.Logger

class MultiCardRepository : CardRepository4 {

    /**
     * Created on first access, so the SDK lookup happens only when a repository method first needs
     * it.
     */
    val cardStackSdk: YOYOCardStackSdkMgr by lazy {
        FeatureFlags3.getCardStackSdk()// 添加sdk 引用
    }

    override suspend fun queryCards(
        scenarioCards: List<CardInfo?>,
        from: String,
        activatedEvents: ArrayList<String>,
    ): CardsResponse? {
        try {
            val extra = Bundle().apply {
                // The algorithm name goes to the SDK in the extras Bundle: tablets ask for the
                // time-deal sort, other devices for the multi time-intent one.
                if (DeviceConfig.isTablet()) {
                    putString("cardStackReqAlgorithm", "algorithm_time_deal_sort")
                } else {
                    putString("cardStackReqAlgorithm", "algorithm_multi_time_intent")
                }
            }
            val cardsResponse =
                cardStackSdk.getSortedCards(scenarioCards, 0, from, activatedEvents, intArrayOf(0, 1, 2, 3), extra)
            // The result is a wrapper exposing isPresent and get. Only a present value counts as
            // success, and only then is startMagicManager reached. Every other path ends in null.
            if (cardsResponse != null && cardsResponse.isPresent) {
                startMagicManager()
                return cardsResponse.get()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "getMultiCardResponse exception: $e")
        }
        return null
    }

    /**
     * Returns the count from updateCardsExpose, or 0 if that call throws.
     */
    override suspend fun countCards(cards: List<CardInfo?>): Int {
        try {
            Logger.d(TAG, "%s exposeCards: %s", HIBOARD_SCENE_DATA, cards)
            return cardStackSdk.updateCardsExpose(cards)
        } catch (t: Throwable) {
            Logger.e(TAG, "exposeCards exception: $t")
        }
        return 0
    }

    override suspend fun saveCards(cards: ArrayList<CardInfo>): Boolean {
        try {
            // The extras are read only for logging. A non-String value would throw
            // ClassCastException here, making the method return false before any SDK call.
            cards.forEach {
                val userRemoveReason = it.extras.get("userRemoveReason") as String?
                val currentDisplaySize = it.extras.get("currentDisplaySize") as String?
                Logger.d(TAG,
                    "%s multi operateCard operateType：%s userRemoveReason：%s currentDisplaySize：%s cardId：%s",
                    HIBOARD_SCENE_EXPOSURE, 1, userRemoveReason, currentDisplaySize, it.getCardKey())
            }
            return operateCard(1, cards)
        } catch (t: Throwable) {
            Logger.e(TAG, "deleteCards exception: $t")
        }
        return false
    }

    override suspend fun saveCard(card: CardInfo): Boolean {
        try {
            val currentDisplaySize = card.extras.get("currentDisplaySize") as String?
            Logger.d(TAG,
                "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                HIBOARD_SCENE_EXPOSURE, 2, currentDisplaySize, card.getCardKey())
            return operateCard(2, arrayListOf(card))
        } catch (t: Throwable) {
            Logger.e(TAG, "clickCard exception: $t")
            return false
        }
    }

    override suspend fun deleteCard(card: CardInfo): Boolean {
        try {
            val menuOperate = card.extras.get("menuOperate") as String?
            val currentDisplaySize = card.extras.get("currentDisplaySize") as String?
            Logger.d(TAG,
                "%s multi operateCard operateType：%s menuOperate：%s currentDisplaySize：%s cardId：%s",
                HIBOARD_SCENE_EXPOSURE, 7, menuOperate, currentDisplaySize, card.getCardKey())
            return operateCard(7, arrayListOf(card))
        } catch (t: Throwable) {
            Logger.e(TAG, "longClickMenuCard exception: $t")
        }
        return false
    }

    override suspend fun updateCard(card: CardInfo): Boolean {
        try {
            val currentDisplaySize = card.extras.get("currentDisplaySize") as String?
            Logger.d(TAG,
                "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                HIBOARD_SCENE_EXPOSURE, 6, currentDisplaySize, card.getCardKey())
            return operateCard(6, arrayListOf(card))
        } catch (t: Throwable) {
            Logger.e(TAG, "longClickCard exception: $t")
        }
        return false
    }

    override suspend fun updateCards(cards: ArrayList<CardInfo>): Boolean {
        try {
            cards.forEach {
                val currentDisplaySize = it.extras.get("currentDisplaySize") as String?
                Logger.d(TAG,
                    "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                    HIBOARD_SCENE_EXPOSURE, 3, currentDisplaySize, it.getCardKey())
            }
            return operateCard(3, cards)
        } catch (t: Throwable) {
            Logger.e(TAG, "flipCard exception: $t")
        }
        return false
    }

    override suspend fun registerDisplayListener(listener: IDisplayCardChangeListener) {
        try {
            cardStackSdk.registerCardChangeListener(listener)
        } catch (t: Throwable) {
            Logger.e(TAG, "registerCardChangedListener exception: $t")
        }
    }

    override suspend fun removeCards(cards: List<CardInfo?>) {
        try {
            Logger.d(TAG, "$HIBOARD_SCENE_DATA reportFailCards")
            cardStackSdk.reportFailCards(cards)
        } catch (t: Throwable) {
            Logger.e(TAG, "reportFailCard exception: $t")
        }
    }

    // Runs only once, after the first successful card query
    fun startMagicManager() {
        // Devices where isApiBelow33 holds never report. firstLaunch is cleared before the report
        // call, so a report that throws is not retried.
        if (!DeviceConfig.isApiBelow33() && firstLaunch) {
            firstLaunch = false
            TrackHelper.getInstance().reportMultiScene()
        }
    }

    /**
     * Every card-operation override uses this with its own fixed code: saveCards 1, saveCard 2,
     * updateCards 3, updateCard 6, deleteCard 7. It has no try of its own, so the callers' catch
     * blocks turn SDK failures into false.
     */
    fun operateCard(operateType: Int, cards: ArrayList<CardInfo>): Boolean {
        // The also block only logs the card keys; the Boolean from operateCardList is returned
        // unchanged.
        return cardStackSdk.operateCardList(operateType, cards).also {
            val cardIds = cards.map { card -> card.getCardKey() }
            Logger.d(TAG, "${HIBOARD_SCENE_DATA} operateCard type= $operateType result=$it cardList=$cardIds")
        }
    }
    companion object {
        private const val TAG = "MultiCardRepositoryImpl"
        private const val HIBOARD_SCENE_DATA = "HIBOARD_SCENE_DATA"
        private const val HIBOARD_SCENE_EXPOSURE = "HIBOARD_SCENE_EXPOSURE"
        /**
         * Kept in the companion, so a query through any instance clears it for all of them.
         */
        private var firstLaunch = true
    }
}
