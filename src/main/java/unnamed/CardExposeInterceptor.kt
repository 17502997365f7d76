/*
 * Splits each scene card's sub-cards into those with no more exposure time and those that still
 * need it, and logs the result. intercept copies the input into sceneCards. For each card,
 * partitionCards collects the sub-cards and mergeExposureTimes builds one largest threshold per
 * service key across them. hasMoreExposeTime then tests each sub-card against that merged map. The
 * returned CardListData always wraps the original input list; only its third argument differs.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 卡片曝光时间拦截器
 */
class CardExposeInterceptor {

    companion object {
        private const val TAG = "CardExposeInterceptor"
    }

    /**
     * Holds a copy of the last non-empty list passed to intercept; an empty call leaves it
     * unchanged because clearing happens only after the empty check.
     */
    @JvmField
    val sceneCards: ArrayList<CardItem2> = ArrayList()

    /**
     * 曝光拦截
     * 判断卡片是否还需要曝光
     */
    fun intercept(cards: List<CardItem2>): ItemSource {
        Logger.d(TAG, "HIBOARD_SCENE_DATA exposeIntercept, sceneCard size=" + cards.size)
        // Empty input returns early with 999 as the third argument, before sceneCards is touched.
        if (cards.isEmpty()) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA empty cards, not more expose time")
            return CardListData(cards, false, 999)
        }
        sceneCards.clear()
        sceneCards.addAll(cards)

        // 不再需要曝光的卡片
        val unexposeCards: MutableList<RelatableItem> =
            mutableListOf()
        // 还需要继续曝光的卡片
        val allCards: MutableList<RelatableItem> =
            mutableListOf()
        // Results accumulate across all cards: the first list of each pair holds sub-cards that
        // are done, the second holds those still exposing.
        for (sceneCard in sceneCards) {
            val pair = partitionCards(sceneCard)
            unexposeCards.addAll(pair.first)
            allCards.addAll(pair.second)
        }
        // When no sub-card is done the third argument is 0; otherwise the constructor's default
        // applies and the done ids are only logged.
        return if (unexposeCards.isEmpty()) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA all cards more expose time")
            CardListData(
                cards, false, 0
            )
        } else {
            // Each done sub-card is named by serviceName, falling back to cardId when the name is
            // empty.
            val cardIds = unexposeCards.map { it.serviceName.ifEmpty { it.cardId } }
            val needExposeSum: Int = allCards.size
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA notMoreExpose=$cardIds, more size=$needExposeSum"
            )
            CardListData(cards, false)
        }
    }

    /**
     * 对卡片集合根据曝光时间进行划分
     * @param card 需要划分的卡片
     * @return Pair<RelatableItem, RelatableItem>, 已曝光完成的及未完成的卡片集合
     */
    fun partitionCards(card: CardItem2): Pair2<MutableList<RelatableItem>, MutableList<RelatableItem>> {
        //收集该卡片所有子卡片
        val allRelatableItem = card.collectCards()

        //分别计算所有卡片中相同原子服务的最大曝光阈值
        val mergedMap: Map<String, Long> =
            mergeExposureTimes(allRelatableItem.map { it.exposeInfo() })

        //根据当前原子服务曝光情况，对卡片列表进行拆分
        val unexposeCards: MutableList<RelatableItem> =
            mutableListOf()
        val exposeCards: MutableList<RelatableItem> =
            mutableListOf()
        allRelatableItem.forEach { relatableItem ->
            if (hasMoreExposeTime(relatableItem, relatableItem.exposeInfo(), mergedMap)) {
                exposeCards.add(relatableItem)
            } else {
                unexposeCards.add(relatableItem)
            }
        }
        // Order matters: intercept reads first as done and second as still exposing.
        return Pair2(unexposeCards, exposeCards)
    }

    /**
     * 判断卡片是否还需要曝光
     * @param item 当前卡片
     * @param map 当前卡片各原子服务的曝光信息
     * @param exposeTimes 各原子服务合并后的最大曝光阈值
     * @return true, 当前卡片还需要继续曝光
     */
    fun hasMoreExposeTime(
        item: RelatableItem,
        map: Map<String, ExposeConfig?>,
        exposeTimes: Map<String, Long>,
    ): Boolean {
        // 判断是否已满足所有服务的曝光时间阈值
        var moreExpose = false
        val entries: Set<Map.Entry<String, ExposeConfig?>> = map.entries
        for (entry in entries) {
            val threshold = entry.value
            // Service keys missing from the merged map count as 0.
            val exposeTime: Long = exposeTimes[entry.key] ?: 0

            // 任一服务满足条件即需要继续曝光
            moreExpose =
                if (moreExpose || (threshold?.exposeTime ?: 0) >= exposeTime) {
                    true
                } else {
                    false
                }
        }

        //打印原子服务曝光上报情况：服务名、曝光阈值、当前曝光时间
        Logger.d(
            TAG,
            "HIBOARD_SCENE_DATA card=%s, moreTime=%s, detail=%s",
            item.serviceName.ifEmpty { null }.let { if(it==null) "" else "$it/" }.plus(item.cardId),
            moreExpose,
            entries.map { (key, value) ->
                "(key=$key, $value)"
            }
        )
        return moreExpose
    }

    /**
     * 合并不同卡片的曝光阈值，形式为 Map<原子服务ID，最大曝光时间>
     * */
    fun mergeExposureTimes(maps: List<Map<String, ExposeConfig?>>): Map<String, Long> {
        // Each key maps to the largest non-null threshold among the maps, or 0L when every value
        // is null; e.g. [{a→threshold 3}, {a→threshold 7, b→null}] gives {a=7, b=0}.
        return maps
            .flatMap { it.keys }                                    // 1. 提取所有 key
            .distinct()                                                  // 2. 去重之后相同key，对应的值可能不同
            .associateWith { key -> maps.mapNotNull { it[key]?.threshold }.maxOrNull() ?: 0L } // 3. 对每个 key 找到最大值
    }
}
