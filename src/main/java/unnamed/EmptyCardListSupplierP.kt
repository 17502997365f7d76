/*
 * Returns a new empty mutable card list each time, giving every caller its own list.
 */
package unnamed

object EmptyCardListSupplierP : () -> MutableList<ServiceCard> {
    override fun invoke(): MutableList<ServiceCard> {
        return mutableListOf()
    }
}
