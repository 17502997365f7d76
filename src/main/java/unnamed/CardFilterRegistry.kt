package unnamed

object CardFilterRegistry {
    private val filters = HashMap<Int, ItemFilter>()

    init {
        filters[1] = CardShelfFilter
        filters[2] = CardFilterUtil
        filters[3] = CardFilterUtil
    }

    fun matchesFilter(cardFilterModel: CardFilterModel): Boolean {
        // A card type with no registered filter always passes. Types 2 and 3 share CardFilterUtil.
        return filters[cardFilterModel.cardType]?.matches(cardFilterModel) ?: true
    }
}
