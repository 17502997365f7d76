/*
 * Wraps a HandlerNodeList as an IncompleteState that always reports inactive.
 */
package unnamed

class ItemListState(
    override val list: HandlerNodeList
) : IncompleteState {

    override val isActive: Boolean
        get() = false

    override fun toString(): String = super.toString()
}
