package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo

/**
 * The card service of the scene floor (SceneCardManager): the card manager (CM) operations on
 * the assistant's display cards, and the scene cards (SG) of the YOYO booth "PRIMARY_YOU_MAY_LIKE".
 */
class CardService {

    val cardDisplayService = CardOperations(CardMgrRepositoryImpl())

    val sgCardService: CardFeedbackRepository = SGRepositoryImp()

    /** The answer of a request: the CardContainer2 that SceneCardSync builds from the booth's scenes. */
    class Result(val response: Any?)

    /**
     * Request type 2 asks for the booth's scene cards, less those that are already permanent cards;
     * other types are not served (null).
     */
    suspend fun sendRequest(type: IntValueProvider): Result? {
        if (type.value != 2) return null
        val permanentCardIds = PermanentManagerHolder.getPermanentManager().getPermanentCardIds().orEmpty()
        return Result(SceneCardSync.getCardInfoVersion3(sgCardService, permanentCardIds))
    }

    /**
     * A card's click, long click, menu choice and flip, sent to the display-card provider as the
     * card operations that the CM repository sends: a click as the add (6) that the multi-scene
     * floor sends on a tap, a long click as an update (2), a menu choice as the removal operation
     * (7) that carries the card's "menuOperate" extra, a flip as the display query (3).
     */
    class CardOperations(private val repository: CardMgrRepositoryImpl) {
        suspend fun clickCard(cardInfo: CardInfo): Boolean = repository.addCard(cardInfo)

        suspend fun longClickCard(cardInfo: CardInfo): Boolean = repository.updateCard(cardInfo)

        suspend fun menuOperate(cardInfo: CardInfo): Boolean = repository.removeCard(cardInfo)

        suspend fun flipCard(cardInfo: CardInfo): Boolean = repository.isCardDisplayed(cardInfo)
    }
}

/** The reasons of a card's removal, in the card's extras, where the assistant reads them. */
var CardInfo.removeReasons: String?
    get() = extras["removeReasons"]
    set(value) {
        addExtras("removeReasons", value)
    }
