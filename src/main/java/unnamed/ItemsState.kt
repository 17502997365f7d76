/*
 * Holds a titled, timestamped list of TypedCount entries with card state config.
 */
package unnamed

class ItemsState : Configurable {
    var timestamp: Long = 0
    override var config: CardStateData = CardStateData()
    val items: MutableList<TypedCount> by lazy { mutableListOf() }
    var title: String = ""
}
