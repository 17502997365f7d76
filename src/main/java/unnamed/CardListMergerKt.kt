/*
 * Combines two sources, returning the other one directly when either is empty.
 */
package unnamed

fun mergeCardLists(first: ItemSource, second: ItemSource): ItemSource {
    return when {
        first.isEmpty() -> second
        second.isEmpty() -> first
        else -> CompositeItemSource(first, second)
    }
}
