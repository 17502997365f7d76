package com.hihonor.feed.widget

import com.hihonor.feed.data.bean.FeedBannerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FeedMainManager
import unnamed.InfoCardHost
import unnamed.NewsState

/**
 * In the board's own process the feed opens from the board's info card: the card that
 * InfoCardViewHelper hands FeedMainManager as it opens the feed hears the end of the open.
 */
@RunWith(RobolectricTestRunner::class)
class FeedAnimContainerTest {

    @Test
    fun theEndOfTheOpenReachesTheBoardsInfoCard() {
        val app = RuntimeEnvironment.getApplication()
        var openEnds = 0
        val card = object : InfoCardHost {
            override fun setFeedData(dataList: List<FeedBannerItem>) {}
            override fun getInfoCardOffsetInScreen(forceScrollToBottom: Boolean, breakScroll: Boolean) = 0
            override fun onOpenAnimEnd() {
                openEnds++
            }
            override fun setInfoCardPosition(pos: Int) {}
        }
        FeedMainManager.setInfoCardHost(card)
        try {
            // With no bound to animate from, the container ends the open at once.
            FeedAnimContainer(app).startOpenAnim()
        } finally {
            FeedMainManager.setInfoCardHost(null)
        }
        assertEquals(1, openEnds)
    }

    @Test
    fun withoutTheMainActivityOutsideTheCardStateBackIsLeftToThePage() {
        val container = FeedAnimContainer(RuntimeEnvironment.getApplication())
        container.setMainActivity(null)
        FeedMainManager.dispatchNewsStateTypeChanged(NewsState.TYPE_CARD - 1)
        try {
            assertFalse(container.exitWithAnim())
        } finally {
            FeedMainManager.dispatchNewsStateTypeChanged(NewsState.TYPE_CARD)
        }
    }
}
