/*
 * A suspending helper that asks the adapter's redDot, when it is non-null, for its usable
 * operation and discards the returned value.
 */
package unnamed

suspend fun fetchMoreCoroutine(
    adapter: FastAppItemAdapter
) {
    adapter.redDot?.getUsableOperation()
}
