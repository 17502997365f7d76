/*
 * Checks how PopupManager schedules popups against the queue held by PopupManager4. Each popup
 * built by popup() writes its name and the verdict it got into answers, so that list shows in what
 * order the manager asked the popups and what it told them. A NORMAL popup is replaced by a newer
 * one. A continuous one is asked again before the next one shows. A PREEMPTIVE one keeps the next
 * popup from being asked at all.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class PopupManagerTest {

    /**
     * Shared by every popup in a test and filled in call order. JUnit builds a fresh test instance
     * per method, so the list starts empty.
     */
    private val answers = mutableListOf<Pair<String, Boolean>>()

    /** A popup that records each answer it gets and shows itself when allowed. */
    private fun popup(name: String, policy: SchedulePolicy, continuous: Boolean = false) =
        PopupConfigInfo(policy, isContinuous = continuous) { canShow, callback ->
            answers.add(name to canShow)
            // Only a popup told it may show calls onShow, and the later isShow and queue asserts
            // rest on that call.
            if (canShow) callback.onShow()
        }

    /**
     * The queue lives on PopupManager4 itself, not on the test instance, so it is emptied before
     * each test to keep one test's popups from blocking or replacing the next test's.
     */
    @Before
    fun clearQueue() {
        PopupManager4.clearQueue()
    }

    @Test
    fun newPopupReplacesAShowingNormalOne() {
        val first = popup("first", SchedulePolicy.NORMAL)
        PopupManager.showPopup(first)
        PopupManager.showPopup(popup("second", SchedulePolicy.NORMAL))

        // first is asked twice: true when it shows, then false when second takes its place, and
        // second is then shown.
        assertEquals(listOf("first" to true, "first" to false, "second" to true), answers)
        // first keeps its shown flag, but it has left the queue, which now holds one entry.
        assertTrue(first.isShow)
        assertEquals(1, PopupManager4.getQueueCount())
        assertFalse(PopupManager4.popupQueue.contains(first))
    }

    @Test
    fun aShownContinuousPopupIsQueuedSoTheNextOneClosesIt() {
        PopupManager.showPopup(popup("first", SchedulePolicy.NORMAL, continuous = true))
        PopupManager.showPopup(popup("second", SchedulePolicy.NORMAL))

        assertEquals(listOf("first" to true, "first" to false, "second" to true), answers)
    }

    @Test
    fun preemptivePopupBlocksTheNext() {
        PopupManager.showPopup(popup("guide", SchedulePolicy.PREEMPTIVE))
        PopupManager.showPopup(popup("other", SchedulePolicy.NORMAL))

        // While the PREEMPTIVE guide is up, the NORMAL popup is never asked, and the queue stays
        // at one entry.
        assertEquals(listOf("guide" to true), answers)
        assertEquals(1, PopupManager4.getQueueCount())
    }
}
