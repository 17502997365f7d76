package unnamed

@Suppress("UNCHECKED_CAST")
class SelectBlockHandler<T, R>(
    @JvmField val select: SelectInstance<R>,
    @JvmField val block: suspend (T) -> R
) : JobNode() {
    /**
     * Called on job completion; block is handed on only while select.isSelected is true.
     */
    override fun invoke(cause: Throwable?) {
        if (select.isSelected) {
            job.selectAwaitCompletion(select, block)
        }
    }

}
