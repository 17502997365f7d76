/*
 * Caches built card views per card key and layout size in an access-ordered map capped at 40 keys,
 * plus a static map of card view objects shared by every instance. putView stores views and
 * createView reads them back; addCard, deleteCache and toPermanentList drop entries, and the
 * permanents dropped by toPermanents and toPermanentList go through addCard, which evicts them and
 * passes them to PermanentFactory.releaseData. Lookups count as accesses, so they change which key
 * is evicted next.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger
import android.annotation.SuppressLint
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.CardObject as CardViewObject
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.LinkedHashMap

private const val TAG = "PermanentCardCache"

/**
 * 卡片缓存
 */
class PermanentCardCache(private val factoryTag: String = "") : MultiCardController {

    /**
     * 常驻卡缓存数据
     */
    private data class CardObject(
        // 业务卡片Id
        private val cardId: String,
        // 对应布局尺寸构建的View
        private val viewMap: HashMap<String, View>,
        private val permanent: IPermanent
    ) {
        /**
         * Set only here, so getVersion reports the minVersion() of the permanent that first
         * created the entry.
         */
        private var version: Long = permanent.minVersion()

        fun getPermanent(): IPermanent = permanent

        fun getVersion(): Long = version

        fun getViewMap(): HashMap<String, View> = viewMap
    }

