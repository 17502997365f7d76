/*
 * Used for the privacy list when changeType is 3; equal strings count as the same, unchanged item.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallbackFourth : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
