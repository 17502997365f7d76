/*
 * Exercises the memory jobs around the content card under the full app start. The cases are: the
 * client creating a MemoryCard from its code, a summary push bringing up a stored session's card,
 * the time-change receiver unregistering after one broadcast, the dislike dialog's submit rule, a
 * like tap on a history record, and the last-week date range. Tests that change shared login flags
 * or the default locale restore them in finally blocks.
 */
package com.hihonor.intelligent.feature.memory

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryFeedbackAdapter
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryRecordManager
import com.hihonor.intelligent.feature.memory.view.feedback.MemoryFeedBackDialogActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AccountStateManager
import unnamed.AppDiHolder
import unnamed.CardTimeChecker
import unnamed.ClosePolicy
import unnamed.MemoryLocalDataUseCase
import unnamed.MemoryManager
import unnamed.MineDependencies

/** The memory jobs around the card: its push handler, the time-change listener and the dislike dialog. */
@RunWith(StartExample.Runner::class)
class MemoryTimeAndFeedbackTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The board's content card manager, as its content card floor obtains it: the mine card
        // manager that it starts sets the content card client up.
        MineDependencies.contentCardManager
    }

    @Test
    fun theContentCardClientLoadsTheMemoryCardByItsCode() {
        // Which card class comes back is decided by the code ContentCardClient.CARD_CODE_MEMORY.
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo(ContentCardClient.CARD_CODE_MEMORY, "com.hihonor.hiboard", 1))
        assertTrue(card is MemoryCard)
    }

    /** The card registers the memory's push handler: a summary push for a stored session puts that card up. */
    @Test
    fun aSummaryPushForAStoredSessionShowsItsCard() {
        // The card is created before the push is sent, so the handler is in place when the message
        // arrives.
        ContentCardClient.getInstance().createCard(ContentCardInfo(ContentCardClient.CARD_CODE_MEMORY, "com.hihonor.hiboard", 1))
        runBlocking {
            // The stored row's session id "s-push", type "week" and dt "20261214" match the fields
            // the push carries below.
            MemoryLocalDataUseCase().insert(MemoryDataEntity("s-push", "week", 1L, "20261214", preTaskResult = "complete"))
        }
        // Agreement and login are set before the dispatch. The login flags are put back in finally
        // because they are shared with later tests.
        ClosePolicy.setAgreed(true)
        AccountStateManager.setLoggedInFlag(true)
        AccountStateManager.setLoginState(1)
        try {
            // The message names mineAiSummaryMessage as its source and carries the stored
            // session's dt, type and sessionId.
            AppDiHolder.pushManager.dispatcher(
                2L,
                """{"messageSource":"mineAiSummaryMessage","message":{"dt":"20261214","type":"week","sessionId":"s-push"}}"""
            )
            // The card appears asynchronously, so the loop idles the main looper and sleeps 50 ms
            // per round, for about 200 rounds at most before the 10 s deadline.
            val deadline = System.currentTimeMillis() + 10_000
            // A null result or one that is not a list counts as not shown.
            fun shown() = (MemoryManager.getMemoryDataByCardType("DAILY_WEEKLY_MONTHLY_CARD") as? List<*>)
                ?.any { (it as MemoryDataEntity).sessionID == "s-push" } == true
            while (!shown() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            // Checked again after the loop, so running out of time fails here.
            assertTrue(shown())
        } finally {
            AccountStateManager.setLoggedInFlag(false)
            AccountStateManager.setLoginState(0)
        }
    }

    @Test
    fun timeChangeReceiverListensOnlyUntilTheTimeChanges() {
        MemoryManager.registerTimeReceiver()
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is TimeChangeReceiver })

        // Idling the looper delivers the broadcast. After that one time-zone change the receiver
        // must no longer be registered.
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        ShadowLooper.idleMainLooper()

        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is TimeChangeReceiver })
    }

    @Test
    fun submittingADislikeReasonClosesTheDialogWithThanks() {
        // The dialog is only given a session id; "s1" is not stored anywhere.
        val intent = Intent(app, MemoryFeedBackDialogActivity::class.java).putExtra("session_id", "s1")
        val controller = Robolectric.buildActivity(MemoryFeedBackDialogActivity::class.java, intent).setup()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        val submit = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        // With the reason empty, submit starts disabled; typing any reason enables it.
        assertFalse(submit.isEnabled)

        dialog.findViewById<android.widget.EditText>(R.id.ai_feedback_reason_input).setText("too long")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The lifecycle is run to destroy after the click; the activity must already be finishing
        // and have shown the success toast from resources.
        controller.pause().stop().destroy()

        assertTrue(controller.get().isFinishing)
        assertEquals(app.getString(R.string.memory_negative_feedback_success), ShadowToast.getTextOfLatestToast())
    }

    /** A record opened from history loads no feedback state, so tapping its like button leaves the page standing. */
    @Test
    fun tappingLikeOnARecordFromHistoryKeepsThePage() {
        // The adapter is bound at position 0 under a bare FrameLayout parent, with no feedback
        // data loaded.
        val adapter = MemoryFeedbackAdapter(app, MemoryRecordManager(true))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        val like = holder.itemView.findViewById<View>(R.id.like_button)
        // performClick returns true only when a click listener ran, so this also checks that the
        // button has one.
        assertTrue(like.performClick())
        assertEquals(View.VISIBLE, like.visibility)
    }

    /** Last week (a week card's range) runs from Monday to the Sunday before this week's Monday, also where weeks start on Sunday. */
    @Test
    fun lastWeekRunsMondayToSundayBeforeThisMondayWhereWeeksStartOnSunday() {
        val locale = Locale.getDefault()
        // Locale.US starts weeks on Sunday, the case the range must still handle. The caller's
        // locale is restored in finally.
        Locale.setDefault(Locale.US)
        try {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            // This goes back to the most recent Sunday before this week's Monday. DAY_OF_WEEK runs
            // from 1 on Sunday to 7 on Saturday. Monday (2) gives (7 % 7) + 1 = 1 day back,
            // Saturday (7) gives 6, and Sunday (1) gives 7, because this week's Monday was six
            // days before.
            val day = Calendar.getInstance().apply { add(Calendar.DATE, -((get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)) }
            // Only the yyyyMMdd text of each bound is compared, so the time of day on either side
            // does not matter.
            val (start, end) = CardTimeChecker.getLastWeekRange()
            assertEquals(format.format(day.time), format.format(end))
            // Six days before that Sunday is the Monday that starts the range.
            day.add(Calendar.DATE, -6)
            assertEquals(format.format(day.time), format.format(start))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
