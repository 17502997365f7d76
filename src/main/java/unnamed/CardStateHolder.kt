/*
 * Mutable holder for a card: a lazily created item list, position, state and title.
 */
package unnamed

class CardStateHolder : Configurable {
    val items: MutableList<SpaceInfo2> by lazy { ArrayList<SpaceInfo2>() }
    var position: Int = 0
    override var state: CardStateData = CardStateData()
    var title: String = ""
}
