package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.feed.R
import com.hihonor.feed.widget.ad.AdBigCoverView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The feed's video ad rows inflate through the feed's binding mapper, as the channel list creates
 * them: the list's video and big-cover ads with their six elements row, and the little-video list's
 * ad page.
 */
@RunWith(RobolectricTestRunner::class)
class AdVideoRowBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theVideoAdRowBindsItsViewsAndSixElements() {
        val binding = DataBindingUtil.inflate<PictureTextAdBindingBase>(
            LayoutInflater.from(context), R.layout.item_ad_video, FrameLayout(context), false
        )
        assertTrue(binding is PictureTextAdBinding)
        assertSame(binding.root, binding.adActionView)
        assertEquals(R.id.ad_player_container, binding.videoContainer.id)
        assertEquals(R.id.replay_button, binding.replayButton.id)
        // The six elements row comes in through its include: source, version, privacy, permissions, intro.
        assertTrue(binding.appInfo is ItemTextListBindingImpl)
        assertEquals(
            listOf(R.id.tv_source, R.id.tv_version, R.id.tv_privacy, R.id.tv_permissions, R.id.tv_intro),
            with(binding.appInfo) { listOf(firstText, thirdText, fifthText, seventhText, ninthText).map { it.id } }
        )
        val holder = AdVideoViewHolder(binding, null, "calendarStarSign")
        assertSame(binding.root, holder.itemView)
    }

    @Test
    fun theBigCoverAdRowAndViewBindTheirViews() {
        val binding = DataBindingUtil.inflate<ItemAdBigCoverBinding>(
            LayoutInflater.from(context), R.layout.item_ad_big_cover, FrameLayout(context), false
        )
        assertTrue(binding is ItemAdBigCoverBindingImpl)
        assertSame(binding.root, binding.adLayout)
        assertEquals(R.id.tv_privacy, binding.cardLayout.fifthText.id)
        // The detail pages' big-cover ad view holds the same binding.
        assertTrue(AdBigCoverView(context).binding is ItemAdBigCoverBindingImpl)
    }

    @Test
    fun theLittleVideoAdPageBindsItsViews() {
        val binding = AdItemBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        assertTrue(binding is AdItemBindingImpl)
        assertSame(binding.root, binding.clItem)
        assertEquals(R.id.ad_player_container, binding.adPlayerContainer.id)
        assertEquals(R.id.tv_author, binding.tvAuthor.id)
        // The page's other ad style binds through the same mapper.
        val other = DataBindingUtil.inflate<ItemAdLittleVideoDetailBinding>(
            LayoutInflater.from(context), R.layout.item_ad_little_video_detail, FrameLayout(context), false
        )
        assertTrue(other is ItemAdLittleVideoDetailBindingImpl)
        assertSame(other.root, other.clItem)
    }
}
