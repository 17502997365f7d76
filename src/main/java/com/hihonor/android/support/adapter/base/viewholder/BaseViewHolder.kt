package com.hihonor.android.support.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter library's view holder: the item view in a RecyclerView holder.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
