/*
 * Opens the interest-tags screen and waits for its tag list to load. It then picks the Tech
 * toggle, confirms, and waits until the feed database holds a selected tag. Last, it opens a fresh
 * screen and reads its picked tags. waitFor is the polling helper for both the list and the
 * database.
 */
package com.hihonor.feed.ui.interest

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import com.hihonor.feed.R
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.feed.ui.interest.widget.InterestTagsView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The interest-tags screen: with no configured tag list it offers the app's own tags (and stores
 * them), and a tag that the user picks and confirms is shown picked on reopening.
 */
@RunWith(RobolectricTestRunner::class)
class FeedUserInterestTagsActivityTest {
    /**
     * Reads once, then runs up to 100 rounds of a 20 ms sleep, a main-looper drain and a reread;
     * it returns the last value even if done never held, which leaves the failure to the caller's
     * assertion.
     */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        var value = read()
        for (attempt in 0 until 100) {
            if (done(value)) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            value = read()
        }
        return value
    }

    private fun openTags(): InterestTagsView {
        val activity = Robolectric.buildActivity(FeedUserInterestTagsActivity::class.java).setup().get()
        val tags = activity.findViewById<InterestTagsView>(R.id.interest_tags)
        // More than one entry means the list holds tags, not just a leading title.
        waitFor({ tags.getCurrentList() }) { it.size > 1 }
        shadowOf(Looper.getMainLooper()).idle()
        return tags
    }

    /**
     * Walks the view tree depth first and collects every ToggleButton, wherever it is nested.
     */
    private fun toggles(view: View): List<ToggleButton> = when (view) {
        is ToggleButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { toggles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPickedTagIsShownPickedOnReopening() {
        val tags = openTags()
        // Title rows are mapped to their typeTitle and tag rows to their tagValue, so the first
        // four entries read as an empty title, the hot title, then News and Tech.
        assertEquals(listOf("", tags.context.getString(R.string.interest_tags_hot), "News", "Tech"),
            tags.getCurrentList().take(4).map { if (it.isTitle) it.typeTitle else it.tagValue })

        // first throws if no toggle shows the text Tech.
        toggles(tags).first { it.text == "Tech" }.performClick()
        val confirm = (tags.context as FeedUserInterestTagsActivity).findViewById<View>(R.id.confirm_button)
        confirm.performClick()
        val dao = HiFeedDatabase.getInstance().feedRuleDao()
        // getSelectedTags(true) becoming non-empty marks the point where the confirmed pick has
        // been stored.
        waitFor({ runBlocking { dao.getSelectedInterestTags(true) } }) { it.isNotEmpty() }

        assertEquals(listOf("Tech"), openTags().getSelectedTags().map { it.tagValue })
    }
}
