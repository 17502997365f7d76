package com.hihonor.intelligent.feature.memory.view.detailpage

import androidx.recyclerview.widget.RecyclerView

/** A row of the memory history list: one past memory record. */
class ItemViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root)
