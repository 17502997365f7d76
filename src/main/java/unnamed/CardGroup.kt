/*
 * Keeps an ordered list of HiBoardItemView cards for one group, where an item whose entity is null
 * acts as the group header and is kept at index 0. When a titled group grows from one card to two,
 * a header is inserted, and when removal leaves a header plus one card, the header is dropped
 * again. The rolling methods move a card either to the back or to the first slot after any header,
 * and peekFirstVisibleItem skips the header. Mutating methods are @Synchronized, and some reads
 * iterate a copy made with toList.
 */
package unnamed

import android.text.TextUtils
import java.util.Collections

class CardGroup(val groupId: String?, val title: String) {
    private val itemViews = Collections.synchronizedList(mutableListOf<HiBoardItemView>())

    @Synchronized
    fun addItem(item: HiBoardItemView, index: Int) {
        // A null-entity item is a header, so it goes to the front and index is ignored.
        if (item.isEntityNull()) {
            itemViews.add(0, item)
            return
        }
        // This runs before the insert, so it sees the count without the new item. For example,
        // with title set and list [A], the list becomes [H, A] first.
        addHeaderIfNeeded()
        // The caller's index counts only real cards, so it is shifted past a header. For example,
        // index 0 with [H, A] gives [H, item, A]. An index beyond the list size makes add throw
        // IndexOutOfBoundsException.
        if (getItemCount() > 0 && itemViews[0].isEntityNull()) {
            itemViews.add(index + 1, item) // 要插在头卡的后面
        } else {
            itemViews.add(index, item)
        }
    }

    private fun addHeaderIfNeeded() {
        // This fires only at a size of exactly 1, meaning the group is growing from one card to
        // two.
        if (1 == itemViews.size && !TextUtils.isEmpty(title)) {
            val headerItem = HiBoardItemView(AdRenderType.DEFAULT) //插入新的头卡entity
            headerItem.setCardKey(groupId)
            itemViews.add(0, headerItem)
        }
    }

    fun findCardById(cardName: String?): HiBoardItemView? {
        if (null == cardName) {
            return null
        }
        return itemViews.firstOrNull { it.getCardId() == cardName }
    }

    fun indexOfItem(card: CardPresenter?): Int {
        card ?: return -1
        // Matches by card code against the presenter's cardScene on a snapshot. The result counts
        // the header slot and is -1 for a null card or no match.
        return itemViews.toList().indexOfFirst { it.getCardCode() == card.cardInfo.cardScene }
    }

    @Synchronized
    fun moveToFront(nextCard: HiBoardItemView) {
        // Looks up the stored item with the same card id; nothing happens when none matches.
        itemViews.firstOrNull { it.getCardId() == nextCard.getCardId() }?.let { finder ->
            val index = itemViews.indexOf(finder)
            // The target slot is 1 behind a header and 0 otherwise. For example, moving B in [H,
            // A, B] gives [H, B, A].
            if (itemViews[0].isEntityNull()) {
                // 如果第一张卡片是头卡，我们将其移动到第二个位置
                if (index != 1) { // 如果已经在第二个位置，则无需移动
                    if (itemViews.remove(finder)) {
                        itemViews.add(1, finder)
                    }
                }
            } else {
                // 如果第一张卡片不是头卡，我们将其移动到第一个位置
                if (index != 0) {
                    if (itemViews.remove(finder)) {
                        itemViews.add(0, finder)
                    }
                }
            }
        }
    }

    fun peekFirstVisibleItem(): HiBoardItemView? {
        if (itemViews.isEmpty()) {
            return null
        }
        // 如果第一个卡片是头卡，我们返回第二个卡片
        return if (itemViews[0].isEntityNull()) {
            if (itemViews.size > 1) {
                itemViews[1]
            } else {
                // A group holding only a header has no visible card.
                null
            }
        } else {
            // 否则，我们返回第一个卡片
            itemViews[0]
        }
    }

