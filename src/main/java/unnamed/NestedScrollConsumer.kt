package unnamed

/**
 * Takes what is left of a nested scroll: the list scrolls by as much of dx/dy as it can and adds
 * what it took to consumed (NestedRecyclerView). This stood as ResultCallback, a name that the
 * card shelf's callback also used; it carries that name no more.
 */
interface NestedScrollConsumer {
    fun onResult(
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    )
}
