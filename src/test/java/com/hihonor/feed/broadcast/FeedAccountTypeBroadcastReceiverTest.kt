package com.hihonor.feed.broadcast

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.AccountDialogDispatchHelper

/**
 * The feed process's start (InfoCardInitializer, through HiboardFeedApi) registers its account-type
 * receiver with the in-process broadcasts; an account type that needs no dialog closes the
 * child-account dialog on top and ends the dialog's dispatch.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedAccountTypeBroadcastReceiverTest {
    @Test
    fun anAccountTypeThatNeedsNoDialogClosesTheChildDialogOnTop() {
        val app = RuntimeEnvironment.getApplication()
        val dialogPage = Robolectric.buildActivity(ChildDialogActivity::class.java).setup().get()
        AccountDialogDispatchHelper.setDispatching(true)

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
            Intent("android.hihonor.action.account_type_ready").putExtra("isNeedShowDialog", false))

        assertTrue(dialogPage.isFinishing)
        assertFalse(AccountDialogDispatchHelper.isDialogShowing)
    }
}
