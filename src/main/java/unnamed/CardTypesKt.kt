/*
 * Maps item type codes to CardSize2 entries and reads their cells, columns or level. Any code
 * other than XS, S or L falls back to L_CARD.
 */
package unnamed

/** 卡片大小的定义。 */
fun cardSizeOf(itemType: String): CardSize2 = when (itemType) {
    "XS" -> CardSize2.TM_CARD
    "S"  -> CardSize2.M_CARD
    "L"  -> CardSize2.XL_CARD
    else -> CardSize2.L_CARD
}

/** 返回的隐式列（边界）数。 */
fun cellsOrColumns(itemType: String, isMargin: Boolean) : Int {
    val size = cardSizeOf(itemType)
    return if (isMargin) size.cells else size.columns
}

/** 返回卡片的大小级别。 */
fun levelOf(itemType: String): Int {
    return cardSizeOf(itemType).level
}

fun isLargeCard(level: Int): Boolean {
    return level == CardSize2.L_CARD.level || level == CardSize2.XL_CARD.level
}
