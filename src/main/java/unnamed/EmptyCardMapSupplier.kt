/*
 * Returns a new empty map from string keys to mutable card lists on each call.
 */
package unnamed

object EmptyCardMapSupplier : () -> MutableMap<String, MutableList<ServiceCard>> {
    override fun invoke(): MutableMap<String, MutableList<ServiceCard>> {
        return mutableMapOf()
    }
}
