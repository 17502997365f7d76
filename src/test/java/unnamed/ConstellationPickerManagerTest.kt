/*
 * Opens the picker on a set-up fragment activity. show3 takes a JSON page holding the current
 * index, an optional first-visit flag and the list of signs, and the dialog shows one grid cell
 * per entry. Tapping a cell and then the confirm button passes that cell's position to the create
 * callback and dismisses the dialog. Destroying the activity dismisses it as well.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The calendar page's constellation picker: the page's JSON fills the grid, the confirm hands on the chosen cell. */
@RunWith(RobolectricTestRunner::class)
class ConstellationPickerManagerTest {

    @Test
    fun showsThePageSignsWithTheTipOnTheFirstVisitAndHandsOnTheChosenOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        // The result of create is nullable and is asserted non-null here. The callback records
        // each position that the confirm passes on.
        val picker = ConstellationPickerManager.create(activity) { chosen.add(it) }!!

        picker.show3(
            """{"index":1,"isFirst":true,"list":[
                {"index":0,"text":"Aries","time":"3.21-4.19"},
                {"index":1,"text":"Taurus","time":"4.20-5.20"},
                {"index":2,"text":"Gemini","time":"5.21-6.21"}]}"""
        )
        // Idling the main looper runs any posted work before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // isFirst set to true makes the tip visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_tip)!!.visibility)
        val grid = dialog.findViewById<RecyclerView>(R.id.rv_list)!!
        assertEquals(3, grid.adapter!!.itemCount)

        // A tap on a cell selects it; the confirm hands on its position and closes the picker.
        grid.measure(0, 0)
        // Outside a window the grid gets no layout pass, so it is measured and laid out by hand to
        // produce the view holders that findViewHolderForAdapterPosition returns.
        grid.layout(0, 0, 1080, 1000)
        val gemini = grid.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Gemini", gemini.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        gemini.performClick()
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Position 2 is the tapped Gemini cell, not the page's starting index of 1.
        assertEquals(listOf(2), chosen)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closesThePickerWhenThePageIsDestroyed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ConstellationPickerManager.create(controller.get()) {}!!
            .show3("""{"index":0,"list":[{"index":0,"text":"Aries","time":"3.21-4.19"}]}""")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // The activity is driven through pause, stop and destroy, and the dialog must close along
        // with it.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
    }
}
