/*
 * Helpers for CopyOnWriteArrayList that make check-then-modify steps atomic by running each one
 * under a single shared lock; the object repeats one helper with the list passed as a parameter.
 */
package unnamed

import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * All lists share this lock, so calls on different lists also wait for each other; writes made
 * outside these helpers ignore it.
 */
private val lock: Lock = ReentrantLock()

fun <T> CopyOnWriteArrayList<T>.addIfAbsentMatching(
    element: T,
    condition: (T, T) -> Boolean
) = lock.withLock {
    if (find { condition(element, it) } != null) {
        false
    } else {
        add(element)
    }
}

fun <T> CopyOnWriteArrayList<T>.addFilteredSorted(
    element: T,
    filterCondition: (T, T) -> Boolean,
    containsCondition: ((T, List<T>) -> Boolean)?,
    comparator: Comparator<T>
) :Boolean{
    return lock.withLock { try {
        if(containsCondition == null || containsCondition(element,this)){
            // Drops each entry the new element replaces, so an update is a remove plus an add,
            // followed by a full re-sort.
            removeIf { filterCondition(element,it) }
            add(element)
            sortWith(comparator)
            (true) // 表示新增成功 or 更新成功
        }else{
            (false) // 表示失败,不需要新增
        }
    }catch (e:Throwable){
        // A throw from a callback or the comparator yields false; removals already made stay in
        // place.
        false
    } }
}

fun <T> CopyOnWriteArrayList<T>.removeIfMatching(
    target: T,
    condition: (T, T) -> Boolean
) = lock.withLock {
    // Only the first match is removed.
    val element = find { condition(target, it) }
    if (element != null) {
        remove(element)
    } else {
        false
    }
}

/** [addFilteredSorted] in the form that EventTaskManager calls it, the list first. */
object CopyOnWriteListUtils {
    fun <T> addFilteredSorted(
        list: CopyOnWriteArrayList<T>,
        element: T,
        filterCondition: (T, T) -> Boolean,
        containsCondition: ((T, List<T>) -> Boolean)?,
        comparator: Comparator<T>
    ): Boolean = list.addFilteredSorted(element, filterCondition, containsCondition, comparator)
}
