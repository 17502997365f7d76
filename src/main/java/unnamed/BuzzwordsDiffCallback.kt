/*
 * Lets DiffUtil match buzzword rows by id and redraw a row only when its model differs.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

class BuzzwordsDiffCallback : DiffUtil.ItemCallback<BuzzwordsModel>() {
    override fun areItemsTheSame(oldItem: BuzzwordsModel, newItem: BuzzwordsModel): Boolean =
        oldItem.id == newItem.id

    /**
     * Relies on BuzzwordsModel's equals for the content check.
     */
    override fun areContentsTheSame(oldItem: BuzzwordsModel, newItem: BuzzwordsModel): Boolean =
        oldItem == newItem

}
