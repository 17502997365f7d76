package com.hihonor.intelligent.feature.memory.view.detailpage

import androidx.recyclerview.widget.RecyclerView
import unnamed.NoMoreBinding

/** The memory history list's "no more records" footer row. */
class NoMoreViewHolder(val binding: NoMoreBinding) : RecyclerView.ViewHolder(binding.root)
