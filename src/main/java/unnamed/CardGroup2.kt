/*
 * Holds card presenters in insertion order plus expansion, selection and label state; title scans
 * from the last card backward, and the key comes from the first card.
 */
package unnamed

import android.text.TextUtils

/**
 * 卡片组
 */
class CardGroup2(val index: Int) {

    // 当前组内的卡片列表
    val cards = mutableListOf<CardPresenter>()

    var expanded: Boolean = true

    var selectedIndex: Int = -1

    var label: String = ""

    companion object

    // Title of the last card that has a non-empty one
    val title: String
        get() {
            for (cardEntity in cards.reversed()) {
                val title = cardEntity.getTitle()
                if (!TextUtils.isEmpty(title)) return title
            }
            return ""
        }

    fun getKey(): String {
        // An empty group yields the literal string "null", while a first card whose key is null
        // yields an empty string.
        return if (cards.isEmpty()) "null" else cards[0].cardInfo.cardKey ?: ""
    }

    fun getCardCount(): Int {
        return cards.size
    }

    fun addCard(cardEntity: CardPresenter) {
        cards.add(cardEntity)
    }
}
