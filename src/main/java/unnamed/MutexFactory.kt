/*
 * Supplies a new, unlocked coroutine Mutex on every call.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

internal object MutexFactory : () -> Mutex {
    override fun invoke(): Mutex {
        return Mutex()
    }
}
