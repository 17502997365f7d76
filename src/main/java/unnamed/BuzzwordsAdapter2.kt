package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

/**
 * The hot list card's buzzword rows. [cardType] is the card's show type and size joined by "_"
 * ("1_S", "2_M", …), which picks the row holder through [HotListCardFactory.createCardHolder]; each
 * holder sizes its row from the list area's height that [setTextStyle] last gave.
 */
class BuzzwordsAdapter2(private val cardType: String) : RecyclerView.Adapter<BuzzwordsViewHolder>() {

    private val items = mutableListOf<BuzzwordsModel>()
    private var areaHeight = 0
    private var onItemClick: ((View, Int) -> Unit)? = null

    fun setOnItemClickCallback(callback: (View, Int) -> Unit) {
        onItemClick = callback
    }

    /** The height of the area that the rows share; rows are laid out again on the next bind. */
    fun setTextStyle(height: Int) {
        areaHeight = height
    }

    fun submitData(data: MutableList<BuzzwordsModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuzzwordsViewHolder =
        HotListCardFactory.createCardHolder(parent.context, parent, cardType)

    override fun onBindViewHolder(holder: BuzzwordsViewHolder, position: Int) {
        holder.currentIndex = areaHeight
        holder.bind(position, items.getOrNull(position))
        holder.itemView.setOnClickListener { onItemClick?.invoke(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
