/*
 * Unions every scope's variableNames. If any scope's set is null the result is null, and no scopes
 * give an empty set.
 */
package unnamed

fun Iterable<AdScope>.unionSets(): Set<Name>? {
    val returnSet = HashSet<Name>()
    for (scope in this) {
        val nextSet = scope.variableNames ?: return null
        returnSet.addAll(nextSet)
    }
    return returnSet
}
