package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo

/**
 * The ids of a card of the card manager SDK: its card id ("weather-1000"; empty when it has none)
 * and the parts of that id, which are joined by "-" (a JS card's id starts with its client id and
 * holds its layout and link as its fourth and fifth parts).
 */
object CardIdUtil {
    fun getCardId(cardInfo: CardInfo): String = cardInfo.cardId ?: ""

    fun getCardContentIds(cardInfo: CardInfo): List<String> = getCardId(cardInfo).split("-")

    /** Whether the card may be removed and given feedback on: a scene card ("scene" business), as SceneCardMapper marks removable ones. */
    fun isSupported(cardInfo: CardInfo): Boolean = "scene" == cardInfo.business
}
