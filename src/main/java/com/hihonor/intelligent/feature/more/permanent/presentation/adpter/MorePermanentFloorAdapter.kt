package com.hihonor.intelligent.feature.more.permanent.presentation.adpter

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_more_permanent.R
import com.hihonor.intelligent.feature.more.permanent.databinding.AdapterMorePermanentFloorLayoutBinding
import unnamed.FloorAdapter

/**
 * The "MorePermanent" floor's adapter, which MorePermanentFloorClient hands the board: one frame
 * (adapter_more_permanent_floor_layout) in the floor list, after the permanent cards.
 */
internal class MorePermanentFloorAdapter : FloorAdapter<String, AdapterMorePermanentFloorLayoutBinding>() {

    init {
        setItems(listOf(FLOOR_NAME))
    }

    override fun getFloorName(): String = FLOOR_NAME

    override fun getItemViewType(position: Int): Int = R.layout.adapter_more_permanent_floor_layout

    override fun bindItem(binding: AdapterMorePermanentFloorLayoutBinding, item: String, holder: RecyclerView.ViewHolder) {
    }

    /** A new configuration lays the floor out again. */
    @SuppressLint("NotifyDataSetChanged")
    fun dispatchConfigurationChangedEvent(newConfig: Configuration, sourceFrom: Int) {
        notifyDataSetChanged()
    }

    companion object {
        private const val FLOOR_NAME = "MorePermanent"
    }
}
