/*
 * Set operators that return new LinkedHashSets and keep this set's order, with plus adding the new
 * elements after it. minus filters against a Set argument and uses removeAll for any other kind;
 * an empty argument short-circuits to ListUtils.copyToSet.
 */
package unnamed

public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val thisCollection: Collection<T> = ChoiceCacheUtils.asCollection(elements)
    if (thisCollection.isEmpty()) return ListUtils.copyToSet(this)
    if (thisCollection is Set<T>) {
        return filterTo(LinkedHashSet<T>()) { item -> !thisCollection.contains(item) }
    }
    return LinkedHashSet<T>(this).apply { removeAll(thisCollection) }
}

public inline fun <T> Set<T>.minusElement(element: T): kotlin.collections.Set<T> {
    var removed = false
    // Only the first element equal to element is dropped, and in a set at most one can match.
    return this.filterTo(LinkedHashSet<T>(MapCapacity.forSize(size))) {
        if (!removed && it == element) {
            removed = true
            false
        } else {
            true
        }
    }
}

public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // Capacity covers both sizes when the argument's size is known, for example 3 + 4 gives
    // forSize(7); otherwise it is twice this set's size.
    val result = LinkedHashSet<T>(MapCapacity.forSize(sizeOrNull(elements)?.let { size + it } ?: (size * 2)))
    result.addAll(this)
    ChoiceCacheUtils.addAll(result, elements)
    return result
}

public inline fun <T> Set<T>.plusElement(element: T): Set<T> {
    val result = LinkedHashSet<T>(MapCapacity.forSize(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
