/*
 * Wraps a stack view item view with its memory entity, whose data can be replaced after
 * construction.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem

/**
 * 外显item
 */
class MemoryStackItem(itemView: HnStackViewItemView, data: MemoryDataEntity) :
    HnStackItem(itemView) {
    var data: MemoryDataEntity = data
}
