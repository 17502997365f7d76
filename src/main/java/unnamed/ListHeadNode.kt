package unnamed

/**
 * List head node. It can never be removed.
 **/
private open class ListHeadNode : BaseTask() {
    override fun isRemoved(): Boolean = false
    /**
     * Removing the head always throws. Only other nodes can be unlinked.
     */
    override fun remove(): Boolean = rejectHeadRemoval()

    /**
     * True when the next node is the head itself.
     */
    fun isHead() = nextNode() === this

    fun rejectHeadRemoval(): Nothing = error("head cannot be removed")
}
