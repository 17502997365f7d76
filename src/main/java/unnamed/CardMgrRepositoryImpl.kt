/*
 * Implements CardDisplayService by delegating to the DispCardMgr singleton. Each card operation
 * logs the card id and display size, then calls operateCard with a fixed operation code, and the
 * two board-list getters turn the SDK's Optional results into CardsResponse. The manager is
 * initialised, and listeners are registered, only when DeviceConfig.isApiBelow33 is false. A
 * companion flag shared by all instances makes the first present board list trigger a single
 * multi-scene report per process.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.assistant.cardstack.display.DispCardMgr
import com.hihonor.servicecore.utils.Logger
import java.util.ArrayList
import java.util.Optional

class CardMgrRepositoryImpl : CardDisplayService {

    companion object {
        private const val TAG = "CMRepositoryImp"

        // 首次获取到卡片列表时上报场景的标志
        private var firstInit = true
    }

    /**
     * Obtained once per instance. init with the application context runs only where isApiBelow33
     * is false, and registerCardChangeListener uses the same gate.
     */
    private val cardMgr: DispCardMgr =
        DispCardMgr.getInstance().apply {
            if (!DeviceConfig.isApiBelow33) {
                init(AppContext.getApplication())
            }
        }

    /**
     * The five operation methods differ only in the code passed to operateCard (2, 6, 7, 3 and 1)
     * and in which extras they log; the Boolean comes straight from the SDK.
     */
    override suspend fun updateCard(cardInfo: CardInfo): Boolean {
        val currentDisplaySize = cardInfo.extras["currentDisplaySize"]
        Logger.d(
            TAG, "%s operateCard operateType：%s currentDisplaySize：%s cardId：%s",
            "HIBOARD_SCENE_EXPOSURE",
            2, currentDisplaySize, CardIdUtil.getCardId(cardInfo)
        )
        return cardMgr.operateCard(2, cardInfo)
    }

    override suspend fun addCard(cardInfo: CardInfo): Boolean {
        val currentDisplaySize = cardInfo.extras["currentDisplaySize"]
        Logger.d(
            TAG, "%s operateCard operateType：%s currentDisplaySize：%s cardId：%s",
            "HIBOARD_SCENE_EXPOSURE",
            6, currentDisplaySize, CardIdUtil.getCardId(cardInfo)
        )
        return cardMgr.operateCard(6, cardInfo)
    }

    override suspend fun removeCard(cardInfo: CardInfo): Boolean {
        val menuOperate = cardInfo.extras["menuOperate"]
        val currentDisplaySize = cardInfo.extras["currentDisplaySize"]
        Logger.d(
            TAG, "%s operateCard operateType：%s menuOperate：%s " +
                    "currentDisplaySize：%s cardId：%s",
            "HIBOARD_SCENE_EXPOSURE",
            7,
            menuOperate, currentDisplaySize, CardIdUtil.getCardId(cardInfo)
        )
        return cardMgr.operateCard(7, cardInfo)
    }

    override suspend fun registerCardChangeListener(listener: IDisplayCardChangeListener) {
        if (!DeviceConfig.isApiBelow33) {
            cardMgr.registerCardChangeListener(listener)
        }
    }

    override suspend fun isCardDisplayed(cardInfo: CardInfo): Boolean {
        val currentDisplaySize = cardInfo.extras["currentDisplaySize"]
        Logger.d(
            TAG, "%s operateCard operateType：%s currentDisplaySize：%s cardId：%s",
            "HIBOARD_SCENE_EXPOSURE",
            3, currentDisplaySize, CardIdUtil.getCardId(cardInfo)
        )
        return cardMgr.operateCard(3, cardInfo)
    }

    override suspend fun dismissCard(cardInfo: CardInfo): Boolean {
        val userRemoveReason = cardInfo.extras["userRemoveReason"]
        val currentDisplaySize = cardInfo.extras["currentDisplaySize"]
        Logger.d(
            TAG, "%s operateCard operateType：%s userRemoveReason：%s " +
                    "currentDisplaySize：%s cardId：%s",
            "HIBOARD_SCENE_EXPOSURE",
            1,
            userRemoveReason, currentDisplaySize, CardIdUtil.getCardId(cardInfo)
        )
        return cardMgr.operateCard(1, cardInfo)
    }

    /**
     * Returns null only when the SDK call throws. A null or empty Optional becomes a successful
     * CardsResponse with an empty list, so callers can tell a failure from having no cards. A
     * present result also triggers initBoardIfNeeded.
     */
    fun getBoardCardListByMode(
        originalList: ArrayList<CardInfo>, displayMode: String,
        widgetList: ArrayList<String>
    ): CardsResponse? {
        try {
            var optionalResponse = cardMgr.getBoardCardList(
                originalList,
                0, displayMode,
                widgetList
            )
            // 处理为 null 时得转换为 Optional.empty()
            if (optionalResponse == null) {
                optionalResponse = Optional.empty<CardsResponse>()
            }
            return if (optionalResponse.isPresent) {
                initBoardIfNeeded()
                optionalResponse.get()
            } else {
                CardsResponse(true, emptyList<CardInfo>())
            }
        } catch (e: Exception) {
            HiBoardSceneLogger.errorData("getCardInfoWitchNewVersion exception= $e")
            HiBoardSceneLogger.errorData("getCardInfoWitchNewVersion error")
            return null
        }
    }

    /**
     * Variant whose SDK call returns a bare card list, which is wrapped in a successful
     * CardsResponse; null and exception handling match getBoardCardListByMode.
     */
    fun getBoardCardListLegacy(): CardsResponse? {
        try {
            var optionalResponse = cardMgr.getBoardCardList(
                0
            )
            // 处理为 null 时得转换为 Optional.empty()
            if (optionalResponse == null) {
                optionalResponse = Optional.empty<List<CardInfo>>()
            }
            return if (optionalResponse.isPresent) {
                initBoardIfNeeded()
                CardsResponse(true, optionalResponse.get())
            } else {
                CardsResponse(true, emptyList<CardInfo>())
            }
        } catch (e: Exception) {
            HiBoardSceneLogger.errorData("getCardInfoWithOldVersionOld exception= $e")
            HiBoardSceneLogger.errorData("getCardInfoWithOldVersionOld error")
            return null
        }
    }


    private fun initBoardIfNeeded() {
        // firstInit lives in the companion, so the report fires at most once per process across
        // all instances, and never when isApiBelow33 is true.
        if (!DeviceConfig.isApiBelow33 && firstInit) {
            firstInit = false
            TrackHelper.getInstance().reportMultiScene()
        }
    }

    /**
     * Hands the whole list to updateCardsExpose and returns its Int result unchanged.
     */
    override suspend fun addCards(cards: List<CardInfo>): Int {
        return cardMgr.updateCardsExpose(cards)
    }

    override suspend fun getCardCount(): Int {
        return cardMgr.getSdkVersion()
    }


}
