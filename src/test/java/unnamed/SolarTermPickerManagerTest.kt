/*
 * Tests that createInstance gives a SolarTermPickerManager only when a web view is passed. It then
 * checks that showDialog, given one-term JSON, opens a SolarTermDialog, which is read back from
 * Robolectric's record of the latest dialog.
 */
package unnamed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.hihonor.feed.webview.calendar.CalendarFeedWebView
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The calendar page's solar-term picker: made only for a live activity with its web view, it opens the dialog. */
@RunWith(RobolectricTestRunner::class)
class SolarTermPickerManagerTest {

    @Test
    fun aLiveActivityWithItsWebViewOpensThePicker() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity is the same live one in both calls, so the null web view alone yields null
        // here.
        assertNull(SolarTermPickerManager.createInstance(activity, null) {})

        val manager = SolarTermPickerManager.createInstance(activity, CalendarFeedWebView(activity)) {}!!
        manager.showDialog("""{"index":0,"list":[{"index":0,"name":"Start of Spring","icon":"","time":"02-04"}]}""")
        // Runs any show work queued on the paused main looper so that isShowing can be read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ShadowDialog.getLatestDialog() is SolarTermDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
