/*
 * Adapts a list of BuzzwordsModel items to a RecyclerView. showType picks one of two holder types
 * for the whole list, and each holder gets the board name and span count and is then bound by
 * position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

class BuzzwordsAdapter(
    private val showType: String,
    private val boardName: String,
    private val spanCount: Int,
    private val items: List<BuzzwordsModel>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the exact string "1" selects the text-only holder; every other value selects the
        // picture-and-text holder.
        if (showType == "1") {
            val binding = ItemHotListTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HotWordViewHolder(binding, boardName, spanCount)
        } else {
            val binding = ItemHotListPictureTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return  BuzzwordViewHolder(binding, boardName, spanCount)
        }

    }
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HotWordViewHolder) {
            // getOrNull passes null rather than throwing when position lies past the end of items,
            // so the holder must accept a null model.
            holder.bind(items.getOrNull(position), position)
        } else if (holder is BuzzwordViewHolder) {
            holder.bind(items.getOrNull(position), position)
        }
    }

    companion object {

    }

}
