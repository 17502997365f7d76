package com.hihonor.feed.ui.interest

import android.os.Looper
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.feed.ui.interest.widget.InterestTagsView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.config.init
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The interest-tags screen shows the tags that the feed's database holds (no configured tag list comes in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FeedUserInterestTagsActivityTest {
    @Test
    fun showsTheStoredInterestTags() {
        val app = RuntimeEnvironment.getApplication()
        init(app)
        MMKV.initialize(app)
        val dao = HiFeedDatabase.getInstance().feedRuleDao()
        runBlocking {
            dao.clearInterestTags()
            dao.insertInterestTags(listOf(InterestTag("travel", "Travel"), InterestTag("food", "Food", isSelected = true)))
        }
        val activity = Robolectric.buildActivity(FeedUserInterestTagsActivity::class.java).setup().get()
        val tags = activity.findViewById<InterestTagsView>(R.id.interest_tags)

        var shown = emptyList<String?>()
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = tags.getCurrentList().map { it.tagValue }
            if (shown.size > 1) break
            Thread.sleep(50)
        }
        // The view puts an empty header tag before the stored ones.
        assertEquals(listOf("", "Travel", "Food"), shown)
        assertEquals(listOf("Food"), tags.getSelectedTags().map { it.tagValue })
    }
}
