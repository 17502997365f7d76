/*
 * Ranks available phone-status cards by a float priority, where smaller values come first.
 * getPriority looks up a card type in priorityMap. Single-value types have a fixed priority.
 * STORAGE, SYSTEM_SCORE and BATTERY_HEALTH pick a low value when the card is in a warning state
 * not yet shown as abnormal, and a high value otherwise. The three public methods collect card
 * types from CardDataUtils, drop those without a priority and sort ascending; getChangeList also
 * keeps only cards that are new or whose data changed.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片优先级的计算与排序
 * */
object PriorityHelper {
    private const val TAG = "PriorityHelper"

    /**
     * 获取卡片优先级map
     * key ： ：CardType
     * value ： Priority
     * [BATTERY_HEALTH, STORAGE, SYSTEM_SCORE]存在异常和正常两种状态
     * */
    private val priorityMap by lazy {
        // The two-entry lists only mark a type as having two states; getPriority returns
        // hard-coded values for them instead of reading the list, so both places must change
        // together.
        mapOf<String, List<Float>>(
            "FAMILY_ABNORMAL" to listOf(1f),
            "SYSTEM_UPDATE" to listOf(2.1f),
            "PRIVACY" to listOf(2.2f),
            "PRIVACY_REPORT" to listOf(2.3f),
            "STORAGE" to listOf(2.4f, 7.0f), // 存在异常和正常两种状态
            "SYSTEM_SCORE" to listOf(2.5f, 5.0f), // 存在异常和正常两种状态
            "BATTERY_HEALTH" to listOf(2.8f, 6f), // 存在异常和正常两种状态
            "APP_UPDATE" to listOf(10f),
            "APP_SAFE" to listOf(11f),
            "PHONE_USAGE_SECOND" to listOf(9f),
            "PHONE_FLOW" to listOf(8f)
        )
    }

    /**
     * 获取卡片优先级list
     * */
    fun getCardListPriority(position: Int, data: Data, expoList: List<ExpoRecord>): List<Pair<String, Float>> {
        val list = mutableListOf<Pair<String, Float>>()
        when (position) {
            1 -> {
                CardDataUtils.getCardTypes(data, position).forEach { cardType ->
                    val expoRecord = expoList.find { it.cardType == cardType }
                    val isPriority = getPriority(cardType, data, expoRecord)
                    // At position 1, a card that CardLoopHelper marks as priority is skipped once
                    // it has been shown at least once; a missing record counts as zero shows.
                    val isExpo = CardLoopHelper.isPriorityCard(cardType) && (expoRecord?.shownTimes ?: 0) > 0
                    if (isPriority != null && !isExpo) {
                        list.add(Pair(cardType, isPriority))
                    }
                }
            }

            // Position 2 passes no exposure record, so a two-state card in warning always gets its
            // abnormal value here.
            2 -> {
                CardDataUtils.getCardTypes(data, position).forEach { cardType ->
                    getPriority(cardType, data)?.let {
                        list.add(Pair(cardType, it))
                    }
                }
            }

            else -> {
                // Any other position logs and yields an empty list.
                Logger.e(TAG, "MY_PHONE getCardListPriority with error position $position")
            }
        }
        // 按卡片优先级，由小到大排序
        return list.sortedWith(CardListComparator())
    }

    /**
     * 获取Data优先级list
     * */
    fun getDataPriority(data: Data): List<Pair<String, Float>> {
        val list = mutableListOf<Pair<String, Float>>()
        // Takes the card types from getAvailableCardTypes with no position or exposure filter.
        CardDataUtils.getAvailableCardTypes(data).forEach { cardType ->
            val isPriority = getPriority(cardType, data)
            if (isPriority != null) {
                list.add(Pair(cardType, isPriority))
            }
        }
        // 按卡片优先级，由小到大排序
        return list.sortedWith(DataListComparator())
    }

