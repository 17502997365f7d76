/*
 * Lays out the items of a scene. recalculateAllMargins stores each item's top margin through
 * setLevel. calculateViewExpendY then sums those margins with title or card heights until the
 * total reaches ViewParams.sceneOffset. Its results go into the shared ViewParams fields
 * expandMaxCount, bottomSpace and sceneLastHeight as well as the return value.
 * checkTitleViewHeight refreshes ViewParams.titleHeight from a measured title view inside a
 * launched coroutine.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.launch

internal object AdapterHelper {

    /**
     * 计算展开高度，并记录可展开的item数量
     */
    fun calculateViewExpendY(data: List<HiBoardItemView>): Int {
        // A zero scene offset or no items leaves nothing to expand. sceneLastHeight -1 marks that
        // case, while expandMaxCount and bottomSpace keep their previous values.
        if (ViewParams.sceneOffset == 0 || data.isEmpty()) {
            HiBoardSceneLogger.infoAnimation("data is empty!!!")
            ViewParams.sceneLastHeight = -1
            return 0
        }
        ViewParams.bottomSpace = 0
        ViewParams.expandMaxCount = 0
        var expandY = 0
        //逐个累加item的高度，达到楼层最大高度后停止
        var isReach = false
        // Example: sceneOffset 100, titleHeight 30, cardHeight 50, every margin 8, items title,
        // card, card. 8+30 gives 38, then 38+8+50 gives 96, and the third margin gives 104, so
        // expandMaxCount is 2 and expandY is clamped to 100.
        for (index: Int in data.indices) {
            val item: HiBoardItemView = data[index]
            HiBoardSceneLogger.debugLayout("calculateViewExpendY index=$index isTitle=${item.isEntityNull()} isCard=${item.hasCardEntity()}")
            val marginTop: Int = item.getLevel()
            expandY += marginTop
            HiBoardSceneLogger.debugLayout("calculateViewExpendY only add margin top, marginTop= $marginTop expandY=$expandY floorMaxHeight=${ViewParams.sceneOffset}")
            // Reaching the limit on the margin alone leaves this item out: expandMaxCount counts
            // only the items before it, and the height is clamped to sceneOffset.
            if (expandY >= ViewParams.sceneOffset) {
                ViewParams.expandMaxCount = index
                expandY = ViewParams.sceneOffset
                isReach = true
            }
            if (!isReach) {
                // Items without an entity count as titles and use titleHeight; all others use
                // cardHeight.
                expandY += if (item.isEntityNull()) {
                    // The height check runs in a coroutine, so whether titleHeight on the next
                    // line already reflects it depends on when that block runs.
                    checkTitleViewHeight(item)
                    ViewParams.titleHeight
                } else {
                    ViewParams.cardHeight
                }
                DebugLogUtils.logDebug(
                    "%s calculateViewExpendY add item view height, expandY=%s floorMaxHeight=%s %s",
                    "HIBOARD_SCENE_LAYOUT",
                    expandY,
                    ViewParams.sceneOffset,
                    ViewParams.titleHeight
                )
                // Here the item's own height pushed the total over, so the item is counted and
                // expandY is not clamped.
                if (expandY >= ViewParams.sceneOffset) {
                    ViewParams.expandMaxCount = index + 1
                    isReach = true
                }
            }
            if (isReach) break
        }
        ViewParams.sceneLastHeight = expandY
        HiBoardSceneLogger.debugLayout("calculateViewExpendY expandMaxCount=${ViewParams.expandMaxCount}")
        // If the limit was never reached, every item counts.
        if (ViewParams.expandMaxCount == 0) {
            ViewParams.expandMaxCount = data.size
        }
        // The subtracted height comes from the last counted item.
        if (ViewParams.expandMaxCount - 1 in data.indices) {
            val lastViewHeight = if (data[ViewParams.expandMaxCount - 1].isEntityNull()) {
                ViewParams.titleHeight
            } else {
                ViewParams.cardHeight
            }
            // In the example the last counted item is a card, so bottomSpace is 100 - 50 = 50.
            ViewParams.bottomSpace = expandY - lastViewHeight
        }
        HiBoardSceneLogger.debugLayout("calculateViewExpendY expandY=$expandY")
        return expandY
    }

    /**
     * 重新计算每一个item的顶部margin
     */
    fun recalculateItemTopMargin(item: HiBoardItemView, index: Int) {
        // Items matching neither branch keep whatever margin they already had.
        if (item.isEntityNull()) {
            val topMargin =
                if (index == 0) ViewParams.cardMarginDp8 else ViewParams.iconSizeDp22
            item.setLevel(topMargin)
            HiBoardSceneLogger.debugAdapter("recalculateItemTopMargin title, index=$index, topMargin=${item.getLevel()}")
        } else if (item.hasCardEntity()) {
            if (item.isIndexZero()) {
                //是分卡第一个卡片
                val topMargin: Int
                if (item.hasTitle()) {
                    topMargin = ViewParams.cardMarginDp8
                } else {
                    // This checks item.getIndex(), not the index parameter, so the list position
                    // does not decide this case.
                    if (item.getIndex() == 0) {
                        //没有标题，但是是第一个卡片topMargin=0
                        topMargin = 0
                    } else {
                        topMargin = ViewParams.rowHeightDp48
                    }
                }
                item.setLevel(topMargin)
                HiBoardSceneLogger.debugAdapter("recalculateItemTopMargin first card in group, index=$index, hasTitle=${item.hasTitle()}, topMargin=${item.getLevel()}")
            } else {
                //不是分卡的第一个卡片
                item.setLevel(ViewParams.cardMarginDp8)
                HiBoardSceneLogger.debugAdapter("recalculateItemTopMargin not first card in group, index= $index, topMargin=${item.getLevel()}")
            }
        }
    }


    /**
     * 重新计算独立的卡片、Item的顶部margin
     */
    fun recalculateSingleCardMargin(item: HiBoardItemView, index: Int, isCardGroup: Boolean) {
        val topMargin = if (index == 0) {
            //第一个item不设置marginTop
            0
        } else {
            if (isCardGroup) {
                ViewParams.rowHeightDp48
            } else {
                ViewParams.gapDp16
            }
        }
        item.setLevel(topMargin)
        HiBoardSceneLogger.debugAdapter("recalculateItemTopMargin single card, index=$index, lastIsCardGroup=$isCardGroup, topMargin=${item.getLevel()}")
    }

    /**
     * 重新计算每一个item的顶部margin
     */
    fun recalculateAllMargins(containsTitleAllItemList: MutableList<HiBoardItemView>) {
        // lastIsCardGroup carries the previous item's kind. isLimited items take the single-card
        // rule and all others take the group rule, and each item sets the flag for the next.
        // calculateViewExpendY reads these margins, so run this first.
        var lastIsCardGroup = false
        for (index in containsTitleAllItemList.indices) {
            val item = containsTitleAllItemList[index]
            if (item.isLimited()) {
                recalculateSingleCardMargin(item, index, lastIsCardGroup)
                lastIsCardGroup = false
            } else {
                recalculateItemTopMargin(item, index)
                lastIsCardGroup = true
            }
        }
    }

    /**
     * 校验标题view高度
     */
    fun checkTitleViewHeight(item: HiBoardItemView) {
        globalScope().launch {
            if (item.isEntityNull()) {
                val titleView: View? = item.getTitleView()
                if (titleView != null) {
                    val height: Int = titleView.getMeasuredHeight()
                    // An unmeasured view reports 0, so only a nonzero height replaces the shared
                    // titleHeight.
                    if (height != 0) {
                        if (ViewParams.titleHeight != height) ViewParams.titleHeight = height
                    }
                }
            }
        }
    }
}
