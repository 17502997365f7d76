package unnamed

import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

/**
 * A medium text hot list card's row: the rank icon of its position and the buzzword; the eight
 * rows share the list area's height.
 */
class HotListTextMiddleViewHolder(private val itemBinding: ItemHotListCardTextMiddleBinding) :
    BuzzwordsViewHolder(itemBinding.root) {

    override fun bind(index: Int, item: BuzzwordsModel?) {
        iconResIds.getOrNull(index)?.let { itemBinding.indexIcon.setImageResource(it) }
        itemBinding.nameText.text = item?.name
        itemBinding.root.layoutParams.height = currentIndex / 8
    }
}
