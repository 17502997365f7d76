/*
 * Follows a memory delete from request to result. showDeleteDialog is handed a callback and must
 * start MemoryDeleteDialogActivity. The test builds that activity from the started intent, clicks
 * the dialog's confirm button, and checks that the callback ran once and the activity is
 * finishing.
 */
package com.hihonor.intelligent.feature.memory

import android.content.Intent
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.memory.view.detailpage.dialog.MemoryDeleteDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PopupManager4
import unnamed.SuccessCallback

/** Deleting a memory asks first: the popup queue starts the dialog screen, and confirming deletes. */
@RunWith(StartExample.Runner::class)
class MemoryDeleteDialogActivityTest {
    @Test
    fun confirmingTheDeleteDialogReportsSuccess() {
        // Clears popups queued by earlier tests so that none of them stands ahead of this dialog.
        PopupManager4.clearQueue()
        var deleted = 0
        MemoryDeleteDialogActivity.showDeleteDialog(object : SuccessCallback {
            override fun onSuccess() { deleted++ }
        })
        // If no activity was started, the null is assigned to a non-null Intent and the test stops
        // here with a NullPointerException.
        val started: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MemoryDeleteDialogActivity::class.java.name, started.component!!.className)

        // setup() takes the activity through create, start and resume, so the dialog it shows is
        // already the latest one when the next line looks it up.
        val activity = Robolectric.buildActivity(MemoryDeleteDialogActivity::class.java, started).setup().get()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm_button).performClick()

        // Exactly 1, so a callback that fired twice would fail the test as well.
        assertEquals(1, deleted)
        assertTrue(activity.isFinishing)
    }
}
