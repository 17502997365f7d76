/*
 * Caches per-scene data keyed by sceneId: the current and preload card lists, the scene resource
 * info, the current and preloaded CardPresenter objects and timestamps, plus a flat CardInfo list
 * searched by card id. getNextCardEntity makes a scene's preloaded presenter the current one if it
 * exists. Otherwise it builds the presenter from the first preload card and the scene info. In
 * both cases it then calls preLoadNextCard for the card at index 1. recycleSceneCards reorders the
 * preload list between calls, and clearPreloadInfo drops a scene's presenters. One shared instance
 * comes from getInstance, and the maps and lists are used without locking.
 */
package unnamed

import android.util.ArrayMap
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.CardGroupInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneResourceInfo

/**
 * 卡片信息管理器：集中管理 CardInfo、CardGroup (Card list)、sceneInfo、entity、timestamp
 */
class SceneCardManager2 {
    /**
     * Flat list searched linearly by CardIdUtil.getCardId; replaceCardInfos swaps its whole
     * contents.
     */
    private val cardInfoList: MutableList<CardInfo> by lazy { mutableListOf() }

    /** 缓存的卡片信息列表 (当前卡和预加载卡列表) */
    private val cardGroupsByScene: MutableMap<String, MutableList<CardGroupInfo.Card>> by lazy {
        ArrayMap()
    }
    /**
     * Ordered per scene: index 0 is the card turned into the current presenter, and index 1 is the
     * one preloaded next.
     */
    private val preloadGroupsByScene: MutableMap<String, MutableList<CardGroupInfo.Card>> by lazy {
        ArrayMap()
    }

    /** sceneId -> sceneInfo */
    private val sceneInfos: MutableMap<String, SceneResourceInfo> by lazy { ArrayMap() }

    /** sceneId -> 当前 CardEntity */
    private val entitiesByScene: MutableMap<String, CardPresenter?> by lazy { ArrayMap() }

    /** sceneId -> 预加载 CardEntity */
    private val preloadEntities: MutableMap<String, CardPresenter> by lazy { ArrayMap() }

    /** sceneId -> timestamp */
    private val timestamps: MutableMap<String, Long> by lazy { ArrayMap() }

    /**
     * 设置某个场景的卡片列表
     */
    fun setSceneCards(sceneId: String, cards: List<CardGroupInfo.Card>) {
        // An existing list is refilled in place; the put after the elvis runs only when the scene
        // has no list yet, and toMutableList copies the caller's list so later changes to either
        // don't affect the other.
        cardGroupsByScene[sceneId]?.apply { clear(); addAll(cards) }
            ?: cardGroupsByScene.put(sceneId, cards.toMutableList())
    }

    /**
     * 为预加载保存卡片信息
     */
    fun setPreloadCards(sceneId: String, cards: List<CardGroupInfo.Card>) {
        preloadGroupsByScene[sceneId]?.apply { clear(); addAll(cards) }
            ?: preloadGroupsByScene.put(sceneId, cards.toMutableList())
    }

    /**
     * 获取场景下的卡片列表副本；不存在时创建并返回空列表
     */
    fun getSceneCards(sceneId: String): List<CardGroupInfo.Card> {
        // Returns a copy, so callers can't change the cache; for an unknown scene it stores an
        // empty list and returns a separate empty one.
        return cardGroupsByScene[sceneId]?.toMutableList()
            ?: mutableListOf<CardGroupInfo.Card>().also { cardGroupsByScene[sceneId] = mutableListOf() }
    }

    /**
     * 获取当前场景卡片实体
     */
    fun getCardEntity(sceneId: String): CardPresenter? = entitiesByScene?.get(sceneId)


    /**
     * 更新 sceneInfo
     */
    fun setSceneInfoEntry(sceneId: String, sceneInfo: SceneResourceInfo) {
        sceneInfos[sceneId] = sceneInfo
    }

    /**
     * 获取时间戳
     */
    fun getTimestamp(sceneId: String): Long {
        // An unknown scene reads as 0L, the same as a stored zero.
        return timestamps?.get(sceneId) ?: 0L
    }

    fun setTimestamp(sceneId: String, time: Long) {
        timestamps[sceneId] = time
    }

    /**
     * 删除时间戳
     */
    fun removeTimestamp(sceneId: String) {
        timestamps?.remove(sceneId)
    }

    /**
     * 移除场景信息
     */
    fun removeSceneInfo(sceneId: String) {
        sceneInfos?.remove(sceneId)
    }

    /**
     * 移除场景关联缓存
     */
    fun removeSceneCards(sceneId: String) {
        HiBoardSceneLogger.debugData("removeSgCard sceneId= $sceneId from origin")
        cardGroupsByScene?.remove(sceneId)
        preloadGroupsByScene?.remove(sceneId)
    }

    /**
     * 获取场景信息
     */
    fun getSceneInfo(sceneId: String): SceneResourceInfo? = sceneInfos?.get(sceneId)

    /**
     * Counts only scenes that have a SceneResourceInfo, not scenes that only have card lists.
     */
    fun getSceneCount(): Int = sceneInfos.size

    /** 替换当前缓存的 CardInfo 列表 */
    fun replaceCardInfos(newList: List<CardInfo>) {
        cardInfoList.clear()
        cardInfoList.addAll(newList)
    }

    /**
     * 查询指定类型卡片信息
     */
    fun findCardInfo(cardType: String): CardInfo? =
        cardInfoList.find { CardIdUtil.getCardId(it) == cardType }

