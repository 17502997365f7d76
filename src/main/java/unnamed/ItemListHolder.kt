/*
 * ItemSource wrapping a nullable item list; isReady just reports the enabled flag, false by
 * default.
 */
package unnamed

class ItemListHolder(
    override val items: List<CardItem2>?,
    private val enabled: Boolean = false
) : ItemSource {
    override val isReady: Boolean
        get() = enabled
}
