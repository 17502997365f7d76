/*
 * Provides MutableList and List helpers for replacing, removing, slicing and grouping elements.
 * The removal helpers catch any Throwable, log it, and return a fallback value instead of
 * throwing.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.servicecore.utils.Logger

/**
 * Replaces the first equal element in place, otherwise appends. For example, [a,b,c] with b→x
 * becomes [a,x,c] and returns 1; a missing element is appended and its new index, the old size, is
 * returned.
 */
fun <T> MutableList<T>.replaceOrAdd(old: T, new: T): Int {
    var indexOf: Int = indexOf(old)
    if (indexOf >= 0) {
        removeAt(indexOf)
        add(indexOf, new)
    } else {
        add(new)
        indexOf = size - 1
    }
    return (indexOf)
}

fun <T> MutableList<T>.removeFirstOrNull(): T? {
    var t: T? = null
    try {
        if (isNotEmpty()) {
            t = removeAt(0)
        }
    } catch (throwable: Throwable) {
        Logger.e("safeRemoveFirstOrNull " + throwable.message)
    }
    return t
}

//从前向后查找，找到第一个满足条件的，删除并返回其所在位置，无满足的或出错时返回0
inline fun <T> MutableList<T>.removeFirstIfAndGetIndex(condition: (T) -> Boolean): Int {
    var index = 0
    try {
        // A match at position 0 and no match both return 0.
        index = indexOfFirst(condition)
        if (index == -1) {
            index = 0
        } else {
            removeAt(index)
        }
    } catch (throwable: Throwable) {
        index = 0
        Logger.e("safeRemoveIfAndGetIndex " + throwable.message)
    }
    return index
}

/**
 * Walks backward from the end and removes only the last element that matches. A null result means
 * either no match or that the matched element was itself null.
 */
inline fun <T> MutableList<T>.removeLastIf(condition: (T) -> Boolean): T? {
    var t: T? = null
    try {
        if (isNotEmpty()) {
            val iterator = listIterator(size)
            t = null
            while (iterator.hasPrevious()) {
                t = iterator.previous()
                if (condition(t)) {
                    iterator.remove()
                    break
                } else {
                    t = null
                }
            }
        }
    } catch (throwable: Throwable) {
        t = null
        Logger.e("safeRemoveLastIf " + throwable.message)
    }
    return t
}

fun <T : Any?> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T> {
    //下标先截断到合法范围，区间为空时返回空列表
    val fixedFromIndex = fromIndex.coerceAtLeast(0)
    val fixedToIndex = toIndex.coerceAtMost(size)
    // For size 5, (-2, 10) becomes subList(0, 5) and (4, 2) gives an empty list. A non-empty
    // result is a subList view of this list.
    return if (fixedFromIndex >= fixedToIndex)
        emptyList()
    else subList(fixedFromIndex, fixedToIndex)
}

/**
 * condition gives each element's group index, and missing groups are padded with empty lists. For
 * example, indices 2 and 0 produce three groups with group 1 empty. A negative index throws.
 */
@SuppressLint("ListDetector")
inline fun <T> List<T>.groupByIndex(condition: (T) -> Int): ArrayList<List<T>> {
    val mGroup = ArrayList<List<T>>()
    forEach {
        val index = condition(it)
        if (index >= mGroup.size) {
            for (i in 0 until index - mGroup.size + 1) {
                mGroup.add(ArrayList())
            }
        }
        val list = mGroup[index] as MutableList<T>
        list.add(it)
    }
    return mGroup
}