    private fun rollNext(cardItem: HiBoardItemView) {
        HiBoardSceneLogger.debugData("rollNext in group")
        // Remove-then-append puts the card last. For example, rolling A in [H, A, B] gives [H, B,
        // A], so B becomes the first visible card.
        if (itemViews.remove(cardItem)) {
            itemViews.add(cardItem)
        }
    }

    private fun rollPre(finder: HiBoardItemView) {
        HiBoardSceneLogger.debugData("rollPre in group")
        // With fewer than two items there is nothing to reorder.
        if (itemViews.size < 2) {
            return
        }
        if (!itemViews.remove(finder)) {
            HiBoardSceneLogger.errorData("pre remove finder failed")
            return
        }
        if (!TextUtils.isEmpty(title)) { // 已经存在组头
            var replaceHead = false
            // Scans a copy because the loop moves the header inside the live list while searching.
            for ((index, card) in itemViews.toList().withIndex()) {
                if (card.isEntityNull()) {
                    replaceHead = true
                    if (index > 0) { // 头卡并不在第一位
                        itemViews.remove(card)
                        itemViews.add(0, card) // 将头卡移动到第一位
                    }
                    break
                }
            }
            if (replaceHead) { // 加入第二位
                itemViews.add(1, finder)
            } else {
                itemViews.add(0, finder)
            }
        } else { // 没有组头
            itemViews.add(0, finder)
        }
    }

    @Synchronized
    fun removeItem(item: HiBoardItemView): Boolean {
        // Removal is by equality, and the header check runs even when nothing was removed.
        val ret = itemViews.remove(item)
        removeHeaderIfOnlyOne()
        return ret
    }

    private fun removeHeaderIfOnlyOne() {
        if (itemViews.size == 2 && itemViews[0].isEntityNull()) { //如果组中只剩头卡和一张卡，那么删除头卡
            itemViews.removeAt(0)
        }
    }

    /**
     * A matched card is not deleted; rollNext moves it to the end of the list. The method returns
     * false when the list is empty or no card id matches.
     */
    @Synchronized
    fun removeItemView(itemView: HiBoardItemView): Boolean {
        if (itemViews.isEmpty()) {
            HiBoardSceneLogger.errorData("Empty itemViews")
            return false
        }
        val finder = itemViews.firstOrNull { it.getCardId() == itemView.getCardId() }
        if (finder != null) {
            rollNext(finder)
            return true
        } else {
            HiBoardSceneLogger.debugData("not find card= " + itemView.getCardId())
        }
        return false
    }

    @Synchronized
    fun rollItemToPrevious(itemView: HiBoardItemView): Boolean {
        if (itemViews.isEmpty()) {
            HiBoardSceneLogger.errorData("Empty itemViews")
            return false
        }
        val finder = itemViews.firstOrNull { it.getCardId() == itemView.getCardId() }
        if (finder != null) {
            HiBoardSceneLogger.debugData("finder in Group type= ${finder.getCardId()}, groupId= $groupId")
            rollPre(finder)
            return true
        } else {
            HiBoardSceneLogger.debugData("Not find item: ${itemView.getCardId()}")
        }
        return false
    }

    fun getItemCount(): Int {
        return itemViews.size
    }

    @Synchronized
    fun setItems(items: List<HiBoardItemView>) {
        // Replaces the contents wholesale without adding or checking a header, so the given list
        // must already hold any header in place.
        itemViews.clear()
        itemViews.addAll(items)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Iterates a snapshot and appends entries with no separator between them.
        for (card in itemViews.toList()) {
            builder.append(card.getCardId() + "-> ")
            builder.append(card.getCardEntity()?.cardInfo?.cardLayout)
        }
        return builder.toString()
    }

    fun copyItemsTo(list: MutableList<HiBoardItemView>) {
        // Copies to a new ArrayList first, so the caller receives the group's order at that
        // moment.
        list.addAll(ArrayList(itemViews))
    }
}
