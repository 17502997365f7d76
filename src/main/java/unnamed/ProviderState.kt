/*
 * Mutable holder for a session, a config and a lazily created list of cards.
 */
package unnamed

class ProviderState {
    var session: ExposureListener4? = null
    var config: CardStateData? = null
    val items: MutableList<ServiceCard> by lazy { ArrayList() }
}
