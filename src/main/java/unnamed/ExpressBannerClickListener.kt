package unnamed

import com.hihonor.express.presentation.ui.itemmodel.ExpressListBannerItem

interface ExpressBannerClickListener {
    /**
     * Item click listener
     *
     * @param position int
     * @param item ExpressListBannerItem
     */
    fun onItemClickListener(position: Int, item: ExpressListBannerItem)
}
