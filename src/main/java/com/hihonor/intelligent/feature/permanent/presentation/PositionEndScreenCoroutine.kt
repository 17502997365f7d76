/*
 * Finds where the end screen begins among the local cards that match the "PERMANENT" filter. It
 * adds up card sizes starting from the last card and reports, to an optional callback, the index
 * of the card that pushes the total past the screen capacity.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import kotlin.jvm.internal.Ref
import recall.PermanentFilter
import recall.SpaceUtils
import recall.getSizeNum

internal class PositionEndScreenCoroutine(
    private val callback: ((Int) -> Unit)?,
    private val manager: PermanentManager,
) {

    suspend fun computeEndPosition() {
        val xyPosition = Ref.IntRef()
        val sizeNum = Ref.IntRef()
        manager.getLocalPermanents()
            ?.filter { PermanentFilter.isMatch("PERMANENT", it) }
            ?.reversed()?.let { list ->
                // Cards are summed from the last one; the reported position is counted from the start
                run loop@{
                    list.forEachIndexed { index, permanent ->
                        sizeNum.element += permanent.size().getSizeNum(SpaceUtils.isPad())
                        // The capacity is 12 size units on a pad and 8 otherwise, and only a total
                        // strictly above it stops the loop.
                        if (sizeNum.element > if (SpaceUtils.isPad()) 3 * 4 else 2 * 4) {
                            // Converts the index in the reversed list back into an index in the
                            // filtered order. For example, on a phone with five cards of 2 units
                            // each, the running totals are 2, 4, 6, 8 and 10, so the loop stops at
                            // reversed index 4 and reports 5 - 4 - 1 = 0.
                            xyPosition.element = list.size - index - 1
                            return@loop
                        }
                    }
                }
            }
        // The callback gets 0 if the capacity is never exceeded or if there are no local cards.
        callback?.invoke(xyPosition.element)
    }
}
