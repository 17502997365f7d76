/*
 * Orders RecyclerView view holders by absolute adapter position, smallest first. For example,
 * holders at positions 5 and 2 compare as 1, so the holder at 2 sorts ahead.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import androidx.recyclerview.widget.RecyclerView

internal object AscendingPositionComparator : (RecyclerView.ViewHolder, RecyclerView.ViewHolder) -> Int {
    override fun invoke(
        vh1: RecyclerView.ViewHolder,
        vh2: RecyclerView.ViewHolder,
    ): Int {
        return when {
            vh1.absoluteAdapterPosition < vh2.absoluteAdapterPosition -> -1
            vh1.absoluteAdapterPosition > vh2.absoluteAdapterPosition -> 1
            else -> 0
        }
    }
}
