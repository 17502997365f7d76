/*
 * Returns a new empty mutable card list on each call, so callers can fill it independently.
 */
package unnamed

object EmptyCardListSupplierA : () -> MutableList<ServiceCard> {
    override fun invoke(): MutableList<ServiceCard> {
        return mutableListOf()
    }
}
