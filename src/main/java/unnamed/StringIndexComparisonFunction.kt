/*
 * Compares two strings, null allowed, by their position in order. Strings not found get -1 and
 * come first.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class StringIndexComparisonFunction(private val order: MutableList<String?>) :
    Lambda<kotlin.Int>(2), Function2<String?, String?, kotlin.Int> {
    override fun invoke(s1: String?, s2: String?): Int {
        val index1 = order.indexOf(s1)
        val index2 = order.indexOf(s2)
        return index1.compareTo(index2)
    }
}
