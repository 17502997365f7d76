package unnamed

interface ItemRepository {
    /**
     * insert a number of new items
     */
    suspend fun insertAll(items: List<RelatableItem>)
    /**
     * Single-item form of insertAll.
     */
    suspend fun insert(item: RelatableItem)

    /**
     * @return true if all items in the List<RelatableItem> are present
     */
    suspend fun hasAll(items: List<RelatableItem>): Boolean

    /**
     * @return true if the item is present
     */
    suspend fun has(item: RelatableItem): Boolean

    suspend fun isEnabled(item: RelatableItem): Boolean

    suspend fun isVisible(item: RelatableItem): Boolean

    /**
     * Takes the card together with its related items as one pair.
     */
    suspend fun isUpdated(pair: Pair2<CardItem2?, List<RelatableItem>>): Boolean
}
