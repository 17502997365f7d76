/*
 * Merges collections into an insertion-ordered set and filters ad scopes. mergeCollections returns
 * the receiver when the argument is empty and the argument when the receiver is null. Otherwise it
 * adds into the receiver if that is a LinkedHashSet, which changes the caller's set, or else into
 * a new copy.
 */
package unnamed

fun <T> Collection<T>?.mergeCollections(collection: Collection<T>) = when {
    collection.isEmpty() -> this
    this == null -> collection
    else -> when (this) {
        is LinkedHashSet -> {
            @Suppress("UNCHECKED_CAST")
            this as LinkedHashSet<T>
        }
        else -> LinkedHashSet<T>(this)
    }.apply {
        // Example: listOf(1, 2, 2) merged with [2, 3] gives a new set of 1, 2, 3.
        addAll(collection)
    }
}

fun Iterable<AdScope?>.filterNonDefaultScopes(): CompactList<AdScope> {
    val result = CompactList<AdScope>()
    for (scope in this) {
        // Nulls and EmptyAdScope are dropped.
        if (scope != null && scope != AdScope.EmptyAdScope) {
            result.add(scope)
        }
    }
    return result
}