    /**
     * 移除指定类型的卡片信息
     */
    fun removeCardInfo(cardType: String) {
        // Only the first CardInfo with that id is removed; any duplicates with the same id stay.
        cardInfoList.find { CardIdUtil.getCardId(it) == cardType }?.let { cardInfoList.remove(it) }
    }

    /**
     * 清除所有 sceneInfo
     */
    fun clearSceneInfos() {
        sceneInfos.clear()
    }

    /**
     * 拿到预加载列表中排在第0位的卡片
     */
    fun peekPreloadCard(sceneId: String): CardGroupInfo.Card? =
        preloadGroupsByScene[sceneId]?.firstOrNull()

    /**
     * 获取下一张卡片的实体表示
     */
    fun getNextCardEntity(sceneId: String, callback: ((CardPresenter?) -> Unit)? = null): CardPresenter? {
        var entity: CardPresenter? = null
        HiBoardSceneLogger.debugData("getNextCardEntity exist in preLoadInfo: ${preloadEntities.containsKey(sceneId)}")
        // A presenter left by preLoadNextCard is reused here instead of being built again from the
        // card list.
        if (preloadEntities.containsKey(sceneId)) {
            entity = preloadEntities[sceneId]
            // The entry is not removed from preloadEntities, so it stays until clearPreloadInfo
            // runs or preLoadNextCard replaces it.
            entitiesByScene.put(sceneId, entity)
            HiBoardSceneLogger.debugData("getNextCardEntity put cardEntity($entity) to sceneId($sceneId) 1")
            // In this branch the callback runs at once; in the other branch it is only stored as
            // resultCallback on the scene card info.
            callback?.invoke(entity)
        } else {
            val list = preloadGroupsByScene[sceneId].orEmpty()
            val card = list.firstOrNull()
            val info = sceneInfos[sceneId]
            HiBoardSceneLogger.debugData("getNextCardEntity sceneId= $sceneId, firstCard=${card?.cardId} sceneInfo=${info?.sceneId}")
            // Both the scene info and a first preload card are needed; if either is missing, the
            // callback gets null and null is returned.
            if (info != null && card != null) {
                val sceneInfo = SceneCardMapper.createSceneCardInfo(info, card)
                // Wraps the Kotlin callback as a UnaryFunction that returns UnitObject.
                sceneInfo.resultCallback = callback?.let { cb -> UnaryFunction<CardPresenter, UnitObject> { cb(it); UnitObject } }
                entity = CardPresenter(sceneInfo)
                entity.needsPreLoadCard()
                entitiesByScene.put(sceneId, entity)
                HiBoardSceneLogger.debugData("getNextCardEntity put cardEntity($entity) to sceneId($sceneId) 2")
            } else callback?.invoke(null)
        }
        // Runs on every path, including when no entity was produced. Example: preload list [A, B]
        // with no preloaded presenter gives a presenter for A and then queues B.
        preLoadNextCard(sceneId)
        return entity
    }

    /**
     * 预加载下一张卡片
     */
    fun preLoadNextCard(sceneId: String) {
        HiBoardSceneLogger.debugData("preLoadNextCard sceneId=$sceneId")
        // Index 1 is used because index 0 belongs to the card just made current; with fewer than
        // two cards getOrNull gives null. Example: [A, B, C] selects B.
        val next = preloadGroupsByScene[sceneId].orEmpty()
            .getOrNull<CardGroupInfo.Card>(1)
        // 此处的 block 返回预加载任务本身，而不是直接执行它
        withNonNull(next, sceneInfos[sceneId]) { card, sceneInfo ->
            {
                HiBoardSceneLogger.debugData("preLoadNextCard cardId=${card.cardId}")
                val presenter = CardPresenter(
                    SceneCardMapper.createSceneCardInfo(sceneInfo, card)
                )
                presenter.needsPreLoadCard()
                preloadEntities[sceneId] = presenter
            }
        }
    }

    /**
     * 回收场景卡片
     */
    fun recycleSceneCards(sceneId: String) {
        // Hands the scene's preload list to moveFirstToEnd; a scene with no list is left as it is.
        preloadGroupsByScene[sceneId]?.let { moveFirstToEnd(it) }
    }

    /**
     * 获取缓存的卡片列表
     */
    fun getCardInfos(): List<CardInfo> {
        // Returns a copy, so callers can't change the cached list.
        return cardInfoList.toMutableList()
    }


    /**
     * 清除缓存卡片列表
     */
    fun clearCardGroups() {
        // Only card lists are cleared; scene infos, presenters and timestamps are kept.
        cardGroupsByScene?.clear()
        preloadGroupsByScene?.clear()
    }


    /**
     * 清除预加载相关数据
     */
    fun clearPreloadInfo(sceneId: String) {
        HiBoardSceneLogger.debugData("clearPreloadInfo sceneId=$sceneId")
        // Drops both the preloaded and the current presenter but keeps the card lists and scene
        // info, so the next getNextCardEntity rebuilds from the list.
        preloadEntities.remove(sceneId)
        entitiesByScene.remove(sceneId)
    }

    /**
     * A Kotlin object is created on first access, so the instance is built when getInstance is
     * first called.
     */
    private object SingletonHolder {
        val INSTANCE = SceneCardManager2()
    }

    companion object {
        fun getInstance() = SingletonHolder.INSTANCE
    }


}
