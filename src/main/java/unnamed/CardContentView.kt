package unnamed

/**
 * A card's live content in the card shelf's preview frame (the shelf itself shows card pictures): told
 * the shelf's position so that it can track its exposure there.
 */
interface CardContentView {
    fun applyPosition(position: Int)
}
