package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem

/**
 * The board's info card as the feed sees it in the board's own process (the in-process side of
 * IFeedDataCallback): the feed hands it banner data and its banner position, and asks where the
 * card stands on screen for the open and close animations.
 */
interface InfoCardHost {
    fun setFeedData(dataList: List<FeedBannerItem>)

    fun getInfoCardOffsetInScreen(forceScrollToBottom: Boolean, breakScroll: Boolean): Int

    fun onOpenAnimEnd()

    fun setInfoCardPosition(pos: Int)
}
