/*
 * Builds a SolarTermDialog on a plain activity and gives it JSON with two terms. After showing it,
 * the test lays out its list by hand, clicks the second row, and checks that the callback got 1
 * and that the dialog closed.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The calendar's solar-term picker: it lists the terms it is given and hands back the one tapped. */
@RunWith(RobolectricTestRunner::class)
class SolarTermDialogTest {

    @Test
    fun theTermsAreListedAndTappingOneClosesThePickerWithItsPosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked = -1
        val dialog = SolarTermDialog(activity) { picked = it }
        dialog.loadData(
            """{"index":1,"list":[{"index":0,"name":"Start of Spring","icon":"","time":"02-04"},""" +
                """{"index":1,"name":"Rain Water","icon":"","time":"02-19"}]}"""
        )
        dialog.show()
        // Robolectric holds main-looper work until it is idled, so this runs what show() queued
        // before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.findViewById<RecyclerView>(R.id.rv_list)
        // A detached RecyclerView binds no rows until it is measured and laid out; at 1000 by 2000
        // both rows get holders, so findViewHolderForAdapterPosition(1) is not null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Idling again runs the click's callback and the dismissal before the assertions read
        // picked and isShowing.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, picked)
        assertFalse(dialog.isShowing)
    }
}
