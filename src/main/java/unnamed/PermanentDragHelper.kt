/*
 * Turns one step of a card drag in a staggered grid into calls on OnDragItemCallback, choosing
 * those calls from the size strings "S", "XS", "M" and "L" of the dragged card, the card under it
 * and their neighbours. onItemMove reads both adapter positions and the span count, then hands off
 * to the two-column (phone) routine or to the routine for every other column count (tablet). Each
 * routine branches on drag direction, the size pair, the distance between positions and the
 * on-screen edges of nearby views. Every case ends in runs of shiftItem calls over adjacent
 * positions, each run closed by one placeItem call, and many backward cases call scrollBeforeMove
 * first. The finder and half-width helpers only read the layout and the callback's list, and
 * findNextLorXLIndex treats adapter positions as list indices plus getStartIndex.
 */
package unnamed

import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

/**
 * Log tag for every Logger.d call here. Each message also names the case that was taken, which is
 * the quickest way to see which branch handled a given drag step.
 */
private const val TAG = "PermanentDragHelper"

/**
 * Holds no fields, so each call depends only on its arguments, the callback and the RecyclerView's
 * current layout, and nothing carries over from one drag step to the next.
 */
object PermanentDragHelper {

    /**
     * Entry point for one drag step. The dragged holder and the holder under the finger are
     * reduced to two adapter positions, a drag height and the dragged view's top, then passed to
     * the phone or tablet routine. cardSizeType is the dragged card's size string. The target's
     * size is not taken from target but read later through callback.getCardAt(toPosition). The
     * target holder, not the dragged one, is what the routines receive as holder.
     */
    fun onItemMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
            cardSizeType: String,
            onDragItemCallback: OnDragItemCallback,
    ) {
        val fromPosition = viewHolder.absoluteAdapterPosition // 拖动卡片的原位置
        val toPosition = target.absoluteAdapterPosition // 替换卡片的原位置

        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition = $fromPosition ,toPosition = $toPosition ${target.itemView.bottom}")
        // For an "L" card only half the dragged view's height is used, because shr 1 halves it: a
        // 480 px view gives 240. Every other size string uses the full height. The value reaches
        // only findPositionAbove and findPositionBelow, as the drag height in their edge
        // thresholds.
        val cardHeight =
                if (cardSizeType == "L") viewHolder.itemView.height shr 1 else viewHolder.itemView.height //手指拖动固定高度而不是目标高度
        // Top edge of the dragged view at this moment. Only findPositionAbove reads it, to tell
        // how far the target's bottom lies below the dragged card when the target is "XS".
        val cardTop = viewHolder.itemView.top

        //获取手机和平板适配的场景因子
        val columnCount = recyclerView.layoutManager?.let {
            (it as? CustomStaggeredLayoutManager)?.spanCount ?: 2
        } ?: 2
        // The span count comes from CustomStaggeredLayoutManager when that is the layout manager.
        // Any other manager, or none at all, counts as 2. Exactly 2 selects the phone rules, and
        // 1, 3 or any higher count takes the tablet rules.
        if (columnCount == 2) {
            //手机场景
            moveCardOnPhone(target,fromPosition, toPosition, cardSizeType,
                    recyclerView, cardHeight, cardTop, onDragItemCallback)
        } else {
            //平板、折叠屏场景
            moveCardOnTablet(target,fromPosition, toPosition, cardSizeType,
                    recyclerView, cardHeight, cardTop, onDragItemCallback)
        }
    }

    /**
     * Tablet rules. holder is the target's holder from onItemMove, and scrollBeforeMove reads its
     * top in the backward cases. The code splits first on direction and then on the pair of sizes.
     * Within a pair, cases are tried in order and the first match returns, so a looser test
     * further down only sees layouts that the stricter tests above it rejected. Reordering these
     * blocks changes which case wins.
     */
    fun moveCardOnTablet(
        holder: RecyclerView.ViewHolder,
        fromPosition: Int,
        toPosition: Int,
        cardType: String,
        targetRecyclerView: RecyclerView,
        cardHeight: Int,
        cardTop: Int,
        callback: OnDragItemCallback
    ) {
        // The target's size string is read through the callback before any shiftItem call of this
        // step. It decides which of the size-pair blocks below runs.
        val toCardType = callback.getCardAt(toPosition).size()
        // Adapter position of the first card in the callback's list. Backward reads such as
        // fromPosition - 1 or toPosition - 2 are guarded by comparisons with it, so that getCardAt
        // is not asked for a position before the list.
        val startIndex = callback.getStartIndex()
        // itemCount + startIndex is one past the last adapter position, and forward reads such as
        // toPosition + 1 are guarded with < that sum. Example: startIndex 1 and itemCount 8 allow
        // positions 1 to 8, so toPosition 8 has no card after it.
        val itemCount = callback.getItemCount()
        // Equal positions, a drag onto the card's own slot, take the else branch, which holds the
        // backward rules.
        if (fromPosition < toPosition) {
            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition ipad  cardType = $cardType , toPosition = ${toCardType}")
            // An S card dragged forward onto an M or L card. The first checks look for S cards
            // lying side by side in one band, meaning identical top and bottom edges, with the
            // dragged card first, middle or last. When a band is found, placeItem receives the
            // target's position and the band's first position, not the dragged card's own
            // position.
            if (cardType == "S" &&
                (toCardType == "M" || toCardType == "L")
            ) {
                // Case S,(S),(S): the two cards after the dragged one are also S, and the target
                // lies exactly three ahead. Example: from 4, to 7, with S at 5 and 6.
                if (toPosition - fromPosition == 3
                    && callback.getCardAt(fromPosition + 1).size() == "S"
                    && callback.getCardAt(fromPosition + 2).size() == "S"
                ) {
                    // Both following cards must share the dragged card's top and bottom edges. A
                    // position with no attached holder reads as 0 on every edge, so two unlaid-out
                    // positions compare equal to each other.
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 2)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S、(S)、(S) --> M/L")
                        // Walks from the target back to the band's first card. From 4 to 7 this
                        // calls shiftItem(7,6), (6,5) and (5,4), then placeItem(7,4).
                        for (i in toPosition downTo fromPosition + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition)
                        return
                    }
                }
                // Case (S),S,(S): the dragged card is the middle of three, so the band starts one
                // position earlier. The startIndex guard is checked before getCardAt(fromPosition
                // - 1) is read.
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "S"
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "S"
                ) {
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (S)、S、(S) --> M/L")
                        // fromPosition - 1 + 1 is simply fromPosition, so the walk ends with
                        // shiftItem(from, from - 1). From 5 to 7 this gives (7,6), (6,5) and
                        // (5,4), then placeItem(7,4), where 4 is the band's first card.
                        for (i in toPosition downTo fromPosition - 1 + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition - 1)
                        return
                    }
                }

                // The dragged card and the next one form an S pair with the target two ahead. This
                // only runs after both three-card tests above failed to return, so the inner test
                // decides whether the pair really stands alone.
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "S"
                    && ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0))
                ) {
                    // The pair counts as standing alone in three cases: there is no card before
                    // it; the card before is not S and ends at or above the dragged card's top; or
                    // the card before shares neither the top nor the bottom edge with the dragged
                    // card.
                    if ((fromPosition - 1 < startIndex) ||
                        (callback.getCardAt(fromPosition - 1).size() != "S" &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) >=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0)) ||
                        ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) !=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) !=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0))
                    ) {
                        // Searched from the target. It is the position just before the next M or L
                        // card after the target, or the last position when none follows. Only the
                        // else branch below uses it.
                        val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                        // When the card right after the target is also M or L, only the target is
                        // run back across the pair. Otherwise the cards after the target, up to
                        // the next M or L, take part as well.
                        if (toPosition + 1 < itemCount + startIndex &&
                            (callback.getCardAt(toPosition + 1).size() == "M" ||
                                    callback.getCardAt(toPosition + 1).size() == "L")) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S、(S) --> M/L")
                            for (i in toPosition downTo fromPosition + 1) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(toPosition, fromPosition)
                            return
                        } else {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition < toPosition other---S、(S); M/L; (s/xs);  --> M/L"
                            )
                            // Two runs. The first goes forward from the target to nextLorXLIndex
                            // and is closed by placeItem(to, next). The second goes back from
                            // nextLorXLIndex to just after the dragged card and is closed by
                            // placeItem(next, from). Example: from 2, to 4, next 6 gives
                            // shiftItem(4,5), (5,6), placeItem(4,6), then (6,5), (5,4), (4,3),
                            // placeItem(6,2).
                            for (i in toPosition until nextLorXLIndex) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(toPosition, nextLorXLIndex)
                            for (i in nextLorXLIndex downTo fromPosition + 1) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(nextLorXLIndex, fromPosition)
                            return
                        }
                    }
                }

                // Case (S),(S),S: the dragged card is the last of three in a band, and the target
                // is right after it. fromPosition - 2 >= startIndex covers both backward reads.
                if (toPosition - fromPosition == 1
                    && fromPosition - 2 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "S"
                ) {
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        callback.getCardAt(fromPosition - 2).size() == "S" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (S)、(S)、S --> M/L")
                        // From 5 to 6 the walk is shiftItem(6,5), (5,4), (4,3), then
                        // placeItem(6,3), so the far end is the band's first card two positions
                        // back.
                        for (i in toPosition downTo fromPosition - 2 + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition - 2)
                        return
                    }
                }
                // Case (S),S: a two-card band ending at the dragged card. Either there is no card
                // two back, or that card ends at or above the dragged card's top, so it belongs to
                // an earlier band.
                if (toPosition - fromPosition == 1
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "S"
                ) {
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        ((fromPosition - 2 < startIndex) ||
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) >=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.bottom ?: 0))
                    ) {
                        val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                        if (toPosition + 1 < itemCount + startIndex &&
                            (callback.getCardAt(toPosition + 1).size() == "M" ||
                                    callback.getCardAt(toPosition + 1).size() == "L")) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition other---(S)、S; M/L;M1/L1;   --> M/L")
                            // The range reaches fromPosition itself, so the last call is
                            // shiftItem(from, from - 1). From 5 to 6 this gives (6,5) and (5,4),
                            // then placeItem(6,4).
                            for (i in toPosition downTo fromPosition) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(toPosition, fromPosition - 1)
                            return
                        } else {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition < toPosition other---(S)、S; M/L; (s/xs);  --> M/L"
                            )
                            // Same two-run shape as the pair case above, but the second run goes
                            // down to fromPosition and ends on fromPosition - 1, the band's first
                            // card. From 5, to 6, next 8: shiftItem(6,7), (7,8), placeItem(6,8),
                            // then (8,7), (7,6), (6,5), (5,4), placeItem(8,4).
                            for (i in toPosition until nextLorXLIndex) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(toPosition, nextLorXLIndex)
                            for (i in nextLorXLIndex downTo fromPosition) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(nextLorXLIndex, fromPosition - 1)
                            return
                        }
                    }
                }
                // No band matched. With the target right next to the dragged card and an S or XS
                // card after the target, the steps are one pair at the target, then a backward run
                // ending at the dragged card.
                if (toPosition + 1 < itemCount + startIndex &&
                    toPosition - fromPosition == 1
                    && (callback.getCardAt(toPosition + 1).size() == "S"
                            || callback.getCardAt(toPosition + 1).size() == "XS")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition S(last index) --> 【M/L】 【S/XS】 "
                    )
                    // From 3 to 4: shiftItem(4,5) and placeItem(4,5), then shiftItem(5,4) and
                    // (4,3), and finally placeItem(3,4).
                    callback.shiftItem(toPosition,toPosition+1);
                    callback.placeItem(toPosition,toPosition+1)
                    for (i in toPosition downTo fromPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (toPosition + 1 < itemCount + startIndex &&
                    (toPosition - fromPosition in 2..5)
                    && (callback.getCardAt(toPosition + 1).size() == "S"
                            || callback.getCardAt(toPosition + 1).size() == "XS")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition S(not last) --> 【M/L】 【S/XS】 "
                    )
                    // Reached when the target is 2 to 5 ahead and followed by an S or XS card.
                    // From 2 to 4: shiftItem(3,2); then shiftItem(4,5) and placeItem(4,5); then
                    // shiftItem(5,4) and (4,3); and finally placeItem(4,3).
                    for (i in toPosition - 1 downTo fromPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.shiftItem(toPosition,toPosition+1)
                    callback.placeItem(toPosition,toPosition+1)
                    for (i in toPosition downTo fromPosition + 1) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(toPosition, fromPosition + 1)
                } else {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S --> M/L other")
                    // Default for S onto M/L is a forward run from the dragged card to the target.
                    // From 2 to 5 this gives shiftItem(2,3), (3,4), (4,5), then placeItem(2,5).
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                // Every S-onto-M/L forward case has returned by this point, so the size tests
                // below never see this pair.
                return
            }

            // An XS card dragged forward onto M or L. These cases mirror the S rules above with
            // "XS" in the size tests. They add cases for an XS pair whose target is the last card
            // and for a dragged card lying wholly in the left half.
            if (cardType == "XS" &&
                (toCardType == "M" || toCardType == "L")
            ) {
                if (toPosition - fromPosition == 3
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                    && callback.getCardAt(fromPosition + 2).size() == "XS"
                ) {
                    // Same edge test as the S version: both following cards must share the dragged
                    // card's top and bottom. Unlaid-out positions read as 0 on every edge.
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 2)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS、(XS)、(XS) --> M/L")
                        for (i in toPosition downTo fromPosition + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition)
                        return
                    }
                }
                // (XS),XS,(XS): the dragged card has an XS on each side, all three in one band,
                // with the target two ahead. The run then starts at fromPosition - 1.
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                ){
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (XS)、XS、(XS) --> M/L")
                        for (i in toPosition downTo fromPosition - 1 + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition - 1)
                        return
                    }
                }
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "XS" &&
                    ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0) &&
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.bottom ?: 0) ==
                            (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0))
                ) {
                    // The pair stands alone when there is no earlier card, or when the earlier
                    // card is not XS and ends above the dragged card, or when it shares neither
                    // edge. It is the same test as for S, with XS as the size compared.
                    if ((fromPosition - 1 < startIndex) ||
                        (callback.getCardAt(fromPosition - 1).size() != "XS" &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) >=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0)) ||
                        ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) !=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) !=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0))
                    ) {
                        val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                        if (toPosition + 1 < itemCount + startIndex &&
                            (callback.getCardAt(toPosition + 1).size() == "M" ||
                                    callback.getCardAt(toPosition + 1).size() == "L")) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS、(XS) --> M/L")
                            for (i in toPosition downTo fromPosition + 1) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(toPosition, fromPosition)
                            return
                        } else {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition < toPosition other---XS、(XS); M/L; (s/xs);  --> M/L"
                            )
                            for (i in toPosition until nextLorXLIndex) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(toPosition, nextLorXLIndex)
                            for (i in nextLorXLIndex downTo fromPosition + 1) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(nextLorXLIndex, fromPosition)
                            return
                        }
                    }
                }
                // Unlike the S version, both backward neighbours' sizes are tested in the outer
                // condition before any edge is read.
                if (toPosition - fromPosition == 1
                    && fromPosition - 2 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                    && callback.getCardAt(fromPosition - 2).size() == "XS"
                ) {
                    if ((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.bottom ?: 0) ==
                        (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (XS)、(XS)、XS --> M/L")
                        for (i in toPosition downTo fromPosition - 2 + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(toPosition, fromPosition - 2)
                        return
                    }
                }
                if (toPosition - fromPosition == 1
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                ) {
                    // A two-card XS band ending at the dragged card. It shares the previous card's
                    // edges, and the card two back, if any, ends at or above the dragged card's
                    // top.
                    if (((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)) &&
                        ((fromPosition - 2 < startIndex) ||
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.bottom ?: 0) <=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0))
                    ) {
                        // Only taken when a card follows the target. The next block repeats the
                        // same band test for a target in the last position.
                        if (toPosition + 1 < itemCount + startIndex) {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition < toPosition other ----XS、（XS1） --> M/L (M/L not last)"
                            )
                            // From 5 to 6: shiftItem(6,7) and placeItem(6,7); then the walk from 7
                            // down to 5 calls shiftItem(7,6), (6,5), (5,4); and finally
                            // placeItem(7,4).
                            callback.shiftItem(toPosition,toPosition+1);
                            callback.placeItem(toPosition,toPosition+1)
                            for (i in toPosition + 1 downTo fromPosition) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(toPosition + 1, fromPosition - 1)
                            return
                        }
                    }
                }
                // Reaching this block with the same band test passing means the block above found
                // no card after the target. The inner test then confirms the target is the last
                // position.
                if (toPosition - fromPosition == 1
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                ) {
                    if (((targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) ==
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)) &&
                        ((fromPosition - 2 < startIndex) ||
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 2)?.itemView?.bottom ?: 0) <=
                                (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0))
                    ) {
                        // toPosition + 1 == itemCount + startIndex holds only for the last adapter
                        // position. From 5 to 6 it then gives shiftItem(6,5), (5,4), then
                        // placeItem(6,4).
                        if (toPosition + 1 == itemCount + startIndex) {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition < toPosition other ----XS、（XS1） --> M/L (M/L last)"
                            )
                            for (i in toPosition downTo fromPosition - 1 + 1) {
                                callback.shiftItem(i, i - 1)
                            }
                            callback.placeItem(toPosition, fromPosition - 1)
                            return
                        }
                    }
                }

                // The dragged card lies wholly in the left half of the width the callback reports,
                // the next card is XS, and the target is two ahead. A dragged card with no
                // attached holder fails isCardOnLeftHalf.
                if (toPosition - fromPosition == 2 &&
                    isCardOnLeftHalf(targetRecyclerView, fromPosition, callback) &&
                    callback.getCardAt(fromPosition + 1).size() == "XS"
                ) {
                    if (toPosition + 1 < itemCount + startIndex) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition < toPosition [xs1,xs,] ; M/L; xs1--> M/L other"
                        )
                        // From 2 to 4: shiftItem(4,5) and placeItem(4,5); then shiftItem(5,4),
                        // (4,3), (3,2); and finally placeItem(5,2).
                        callback.shiftItem(toPosition, toPosition + 1)
                        callback.placeItem(toPosition, toPosition + 1)
                        for (i in toPosition downTo fromPosition) {
                            callback.shiftItem(i + 1, i)
                        }
                        callback.placeItem(toPosition + 1, fromPosition)
                        return
                    }
                }
                // Fallback for XS onto M/L when a card follows the target. The dragged card is
                // first run forward to the slot just before the target (temp). The target is then
                // run forward to nextLorXLIndex, and finally run back to temp.
                if (toPosition + 1 < itemCount + startIndex) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition [s,s,xs2*xs1];L;   XS--> M/L other"
                    )
                    // From 1, to 4, next 6: shiftItem(1,2), (2,3), placeItem(1,3); then (4,5),
                    // (5,6), placeItem(4,6); then (6,5), (5,4), (4,3), placeItem(6,3).
                    val temp = toPosition - 1
                    // Skipped when the dragged card already sits just before the target, so no
                    // zero-length run gets a placeItem call.
                    if (fromPosition != temp) {
                        for (i in fromPosition until temp) {
                            callback.shiftItem(i, i + 1)
                        }
                        callback.placeItem(fromPosition, temp)
                    }
                    // Looked up only after the first run of shiftItem calls, and searched from the
                    // target. It yields the last adapter position when no M or L card follows.
                    val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove nextLorXLIndex=$nextLorXLIndex")
                    // When the card after the target is already M or L, nextLorXLIndex equals
                    // toPosition and the forward run is skipped. The backward run and its
                    // placeItem still happen.
                    if (toPosition != nextLorXLIndex) {
                        for (i in toPosition until nextLorXLIndex) {
                            callback.shiftItem(i, i + 1)
                        }
                        callback.placeItem(toPosition, nextLorXLIndex)
                    }
                    for (i in nextLorXLIndex downTo toPosition) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(nextLorXLIndex, temp)
                } else {
                    // No card after the target, so a plain forward run from the dragged card to
                    // the target is used.
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS --> M/L other")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }

            // An M or L card dragged forward onto an S card. Only a distance of exactly 3 gets
            // special handling. There, the two cards in between and the cards after the target
            // decide how far past the target the forward run reaches.
            if ((cardType == "M"
                        || cardType == "L") &&
                toCardType == "S"
            ) {
                if (toPosition - fromPosition == 3) {
                    if (callback.getCardAt(fromPosition + 1).size() == "XS"
                        && callback.getCardAt(fromPosition + 2).size() == "XS"
                    ) {
                        // XS,XS between and XS,XS after the target: the run extends two past the
                        // target. From 2 to 5 this calls shiftItem(2,3) through (6,7), then
                        // placeItem(2,7).
                        if (toPosition + 2 < itemCount + startIndex
                            && callback.getCardAt(toPosition + 1).size() == "XS"
                            && callback.getCardAt(toPosition + 2).size() == "XS"
                        ) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)、(XS)、S、(XS)、(XS)")
                            for (i in fromPosition until toPosition + 2) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(fromPosition, toPosition + 2)
                        } else if (toPosition + 1 < itemCount + startIndex
                            && callback.getCardAt(toPosition + 1).size() == "XS"
                            && (toPosition + 2 == itemCount + startIndex || toPosition + 2 < itemCount + startIndex &&
                                    callback.getCardAt(toPosition + 2).size() != "XS")
                        ) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)、(XS)、S、(XS)")
                            // One XS after the target, followed by either the end of the list or a
                            // non-XS card: the run extends one past the target, ending with
                            // placeItem(from, to + 1).
                            for (i in fromPosition until toPosition + 1) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(fromPosition, toPosition + 1)
                        } else {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)、(XS)、S other")
                            for (i in fromPosition until toPosition) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(fromPosition, toPosition)
                        }
                    } else if (callback.getCardAt(fromPosition + 1).size() == "S"
                                && callback.getCardAt(fromPosition + 2).size() == "XS" ||
                                callback.getCardAt(fromPosition + 2).size() == "S"
                                && callback.getCardAt(fromPosition + 1).size() == "XS"
                    ) {
                        // Reached when the two cards in between are one S and one XS. && binds
                        // tighter than ||, so the outer test reads (S then XS) or (XS then S).
                        if (toPosition + 1 < itemCount + startIndex
                            && callback.getCardAt(toPosition + 1).size() == "XS"
                        ) {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS/S)、(S/XS)、S、(XS)")
                            for (i in fromPosition until toPosition + 1) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(fromPosition, toPosition + 1)
                        } else {
                            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS/S)、(S/XS)、S other")
                            for (i in fromPosition until toPosition) {
                                callback.shiftItem(i, i + 1)
                            }
                            callback.placeItem(fromPosition, toPosition)
                        }
                    } else {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> S other")
                        for (i in fromPosition until toPosition) {
                            callback.shiftItem(i, i + 1)
                        }
                        callback.placeItem(fromPosition, toPosition)
                    }
                } else {
                    // Any other distance uses a plain forward run to the target, whatever the
                    // neighbours are.
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> S/XS  other")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }
            // An M or L card dragged forward onto XS. Three XS in a row, or some layout shapes at
            // distance 1 or 2, use a plain run to the target. Everything else asks
            // findPositionBelow for the end position.
            if ((cardType == "M" || cardType == "L") &&
                toCardType == "XS"
            ) {
                if (toPosition - fromPosition == 3
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                    && callback.getCardAt(fromPosition + 2).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)、(XS)、(XS)")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                    && toPosition + 2 < itemCount + startIndex
                    && isCardSpanningCenter(targetRecyclerView, fromPosition + 2, callback)
                    && toPosition + 3 < itemCount + startIndex
                    && !isCardOnRightHalf(targetRecyclerView, fromPosition + 3, callback)
                ) {
                    // Distance 2 with an XS in between; the target at fromPosition + 2 crosses the
                    // middle of the width; and the card after it is not wholly in the right half.
                    // A missing holder there counts as not on the right.
                    Logger.d(TAG, "PermanentAdapter onItemMove pad fromPosition < toPosition M/L ---> (XS)、(XS)")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                    return
                } else if (toPosition - fromPosition == 1
                    && toPosition + 1 < itemCount + startIndex
                    && (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition + 1)?.itemView?.top ?: 0)
                ) {
                    // Distance 1 where the card after the target has a larger top, meaning it
                    // starts lower on screen than the target. A missing holder reads 0 and fails
                    // the test.
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                    return
                } else {
                    // The end of the run comes from the layout. findPositionBelow returns the
                    // position just before the first laid-out card after the dragged one whose
                    // bottom passes the target's top plus the drag height plus the target's
                    // height.
                    val findPositionBelowIndex = findPositionBelow(
                        fromPosition,
                        toPosition, cardHeight, targetRecyclerView, itemCount, startIndex
                    )
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove  pad fromPosition < toPosition M/L ---> ?、(XS)、? nextChangeIndex = $findPositionBelowIndex"
                    )
                    for (i in fromPosition until findPositionBelowIndex) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, findPositionBelowIndex)
                }
            } else {
                // Every other forward pair, for example S onto S, XS onto S or M onto L, uses the
                // plain forward run.
                Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition other")
                for (i in fromPosition until toPosition) {
                    callback.shiftItem(i, i + 1)
                }
                callback.placeItem(fromPosition, toPosition)
            }
        } else { //fromPosition> toPosition
            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition ipad cardType = $cardType , toPosition = ${toCardType}")
            if (cardType == "S" &&
                (toCardType == "M" || toCardType == "L")
            ) {
                // The target holder's top is checked against the callback's top bound, and the
                // list is scrolled before any shiftItem call. Every backward S-onto-M/L case goes
                // through it.
                scrollBeforeMove(holder, targetRecyclerView, callback)
                // The backward cases mirror the forward ones but test only sizes, never edges.
                // S,(S),(S) here means the two cards just before the dragged one are S and the
                // target is three back.
                if (fromPosition - toPosition == 3
                    && callback.getCardAt(fromPosition - 1).size() == "S"
                    && callback.getCardAt(fromPosition - 2).size() == "S"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition S、(S)、(S) ---> M/L")
                    // A forward run from the target up to the dragged card. From 7 to 4 this calls
                    // shiftItem(4,5), (5,6), (6,7), then placeItem(7,4).
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (fromPosition - toPosition == 2
                    && callback.getCardAt(fromPosition - 1).size() == "S"
                    && fromPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "S"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (S)、S、(S) ---> M/L")
                    // The dragged S card has an S on each side, so the run reaches from + 1. From
                    // 6 to 4 this calls shiftItem(4,5), (5,6), (6,7), then placeItem(7,4).
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                } else if (fromPosition - toPosition == 1
                    && fromPosition + 2 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "S"
                    && callback.getCardAt(fromPosition + 2).size() == "S"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (S)、(S)、S ---> M/L")
                    // The two cards after the dragged one are S. From 5 to 4 this calls
                    // shiftItem(4,5), (5,6), (6,7), then placeItem(7,4).
                    for (i in toPosition until fromPosition + 2) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition + 2, toPosition)
                } else if (fromPosition - toPosition == 1
                    && fromPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "S"
                    && (fromPosition + 2 >= itemCount + startIndex
                            || (fromPosition + 2 < itemCount + startIndex &&
                            callback.getCardAt(fromPosition + 2).size() != "XS" &&
                            callback.getCardAt(fromPosition + 2).size() != "S"))
                ) {
                    // One S after the dragged card, followed by either the list end or a card that
                    // is neither S nor XS. The run reaches from + 1.
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition S、(S) ---> M/L")
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                } else if (fromPosition - toPosition == 3
                    && (callback.getCardAt(fromPosition - 1).size() == "XS"
                            || callback.getCardAt(fromPosition - 2).size() == "XS") ||
                    ((fromPosition - toPosition == 2) && (callback.getCardAt(fromPosition - 1).size() == "XS")) ||
                    ((fromPosition - toPosition == 2) && (fromPosition + 1 < itemCount + startIndex && callback.getCardAt(fromPosition + 1).size() == "XS"))
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition  (XS)、(XS)、S ---> M/L    OR  (XS)、S   OR  (s)、s、(xs)  ---> M/L "
                    )
                    // && binds tighter than ||, so the case is distance 3 with an XS among the two
                    // cards before, or distance 2 with XS before, or distance 2 with XS after. The
                    // walk goes down from the dragged card. From 6 to 4 this gives shiftItem(6,5),
                    // (5,4), then placeItem(6,4).
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition S ---> M/L other")
                    // Fallback keeps the forward run from the target up to the dragged card.
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }

            // An XS card dragged backward onto M or L. The scroll check runs first, then XS groups
            // around the dragged card are matched, most specific first.
            if (cardType == "XS" &&
                (toCardType == "M" || toCardType == "L")
            ) {
                scrollBeforeMove(holder, targetRecyclerView, callback)
                if (fromPosition - toPosition == 3
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                    && callback.getCardAt(fromPosition - 2).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition XS、(XS)、(XS) ---> M/L")
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(toPosition, fromPosition)
                } else if (fromPosition - toPosition == 2
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS"
                    && fromPosition + 1 < itemCount + startIndex
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                ) {
                    // (XS),XS,(XS) with the target two back: the run goes from the target to one
                    // past the dragged card, and placeItem gets (to, from + 1).
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (XS)、XS、(XS) ---> M/L")
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(toPosition, fromPosition + 1)
                } else if (fromPosition - toPosition == 1
                    && fromPosition + 2 < itemCount + startIndex &&
                    (callback.getCardAt(fromPosition + 1).size() == "XS"
                            && callback.getCardAt(fromPosition + 2).size() == "XS")
                ) {
                    // Two XS cards follow the dragged one, with the target directly before it. The
                    // run reaches from + 2.
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (XS)、(XS)、XS ---> M/L")
                    for (i in toPosition until fromPosition + 2) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(toPosition, fromPosition + 2)
                } else if (fromPosition - toPosition == 1
                    && fromPosition + 2 < itemCount + startIndex &&
                    ((callback.getCardAt(fromPosition + 1).size() == "S"
                            || callback.getCardAt(fromPosition + 2).size() == "S"))
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition [XS、(XS)、(s))] or [XS、(S)、(xs)]---> M/L"
                    )
                    // Distance 1 where either of the next two cards is S: a backward walk from the
                    // dragged card down to the target.
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (fromPosition - toPosition == 1
                    && fromPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "XS"
                    && (fromPosition + 2 >= itemCount + startIndex
                            || fromPosition + 2 < itemCount + startIndex &&
                            (callback.getCardAt(fromPosition + 1).size() != "XS" ||
                                    callback.getCardAt(fromPosition + 1).size() != "S"))
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition XS、(XS) ---> M/L")
                    // Distance 1 with an XS right after the dragged card, reached only after the
                    // XS,XS and S cases above failed. The run reaches from + 1.
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                } else if ((fromPosition - toPosition != 3 ||
                            callback.getCardAt(fromPosition - 1).size() != "S" &&
                            callback.getCardAt(fromPosition - 2).size() != "S")
                    && !(fromPosition - toPosition == 2 &&
                            (callback.getCardAt(fromPosition - 1).size() == "S" ||
                                    fromPosition + 1 < itemCount + startIndex &&
                                    callback.getCardAt(fromPosition + 1).size() == "S"))
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition XS ---> M/L other"
                    )
                    // Used unless the drag covers distance 3 with an S among the two cards before,
                    // or distance 2 with an S right before or after the dragged card. Those
                    // layouts fall through to the backward walk in the final else.
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition [M/L];[s,s/xs,xs] ---> M/L other"
                    )
                    // A backward walk from the dragged card down to the target.
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }

            // An M or L card dragged backward onto S. Distances 1 to 4 have their own rules; any
            // other distance, including 0, uses a plain backward walk.
            if ((cardType == "L"
                        || cardType == "M") &&
                toCardType == "S"
            ) {
                // The scroll check always runs first in this branch, whatever case matches below.
                scrollBeforeMove(holder, targetRecyclerView, callback)

                // Distance 4. When the card before the target is XS and lies within the target's
                // vertical span, and the three cards after the target are all XS, the run extends
                // one position before the target.
                if (fromPosition - toPosition == 4) {
                    if (callback.getCardAt(toPosition + 1).size() == "XS"
                        && callback.getCardAt(toPosition + 2).size() == "XS"
                        && callback.getCardAt(toPosition + 3).size() == "XS"
                        && toPosition - 1 >= startIndex && //s前面还有卡
                        callback.getCardAt(toPosition - 1).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS)、S、(XS)、(XS)、(XS) ---> M/L"
                        )
                        // The range includes toPosition, so the last call is shiftItem(to, to -
                        // 1). From 9 to 5 this gives (9,8), (8,7), (7,6), (6,5), (5,4), then
                        // placeItem(9,4).
                        for (i in fromPosition downTo toPosition) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 1)
                        return
                    }
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition S ---> M/L --- 4 other"
                    )
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (fromPosition - toPosition == 3) {
                    // Distance 3. Three layouts are tried in turn: two XS cards before the target;
                    // then one XS before with XS,XS after; then one XS before with S,XS after.
                    // Each requires the earlier cards to lie within the target's vertical span.
                    if (callback.getCardAt(toPosition + 1).size() == "XS"
                        && callback.getCardAt(toPosition + 2).size() == "XS"
                        && toPosition - 2 >= startIndex &&
                        callback.getCardAt(toPosition - 1).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0) &&
                        callback.getCardAt(toPosition - 2).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 2)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS)、(XS)、S、(XS)、(XS) ---> M/L"
                        )
                        // From 8 to 5 the walk runs down to 4, ending with shiftItem(4,3), and
                        // placeItem(8,3) names the first of the two XS cards before the target.
                        for (i in fromPosition downTo toPosition - 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 2)
                        return
                    }
                    // One XS before the target within its span and XS,XS after. The walk ends at
                    // to - 1.
                    if (callback.getCardAt(toPosition + 1).size() == "XS"
                        && callback.getCardAt(toPosition + 2).size() == "XS"
                        && toPosition - 1 >= startIndex && //（XS）、s、（XS）、（XS）的判断
                        callback.getCardAt(toPosition - 1).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS)、S、(XS)、(XS) ---> M/L"
                        )
                        for (i in fromPosition downTo toPosition) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 1)
                        return
                    }
                    // One XS before the target within its span, then S and XS after it. This is
                    // handled like the case above.
                    if (callback.getCardAt(toPosition + 1).size() == "S"
                        && callback.getCardAt(toPosition + 2).size() == "XS"
                        && toPosition - 1 >= startIndex && //（XS）、s、（s）、（XS）的判断
                        callback.getCardAt(toPosition - 1).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS)、S、(S)、(XS) ---> M/L"
                        )
                        for (i in fromPosition downTo toPosition) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 1)
                        return
                    }
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition (XS)/S  <--- [M1/L1]  ..... [M/L] ;  [M1/L1]之后遍历到[M/L] "
                    )
                    // No small-card group matched. The dragged card is first run forward to the
                    // slot before the next M or L card, then everything from there back to the
                    // target is walked down. From 6, to 3, next 8: shiftItem(6,7), (7,8),
                    // placeItem(6,8), then (8,7), (7,6), (6,5), (5,4), (4,3), placeItem(8,3).
                    val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                    // When the card after the dragged one is M or L, or the dragged card is last,
                    // nextLorXLIndex equals fromPosition and the first run is skipped.
                    if (nextLorXLIndex != fromPosition) {
                        for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLorXLIndex)
                    }
                    for (i in nextLorXLIndex - 1 downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(
                        nextLorXLIndex, toPosition
                    )
                } else if (fromPosition - toPosition == 2) {
                    // Distance 2 with XS before the target within its span, and S or XS after it.
                    // The final walk goes one position past the target.
                    if ((callback.getCardAt(toPosition + 1).size() == "XS"
                                || callback.getCardAt(toPosition + 1).size() == "S")
                        && toPosition - 1 >= startIndex &&
                        callback.getCardAt(toPosition - 1).size() == "XS" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS)、S、(S/XS) ---> M/L"
                        )
                        val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                        Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                        if (nextLorXLIndex != fromPosition) {
                            for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                                callback.shiftItem(i - 1, i)
                            }
                            callback.placeItem(fromPosition, nextLorXLIndex)
                        }
                        // This walk starts at nextLorXLIndex itself and reaches toPosition, so it
                        // ends with shiftItem(to, to - 1), and placeItem names to - 1.
                        for (i in nextLorXLIndex downTo toPosition) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(nextLorXLIndex, toPosition - 1)
                        return
                    }
                    // Two cards before the target, one S and one XS in either order, both within
                    // the target's vertical span, plus an XS after the target. The run ends two
                    // positions before the target.
                    if (callback.getCardAt(toPosition + 1).size() == "XS"
                        && toPosition - 2 >= startIndex
                        && (callback.getCardAt(toPosition - 1).size() == "XS"
                                && callback.getCardAt(toPosition - 2).size() == "S"
                                || callback.getCardAt(toPosition - 1).size() == "S"
                                && callback.getCardAt(toPosition - 2).size() == "XS") &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 2)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 2)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (XS/S)(S/XS)、S、(XS) ---> M/L"
                        )
                        // From 7 to 5: shiftItem(7,6), (6,5), (5,4), (4,3), then placeItem(7,3).
                        for (i in fromPosition downTo toPosition - 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 2)
                        return
                    }
                    // An S before the target within its span and an XS after it: the walk ends one
                    // position before the target.
                    if (callback.getCardAt(toPosition + 1).size() == "XS"
                        && toPosition - 1 >= startIndex &&
                        callback.getCardAt(toPosition - 1).size() == "S" &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                        (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    ) {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition (S)、S、(XS) ---> M/L"
                        )
                        for (i in fromPosition downTo toPosition) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition - 1)
                        return
                    }
                    // Horizontal placement decides here. The target must not be wholly in the left
                    // half. It must not span the centre while its predecessor sits wholly on the
                    // right. It must not sit wholly on the right while its successor sits wholly
                    // on the left. A missing holder makes each half test false.
                    if (!isCardOnLeftHalf(targetRecyclerView, toPosition, callback) &&
                        (!isCardSpanningCenter(targetRecyclerView, toPosition, callback) ||
                                !isCardOnRightHalf(targetRecyclerView, toPosition - 1, callback)) &&
                        (!isCardOnRightHalf(targetRecyclerView, toPosition, callback) ||
                                !isCardOnLeftHalf(targetRecyclerView, toPosition + 1, callback))
                    ) {
                        // The target spans the centre and its predecessor is wholly on the left,
                        // so the final walk goes one position past the target and ends at
                        // toPosition - 1.
                        if (isCardSpanningCenter(targetRecyclerView, toPosition, callback) &&
                            isCardOnLeftHalf(targetRecyclerView, toPosition - 1, callback)
                        ) {
                            Logger.d(
                                TAG,
                                "PermanentAdapter onItemMove fromPosition > toPosition xs、S、(XS/s)   ---> M/L"
                            )
                            val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                            Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                            if (fromPosition != nextLorXLIndex) {
                                for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                                    callback.shiftItem(i - 1, i)
                                }
                                callback.placeItem(fromPosition, nextLorXLIndex)
                            }
                            // From 7, to 5, next 7: the first run is skipped, then shiftItem(7,6),
                            // (6,5), (5,4), and placeItem(7,4).
                            for (i in nextLorXLIndex - 1 downTo toPosition - 1) {
                                callback.shiftItem(i + 1, i)
                            }
                            callback.placeItem(nextLorXLIndex, toPosition - 1)
                            return
                        }
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition xs、S、(XS/s)   ---> M/L"
                        )
                        // Otherwise a plain backward walk from the dragged card to the target.
                        for (i in fromPosition downTo toPosition + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(fromPosition, toPosition)
                    } else {
                        Logger.d(
                            TAG,
                            "PermanentAdapter onItemMove fromPosition > toPosition S、(XS/s)、(XS/s)   ---> M/L"
                        )
                        // The target sits on the left, or beside a card on the other side. The
                        // dragged card goes forward to the slot before the next M or L, then
                        // everything is walked back to the target itself.
                        val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                        Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                        if (fromPosition != nextLorXLIndex) {
                            for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                                callback.shiftItem(i - 1, i)
                            }
                            callback.placeItem(fromPosition, nextLorXLIndex)
                        }
                        for (i in nextLorXLIndex - 1 downTo toPosition) {
                            callback.shiftItem(i + 1, i)
                        }
                        callback.placeItem(nextLorXLIndex, toPosition)
                    }
                } else if (fromPosition - toPosition == 1) {
                    // Distance 1: the far end comes from findPositionAbove. It scans upward from
                    // the dragged card for the first laid-out card whose top lies above a
                    // threshold built from the target's edges and the drag height.
                    val changePositionIndex = findPositionAbove(
                        fromPosition,
                        toPosition,
                        cardHeight,
                        targetRecyclerView,
                        toCardType,
                        cardTop,
                        startIndex
                    )
                    // Looked up after findPositionAbove, searching from the dragged card's own
                    // position.
                    val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove pad (changePosition) fromPosition > toPosition,M/L -> S ,changePosition=$changePositionIndex, nextLXL=$nextLXLindex"
                    )
                    if (fromPosition != nextLXLindex) {
                        for (i in fromPosition + 1 until nextLXLindex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLXLindex)
                    }
                    // A backward walk from nextLXLindex - 1 to changePositionIndex. If the two
                    // coincide the range is empty and only placeItem runs.
                    for (i in nextLXLindex - 1 downTo changePositionIndex) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(nextLXLindex, changePositionIndex)
                } else {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition S ---> M/L other"
                    )
                    // Distance 0, or 5 and more, reaches here and uses a plain backward walk.
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
            } else if ((cardType == "L"
                        || cardType == "M") &&
                toCardType == "XS"
            ) {
                // M or L dragged backward onto XS. Unlike the S branch, each case calls
                // scrollBeforeMove itself, and the last case checks the holder at the computed
                // position rather than the target.
                if (fromPosition - toPosition == 3 &&
                    callback.getCardAt(toPosition + 1).size() == "XS"
                    && callback.getCardAt(toPosition + 2).size() == "XS"
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition ,(XS),XS,XS  ;  M/L -> XS")
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                    return
                }
                // Distance 2. The target is wholly on the left, its predecessor ends above the
                // target's bottom, and the card after the target is XS and spans the centre.
                if (fromPosition - toPosition == 2
                    && isCardOnLeftHalf(targetRecyclerView, toPosition, callback)
                    && toPosition - 1 >= startIndex
                    && (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                    && callback.getCardAt(toPosition + 1).size() == "XS"
                    && isCardSpanningCenter(targetRecyclerView, toPosition + 1, callback)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove  pad fromPosition > toPosition M/L ---> (XS)、(XS),  nextLXL=$nextLXLindex"
                    )
                    if (fromPosition != nextLXLindex) {
                        for (i in fromPosition + 1 until nextLXLindex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLXLindex)
                    }
                    // From 6, to 4, next 6: the first run is skipped, then shiftItem(6,5), (5,4),
                    // and placeItem(6,4).
                    for (i in nextLXLindex - 1 downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(
                        nextLXLindex, toPosition
                    )
                    return
                }
                // Distance 1 with the target wholly on the left and its predecessor ending above
                // the target's bottom. Same two-run shape as the case above.
                if (fromPosition - toPosition == 1
                    && isCardOnLeftHalf(targetRecyclerView, toPosition, callback)
                    && toPosition - 1 >= startIndex
                    && (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove  pad fromPosition > toPosition M/L ---> (XS),nextLXL=$nextLXLindex"
                    )
                    if (fromPosition != nextLXLindex) {
                        for (i in fromPosition + 1 until nextLXLindex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLXLindex)
                    }
                    for (i in nextLXLindex - 1 downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(
                        nextLXLindex, toPosition
                    )
                    return
                }
                // No shape matched, so findPositionAbove picks the far end from the current edges
                // of the cards above the dragged one.
                val changePositionIndex = findPositionAbove(
                    fromPosition,
                    toPosition,
                    cardHeight,
                    targetRecyclerView,
                    toCardType,
                    cardTop,
                    startIndex
                )

                // The scroll check uses the holder at changePositionIndex, not the target. When
                // that position has no attached holder, no scroll happens at all.
                targetRecyclerView.findViewHolderForAdapterPosition(
                    changePositionIndex
                )?.let { itive ->
                    scrollBeforeMove(itive, targetRecyclerView, callback)
                }

                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove pad (changePosition)fromPosition > toPosition,changePosition=$changePositionIndex"
                )
                // Searched from the dragged card. The next M or L after it bounds the first run.
                val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLXLindex")
                if (fromPosition != nextLXLindex) {
                    for (i in fromPosition + 1  until nextLXLindex + 1) {
                        callback.shiftItem(i - 1, i)
                    }
                    callback.placeItem(fromPosition, nextLXLindex)
                }
                //从改变位置的卡开始遍历到末尾
                for (i in nextLXLindex - 1 downTo changePositionIndex) {
                    callback.shiftItem(i + 1, i)
                }
                callback.placeItem(
                    nextLXLindex, changePositionIndex
                )
            } else {
                // Every other backward size pair. A special case applies when both neighbours of
                // the dragged card are XS or S and both end left of the dragged card's right edge,
                // meaning the dragged card reaches further right than either.
                if (fromPosition + 1 < itemCount + startIndex
                    && (callback.getCardAt(fromPosition - 1).size() == "XS"
                            || callback.getCardAt(fromPosition - 1).size() == "S")
                    && (callback.getCardAt(fromPosition + 1).size() == "XS"
                            || callback.getCardAt(fromPosition + 1).size() == "S")
                    && (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.right ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.right ?: 0)
                    && (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.right ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.right ?: 0)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition  [?,xs/s] [m/l] [xs/s,?],[m/l]-->[xs/s,?] "
                    )
                    // From 6 to 3: shiftItem(7,6) and placeItem(7,6); then shiftItem(7,6), (6,5),
                    // (5,4), (4,3); and finally placeItem(7,3).
                    callback.shiftItem(fromPosition + 1, fromPosition)
                    callback.placeItem(fromPosition + 1, fromPosition)
                    for (i in fromPosition downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                    return
                }
                // Final fallback for backward drags, including a drag onto the same position: a
                // scroll check, then a walk from the dragged card down to the target.
                scrollBeforeMove(holder, targetRecyclerView, callback)
                Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition other[last]")
                for (i in fromPosition downTo toPosition + 1) {
                    callback.shiftItem(i, i - 1)
                }
                callback.placeItem(fromPosition, toPosition)
            }
        }
    }

    /**
     * Two-column rules. They have the same shape as the tablet rules but with fewer cases. Only
     * pairs of small cards next to the dragged card or the target are examined, never runs of
     * three. The order of the blocks again decides which case wins.
     */
    fun moveCardOnPhone(
        holder: RecyclerView.ViewHolder,
        fromPosition: Int,
        toPosition: Int,
        cardType: String,
        targetRecyclerView: RecyclerView,
        cardHeight: Int,
        cardTop: Int,
        callback: OnDragItemCallback
    ) {
        // Same three reads as the tablet routine, all taken before any shiftItem call.
        val toCardType = callback.getCardAt(toPosition).size()
        val startIndex = callback.getStartIndex()
        val itemCount = callback.getItemCount()
        // Equal positions take the else branch, as on tablets.
        if (fromPosition < toPosition) {
            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition iphone cardType = $cardType , toPosition = ${toCardType}")
            if (cardType == "S" &&
                (toCardType == "M" || callback.getCardAt(toPosition).size() == "L")
            ) {
                //手机，toPosition<=fromPosition+2 &&卡是S、S，等情况的位置替换(移动)
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "S"
                    && (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) ==
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.top ?: 0)
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S、(S) --> M/L")
                    for (i in toPosition downTo fromPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(toPosition, fromPosition)
                    return
                }

                // (S),S with the target next: the previous card lies within the dragged card's
                // vertical span. The walk ends on fromPosition - 1.
                if (toPosition - fromPosition == 1
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "S" &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (S)、S --> M/L")
                    for (i in toPosition downTo fromPosition - 1 + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(toPosition, fromPosition - 1)
                    return
                }

                // Target directly ahead with an S or XS after it: one pair at the target, then a
                // walk back to the dragged card. From 3 to 4: shiftItem(4,5), placeItem(4,5), then
                // (5,4), (4,3), then placeItem(3,4).
                if (toPosition + 1 < itemCount + startIndex &&
                    toPosition - fromPosition == 1
                    && (callback.getCardAt(toPosition + 1).size() == "S"
                            || callback.getCardAt(toPosition + 1).size() == "XS")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition S --> 【M/L】 【S/XS】 ，other"
                    )
                    callback.shiftItem(toPosition,toPosition+1);
                    callback.placeItem(toPosition,toPosition+1)
                    for (i in toPosition downTo fromPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else if (toPosition - fromPosition > 1 && toPosition + 1 < itemCount + startIndex &&
                    (callback.getCardAt(toPosition + 1).size() == "S"
                            || callback.getCardAt(toPosition + 1).size() == "XS")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition [S,xs+xs] or [S,xs]   ,  S--> M/L start"
                    )
                    // This forward run stops one short and has no placeItem of its own. From 1 to
                    // 4 it calls shiftItem(1,2) and (2,3) before one of the branches below
                    // completes the step.
                    for (i in fromPosition until toPosition - 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                    if (toPosition == nextLorXLIndex) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S --> M/L end")
                        for (i in fromPosition until toPosition) {
                            callback.shiftItem(i, i + 1)
                        }
                        callback.placeItem(fromPosition, toPosition)
                    } else {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S --> M/L , [s/xs] end")
                        // From 1, to 4, next 6 the calls are shiftItem(4,5), (5,6),
                        // placeItem(4,6), then (6,5), (5,4), (4,3), and placeItem(6,3).
                        for (i in (toPosition + 1)..nextLorXLIndex) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(toPosition, nextLorXLIndex)
                        for (i in nextLorXLIndex downTo toPosition - 1 + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(nextLorXLIndex, toPosition - 1)
                    }
                } else {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition S --> M/L other")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }

            // XS dragged forward onto M or L on a phone. An XS pair just ahead, or an XS pair
            // ending at the dragged card, is matched first.
            if (cardType == "XS" &&
                (toCardType == "M" || toCardType == "L")
            ) {
                // Distance 2 with an XS between: no edge check on phones. The walk from the target
                // back to the dragged card ends with placeItem(to, from).
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(fromPosition + 1).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS、(XS) --> M/L")
                    for (i in toPosition downTo fromPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(toPosition, fromPosition)
                    return
                }

                // (XS),XS: the previous card lies within the dragged card's vertical span, and the
                // walk ends on fromPosition - 1.
                if (toPosition - fromPosition == 1
                    && fromPosition - 1 >= startIndex
                    && callback.getCardAt(fromPosition - 1).size() == "XS" &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.top ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.top ?: 0) &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.bottom ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.bottom ?: 0)
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition (XS)、XS --> M/L")
                    for (i in toPosition downTo fromPosition - 1 + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(toPosition, fromPosition - 1)
                    return
                }

                // Distance 1 with a card after the target. nextLorXLIndex decides between a plain
                // forward run, when the next card is M or L, and the two-run form.
                if (toPosition + 1 < itemCount + startIndex &&
                    toPosition - fromPosition == 1
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition [s,xs1],[m/l],[s/xs] ;  xs1 --> M/L"
                    )
                    val nextLorXLIndex = findNextLorXLIndex(toPosition, startIndex, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                    if (toPosition == nextLorXLIndex) {
                        Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS --> M/L other")
                        for (i in fromPosition until toPosition) {
                            callback.shiftItem(i, i + 1)
                        }
                        callback.placeItem(fromPosition, toPosition)
                    } else {
                        // From 3, to 4, next 6: shiftItem(4,5), (5,6), placeItem(4,6), then (6,5),
                        // (5,4), (4,3), placeItem(6,3).
                        for (i in (toPosition + 1)..nextLorXLIndex) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(toPosition, nextLorXLIndex)
                        for (i in nextLorXLIndex downTo fromPosition + 1) {
                            callback.shiftItem(i, i - 1)
                        }
                        callback.placeItem(nextLorXLIndex, fromPosition)
                    }
                } else if (toPosition + 1 < itemCount + startIndex &&
                    toPosition - fromPosition == 2
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition [xs1,s][m/l][s/xs]    xs1->L"
                    )
                    // From 2 to 4: shiftItem(2,3) and placeItem(2,3); shiftItem(4,5) and
                    // placeItem(4,5); then shiftItem(5,4) and (4,3); and finally placeItem(5,3).
                    callback.shiftItem(fromPosition, fromPosition + 1);
                    callback.placeItem(fromPosition, fromPosition + 1)
                    callback.shiftItem(toPosition, toPosition + 1);
                    callback.placeItem(toPosition, toPosition + 1)
                    for (i in toPosition + 1 downTo toPosition) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(toPosition + 1, toPosition - 1)
                } else {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition XS --> M/L other")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
                return
            }

            // M or L dragged forward onto S on a phone. Only distance 2 with small cards around
            // the target gets a longer run.
            if ((cardType == "M"
                        || cardType == "L") &&
                toCardType == "S"
            ) {
                // Inside this branch toCardType is "S", so the first alternative is the one that
                // applies: the card before the target must be XS and the one after it XS. From 3
                // to 5 this gives shiftItem(3,4), (4,5), (5,6), then placeItem(3,6).
                if (toPosition - fromPosition == 2
                    && toPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(toPosition + 1).size() == "XS" &&
                    ((toCardType == "S" &&
                            callback.getCardAt(toPosition - 1).size() == "XS") ||
                            (toCardType == "XS" &&
                                    callback.getCardAt(toPosition - 1).size() == "S")) //xs前面的卡是s/xs
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS/S)、(S/XS)、(XS)")
                    for (i in fromPosition until toPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition + 1)
                } else {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> S/XS  other")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                }
            } else if ((cardType == "M"
                        || cardType == "L") &&
                toCardType == "XS"
            ) {
                // Distance 2 with an XS right before the target: a plain forward run to the
                // target.
                if (toPosition - fromPosition == 2
                    && callback.getCardAt(toPosition - 1).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove phone fromPosition < toPosition M/L ---> (XS)、(XS)")
                    for (i in fromPosition until toPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                } else {
                    // Otherwise findPositionBelow picks the end from the current layout. From a
                    // target top of 400, height 200 and drag height 300, it stops before the first
                    // card whose bottom passes 900.
                    val findPositionBelowIndex = findPositionBelow(
                        fromPosition,
                        toPosition, cardHeight, targetRecyclerView, itemCount, startIndex
                    )
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition < toPosition M/L ---> (XS)、? nextChangeIndex = $findPositionBelowIndex"
                    )
                    for (i in fromPosition until findPositionBelowIndex) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, findPositionBelowIndex)
                }
            } else {
                // Every other forward size pair takes the plain forward run.
                Logger.d(TAG, "PermanentAdapter onItemMove fromPosition < toPosition other")
                for (i in fromPosition until toPosition) {
                    callback.shiftItem(i, i + 1)
                }
                callback.placeItem(fromPosition, toPosition)
            }

        } else { //fromPosition> toPosition

            Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition  cardType = $cardType , toPosition = ${toCardType}")
            // S dragged backward onto M or L on a phone. The scroll check runs first, then the two
            // S-pair shapes are tried.
            if (cardType == "S" &&
                (toCardType == "M" || callback.getCardAt(toPosition).size() == "L")
            ) {
                scrollBeforeMove(holder, targetRecyclerView, callback)
                // S,(S): the card just before the dragged one is S and the target is two back.
                // From 6 to 4: shiftItem(4,5), (5,6), then placeItem(6,4).
                if (fromPosition - toPosition == 2
                    && fromPosition - 1 >= startIndex &&
                    callback.getCardAt(fromPosition - 1).size() == "S"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition S、(S) ---> M/L")
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                    return
                }

                // (S),S: an S right after the dragged card with the target directly before it, so
                // the run reaches from + 1.
                if (fromPosition - toPosition == 1
                    && fromPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "S"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (S)、S ---> M/L")
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                    return
                }

                Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition S ---> M/L other")
                // Fallback is a walk from the dragged card down to the target.
                for (i in fromPosition downTo toPosition + 1) {
                    callback.shiftItem(i, i - 1)
                }
                callback.placeItem(fromPosition, toPosition)
                return
            }

            // XS dragged backward onto M or L. The checks mirror the S case, but placeItem takes
            // the target first.
            if (cardType == "XS" &&
                (toCardType == "M" || callback.getCardAt(toPosition).size() == "L")
            ) {
                scrollBeforeMove(holder, targetRecyclerView, callback)
                if (fromPosition - toPosition == 2
                    && fromPosition - 1 >= startIndex &&
                    callback.getCardAt(fromPosition - 1).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition XS、(XS) ---> M/L")
                    for (i in toPosition until fromPosition) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(toPosition, fromPosition)
                    return
                }

                // An XS right after the dragged card with the target directly before it. The run
                // reaches from + 1, and placeItem gets (to, from + 1).
                if (fromPosition - toPosition == 1
                    && fromPosition + 1 < itemCount + startIndex &&
                    callback.getCardAt(fromPosition + 1).size() == "XS"
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition (XS)、XS ---> M/L")
                    for (i in toPosition until fromPosition + 1) {
                        callback.shiftItem(i, i + 1)
                    }
                    callback.placeItem(toPosition, fromPosition + 1)
                    return
                }

                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove fromPosition > toPosition XS ---> M/L other"
                )
                for (i in fromPosition downTo toPosition + 1) {
                    callback.shiftItem(i, i - 1)
                }
                callback.placeItem(fromPosition, toPosition)
                return
            }

            // M or L dragged backward onto S on a phone. The scroll check runs first in every
            // case.
            if ((cardType == "L"
                        || cardType == "M") &&
                toCardType == "S"
            ) {
                scrollBeforeMove(holder, targetRecyclerView, callback)
                // Distance 2 with XS on both sides of the target and the earlier XS within its
                // span. From 6 to 4: shiftItem(6,5), (5,4), (4,3), then placeItem(6,3).
                if (fromPosition - toPosition == 2
                    && callback.getCardAt(toPosition + 1).size() == "XS"
                    && toPosition - 1 >= startIndex &&
                    callback.getCardAt(toPosition - 1).size() == "XS" &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                ) {
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition M/L ---> (XS)、S、(XS)")
                    for (i in fromPosition downTo toPosition) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition - 1)
                    return
                }

                // Distance 1 with an XS before the target within its span. The dragged card goes
                // forward to the slot before the next M or L, then the walk ends one position
                // before the target.
                if (fromPosition - toPosition == 1
                    && toPosition - 1 >= startIndex &&
                    callback.getCardAt(toPosition - 1).size() == "XS" &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.top ?: 0) &&
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <=
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition (XS)/S  <--- [M1/L1]  ..... [M/L] ;  [M1/L1]之后遍历到[M/L] "
                    )
                    val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                    if (nextLorXLIndex != fromPosition) {
                        for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLorXLIndex)
                    }
                    // From 5, to 4, next 7 (after the earlier shiftItem(5,6), (6,7) and
                    // placeItem(5,7)): shiftItem(7,6), (6,5), (5,4), (4,3), then placeItem(7,3).
                    for (i in nextLorXLIndex downTo toPosition) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(nextLorXLIndex, toPosition - 1)
                    return
                }

                // In this backward branch, abs(fromPosition - toPosition) == 1 is the same as
                // fromPosition - toPosition == 1. Both neighbours of the dragged card must be XS
                // or S.
                if (fromPosition + 1 < itemCount + startIndex &&
                    abs(fromPosition - toPosition) == 1
                    && (callback.getCardAt(fromPosition - 1).size() == "XS"
                            || callback.getCardAt(fromPosition - 1).size() == "S")
                    && (callback.getCardAt(fromPosition + 1).size() == "XS"
                            || callback.getCardAt(fromPosition + 1).size() == "S")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition  [xs,s] <---- [M/L] ; [s,xs]"
                    )
                    // From 5 to 4: shiftItem(6,5) and placeItem(6,5); then shiftItem(6,5) and
                    // (5,4); and finally placeItem(6,4).
                    callback.shiftItem(fromPosition + 1, fromPosition);
                    callback.placeItem(fromPosition + 1, fromPosition)
                    //被拖动的小卡填充m/l-->
                    for (i in fromPosition downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                    return
                }

                // Distance 2 with an S and an XS before the dragged card in either order, and an
                // XS or S after it.
                if (fromPosition + 1 < itemCount + startIndex &&
                    abs(fromPosition - toPosition) == 2
                    && ((callback.getCardAt(fromPosition - 1).size() == "XS"
                                && callback.getCardAt(fromPosition - 2).size() == "S")
                            || (callback.getCardAt(fromPosition - 1).size() == "S"
                            && callback.getCardAt(fromPosition - 2).size() == "XS"))
                    && (callback.getCardAt(fromPosition + 1).size() == "XS"
                            || callback.getCardAt(fromPosition + 1).size() == "S")
                ) {
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition  [s,xs] [m,l] [xs/s].....[m/l],  [m/l]-->[s,xs]  "
                    )
                    // 以后的m/l往前移动
                    val nextLorXLIndex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove nextLXL=$nextLorXLIndex")
                    if (nextLorXLIndex != fromPosition) {
                        for (i in fromPosition + 1 until nextLorXLIndex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLorXLIndex)
                    }
                    // From 6, to 4, next 6 (card after is M or L, so the first run was skipped):
                    // shiftItem(6,5), (5,4), then placeItem(6,4).
                    for (i in nextLorXLIndex - 1 downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(
                        nextLorXLIndex, toPosition
                    )
                    return
                }

                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove fromPosition > toPosition M/L ---> S other [last]"
                )
                // Fallback is a walk from the dragged card down to the target.
                for (i in fromPosition downTo toPosition + 1) {
                    callback.shiftItem(i, i - 1)
                }
                callback.placeItem(fromPosition, toPosition)
            } else if ((cardType == "L"
                        || cardType == "M") &&
                toCardType == "XS"
            ) {
                // Distance 2, an XS between, and the target sharing its top edge with that XS. The
                // scroll check happens only when this matches.
                if (fromPosition - toPosition == 2
                    && callback.getCardAt(toPosition + 1).size() == "XS"
                    && (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.top ?: 0) ==
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition + 1)?.itemView?.top ?: 0)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition M/L ---> (XS)、(XS)")
                    for (i in fromPosition downTo toPosition + 1) {
                        callback.shiftItem(i, i - 1)
                    }
                    callback.placeItem(fromPosition, toPosition)
                    return
                }
                // Distance 1 with the target wholly on the left and its predecessor ending above
                // the target's bottom.
                if (fromPosition - toPosition == 1
                    && isCardOnLeftHalf(targetRecyclerView, toPosition, callback)
                    && toPosition - 1 >= startIndex
                    && (targetRecyclerView.findViewHolderForAdapterPosition(toPosition - 1)?.itemView?.bottom ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition M/L ---> (XS),nextLXL=$nextLXLindex"
                    )
                    if (fromPosition != nextLXLindex) {
                        for (i in fromPosition + 1 until nextLXLindex + 1) {
                            callback.shiftItem(i - 1, i)
                        }
                        callback.placeItem(fromPosition, nextLXLindex)
                    }
                    for (i in nextLXLindex - 1 downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(nextLXLindex, toPosition)
                    return
                }
                // No shape matched, so the far end comes from the edges of the cards above the
                // dragged one.
                val changePositionIndex = findPositionAbove(
                    fromPosition,
                    toPosition,
                    cardHeight,
                    targetRecyclerView,
                    toCardType,
                    cardTop,
                    startIndex
                )
                // The scroll check uses the holder at the computed position. No holder means no
                // scroll.
                targetRecyclerView.findViewHolderForAdapterPosition(
                    changePositionIndex
                )?.let { itive ->
                    scrollBeforeMove(itive, targetRecyclerView, callback)
                }
                val nextLXLindex = findNextLorXLIndex(fromPosition, startIndex, callback)
                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove phone (changePosition)fromPosition > toPosition , changePosition=$changePositionIndex,nextLXL=$nextLXLindex"
                )
                if (fromPosition != nextLXLindex) {
                    for (i in fromPosition + 1 until nextLXLindex + 1) {
                        callback.shiftItem(i - 1, i)
                    }
                    callback.placeItem(fromPosition, nextLXLindex)
                }
                for (i in nextLXLindex - 1 downTo changePositionIndex) {
                    callback.shiftItem(i + 1, i)
                }
                callback.placeItem(nextLXLindex, changePositionIndex)
            } else {
                // Same test as the tablet rule: both neighbours are small and end left of the
                // dragged card's right edge.
                if (fromPosition + 1 < itemCount + startIndex
                    && (callback.getCardAt(fromPosition - 1).size() == "XS"
                            || callback.getCardAt(fromPosition - 1).size() == "S")
                    && (callback.getCardAt(fromPosition + 1).size() == "XS"
                            || callback.getCardAt(fromPosition + 1).size() == "S")
                    && (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition - 1)?.itemView?.right ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.right ?: 0)
                    && (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition + 1)?.itemView?.right ?: 0) <
                    (targetRecyclerView.findViewHolderForAdapterPosition(fromPosition)?.itemView?.right ?: 0)
                ) {
                    scrollBeforeMove(holder, targetRecyclerView, callback)
                    Logger.d(
                        TAG,
                        "PermanentAdapter onItemMove fromPosition > toPosition  [?,xs/s] [m/l] [xs/s,?],[m/l]-->[xs/s,?] "
                    )
                    callback.shiftItem(fromPosition + 1, fromPosition)
                    callback.placeItem(fromPosition + 1, fromPosition)
                    for (i in fromPosition downTo toPosition) {
                        callback.shiftItem(i + 1, i)
                    }
                    callback.placeItem(fromPosition + 1, toPosition)
                    return
                }
                // Final backward fallback, including equal positions.
                scrollBeforeMove(holder, targetRecyclerView, callback)
                Logger.d(TAG, "PermanentAdapter onItemMove fromPosition > toPosition other[last]")
                for (i in fromPosition downTo toPosition + 1) {
                    callback.shiftItem(i, i - 1)
                }
                callback.placeItem(fromPosition, toPosition)
            }
        }
    }

    // 找到M/L正上方的S卡
    fun findPositionAbove(
        fromPosition: Int,
        toPosition: Int,
        cardHeight: Int,
        targetRecyclerView: RecyclerView,
        toCardType: String,
        cardTop: Int,
        startIndex: Int
    ): Int {
        // The default result is the target itself, returned when the scan below stops on no card.
        var changePositionIndex = toPosition
        // top holds the target view's bottom edge, or 0 when the target has no attached holder,
        // and every threshold is measured from it.
        val top = targetRecyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView?.bottom ?: 0
        val toPositionHeight = targetRecyclerView.findViewHolderForAdapterPosition(
            toPosition
        )?.itemView?.height ?: 0
        // For a non-XS target the formula reduces to the target's top edge: a bottom of 800 and
        // height 200 give 800 - 300 - (200 - 300) = 600. For XS with a drag height of 300: cardTop
        // 500 gives 300 > 200, so the threshold is 700; cardTop 650 gives 150, so it is 500.
        val threshold = if (toCardType == "XS") {
            if (top - cardTop > toPositionHeight) {
                top - (cardHeight) + toPositionHeight
            } else {
                top - (cardHeight)
            }
        } else {
            top - (cardHeight) - (toPositionHeight - cardHeight)
        }
        // startIndex - 1 + 1 is startIndex, so the scan covers fromPosition - 1 down to the first
        // list position. When fromPosition - 1 < startIndex the range is empty and toPosition is
        // returned.
        for (i in fromPosition - 1 downTo startIndex - 1 + 1) {
            val findViewHolderForAdapterPosition =
                targetRecyclerView.findViewHolderForAdapterPosition(i)
            findViewHolderForAdapterPosition?.itemView?.let {
                // The first laid-out card whose top is above the threshold stops the scan, and the
                // position below it is returned. With threshold 600 and tops of 650 at 4, 620 at 3
                // and 500 at 2, the result is 3.
                if (it.top < threshold) {
                    changePositionIndex = i + 1
                    return@findPositionAbove changePositionIndex
                } else {
                    // When the scan reaches startIndex and a laid-out card there is not above the
                    // threshold, startIndex itself is returned.
                    if (i == startIndex) {
                        return@findPositionAbove i
                    }
                }
            }
            // Reached only when startIndex has no attached holder. In that case the target
            // position is returned instead.
            if (i == startIndex) {
                return@findPositionAbove toPosition
            }
        }
        return changePositionIndex
    }

    // 找到M/L正下方的S卡（相对于fromPosition的位置来说）
    fun findPositionBelow(
        fromPosition: Int,
        toPosition: Int,
        cardHeight: Int,
        targetRecyclerView: RecyclerView,
        itemCount: Int,
        startIndex: Int
    ): Int {
        // The default result is the target position, returned when no card after the dragged one
        // stops the scan.
        var changePositionIndex = toPosition
        // The limit is the target's top plus the drag height plus the target's height. A top of
        // 400, drag height 300 and height 200 give 900. A missing target holder reads 0 for both
        // the top and the height.
        val bottom = (targetRecyclerView.findViewHolderForAdapterPosition(
            toPosition
        )?.itemView?.top ?: 0) + cardHeight + (targetRecyclerView.findViewHolderForAdapterPosition(
            toPosition
        )?.itemView?.height ?: 0)
        // Scans from just after the dragged card to the last adapter position. Positions with no
        // attached holder are skipped without ending the scan.
        for (i in fromPosition + 1 until itemCount + startIndex) {
            val findViewHolderForAdapterPosition =
                targetRecyclerView.findViewHolderForAdapterPosition(i)
            findViewHolderForAdapterPosition?.itemView?.let {
                // The first laid-out card whose bottom passes the limit stops the scan, and the
                // position before it is returned. With bottoms of 700 at 6, 880 at 7 and 950 at 8
                // against 900, the result is 7.
                if (it.bottom > bottom) {
                    changePositionIndex = i - 1
                    return@findPositionBelow changePositionIndex
                } else {
                    // When the last position is laid out and still within the limit, that last
                    // position is returned.
                    if (i == itemCount + startIndex - 1) {
                        return@findPositionBelow i
                    }
                }
            }
        }
        return changePositionIndex
    }

    // 返回fromPosition之后下一张M/L卡的前一个位置，没有则返回最后一个位置
    fun findNextLorXLIndex(
        fromPosition: Int,
        startIndex: Int,
        callback: OnDragItemCallback
    ): Int {
        // The default is the last adapter position: list size minus one, shifted by startIndex. An
        // empty list gives startIndex - 1.
        var nextLorXLIndex = callback.getItems().size - 1 + startIndex
        for ((decItemIndex, it) in callback.getItems().withIndex()) {
            // The list index is compared with fromPosition - startIndex, so only cards strictly
            // after fromPosition count, and only "M" or "L" sizes stop the search.
            if (decItemIndex > fromPosition - startIndex &&
                (it.size() == "M" || it.size() == "L")
            ) {
                // Converts back to an adapter position one before the found card. With startIndex
                // 2, sizes [S, M, XS, XS, L] and fromPosition 3 (list index 1), the first M or L
                // after it is at index 4, giving 5.
                nextLorXLIndex = decItemIndex - 1 + startIndex
                break
            }
        }
        return nextLorXLIndex
    }

    /**
     * Scrolls the list toward its start when the given holder's top is at or above the callback's
     * top bound. The distance is split into whole card-height steps plus one remainder. Each step
     * passes through nestedScrollBy before RecyclerView.scrollBy, and the holder is only read,
     * never changed.
     */
    fun scrollBeforeMove(
        holder: RecyclerView.ViewHolder,
        targetRecyclerView: RecyclerView,
        callback: OnDragItemCallback
    ) {
        // On integers, top < bound + 1 means top <= bound, so a holder exactly on the bound still
        // triggers the scroll.
        if (holder.itemView.top < callback.getTopBound() + 1) { // 上移多步置顶
            // The distance is always negative here, one pixel beyond the gap: a top of 50 and a
            // bound of 300 give -251.
            val distance = holder.itemView.top - callback.getTopBound() - 1
            Logger.d(
                TAG,
                "PermanentAdapter onItemMove fromPosition > toPosition dist(sum)=$distance"
            )
            // Kotlin integer division and remainder truncate toward zero, so with a card height of
            // 100, dist is -2 and distanceLeft is -51. getCardHeight must not return 0, because
            // integer division by zero throws ArithmeticException.
            val dist = distance / callback.getCardHeight()
            val distanceLeft = distance % callback.getCardHeight()
            // -dist downTo 1 runs -dist times, twice in the example, each scrolling one card
            // height toward the top.
            for (i in -dist downTo 1) {
                val scrollDistance = -callback.getCardHeight()
                // The amount returned by nestedScrollBy for this step is subtracted, so the
                // RecyclerView itself scrolls only the rest.
                targetRecyclerView.scrollBy(0, scrollDistance - callback.nestedScrollBy(scrollDistance))
                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove fromPosition > toPosition dist=${callback.getCardHeight()}"
                )
            }
            // The remainder is applied once, and skipped when the distance is a whole number of
            // card heights.
            if (distanceLeft != 0) {
                targetRecyclerView.scrollBy(0, distanceLeft - callback.nestedScrollBy(distanceLeft))
                Logger.d(
                    TAG,
                    "PermanentAdapter onItemMove fromPosition > toPosition dist=${distanceLeft}"
                )
            }
        }
    }

    /**
     * True only when the view lies wholly left of half the callback's width. A position with no
     * attached holder gives false.
     */
    fun isCardOnLeftHalf(
        targetRecyclerView: RecyclerView,
        index: Int,
        callback: OnDragItemCallback
    ): Boolean {
        val findViewHolderForAdapterPosition =
            targetRecyclerView.findViewHolderForAdapterPosition(index)
        return findViewHolderForAdapterPosition?.itemView?.run {
            // Both edges are compared against getWidth() / 2. With a width of 1080 the half is
            // 540, so a view from 40 to 520 is on the left, while one ending exactly at 540 is
            // not.
            left < callback.getWidth() / 2 && right < callback.getWidth() / 2
        } ?: false
    }

    /**
     * True only when the view crosses the half-width line. A missing holder gives false.
     */
    fun isCardSpanningCenter(
        targetRecyclerView: RecyclerView,
        index: Int,
        callback: OnDragItemCallback
    ): Boolean {
        val findViewHolderForAdapterPosition =
            targetRecyclerView.findViewHolderForAdapterPosition(index)
        return findViewHolderForAdapterPosition?.itemView?.run {
            // Strict comparisons: with a half of 540, a view from 40 to 1040 spans the centre, but
            // one starting or ending exactly at 540 does not.
            left < callback.getWidth() / 2 && right > callback.getWidth() / 2
        } ?: false
    }

    /**
     * True only when the view lies wholly right of half the callback's width. A missing holder
     * gives false.
     */
    fun isCardOnRightHalf(
        targetRecyclerView: RecyclerView,
        index: Int,
        callback: OnDragItemCallback
    ): Boolean {
        val findViewHolderForAdapterPosition =
            targetRecyclerView.findViewHolderForAdapterPosition(index)
        return findViewHolderForAdapterPosition?.itemView?.run {
            // A view from 560 to 1040 with a half of 540 passes. An edge exactly on 540 fails, so
            // a card touching the centre line is in none of the three halves.
            left > callback.getWidth() / 2 && right > callback.getWidth() / 2
        } ?: false
    }

    /**
     * 回调接口
     */
    interface OnDragItemCallback {
        /**
         * findNextLorXLIndex reads this list by list index and maps the indices to adapter
         * positions by adding getStartIndex.
         */
        fun getItems(): MutableList<IPermanent>
        /**
         * The offset between list indices and adapter positions, and the lower bound for backward
         * neighbour reads.
         */
        fun getStartIndex(): Int
        /**
         * Added to getStartIndex, it gives one past the last adapter position, the bound for
         * forward neighbour reads.
         */
        fun getItemCount(): Int
        /**
         * The width that the half tests divide by 2. It is taken from the callback, not from the
         * RecyclerView.
         */
        fun getWidth(): Int
        /**
         * The step size in scrollBeforeMove. It must be non-zero because it is used as a divisor.
         */
        fun getCardHeight(): Int
        /**
         * The top edge against which scrollBeforeMove compares a holder before scrolling.
         */
        fun getTopBound(): Int
        /**
         * Called in runs over adjacent positions, always as a pair of neighbours, and each run is
         * followed by one placeItem call.
         */
        fun shiftItem(from: Int, to: Int)
        /**
         * Its return value is subtracted from each scroll step before RecyclerView.scrollBy
         * receives it.
         */
        fun nestedScrollBy(dis: Int): Int
        /**
         * Called with adapter positions, not list indices. Its size() result is compared with "S",
         * "XS", "M" and "L".
         */
        fun getCardAt(index: Int): IPermanent
        /**
         * Receives the two end positions of the run of shiftItem calls just made, or a single pair
         * of adjacent positions.
         */
        fun placeItem(index: Int, dropIndex: Int)
    }
}
