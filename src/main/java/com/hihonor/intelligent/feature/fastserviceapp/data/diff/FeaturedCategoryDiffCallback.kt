/*
 * DiffUtil callback comparing two lists of nullable CategoryEntity. Items match by category code
 * within the same subtype, and contents match by equality.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.diff

import androidx.recyclerview.widget.DiffUtil
import unnamed.CategoryEntity

class FeaturedCategoryDiffCallback(
    private val oldData: List<CategoryEntity?>,
    private val newData: List<CategoryEntity?>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    /**
     * Mixed subtypes, or a null on either side, are never the same item, so DiffUtil treats them
     * as a removal plus an insertion. For example, custom code "A" against a service category with
     * code "A" gives false.
     */
    override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
        val oldItem = oldData[oldIndex]
        val newItem = newData[newIndex]


        if (oldItem is CategoryEntity.CustomCategoryEntity && newItem is CategoryEntity.CustomCategoryEntity) {
            return oldItem.data.shelfCategoryCode == newItem.data.shelfCategoryCode
        }
        if (oldItem is CategoryEntity.ServiceCategoryEntity2 && newItem is CategoryEntity.ServiceCategoryEntity2) {
            return oldItem.data.serviceCategoryCode == newItem.data.serviceCategoryCode
        }

        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition] == newData[newItemPosition]
    }

}
