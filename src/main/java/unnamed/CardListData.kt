package unnamed

/**
 * Represents one loaded list. position defaults to 1 when the caller leaves it out.
 */
class CardListData(
    override val cardList: List<CardItem2>,
    override val hasMore: Boolean,
    val position: Int = 1
) : CardListModel
