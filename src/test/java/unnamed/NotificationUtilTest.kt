/*
 * Drives NotificationUtil.sendNotification against Robolectric's shadow notification manager,
 * using shared NotificationParams and a PushInfo whose source string picks the handling. A known
 * pure-text source is posted at once under the returned id and recorded in NotifyIdUtils. An
 * unknown source posts nothing and never calls the tracking lambda. A big-picture source whose
 * image cannot load is still posted, but only after the load fails asynchronously.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.hihonor.hiboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationUtilTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun params() = NotificationParams(
        title = "Parcel arrived",
        icon = R.drawable.app_icon,
        content = "Pick it up at the locker",
        notifyStyles = listOf("2"),
        groupStrategy = "2",
        groupId = "parcels"
    )

    /**
     * The second argument is the message source that sendNotification dispatches on; the other
     * fields are fixed.
     */
    private fun pushInfo(source: String) =
        PushInfo("service-1", source, "instance-1", "batch-1", "report", "bi")

    @Test
    fun pureTextPushIsPostedUnderItsSavedId() {
        var tracked = 0
        // The returned id is converted with toInt() before every lookup. The lambda counts how
        // many times a post is tracked.
        val id = NotificationUtil.sendNotification(app, params(), pushInfo("honorboardFastServicePureText")) { tracked++ }

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).getNotification(id.toInt())
        assertEquals("Parcel arrived", posted.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Pick it up at the locker", posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // Style "2" is an important push: shown in full on the lock screen, grouped by its id.
        assertEquals(NotificationCompat.VISIBILITY_PUBLIC, posted.visibility)
        assertEquals("parcels", posted.group)
        assertEquals(1, tracked)
        // The id must be saved under the source string, so a lookup by that source finds it.
        assertTrue(NotifyIdUtils.getNotifyIdMapByValue("honorboardFastServicePureText").containsKey(id.toInt()))
    }

    @Test
    fun unknownSourcePostsNothing() {
        var tracked = 0
        // The return value is ignored because nothing should be posted.
        NotificationUtil.sendNotification(app, params(), pushInfo("other")) { tracked++ }

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).allNotifications.size)
        assertEquals(0, tracked)
    }

    @Test
    fun bigPicturePushIsPostedWhenItsImageFailsToLoad() {
        var tracked = 0
        val params = params().apply { imageUrl = "file:///missing/picture.png" }
        val id = NotificationUtil.sendNotification(app, params, pushInfo("honorboardFastServiceBigPic")) { tracked++ }

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The image load runs off the test thread. Up to 50 rounds of a 100 ms sleep plus
        // main-looper idling, about 5 s, wait for the tracking lambda before the asserts.
        repeat(50) { if (tracked == 0) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        assertEquals(1, tracked)
        assertEquals("Parcel arrived", shadowOf(manager).getNotification(id.toInt()).extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
    }
}
