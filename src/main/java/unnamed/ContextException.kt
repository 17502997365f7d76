package unnamed

/**
 * A lightweight exception carrying a context, without a stack trace
 */
internal class ContextException(
    private val context: CoroutineContextBase,
) : RuntimeException() {

    /**
     * No stack is captured, so construction stays cheap and the trace is always empty.
     */
    override fun fillInStackTrace(): Throwable {
        setStackTrace(emptyArray())
        return this
    }

    override fun getLocalizedMessage(): String = context.toString()
}
