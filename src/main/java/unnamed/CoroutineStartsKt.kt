/*
 * Helpers that start or resume coroutines and send any Throwable raised while starting them to the
 * given completion. Each starter wraps its launch in runSafe, whose catch resumes completion with
 * a failure and then rethrows the same exception.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * 以异常恢复后重新抛出该异常
 */
internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    // Completion is failed before the rethrow, so runSafe's caller sees the exception only after
    // completion has been resumed.
    throw exception
}

/**
 * 以可取消方式恢复已创建的协程，失败时交给completion
 */
internal fun Continuation<Unit>.resumeCancellableSafely(
    completion: Continuation<*>
) = runSafe(completion) {
    intercepted().resumeCancellableWith(Result.success(Unit))
}

/**
 * 带接收者启动可取消的协程
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUnchecked(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafe(completion) {
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
}


/**
 * 启动可取消的协程
 */
internal fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) = runSafe(completion) {
    createCoroutineUnintercepted(completion).intercepted()
        .resumeCancellableWith(Result.success(Unit))
}

internal inline fun runSafe(
    completion: Continuation<*>,
    block: () -> Unit
) {
    try {
        block()
    }catch (e:Throwable){
        completion.resumeWithException(e)
    }
}
