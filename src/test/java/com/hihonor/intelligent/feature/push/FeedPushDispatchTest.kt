/*
 * Sends feed push messages through the app's push manager and checks the notification that
 * results. The post helper sets the agreement flag and config loading status, makes the push's
 * deeplink resolve to an activity, and clears earlier notifications. It then dispatches a JSON
 * message whose template fields the caller supplies, and runs the main looper until a notification
 * shows up or ten seconds pass. The picture helper writes a small PNG to the cache directory and
 * returns its file URI for templates that name a base picture. Each test changes only the template
 * fragment.
 */
package com.hihonor.intelligent.feature.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ClosePolicy
import unnamed.InfoContainerHost

/**
 * A feed push ("honorboardFeed") handed to the app's push manager (as the feed's start reaches it):
 * the feed handler that the start registers there turns its inline template into a posted notification.
 */
@RunWith(StartExample.Runner::class)
class FeedPushDispatchTest {
    /**
     * The template is spliced raw into templateContent after messageContent's comma, so it must be
     * bare JSON members with no leading comma, e.g. "templateType":"text". single() throws when no
     * notification, or more than one, was posted.
     */
    private fun post(template: String): Notification {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setAgreed(true)
        AppConfigManager.loadingStatus.value = 3
        val deeplink = "hiboardfeed://detail?id=7"
        // Registers a resolve info for exactly the VIEW intent of the deeplink, so the feed
        // resource resolves to an installed activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    packageName = "com.example.reader"
                    name = "com.example.reader.Reader"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.example.reader" }
                }
            }
        )
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears notifications from earlier tests so single() sees only this dispatch's
        // notification.
        manager.cancelAll()
        val notifications = shadowOf(manager)

        InfoContainerHost.pushManager.dispatcher(
            1L,
            """{"messageSource":"honorboardFeed","batchId":"b1","message":{"messageInstanceId":"m1",""" +
                """"resourceList":[{"type":"feed","value":"$deeplink"}],""" +
                """"templateContent":{"messageTitle":"Feed title","messageContent":"Feed text",$template}}}"""
        )
        // The notification can arrive after background work, so the loop idles the main looper and
        // sleeps 50 ms between checks. After the 10 s deadline the list is still empty and
        // single() fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return notifications.allNotifications.single()
    }

    private fun picture(): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "base.png")
        // An 8 by 8 ARGB bitmap is compressed to PNG at quality 100, and use() closes the stream.
        // base.png is overwritten on every call.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    @Test
    fun aFeedPushWithItsTemplatePostsTheNotification() {
        // "android.text" holds the notification's content text, expected to be the message's
        // messageContent.
        assertEquals("Feed text", post(""""templateType":"text"""").extras.getCharSequence("android.text").toString())
    }

    /** A big picture push is posted in the big picture style. */
    @Test
    fun aBigPicturePushIsPostedAsABigPicture() {
        val posted = post(""""templateType":"bigPic","basePicture":"${picture()}"""")
        // EXTRA_TEMPLATE holds the style's class name.
        assertEquals(Notification.BigPictureStyle::class.java.name, posted.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    /** A picture push whose CDN list is empty is posted with its base picture. */
    @Test
    fun aPicturePushWithAnEmptyCdnListIsPosted() {
        // The pcdn object has a version but an empty urls list.
        val posted = post(""""templateType":"rightPic","basePicture":"${picture()}","pcdn":{"version":1,"urls":[]}""")
        assertEquals("Feed text", posted.extras.getCharSequence("android.text").toString())
    }
}
