/*
 * Checks that SecondPager.inflateTipsView returns an OverScrollTipsView and adds it to the given
 * root only when the second argument is true.
 */
package com.hihonor.intelligent.feature.secondpage

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.intelligent.feature.secondpage.presentation.OverScrollTipsView
import com.hihonor.intelligent.feature.secondpage.presentation.SecondPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The second page's over-scroll tips: inflated into the caller's root, attached only when asked. */
@RunWith(RobolectricTestRunner::class)
class SecondPagerTest {
    /**
     * A minimal owner for the pager's constructor. createUnsafe builds a registry without
     * main-thread checks, and nothing moves its state past INITIALIZED.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun inflatesTipsAndAttachesThemOnlyWhenAsked() {
        val app = RuntimeEnvironment.getApplication()
        val pager = SecondPager(owner)

        val root = FrameLayout(app)
        val tips = pager.inflateTipsView(root, true)
        assertTrue(tips is OverScrollTipsView)
        // The one child is the tips view attached to root.
        assertEquals(1, root.childCount)

        val other = FrameLayout(app)
        pager.inflateTipsView(other, false)
        // With false, the view is inflated but other gets no child.
        assertEquals(0, other.childCount)
    }
}
