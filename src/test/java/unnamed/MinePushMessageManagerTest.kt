/*
 * Checks that a mine-page push using the right-picture template still posts a notification when
 * its CDN list is empty, with the base picture written locally. The test writes a small PNG into
 * the cache dir and hands the manager singleton a MineNotificationInfo that points at that file.
 * It then pumps the main looper until the shadow notification manager holds a post or ten seconds
 * pass. The one posted notification must carry the message title.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.minepage.push.model.MineNotificationInfo
import com.hihonor.intelligent.feature.minepage.push.model.PicCdn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A mine page push with a right picture is posted with its base picture when its CDN list is empty.
 */
@RunWith(StartExample.Runner::class)
class MinePushMessageManagerTest {
    @Test
    fun aPicturePushWithAnEmptyCdnListIsPostedWithItsBasePicture() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "base.png").apply {
            // PNG ignores the quality argument; the bitmap only has to be a decodable file that
            // Uri.fromFile can point at.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        MinePushMessageManager.getInstance().receiveMinePush(
            MineNotificationInfo(
                messageSource = "honorboardMineMessage", messageInstanceId = "m1", messageTitle = "Steps",
                messageContent = "Today's steps", templateType = "rightPic", basePicture = Uri.fromFile(picture).toString(),
                basePictureUri = "/base.png", pcdn = PicCdn(System.currentTimeMillis(), emptyList()), reportInfo = null,
                batchId = null, biTag = null, notifyStyles = null, groupStrategy = null,
            )
        )
        // Posting is asynchronous. Each pass idles the main looper and sleeps 50 ms, until a
        // notification appears or the 10 000 ms deadline passes. On timeout the loop just ends,
        // and single() below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // single() also fails if more than one notification was posted, so the push must yield
        // exactly one.
        assertEquals("Steps", notifications.allNotifications.single().extras.getCharSequence("android.title").toString())
    }
}
