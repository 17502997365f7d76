/*
 * Wraps the card stack SDK manager so that each card operation and query runs inside try/catch and
 * logs its outcome. Single and batch card changes all go through operateCard with a numeric
 * operation type, and they return false when an exception is thrown. queryCards builds a request
 * Bundle and returns the sorted-cards response or null. A firstRun flag shared by all instances
 * limits the multi-scene report to the first successful query, and only on API 33 and above.
 */
package unnamed

import android.os.Bundle
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.assistant.cardstack.YOYOCardStackSdkMgr
import com.hihonor.servicecore.utils.Logger

class ComposeCardRepository : CardRepository4 {

    /**
     * Resolved on first use, so the SDK manager is not fetched until some operation runs.
     */
    val sdkMgr: YOYOCardStackSdkMgr by lazy { FeatureFlags3.getCardStackSdkMgr() }


    companion object {
        private const val TAG = "ComposeCardRepositoryImpl"

        /**
         * Held in the companion object, so every repository instance shares it; once cleared it
         * stays false.
         */
        var firstRun: Boolean = true
    }

    /**
     * Has no try/catch of its own; SDK exceptions reach the callers below, which turn them into
     * false.
     */
    fun operateCard(
        operateType: Int,
        cardList: ArrayList<CardInfo>
    ): Boolean {
        val result = sdkMgr.operateCardList(operateType, cardList)
        Logger.d(
            TAG, "HIBOARD_SCENE_DATA operateCard type= "
                    + operateType + " result="
                    + result + " cardList="
                    + cardList.map { it.getCardKey() }
        )
        return result
    }

