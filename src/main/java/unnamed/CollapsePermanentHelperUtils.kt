/*
 * Decides how many permanent card sets fit in the collapsed view by simulating a column layout and
 * trimming the map of sets. collapseFilter bails out and posts -1 to
 * CardHelperUtils.shownCardCount when permanent-card mode is off, the device is a pad or tablet,
 * or the collapse floor state is off. Otherwise it places each valid set's first card into two or
 * three columns and stops at the first card that would pass maxLines. It then publishes
 * collapseEnabled, HiBoardState.cardIndex and the remaining line count.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.domain.model.permanent.ColumnHeightInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

private const val TAG = "CollapsePermanentHelperUtils"

/**
 * 永久态卡片的折叠展开工具类
 */
object CollapsePermanentHelperUtils {
    /**
     * 折叠时最多展示的行数，从应用配置读取，默认5
     */
    val maxLines: Int by lazy {
        // Evaluated once on first access; a missing or unparsable config value falls back to 5,
        // whether toIntSafely returns null or throws.
        try {
            NumberUtils.toIntSafely(
                AppConfigManager.getString(
                    "hiboard_cards_fold_attr_showLines",
                    "5"
                )
            ) ?: 5
        } catch (e: NumberFormatException) {
            Logger.e(
                TAG,
                "collapseCards config hiboard_cards_fold_attr_showLines phase error: " + e
            )
            5
        } catch (e: IllegalArgumentException) {
            Logger.e(
                TAG,
                "collapseCards config hiboard_cards_fold_attr_showLines phase error: " + e
            )
            5
        }
    }

