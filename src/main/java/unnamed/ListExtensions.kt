package unnamed

import android.annotation.SuppressLint
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * One lock shared by all lists, taken only by addIfAbsent; the other helpers here do not lock.
 */
private val lock: Lock = ReentrantLock()

/**
 * condition(t, existing) returning true for any element counts as a match; then nothing is added
 * and the result is false.
 */
fun <T> MutableList<T>.addIfAbsent(t: T, condition: (T, T) -> Boolean): Boolean {
    lock.lock()
    try {
        val any = this.firstOrNull {
            condition.invoke(t, it)
        }
        return if (any == null) this.add(t) else false
    } finally {
        lock.unlock()
    }
}

/**
 * Any Throwable from removal is logged and turned into null.
 */
fun <T> MutableList<T>.safeRemoveFirstOrNull(): T? {
    return try {
        if (isNotEmpty()) {
            removeAt(0)
        } else {
            null
        }
    } catch (throwable: Throwable) {
        Logger.e("safeRemoveFirstOrNull ${throwable.message}")
        null
    }
}

/**
 * Bounds are clamped; e.g. size 5, from -2, to 10 gives subList(0, 5); from >= to gives an empty
 * list.
 */
fun <T> List<T>.safeSubList(from: Int, to: Int): List<T> {
    val safeFrom = from.coerceAtLeast(0)
    val safeTo = to.coerceAtMost(size)
    return if (safeFrom >= safeTo) emptyList() else subList(safeFrom, safeTo)
}

/**
 * 对列表按数组对应下标的 key 进行分组
 */
@SuppressLint("ListDetector", "NewApi")
fun <T> List<T>.groupByIndex(condition: (T) -> Int): List<List<T>> {
    // Keys must not be negative. Key 3 on an empty result adds 4 lists, leaving groups 0 to 2
    // empty.
    val result = mutableListOf<MutableList<T>>()
    forEach { element ->
        val keyIndex = condition.invoke(element)
        if (keyIndex >= result.size) {
            val diff = keyIndex - result.size + 1
            repeat(diff) {
                result.add(mutableListOf<T>())
            }
        }
        result[keyIndex].add(element)
    }
    return result
}
