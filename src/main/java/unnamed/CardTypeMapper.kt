/*
 * Maps short period names to card type constants and card types to display titles; any unmatched
 * input, including null for toCardType, yields an empty string.
 */
package unnamed

object CardTypeMapper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardTypeMapper
        get() = this

    fun toCardType(type: String?): String = when (type) {
        "month" -> "MONTHLY_CARD"
        "week" -> "WEEKLY_CARD"
        "day" -> "DAILY_CARD"
        else -> ""
    }

    /**
     * GUIDE_CARD_VIEW has a title here, but no period name reaches it through toCardType.
     */
    fun toDisplayTitle(cardType: String): String {
        return when (cardType) {
            "MONTHLY_CARD" -> "月总结"
            "WEEKLY_CARD" -> "周总结"
            "DAILY_CARD" -> "日总结"
            "GUIDE_CARD_VIEW" -> "新手引导"
            else -> ""
        }
    }
}
