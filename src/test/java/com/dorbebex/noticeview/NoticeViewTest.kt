package com.dorbebex.noticeview

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.ClickListener2
import unnamed.StateChangeListener2

/**
 * The pages' notice view: each state shows its text and buttons (network lost offers the settings
 * button), clicks report which part was hit with the state, and a state with no options hides it.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()

    /** On a page's window: the view applies a state in a posted step. */
    private fun noticeView() = NoticeView(context).also {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(it)
    }.apply {
        clickListener = object : ClickListener2 {
            override fun onClick(view: View, position: Int, id: Int) {
                events.add("click $position in $id")
            }
        }
        stateChangeListener = object : StateChangeListener2 {
            override fun onStateChanged(view: View, state: Int) {
                events.add("state $state")
            }
        }
    }

    @Test
    fun networkLostShowsItsTextAndTheSettingsButton() {
        val view = noticeView()
        assertEquals(View.GONE, view.visibility)

        view.state = 2
        ShadowLooper.idleMainLooper()
        // Laid out as on a page: the button row keeps the button it was given.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, 1080, view.measuredHeight)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(context.getString(R.string.notice_view_network_disconnected), view.textView?.text.toString())
        assertEquals(View.VISIBLE, view.errorButton?.visibility)
        assertEquals(context.getString(R.string.notice_view_wifi_error_btn_setting), view.errorButton?.text.toString())
        assertEquals(View.GONE, view.natureButton?.visibility)

        view.errorButton?.performClick()
        view.performClick()
        assertEquals(listOf("state 2", "click 0 in 2", "click -1 in 2"), events)
    }

    @Test
    fun aStateWithoutOptionsHidesTheViewAndIgnoresClicks() {
        val view = noticeView()
        view.state = 5
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.GONE, view.buttonContainer?.visibility)

        view.state = 8
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, view.visibility)
        view.performClick()
        assertEquals(listOf("state 5", "state 8"), events)
    }
}
