/*
 * Checks that a right-to-left button row places its first child to the right of its second, and
 * that this still holds when the row is laid out again at a new top without a new measure. A view
 * honours RTL only when the application declares RTL support, so the test sets that flag before it
 * builds the row.
 */
package com.dorbebex.servicecore.widgetex.button

import android.content.pm.ApplicationInfo
import android.view.View
import com.hihonor.uikit.hwtextview.widget.HwTextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The notice views' button row: in right-to-left text the first button sits rightmost. */
@RunWith(RobolectricTestRunner::class)
class ButtonContainerTest {
    @Test
    fun rightToLeftRowKeepsItsOrderWhenMovedWithoutANewMeasure() {
        val context = RuntimeEnvironment.getApplication()
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        val row = ButtonContainer(context).apply { layoutDirection = View.LAYOUT_DIRECTION_RTL }
        val first = HwTextView(context).apply { text = "OK" }
        val second = HwTextView(context).apply { text = "NO" }
        row.addView(first)
        row.addView(second)
        row.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // A parent moving the row lays it out again with the same measure.
        for (top in listOf(0, 40)) {
            // The second pass at top 40 reuses the measure from the first, so the order must hold
            // when only the position changes.
            row.layout(0, top, 1080, top + row.measuredHeight)
            assertTrue("${first.left} ${second.left}", first.left > second.left)
        }
    }
}
