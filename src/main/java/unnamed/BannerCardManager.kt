package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem

/**
 * The banner card's data on the feed service's side: the banner items last sent to the board and
 * whether the banner loops (0: one item or none, 1: several).
 */
class BannerCardManager private constructor() {
    private var items: List<FeedBannerItem> = emptyList()

    private var loopMode: Int = 0

    /** Keeps [list] as the banner's data; false when it is the data already held. */
    @Synchronized
    fun updateBannerData(list: List<FeedBannerItem>): Boolean {
        if (list == items) {
            return false
        }
        items = list.toList()
        return true
    }

    fun setLoopMode(mode: Int) {
        loopMode = mode
    }

    companion object {
        val instance: BannerCardManager by lazy { BannerCardManager() }
    }
}
