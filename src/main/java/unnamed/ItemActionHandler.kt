/*
 * A three-argument callback that forwards an item's position, clean status and nullable result
 * unchanged to the adapter's recall tracking.
 */
package unnamed

class ItemActionHandler(
    private val adapter: FastAppItemAdapter
) : (Int, Int, Int?) -> Unit {

    override fun invoke(position: Int, cleanStatus: Int, result: Int?) {
        handleItemResult(position, cleanStatus, result)
    }

    private fun handleItemResult(position: Int, cleanStatus: Int, result: Int?) {
        FastAppItemAdapter.invokeRecallTrack(
            adapter = adapter,
            position = position,
            cleanStatus = cleanStatus,
            result = result
        )
    }
}