    /**
     * Returns the SDK's exposure-update result, or 0 when the SDK throws, so a failure looks the
     * same as a zero result.
     */
    override suspend fun countCards(cards: List<CardInfo?>): Int {
        return try {
            Logger.d(TAG, "%s exposeCards: %s", "HIBOARD_SCENE_DATA", cards)
            sdkMgr.updateCardsExpose(cards)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "exposeCards exception: $throwable")
            0
        }
    }

    /**
     * Failures are only logged; the caller gets no signal that reporting failed.
     */
    override suspend fun removeCards(cards: List<CardInfo?>) {
        try {
            Logger.d(TAG, "HIBOARD_SCENE_DATA reportFailCards")
            sdkMgr.reportFailCards(cards)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "reportFailCard exception: $throwable")
        }
    }

    /**
     * Logs each card's removal reason and display size from its extras, then sends the whole list
     * in one operateCard call with type 1.
     */
    override suspend fun saveCards(cards: ArrayList<CardInfo>): Boolean {
        return try {
            cards.forEach { cardInfo: CardInfo ->
                val userRemoveReason = cardInfo.getExtras().get("userRemoveReason")
                val currentDisplaySize = cardInfo.getExtras().get("currentDisplaySize")
                Logger.d(
                    TAG,
                    "%s multi operateCard operateType：%s userRemoveReason：%s currentDisplaySize：%s cardId：%s",
                    "HIBOARD_SCENE_EXPOSURE", 1, userRemoveReason, currentDisplaySize, cardInfo.getCardKey()
                )
            }
            operateCard(1, cards)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "deleteCards exception: $throwable")
            // The explicit return leaves from inside the catch and yields the same false a plain
            // expression would.
            return false
        }
    }

    /**
     * The sort algorithm depends on whether the device is a tablet. Display abilities, the nested
     * scene-package Bundle and sort points 0 through 4 are fixed.
     */
    override suspend fun queryCards(cards: List<CardInfo?>, originViewMark: String, exposedCards: ArrayList<String>): CardsResponse? {
        try {
            val requestParams = Bundle()
            if (DeviceConfig.isTablet) {
                requestParams.putString("cardStackReqAlgorithm", "algorithm_time_deal_sort")
            } else {
                requestParams.putString("cardStackReqAlgorithm", "algorithm_multi_time_intent")
            }
            requestParams.putStringArray("displaySupportAbility", arrayOf("team", "isolate", "intent"))
            val scenePackageAbility = Bundle()
            scenePackageAbility.putInt("supportAbility", 2)
            scenePackageAbility.putIntArray(
                "supportCardTypes", intArrayOf(
                    20000,
                    3,
                    10
                )
            )
            requestParams.putBundle("scenePackageAbility", scenePackageAbility)

            val sortPoints = intArrayOf(
                0,
                1,
                2,
                3,
                4
            )
            Logger.i(TAG, "HIBOARD_SCENE_DATA getSortedCards start")
            val result = sdkMgr.getSortedCards(cards, 0, originViewMark, exposedCards, sortPoints, requestParams)
            // The SDK result is an optional wrapper; a null wrapper, an empty one or an exception
            // all end in a null return.
            if (result == null) {
                return null
            }
            if (result.isPresent()) {
                initSceneOnce()
                return result.get()
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getMultiCardResponse exception: $throwable")
        }
        return null
    }

    /**
     * Returns early below API 33 without clearing firstRun; otherwise the first call reports the
     * multi scene and later calls do nothing.
     */
    fun initSceneOnce() {
        if (DeviceConfig.isApiBelow33) return
        if (firstRun) {
            firstRun = false
            TrackHelper.getInstance().reportMultiScene()
        }
    }

    /**
     * Sends one card with operation type 6 and logs its display size; an exception yields false.
     */
    override suspend fun updateCard(cardInfo: CardInfo): Boolean {
        return try {
            val currentDisplaySize = cardInfo.getExtras().get("currentDisplaySize")
            Logger.d(
                TAG, "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                "HIBOARD_SCENE_EXPOSURE", 6, currentDisplaySize, cardInfo.getCardKey()
            )
            operateCard(6, arrayListOf(cardInfo))
        } catch (throwable: Throwable) {
            Logger.e(TAG, "longClickCard exception: $throwable")
            false
        }
    }

    /**
     * Same pattern as updateCard, but with operation type 2.
     */
    override suspend fun saveCard(cardInfo: CardInfo): Boolean {
        return try {
            val currentDisplaySize = cardInfo.getExtras().get("currentDisplaySize")
            Logger.d(
                TAG, "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                "HIBOARD_SCENE_EXPOSURE", 2, currentDisplaySize, cardInfo.getCardKey()
            )
            operateCard(2, arrayListOf(cardInfo))
        } catch (throwable: Throwable) {
            Logger.e(TAG, "clickCard exception: $throwable")
            false
        }
    }

    /**
     * Logs every card, then submits the list in a single operateCard call with type 3.
     */
    override suspend fun updateCards(cards: ArrayList<CardInfo>): Boolean {
        return try {
            cards.forEach { cardInfo: CardInfo ->
                val currentDisplaySize = cardInfo.getExtras().get("currentDisplaySize")
                Logger.d(
                    TAG, "%s multi operateCard operateType：%s currentDisplaySize：%s cardId：%s",
                    "HIBOARD_SCENE_EXPOSURE", 3, currentDisplaySize, cardInfo.getCardKey()
                )
            }
            operateCard(3, cards)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "flipCard exception: $throwable")
            false
        }
    }

    /**
     * Also logs the menuOperate extra before it submits the card with operation type 7.
     */
    override suspend fun deleteCard(cardInfo: CardInfo): Boolean {
        return try {
            val menuOperate = cardInfo.getExtras().get("menuOperate")
            val currentDisplaySize = cardInfo.getExtras().get("currentDisplaySize")
            Logger.d(
                TAG, "%s multi operateCard operateType：%s menuOperate：%s currentDisplaySize：%s cardId：%s",
                "HIBOARD_SCENE_EXPOSURE", 7, menuOperate, currentDisplaySize, cardInfo.getCardKey()
            )
            operateCard(7, arrayListOf(cardInfo))
        } catch (throwable: Throwable) {
            Logger.e(TAG, "longClickMenuCard exception: $throwable")
            false
        }
    }

    /**
     * Registration failures are only logged, so the listener may never be called and nothing
     * signals it.
     */
    override suspend fun registerDisplayListener(listener: IDisplayCardChangeListener) {
        try {
            sdkMgr.registerCardChangeListener(listener)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "registerCardChangedListener exception: $throwable")
        }
    }
}
