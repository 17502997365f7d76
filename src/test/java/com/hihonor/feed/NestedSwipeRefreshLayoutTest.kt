/*
 * Checks that the refresh layout treats its content as scrollable only when the nested scroll view
 * inside it is scrolled off its top, and that an automatic refresh scrolls that view back to zero.
 * Each test builds a fresh hierarchy through the helper, so one case's scroll position never
 * carries into the other.
 */
package com.hihonor.feed

import android.view.View
import androidx.core.widget.NestedScrollView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hihonor.feed.widget.NestedSwipeRefreshLayout
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class NestedSwipeRefreshLayoutTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A refresh layout over a wrapper holding a tall nested scroll view, laid out at 100 x 100. */
    private fun layoutWithScrolledContent(scrollY: Int): Pair<NestedSwipeRefreshLayout, NestedScrollView> {
        val scroll = NestedScrollView(context)
        // A 1000-pixel-tall child inside a 100-pixel-tall viewport gives the scroll view 900
        // pixels of range, so a scrollY of 300 is kept rather than clamped.
        scroll.addView(LinearLayout(context).apply { addView(View(context), FrameLayout.LayoutParams(100, 1000)) })
        val wrapper = FrameLayout(context).apply { addView(scroll, FrameLayout.LayoutParams(100, 100)) }
        val layout = NestedSwipeRefreshLayout(context)
        layout.addView(wrapper)
        // Measuring and laying out come before scrollTo because NestedScrollView clamps the offset
        // to its range, and without sizes that range is zero.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 100, 100)
        scroll.scrollTo(0, scrollY)
        return layout to scroll
    }

    @Test
    fun pullRefreshesOnlyWhenTheNestedScrollViewIsAtItsTop() {
        // The refresh layout's direct child is the plain FrameLayout, so the true result at 300
        // can only come from the layout looking past it to the nested scroll view.
        val (atTop, _) = layoutWithScrolledContent(0)
        assertFalse(atTop.canChildScrollUp())
        val (scrolled, _) = layoutWithScrolledContent(300)
        assertTrue(scrolled.canChildScrollUp())
    }

    @Test
    fun automaticRefreshFirstBringsTheContentBackToItsTop() {
        val (layout, scroll) = layoutWithScrolledContent(300)
        layout.autoRefresh()
        assertEquals(0, scroll.scrollY)
    }
}
