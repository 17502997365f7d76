/*
 * List helpers. addIfAbsent appends an element unless the condition matches an existing one.
 * safeRemoveFirstOrNull removes and returns the head, and returns null when the list is empty or
 * the removal throws.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * One lock is shared by every list, so addIfAbsent calls on different lists also run one at a
 * time.
 */
private val lock: Lock = ReentrantLock()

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
