/*
 * Checks that two sets hold exactly the same elements by size, then membership; two empty sets
 * yield false.
 */
package unnamed

internal fun <Any> Set<Any>.containsSameElements(otherSet: Set<Any>): Boolean {
    // fast scenario
    if (this.size != otherSet.size) return false
    if (this.isEmpty()) return false

    for (item in this) {
        if (!otherSet.contains(item))
            return false
    }

    return true
}
