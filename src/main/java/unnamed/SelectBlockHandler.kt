package unnamed

@Suppress("UNCHECKED_CAST")
class SelectBlockHandler<T, R>(
    @JvmField val select: SelectInstance<R>,
    @JvmField val block: suspend (T) -> R
) : JobNode() {
    /**
     * Called on job completion; block is handed on only when select.trySelect() succeeds.
     */
    override fun invoke(cause: Throwable?) {
        if (select.trySelect()) {
            job.selectAwaitCompletion(select, block)
        }
    }

}
