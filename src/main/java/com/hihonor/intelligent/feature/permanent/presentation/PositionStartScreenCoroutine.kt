/*
 * Finds where the start screen overflows among the local cards that match the "PERMANENT" filter.
 * It adds up card sizes in order and reports, to an optional callback, the index of the first card
 * whose size takes the total past the capacity.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import kotlin.jvm.internal.Ref
import recall.PermanentFilter
import recall.SpaceUtils
import recall.getSizeNum

internal class PositionStartScreenCoroutine(
    private val callback: ((Int) -> Unit)?,
    private val manager: PermanentManager,
) {

    suspend fun computeStartPosition() {
        val xyPosition = Ref.IntRef()
        val sizeNum = Ref.IntRef()
        manager.getLocalPermanents()
            ?.filter { PermanentFilter.isMatch("PERMANENT", it) }
            ?.let { list ->
                // Index of the first card that no longer fits on the start screen
                run loop@{
                    list.forEachIndexed { index, permanent ->
                        sizeNum.element += permanent.size().getSizeNum(SpaceUtils.isPad())
                        // The capacity is 6 units on a pad and 4 otherwise. For example, three
                        // phone cards of 2 units each give totals of 2, 4 and 6, so the reported
                        // index is 2.
                        if (sizeNum.element > if (SpaceUtils.isPad()) 3 * 2 else 2 * 2) {
                            xyPosition.element = index
                            return@loop
                        }
                    }
                }
            }
        // The callback gets 0 when the cards never exceed the capacity or when the local list is
        // null.
        callback?.invoke(xyPosition.element)
    }
}
