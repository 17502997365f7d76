/*
 * Continuation that manages a coroutine's thread context elements around resumption. Its context
 * always holds SelfKeyedContextElement. When the caller's interceptor is not a BaseDispatcher2,
 * init records the context and its old value in a per-thread slot. afterResume first restores and
 * clears any recorded pair. It then resumes uCont with that continuation's context installed, and
 * afterwards restores the context unless a completion found by updateCompletionContext had nothing
 * recorded.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class ThreadLocalContinuation<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>,
) : ScopedContinuationBase<T>(
    if (context[SelfKeyedContextElement] != null) context else context + SelfKeyedContextElement,
    uCont
) {
    /**
     * Set by saveThreadContext; cleared by afterResume and clearThreadLocalContext.
     */
    private val threadLocalContext = ThreadLocal<Pair<CoroutineContext, Any?>>() // 用来记录线程上下文

    init {
        // 拦截器不是调度器时，预先保存线程上下文
        if (uCont.context[ContinuationInterceptor] !is BaseDispatcher2) {
            // Installing and then restoring at once yields the old value without leaving the
            // context in place, and saving that pair lets afterResume restore it later.
            val oldValue = updateThreadContext(context, null)
            restoreThreadContext(context, oldValue)
            saveThreadContext(context, oldValue)
        }
    }

    override fun afterResume(state: Any?) {
        // 若 threadLocalContext 中存有上下文
        // 则恢复上下文，并清除线程上下文
        threadLocalContext.get()?.let {
            restoreThreadContext(it.first, it.second) // 恢复上下文
            threadLocalContext.set(null) // 清空threadLocal上线文
        }

        // 解析协程结果
        val unwrapped = unwrapState(state, uCont)
        // 获取当前协程上下文
        val context = uCont.context
        val oldValue = updateThreadContext(context, null) // 更新记录的上下文
        // NO_THREAD_ELEMENTS means nothing was installed, so there is no completion to track.
        val ucont = if (oldValue !== NO_THREAD_ELEMENTS) updateCompletionContext(uCont, context, oldValue) else null
        try {
            uCont.resumeWith(unwrapped)
        } finally {
            // A completion that had no saved pair returns false here, and the restore is skipped.
            if (ucont == null || ucont.clearThreadLocalContext()) { // 判断 threadLocal 上下文中是否有存放上下文数据
                restoreThreadContext(context, oldValue)
            }
        }
    }
    
    /**
     * Clears ThreadLocals and returns `true` if ThreadLocals were not cleared yet
     */
    private fun clearThreadLocalContext(): Boolean {
        // Returns false when nothing is saved, so the caller in afterResume does not restore.
        if (threadLocalContext.get() == null) return false
        threadLocalContext.set(null)
        return true
    }

    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) {
        threadLocalContext.set(context to oldValue)
    }
}
