package unnamed

/**
 * The app library's data lifecycle, as AppManagers hands it out and AppDataOperationsManager
 * (StoreModule.createRepository) carries it out: resources held while the board is shown,
 * released when it goes, the stored data cleared, and the data loaded on a slide-in.
 */
interface AppDataOperations {
    fun preloadResource()

    fun releaseResource()

    fun clearDataOperation()

    fun loadDataWithSlideIn(isFirstColdSlideIn: Boolean, uniqueId: String)
}
