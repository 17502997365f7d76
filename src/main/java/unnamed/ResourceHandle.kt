package unnamed

/**
 * A resource that can be closed.
 */
interface ResourceHandle {
    /**
     * A single release hook; the interface sets no rule on calling it more than once.
     */
    fun close()
}
