/*
 * Lists four ways to start a coroutine block, and launch sends each one to the matching kotlinx
 * intrinsic. For LAZY, launch does nothing, so the caller must start the block later; isLazy
 * checks for that case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startCoroutineUndispatched

public enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public fun <R, T> launch(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Unit =
            when (this) {
            // DEFAULT can be cancelled before it runs, ATOMIC starts even if already cancelled,
            // and UNDISPATCHED runs in the caller's thread until its first suspension.
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
            LAZY -> Unit // will start lazily
    }

    public val isLazy: Boolean get() = this == LAZY
}
