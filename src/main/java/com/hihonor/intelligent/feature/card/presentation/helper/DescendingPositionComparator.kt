/*
 * Orders view holders by absolute adapter position, largest first, the reverse of the ascending
 * comparator. For example, holders at 2 and 5 compare as 1, so the holder at 5 sorts ahead.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import androidx.recyclerview.widget.RecyclerView

internal object DescendingPositionComparator : (RecyclerView.ViewHolder, RecyclerView.ViewHolder) -> Int {
    override fun invoke(
            vh1: RecyclerView.ViewHolder,
            vh2: RecyclerView.ViewHolder,
    ): Int {
        return when {
            vh1.absoluteAdapterPosition < vh2.absoluteAdapterPosition -> 1
            vh1.absoluteAdapterPosition > vh2.absoluteAdapterPosition -> -1
            else -> 0
        }
    }
}
