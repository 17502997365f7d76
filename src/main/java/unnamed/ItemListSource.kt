/*
 * Card list source contract for reading, updating, clearing and refreshing cards; setting a click
 * listener defaults to a no-op.
 */
package unnamed

interface ItemListSource {
    fun getItems(): List<BaseCard<*>>
    fun setClickListener(listener: HomeAdapterCallback?) {}
    suspend fun updateItem(
        item: BaseCard<*>,
        id: Int,
        actionType: String,
    ): Boolean
    fun clear()
    suspend fun refresh(
        cardList: List<BaseCard<*>>,
        updateCardInfoList: List<NotifyUpdateAppCacheInfo> = ArrayList(),
    ): List<BaseCard<*>>
}
