package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Check-then-add helpers for the copy-on-write lists that the app-resource task queue, the
 * launcher's app list and the exposure caches keep. Written from their callers
 * (EventTaskManager, LauncherInterfaceManager, RecycleViewExposeHelper).
 */
object CopyOnWriteListUtils {

    /**
     * Adds [item] unless an element already matches it (matcher gets the element, then the item).
     * Returns whether it was added.
     */
    fun <T> addIfAbsentMatching(list: CopyOnWriteArrayList<T>, item: T, matcher: (T, T) -> Boolean): Boolean {
        synchronized(list) {
            if (list.any { matcher(it, item) }) {
                return false
            }
            return list.add(item)
        }
    }

    /**
     * Adds [item] unless the list holds the same one or [condition] (the item, the list) refuses it,
     * before the first element that [comparator] (the item, the element) puts after it, so items
     * of equal rank keep their order. Returns whether it was added.
     */
    fun <T> addFilteredSorted(
        list: CopyOnWriteArrayList<T>,
        item: T,
        sameChecker: (T, T) -> Boolean,
        condition: (T, List<T>) -> Boolean,
        comparator: (T, T) -> Int
    ): Boolean {
        synchronized(list) {
            if (list.any { sameChecker(it, item) } || !condition(item, list)) {
                return false
            }
            val index = list.indexOfFirst { comparator(item, it) < 0 }
            if (index < 0) list.add(item) else list.add(index, item)
            return true
        }
    }
}
