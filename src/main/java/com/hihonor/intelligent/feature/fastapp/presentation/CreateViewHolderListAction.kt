/*
 * Inflates `count` copies of the fast-app floor item layout on the caller's dispatcher. On the
 * main thread it then binds each view, wraps it in a FloorViewHolder and adds the batch to the
 * manager's viewHolderList. A view whose binding comes back null is dropped, so fewer than `count`
 * holders can result, and a count of 0 adds nothing.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.hiboard.feature_fastapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppContext
import unnamed.BaseBindingAdapter.FloorViewHolder
import java.util.LinkedList

private class CreateViewHolderListAction(
    private val count: Int,
    private val manager: MixedFastAppManager,
) {
    /**
     * 创建ViewHolder列表
     * 批量inflate视图并初始化ViewHolder
     * 在主线程环境中安全地创建ViewHolder实例
     */
    suspend operator fun invoke() {
        val tempViewHolders: LinkedList<FloorViewHolder> = LinkedList()
        val items =
            List(count) {
                LayoutInflater
                    .from(AppContext.getGlobalContext())
                    .inflate(
                        R.layout.adapter_fastapp_floor_item,
                        null,
                    )
            }
        // Binding and the change to the shared list both run on Main.
        withContext(Dispatchers.Main) {
            items.forEach { view ->
                val binding = DataBindingUtil.bind<ViewDataBinding>(view)
                if (binding != null) {
                    tempViewHolders.add(FloorViewHolder(binding))
                }
            }
            manager.viewHolderList
                ?.addAll(tempViewHolders)
                ?: run {
                    // Reached only when viewHolderList is null; the temporary LinkedList itself
                    // becomes the manager's list, so later batches are appended to it.
                    manager.viewHolderList = tempViewHolders
                }
        }
    }
}
