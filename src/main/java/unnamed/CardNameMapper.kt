/*
 * Maps a card's numeric code or string key to its display name. Unknown or null input gives null,
 * and any key not listed falls back to the code lookup.
 */
package unnamed

object CardNameMapper {
    fun getCardNameByCode(cardCode: Any?): String? {
        return cardCode?.let {
            // Matching uses Int equality, so a Long 1L or the String "1" does not match and gives
            // null.
            when (it) {
                1 -> "BMI指数"
                102 -> "喝水打卡"
                101 -> "早睡打卡"
                4 -> "血压"
                3 -> "血糖"
                9 -> "零星小睡"
                2 -> "夜间睡眠"
                8 -> "压力"
                7 -> "心率"
                5 -> "体温"
                6 -> "血氧"
                else -> null
            }
        }
    }

    fun getCardNameByKey(cardKey: Any?): String? {
        if (cardKey == null) {
            return null
        }
        return when {
            cardKey == "BMI_CARD" -> "BMI指数"
            // An unlisted key, such as the Int 7, goes on to getCardNameByCode and gets the
            // heart-rate name. An unknown string gives null.
            cardKey == "DRINK_CARD" || cardKey == "EMPTY_TWO_CARD" -> "喝水打卡"
            cardKey == "SLEEP_CARD" || cardKey == "EMPTY_THIRD_CARD" -> "早睡打卡"
            cardKey == "BLOOD_PRESSURE_CARD" -> "血压"
            cardKey == "BLOOD_SUGAR_CARD" -> "血糖"
            cardKey == "SLEEP_SPORADIC_CARD" -> "零星小睡"
            cardKey == "SLEEP_DURATION_CARD" -> "夜间睡眠"
            cardKey == "STRESS_CARD" -> "压力"
            cardKey == "HEART_RATE_CARD" -> "心率"
            cardKey == "BODY_TEMPERATURE_CARD" -> "体温"
            cardKey == "BLOOD_OXYGEN_CARD" -> "血氧"
            else -> getCardNameByCode(cardKey)
        }
    }
}
