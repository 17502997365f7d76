package unnamed

/**
 * The hot list's data source, as its view models call it (the card's and the page's):
 * [fetchItem] answers from the stored list of a type, [fetchItemSnapshot] asks the server and
 * stores what it answers. [HotListCardRepository] is the one that the program uses.
 */
interface RepositoryProvider3 {
    suspend fun fetchItem(type: Int): HotListData

    suspend fun fetchItemSnapshot(type: Int): HotListData
}