    /**
     * 初始化折叠字段，并折叠卡片
     */
    fun collapseFilter(context: Context, permanentCardSet: LinkedHashMap<IPermanent, List<IPermanent>>): LinkedHashMap<IPermanent, List<IPermanent>> {
        if (!FeedSettings.isCardForPermanent(AppContext.globalContext)) {
            CardHelperUtils.shownCardCount.postValue(-1)
            Logger.i(TAG, "collapseFilter, !NewsStateType.isCardForPermanent(globalContext) return!")
            return permanentCardSet
        }
        if (DeviceConfig.isPadOrTablet || !CardCollapseDispatcher.isCollapseFloorState) {
            Logger.i(TAG, "collapseFilter isPadOrTahiti or isCollapseFloorState")
            CardHelperUtils.shownCardCount.postValue(-1)
            return permanentCardSet
        }
        Logger.d(TAG, "collapseCards collapseFilter switch on")
        val maxPerformLine = maxLines
        // Landscape tablets lay cards out in three columns, other devices in two; each
        // ColumnHeightInfo's columnIndex equals its list position, which the small-card branch
        // relies on when indexing by columnIndex.
        val columns = if (DeviceConfig.isLandscapeTablet(context)) 3 else 2
        val itemInfoList = ArrayList<ColumnHeightInfo>()
        for (i in 0 until columns) {
            itemInfoList.add(ColumnHeightInfo(i, 0))
        }
        var shouldCollapse = false
        var validateCollapseIndex = 0
        var collapsedCardCount = 0
        Logger.i(TAG, "collapseCards maxPerformLine = $maxPerformLine")
        // index counts every visited set, skipped ones included, so on a break it equals the
        // number of sets before the overflowing one, which is exactly what take(index) keeps.
        var index = 0
        for ((key, list) in permanentCardSet) {
            // A set counts only if at least one of its cards is handled as PERMANENT and not
            // shielded; an empty list fails this check, yet only the first card is measured below.
            if (list.none { PermanentFactory.shouldHandle("PERMANENT", it) && !it.isOpShielded() }) {
                Logger.d(TAG, "collapseCards: currentCardSet ${key.cardSetId()} is not valid")
                index++
                continue
            }
            list.getOrNull(0)?.let { currentCard ->
                Logger.d(TAG, "collapseCards: index = $index, permanent = ${currentCard.cardId()}, size = ${currentCard.size()}")
                if (!"XS".equals(currentCard.size(), true) &&
                    !"S".equals(currentCard.size(), true)
                ) {
                    // 大尺寸卡片横跨所有列，从最高的列开始排布
                    var tallColumn: ColumnHeightInfo? = itemInfoList.maxByOrNull { it.columnHeight }
                    if (tallColumn == null) {
                        tallColumn = ColumnHeightInfo(0, 0)
                        itemInfoList.add(tallColumn)
                    }
                    // Example: with maxLines 5, a tallest column of 4 and a card spanning 2 lines,
                    // 6 exceeds 5, so the view collapses with 1 line left.
                    val currentCardLine = tallColumn.columnHeight + calculateCardLayout(currentCard.size()).getLineCount()
                    Logger.d(TAG, "collapseCards: isFull = false, hasHiddenPermanents = ${CardHelperUtils.collapseEnabled}, currentCardLine $currentCardLine")
                    if (currentCardLine > maxPerformLine) {
                        shouldCollapse = true
                        collapsedCardCount = maxPerformLine - tallColumn.columnHeight
                        break
                    }
                    // A wide card levels every column to its bottom edge, so the next card starts
                    // below it in all columns.
                    for (item in itemInfoList) {
                        item.columnHeight = currentCardLine
                    }
                } else {
                    // 小尺寸卡片放入最矮的列
                    var shortColumn: ColumnHeightInfo? = itemInfoList.minByOrNull { it.columnHeight }
                    if (shortColumn == null) {
                        shortColumn = ColumnHeightInfo(0, 0)
                        itemInfoList.add(shortColumn)
                    }
                    val currentCardLine = shortColumn.columnHeight + calculateCardLayout(currentCard.size()).getLineCount()
                    Logger.d(TAG, "collapseCards: CollapsePermanentHelperUtils currentCardLine $currentCardLine  isFull false hasHiddenPermanents ${CardHelperUtils.collapseEnabled}")
                    if (currentCardLine > maxPerformLine) {
                        Logger.d(TAG, "collapseCards index $index")
                        val maxColumn = itemInfoList.maxByOrNull { it.columnHeight }
                        shouldCollapse = true
                        // The remaining lines are measured against the tallest column, not the
                        // short column that overflowed.
                        collapsedCardCount = maxPerformLine - (maxColumn?.columnHeight ?: 0)
                        break
                    }
                    itemInfoList[shortColumn.columnIndex].columnHeight = currentCardLine
                    Logger.d(TAG, "collapseCards: columnHeight " + itemInfoList[shortColumn.columnIndex].columnHeight)
                }
                // Counts only cards actually placed; this becomes HiBoardState.cardIndex.
                validateCollapseIndex++
            } ?: Logger.d(TAG, "collapseCards: currentCardSet card is not exist")
            index++
        }
        CardHelperUtils.collapseEnabled = shouldCollapse
        Logger.d(TAG, "collapseCards validateCollapseIndex $validateCollapseIndex")
        HiBoardState.cardIndex = validateCollapseIndex
        HiBoardState.privacyStatusLive.postValue(false)
        if (shouldCollapse) {
            CardHelperUtils.shownCardCount.postValue(collapsedCardCount)
            val parameters = LinkedHashMap<IPermanent, List<IPermanent>>()
            // Copies the first index entries in insertion order into a new map, leaving the
            // caller's map untouched.
            for ((k, v) in permanentCardSet.toList().take(index)) {
                parameters[k] = v
            }
            return parameters
        } else {
            // Without collapse, the posted value is the spare lines below the tallest column, for
            // example 5 minus 3 gives 2.
            CardHelperUtils.shownCardCount.postValue(maxPerformLine - (itemInfoList.maxByOrNull { it.columnHeight }?.columnHeight ?: 0))
            return permanentCardSet
        }
    }
}
