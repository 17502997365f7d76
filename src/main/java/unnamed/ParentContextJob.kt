/*
 * Passes each unhandled job exception, with this job's context, to xd1.a and returns true.
 */
package unnamed

/**
 * 协程实现：任务中未处理的异常交给上下文的异常处理逻辑
 */
open class ParentContextJob(parentContext: sd1,
                            active: Boolean) :
    j0<cpa>(parentContext, true, active) {

    override fun handleJobException(exception: Throwable): Boolean {
        xd1.a(context, exception)
        return true
    }
}
