/*
 * Base RecyclerView holder for buzzword rows. Subclasses implement bind for a position and a
 * possibly null model, and can pick a rank badge from iconResIds.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_hot_list_card.R
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

abstract class BuzzwordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var currentIndex = 0
    /**
     * Eight rank drawables in order, so indexes 0 to 7 each map to a badge and a larger index has
     * no entry.
     */
    val iconResIds =
        arrayListOf(
            R.drawable.icon_text_index_first,
            R.drawable.icon_text_index_second,
            R.drawable.icon_text_index_third,
            R.drawable.icon_text_index_fourth,
            R.drawable.icon_text_index_fifth,
            R.drawable.icon_text_index_sixth,
            R.drawable.icon_text_index_seventh,
            R.drawable.icon_text_index_eighth
        )

    abstract fun bind(index: Int, item: BuzzwordsModel?)

}