    // 按访问顺序排列，超过上限时移除最久未访问的条目(LRU)
    private val cacheMap by lazy(LazyThreadSafetyMode.NONE) {
        // Access order makes the get calls in createView, getVersion and putView refresh recency;
        // capacity 64 at load factor 0.75 resizes only past 48 entries, above the cap of 40.
        object : LinkedHashMap<String, CardObject>(CAPACITY_SIZE, LOAD_FACTOR, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CardObject>?): Boolean {
                // Checked after each insertion of a new key: the 41st key raises size to 41 and
                // evicts the least recently accessed one.
                return (size > MAX_SIZE).also {
                    if (it) {
                        Logger.i(TAG, "remove eldest entry: ${eldest?.key}")
                    }
                }
            }
        }
    }

    override fun reset() {
        Logger.i(TAG, "$HIBOARD_SCENE_DATA $factoryTag, clearAll permanent cache, size=${cacheMap.size}")
        cacheMap.clear()
    }

    override fun addCard(permanent: IPermanent) {
        // Drops the key's entry with all its sizes, logging only if one existed; the release call
        // below runs either way.
        if (cacheMap.remove(permanent.cardKey) != null) {
            Logger.i(
                TAG,
                "$HIBOARD_SCENE_DATA $factoryTag removeView ${permanent.serviceName()}/${permanent.cardInfoSize}"
            )
        }
        PermanentFactory.releaseData("SCENE", permanent)
    }

    override fun createView(permanent: IPermanent, cardViewSize: String): View? {
        // Never builds a view: the result is null unless putView stored one for this key and size.
        cacheMap[permanent.cardKey]?.getViewMap()?.get(cardViewSize)?.let {
            return it
        }
        return null
    }

    /**
     * 删除指定缓存
     */
    fun deleteViewSize(permanent: IPermanent, cardViewSize: String) {
        // Removes one size only; the entry stays even with an empty view map, so getVersion still
        // finds it.
        cacheMap[permanent.cardKey]?.getViewMap()?.remove(cardViewSize)?.let {
            Logger.i(
                TAG,
                "$HIBOARD_SCENE_DATA $factoryTag deleteCache ${permanent.serviceName()}/${permanent.cardInfoSize}, cardViewSize=$cardViewSize"
            )
        }
    }

    /**
     * 删除指定缓存
     * @param permanent 卡片数据
     * @return true-删除成功, false-删除失败
     */
    fun deleteCache(permanent: IPermanent): Boolean {
        cacheMap.remove(permanent.cardKey)?.let {
            Logger.i(
                TAG,
                "$HIBOARD_SCENE_DATA $factoryTag deleteCache ${permanent.serviceName()}/${permanent.cardInfoSize}"
            )
            return true
        }
        return false
    }

    /**
     * Only logs the cached cards; a permanent that is not a ScenePermanent shows its size as null.
     */
    override fun dismissCard(prefixInfo: String) {
        if (cacheMap.isEmpty()) {
            Logger.i(
                TAG,
                "$HIBOARD_SCENE_DATA $factoryTag $prefixInfo, current cache is empty"
            )
            return
        }
        Logger.i(
            TAG,
            "$HIBOARD_SCENE_DATA $factoryTag $prefixInfo, current cache=${
                cacheMap.map {
                    it.value.getPermanent().run {
                        "${serviceName()}/${(this as? ScenePermanent)?.cardInfoSize}"
                    }
                }
            }"
        )
    }

    /**
     * filter and map copy into lists before onEach, so addCard can remove entries without
     * disturbing iteration of cacheMap.values.
     */
    override fun toPermanents(card: MultiCardInfoData): List<IPermanent> = cacheMap.values
        .filter {
            it.getPermanent().sceneCardId == card.cardId
        }
        .map {
            it.getPermanent()
        }
        .onEach {
            addCard(it)
        }

    override fun toPermanentList(cardListInUI: Set<RelatableItem>): List<IPermanent> {
        val deleteList: MutableList<Pair<IPermanent, String>> = mutableListOf()
        // 展示在UI上的数据
        val listInUI = cardListInUI.associate {
            it.cardId to it.relateKey
        }

        // 先删除多尺寸缓存中的旧尺寸缓存
        val dismissCards = cacheMap.values.groupBy {
            it.getPermanent().sceneCardId
        }.filter {
            it.value.size > 1
        }
        dismissCards.forEach {
            // 同一个业务卡，如果业务数据中的多卡尺寸和UI当前不一致，需要删除同业务卡的其他尺寸缓存
            val sizeInUI = listInUI[it.key]
            // A multi-size card is pruned only if the UI shows it and one cached size equals the
            // UI size; with S1 and S2 cached and S2 shown, S1 is queued, while a UI size matching
            // neither keeps both.
            if (sizeInUI != null) {
                val holdElement = it.value.find { entry ->
                    entry.getPermanent().cardInfoSize == sizeInUI
                }
                if (holdElement != null) {
                    it.value.filter {
                        it.getPermanent().cardInfoSize != sizeInUI
                    }.forEach { entry ->
                        deleteList.add(Pair(entry.getPermanent(), sizeInUI))
                    }
                }
            }
        }
        if (deleteList.isNotEmpty()) {
            Logger.i(
                TAG,
                "$HIBOARD_SCENE_DATA $factoryTag removeMultiSizeCache deleteList: ${deleteList.map {
                    "${it.first.serviceName().orEmpty()}/${it.first.cardInfoSize}/${it.first.cardId()}/sizeInUI=${it.second}"
                }}"
            )
        }
        // Evictions run on the collected list after grouping has finished reading the map; the
        // paired UI size only feeds the log.
        deleteList.forEach {
            addCard(it.first)
        }
        return deleteList.map {
            it.first
        }
    }

    fun putView(cardId: String, view: View, cardViewSize: String, permanent: IPermanent) {
        Logger.i(
            TAG,
            "$HIBOARD_SCENE_DATA $factoryTag putView ${permanent.serviceName()}/${cardViewSize}/${permanent.cardId()} to permanentCaches, cache=%s", view
        )
        // An existing entry keeps its first cardId and permanent, so only its view map changes; a
        // new key may evict the least recent one.
        cacheMap[permanent.cardKey]?.also {
            it.getViewMap()[cardViewSize] = view
        } ?: also {
            cacheMap[permanent.cardKey] = CardObject(cardId, hashMapOf(cardViewSize to view), permanent)
        }
    }

    /**
     * -1 means no cached entry exists for this key.
     */
    fun getVersion(permanent: IPermanent): Long = cacheMap[permanent.cardKey]?.getVersion() ?: -1L

    /**
     * The companion map is static and shared by all instances and factory tags; reset never
     * touches it.
     */
    companion object {
        /**
         * 存储常驻的卡片
         *
         * Insertion order is kept, and replacing an existing key keeps its position in iteration.
         */
        private val cardMap = LinkedHashMap<String, CardViewObject>()

        @SuppressLint("NewApi")
        fun clearCardCache(needMarkRemove: Boolean) {
            Logger.i(TAG, "clearCardCache needMarkRemove=$needMarkRemove")
            // Views are marked removed before the map is emptied; null views are skipped.
            if (needMarkRemove) {
                cardMap.forEach {
                    it.value.view?.markRemoved()
                }
            }
            cardMap.clear()
        }

        fun isCardShown(key: String?): Boolean {
            // Comparing to false makes a missing entry, a null view or a placeholder view all read
            // as not shown.
            return cardMap[key]?.view?.isPlaceHolder() == false
        }

        fun removeCardCache(key: String?, needMarkRemove: Boolean) {
            // Marking must come before removal, after which the entry is gone; the log fires only
            // when something was removed.
            if(needMarkRemove) {
                cardMap[key]?.view?.markRemoved()
            }
            val card = cardMap.remove(key)
            card?.let { Logger.i(TAG, "removeCardCache for ${card.iPermanent?.cardName()}, permanentKey=${key}, needMarkRemove=${needMarkRemove}") }
        }

        fun setCardCache(permanentKey: String, cardObject: CardViewObject) {
            val cacheExist = cardMap.containsKey(permanentKey)
            cardMap[permanentKey] = cardObject
            val cardName = cardObject.iPermanent?.cardName()
            Logger.i(TAG, "setCardCache for ${cardName}, cacheExist=${cacheExist}, viewHash=${cardObject.view?.hashCode() ?: 0}")
            // The overwrite stack trace is logged only when BuildConfigEx.isSSLSafe1() returns
            // false.
            if(cacheExist && !BuildConfigEx.isSSLSafe1()) {
                Logger.w(TAG, "setCardCache for $cardName but already exist, stackTrace=${Thread.currentThread().stackTrace.joinToString("\n")}")
            }
        }

        fun getCardMap(): Map<String, CardViewObject> {
            // Returns the live map under a read-only type, so later set and remove calls show
            // through to callers holding it.
            return cardMap
        }

        fun getCard(key: String?): CardViewObject? {
            return cardMap[key]
        }

        fun hasCard(key: String?): Boolean {
            return cardMap[key] != null
        }

        private const val TAG = "PermanentCaches"
        private const val HIBOARD_SCENE_DATA = "HIBOARD_SCENE_DATA"
        private const val CAPACITY_SIZE = 64
        private const val LOAD_FACTOR = 0.75F
        private const val MAX_SIZE = 40
    }
}
