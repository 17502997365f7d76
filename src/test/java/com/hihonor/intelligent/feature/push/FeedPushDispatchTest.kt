package com.hihonor.intelligent.feature.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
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
    @Test
    fun aFeedPushWithItsTemplatePostsTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setAgreed(true)
        AppConfigManager.loadingStatus.value = 3
        val deeplink = "hiboardfeed://detail?id=7"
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
        manager.cancelAll()
        val notifications = shadowOf(manager)

        InfoContainerHost.pushManager.dispatcher(
            1L,
            """{"messageSource":"honorboardFeed","batchId":"b1","message":{"messageInstanceId":"m1",""" +
                """"resourceList":[{"type":"feed","value":"$deeplink"}],""" +
                """"templateContent":{"messageTitle":"Feed title","messageContent":"Feed text","templateType":"text"}}}"""
        )
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val posted = notifications.allNotifications.single()
        assertEquals("Feed text", posted.extras.getCharSequence("android.text").toString())
    }
}
