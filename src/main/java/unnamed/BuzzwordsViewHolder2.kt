package unnamed

import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

/**
 * A small hot list card's placeholder row, shown while no buzzword has come: the rank icon of its
 * position over a grey bar; the three rows share the list area's height.
 */
class BuzzwordsViewHolder2(private val itemBinding: ItemHotListCardSmallDefaultBinding) :
    BuzzwordsViewHolder(itemBinding.root) {

    override fun bind(index: Int, item: BuzzwordsModel?) {
        iconResIds.getOrNull(index)?.let { itemBinding.iconView.setBackgroundResource(it) }
        itemBinding.root.layoutParams.height = currentIndex / 3
    }
}
