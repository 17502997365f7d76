package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService

class FeaturedServiceDiffCallback(mOldDatas: List<FeaturedService>, mNewDatas: List<FeaturedService>) : DiffUtil.Callback() {
    private val oldDatas = mOldDatas
    private val newDatas = mNewDatas

    /**
     * Both sizes are capped at 10, so items past index 9 are never diffed. For example, 15 old and
     * 12 new items compare as 10 against 10.
     */
    override fun getOldListSize(): Int {
        return oldDatas.size.coerceAtMost(10)
    }

    override fun getNewListSize(): Int {
        return newDatas.size.coerceAtMost(10)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldDatas[oldItemPosition].serviceId == newDatas[newItemPosition].serviceId
    }

    /**
     * Contents compare the items' displayed fields (FeaturedService.equals), so an item whose
     * other fields change under the same id is reported as changed and is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldDatas[oldItemPosition] == newDatas[newItemPosition]
    }
}
