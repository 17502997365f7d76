/*
 * Inflates an item layout using this ViewGroup as the parent.
 */
package com.hihonor.android.support.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * RecyclerView 的辅助扩展
 */

/**
 * 获取布局item view
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // Passing false applies the parent's layout params but leaves attaching the view to the
    // caller.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
