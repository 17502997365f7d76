/*
 * Hands out a new, empty, mutable card list each time it is invoked.
 */
package unnamed

object ListFactory : (() -> MutableList<ServiceCard>) {
    override fun invoke(): MutableList<ServiceCard> {
       return mutableListOf()
    }

}
