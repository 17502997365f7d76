/*
 * Inflates the right-cover row binding, binds one stream to it through VideoCardViewHolder, and
 * then reads the cover's visibility and the title's text colour straight from the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The feed's right-cover news row: the cover shows only for cover mode 3 with an image, and the
 * calendar star-sign scene restyles the row's head.
 */
@RunWith(RobolectricTestRunner::class)
class FeedRowHoldersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The body always carries one cover image, so only coverMode differs between the two cases
     * below.
     */
    private fun item(coverMode: Int) = InfoStream(
        MoshiUtils.moshiBuild.adapter(BodyJson::class.java).fromJson(
            """{"title":"t","coverMode":$coverMode,"content":{"coverImage":{"coverImageList":[{"url":"a.png"}]}}}"""
        ),
        "101"
    )

    private fun bind(coverMode: Int): ItemRightCoverBinding {
        // The FrameLayout parent only supplies layout params; with attachToRoot false the row is
        // not added to it.
        val binding = ItemRightCoverBinding.inflate(LayoutInflater.from(app), FrameLayout(app), false)
        // Binds at position 0 under the calendarStarSign scene, which is the scene that the title
        // colour check below relies on.
        VideoCardViewHolder(binding, null, "calendarStarSign").bindStreamItem(0, item(coverMode), null, null, null, false)
        return binding
    }

    @Test
    fun theRightCoverRowShowsItsCoverOnlyInCoverModeThree() {
        val withCover = bind(3)
        assertEquals(View.VISIBLE, withCover.clRightCover.visibility)
        // In this scene the title takes the primary dark text colour from the hwresources palette.
        assertEquals(
            app.getColor(com.hihonor.uikit.hwresources.R.color.magic_text_primary_dark),
            withCover.tvTitle.currentTextColor
        )
        // Mode 0 has the same cover image and still hides the cover, so an image on its own does
        // not make the cover show.
        assertEquals(View.GONE, bind(0).clRightCover.visibility)
    }
}
