/*
 * Callback that receives the previous and current lists of exposure targets.
 */
package unnamed

internal interface CardListObserver {
    fun onCardListsChanged(preList: List<ExposureTarget?>?, curList: List<ExposureTarget?>?)
}
