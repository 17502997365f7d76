/*
 * Contract for card storage: all cards as LiveData, lookup and update by id, refresh with an
 * optional Boolean completion callback, cache clearing (forceRefresh defaults to false),
 * invalidation and lifecycle-bound observation.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 卡片数据仓库接口
 */
interface CardRepository2 {

    /**
     * 获取所有卡片的 LiveData
     */
    fun getCardsLiveData(): LiveData<List<IconCacheController>>

    /**
     * 获取指定卡片
     */
    fun getCard(cardId: String): AgCardTextSource?

    /**
     * 更新卡片
     */
    fun updateCard(cardId: String, card: IconCacheController)

    fun clearLocalCache(forceRefresh: Boolean= false)
    /**
     * 刷新卡片数据
     * @param onFinish 刷新完成回调
     */
    fun refresh(onFinish: ((Boolean) -> Unit)?)

    /**
     * 使缓存失效
     */
    fun invalidate()

    /**
     * 监听数据变化
     */
    fun observeCards(lifecycleOwner: LifecycleOwner, observer: Observer<in List<AgCardTextSource>>)
}
