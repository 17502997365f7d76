/*
 * Treats two card id strings as equal when they match ignoring letter case, so "AbC" and "abc"
 * count as the same id.
 */
package unnamed

class CardIdEqualityPredicate : Function2<String, String, Boolean> {
    override fun invoke(oldElement: String, newElement: String): Boolean {
        return newElement.equals(oldElement, ignoreCase = true)
    }
}
