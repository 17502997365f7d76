package unnamed

object CardFilterRegistry {
    private val filters = HashMap<Int, ItemFilter>()

    init {
        filters[1] = CardShelfFilter
        filters[2] = CardFilterUtil2
        filters[3] = CardFilterUtil2
    }

    fun matchesFilter(cardFilterModel: CardFilterModel): Boolean {
        // A card type with no registered filter always passes. Types 2 and 3 share CardFilterUtil2.
        return filters[cardFilterModel.cardType]?.matches(cardFilterModel) ?: true
    }
}
