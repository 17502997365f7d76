package unnamed

/**
 * What HomeDataManager hands its queued data to, one entry at a time (HomeRecycleView, which
 * names it ISlideListener, applies them): a new list of the local folders, one changed folder
 * (the suggest folder or one at a position), and changed apps.
 */
interface DataChangedListener {
    suspend fun onFolderListChanged(folder: List<CardShelfState>, action: String)

    suspend fun onFolderChanged(item: CardShelfState, tag: String, type: Int)

    suspend fun onAppListChanged(list: List<AppResource2>, tag: String)
}
