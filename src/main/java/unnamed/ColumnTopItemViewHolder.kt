/*
 * Shows a column's name as a list header row, with a background drawable built from the item's
 * infoClass; either argument may be null.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class ColumnTopItemViewHolder(
    private val mBinding: ItemListCardTopBinding
) : RecyclerView.ViewHolder(mBinding.root) {
    fun bind(itemInfo: ItemContext?, column: ColumnInfo?) {
        Logger.d("ColumnTopItemViewHolder", "infoClass:${itemInfo?.infoClass} columnName:${column?.columnName}")
        mBinding.tvColumnName.text = column?.columnName
        mBinding.tvColumnName.background = CardBackgroundDrawable(itemInfo?.infoClass)
    }
}
