package unnamed

fun isSameCard(oldItem: CardKeyInfo?, newItem: CardKeyInfo?): Boolean {
    // The same reference, including two nulls, counts as the same card without comparing fields.
    if (oldItem === newItem) return true

    return oldItem?.cardKey == newItem?.cardKey &&
            oldItem?.size() == newItem?.size() &&
            oldItem?.type() == newItem?.type() &&
            oldItem?.packageName() == newItem?.packageName() &&
            oldItem?.className() == newItem?.className()
}

/**
 * This hashes the same five fields isSameCard compares, so equal cards get equal hashes. A null
 * card hashes to 0, and only packageName is null-guarded.
 */
fun hashCardInfo(cardInfo: CardKeyInfo?): Int {
    if (cardInfo == null) return 0
    var result = cardInfo.cardKey.hashCode()
    result = 31 * result + cardInfo.size().hashCode()
    result = 31 * result + cardInfo.type().hashCode()
    result = 31 * result + (cardInfo.packageName()?.hashCode() ?: 0)
    result = 31 * result + cardInfo.className().hashCode()
    return result
}
