/*
 * Adapts a card list to ItemSource, with isReady reporting the hasMore flag.
 */
package unnamed

class CardListData(
    val cardList: List<CardItem2>,
    val hasMore: Boolean,
    val position: Int = 1
) : ItemSource {
    override val items: List<CardItem2>
        get() = cardList

    override val isReady: Boolean
        get() = hasMore
}