    /**
     * 获取需要局部刷新的列表（带优先级）
     * */
    fun getChangeList(position: Int, oldData: Data, newData: Data, expoList: List<ExpoRecord>): List<Pair<String, Float>> {
        val list = mutableListOf<Pair<String, Float>>()
        when (position) {
            1 -> {
                CardDataUtils.getCardTypes(newData, position).forEach { cardType ->
                    val expoRecord = expoList.find { it.cardType == cardType }
                    val isPriority = getPriority(cardType, newData, expoRecord)
                    // A card absent from oldData counts as a state change even if
                    // isCardDataChanged would report none.
                    val isNew = !CardDataUtils.isCardAvailable(oldData, cardType)
                    val isStateChange = isNew || CardDataUtils.isCardDataChanged(oldData, cardType, newData)
                    val isExpo = CardLoopHelper.isPriorityCard(cardType) && (expoRecord?.shownTimes ?: 0) > 0
                    if (isPriority != null && !isExpo && isStateChange) { // 优先级可用，且卡片状态改变，要进行刷新
                        list.add(Pair(cardType, isPriority))
                    }
                }
            }

            2 -> {
                CardDataUtils.getCardTypes(newData, position).forEach { cardType ->
                    getPriority(cardType, newData)?.let {
                        val isNew = !CardDataUtils.isCardAvailable(oldData, cardType)
                        val isStateChange = isNew || CardDataUtils.isCardDataChanged(oldData, cardType, newData)
                        // 优先级可用，且卡片状态改变，要进行刷新
                        if (isStateChange) {
                            list.add(Pair(cardType, it))
                        }
                    }
                }
            }

            else -> {
                Logger.e(TAG, "MY_PHONE getChangeList with error position $position")
            }
        }
        // 按卡片优先级，由小到大排序
        return list.sortedWith(ChangeListComparator())
    }

    /**
     * The three comparators are identical and order by priority ascending; sortedWith is stable,
     * so equal priorities keep the order CardDataUtils returned.
     */
    class CardListComparator : Comparator<Pair<String, Float>> {
        override fun compare(o1: Pair<String, Float>, o2: Pair<String, Float>): Int {
            return compareValues(o1.second, o2.second)
        }
    }

    class DataListComparator : Comparator<Pair<String, Float>> {
        override fun compare(o1: Pair<String, Float>, o2: Pair<String, Float>): Int {
            return compareValues(o1.second, o2.second)
        }
    }

    class ChangeListComparator : Comparator<Pair<String, Float>> {
        override fun compare(o1: Pair<String, Float>, o2: Pair<String, Float>): Int {
            return compareValues(o1.second, o2.second)
        }
    }

    /**
     * 获取卡片优先级
     * */
    private fun getPriority(cardType: String, data: Data, expoRecord: ExpoRecord? = null): Float? {
        // Unavailable cards return null, which each caller here treats as leaving the card out.
        if (!CardDataUtils.isCardAvailable(data, cardType)) {
            return null
        }
        val priorityList = priorityMap[cardType] ?: emptyList()
        if (priorityList.isEmpty()) {
            // A type missing from priorityMap is logged and excluded.
            Logger.e(TAG, "MY_PHONE getPriority failed, ${cardType} is invalid!")
            return null
        }
        if (priorityList.size == 1) {
            return priorityList.first()
        }
        val isWarning = CardDataUtils.isCardWarning(data, cardType)
        val hasShownWithAbnormalState = expoRecord?.hasShownWithAbnormalState ?: false
        // Example: STORAGE in warning with no prior abnormal exposure gives 2.4 and sorts near the
        // top; once hasShownWithAbnormalState is true it becomes 7.0, still ahead of PHONE_FLOW at
        // 8.
        val isNeedToShow = isWarning && !hasShownWithAbnormalState
        return when (cardType) {
            "STORAGE" -> {
                if (isNeedToShow) 2.4f else 7.0f
            }

            "SYSTEM_SCORE" -> {
                if (isNeedToShow) 2.5f else 5.0f
            }

            "BATTERY_HEALTH" -> {
                if (isNeedToShow) 2.8f else 6.0f
            }

            else -> null
        }
    }
}
