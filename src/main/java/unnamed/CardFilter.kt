package unnamed

/**
 * A check of whether a card can show on this device (its app, widget or quick-card engine is
 * there in a fitting version): true keeps the card.
 */
interface CardFilter {
    fun filterCard(cardFilterModel: CardFilterModel): Boolean
}
