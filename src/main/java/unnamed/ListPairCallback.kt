/*
 * Callback given the previous and current exposure lists, either of which may be null.
 */
package unnamed

interface ListPairCallback {
    fun onListsChanged(
        previousList: List<ExposureInfo>?,
        currentList: List<ExposureInfo>?
    )
}
