/*
 * RecyclerView holder that keeps its data binding so adapters can set variables on it, with one
 * AnimatorSet created for each holder.
 */
package com.hihonor.batterycard.presentation.adapter

import android.animation.AnimatorSet
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BasePermanentViewHolder(viewDataBinding: ViewDataBinding) :
    RecyclerView.ViewHolder(viewDataBinding.root) {
    var binding: ViewDataBinding = viewDataBinding

    val animateRemoveSet: AnimatorSet = AnimatorSet()
}
