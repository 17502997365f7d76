/*
 * Checks that loading a null image source into an HwImageView through loadImage reports a failure
 * to the string action set inside configureListener.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import com.hihonor.uikit.hwimageview.widget.HwImageView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication::class)
class ImageLoadExtensionsTest {

    @Test
    fun failedLoadReachesTheErrorListener() {
        val view = HwImageView(RuntimeEnvironment.getApplication())
        var error: String? = null
        view.loadImage(null) { options ->
            options.configureListener { setOnStringAction { error = it } }
        }
        // Running the main looper until it is idle lets any posted load work finish before the
        // error is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(error)
    }
}
