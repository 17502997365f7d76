package com.hihonor.intelligent.feature.memory.view.detailpage

import androidx.recyclerview.widget.RecyclerView
import unnamed.LoadingBinding

/** The memory history list's "loading more" footer row. */
class LoadingViewHolder(val binding: LoadingBinding) : RecyclerView.ViewHolder(binding.root)
