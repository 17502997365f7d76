/*
 * Registers an observer, dispatches `STATE_SLIDING`, then `STATE_SLIDE_IN` twice, then removes the
 * observer and dispatches `STATE_SLIDE_OUT`. The expected list begins with `STATE_SLIDE_INIT`, so
 * registration alone delivers the initial state. The main looper is idled after each dispatch so
 * that every value reaches the observer before the next one is sent.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.Observer
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.SlideState

/** The workspace tells the pages how HiBoard slides; a repeated state reaches them once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SlideStateDispatcherTest {
    @Test
    fun pagesHearEachNewSlideStateOnce() {
        val dispatcher = SlideStateDispatcher()
        val heard = mutableListOf<SlideState>()
        val observer = Observer<SlideState> { heard.add(it) }
        dispatcher.registerObserver(observer)

        dispatcher.dispatchSlideStateChanged(SlideState.STATE_SLIDING)
        ShadowLooper.idleMainLooper()
        dispatcher.dispatchSlideStateChanged(SlideState.STATE_SLIDE_IN)
        ShadowLooper.idleMainLooper()
        // The repeated `STATE_SLIDE_IN` must not reach the observer a second time.
        dispatcher.dispatchSlideStateChanged(SlideState.STATE_SLIDE_IN)
        ShadowLooper.idleMainLooper()
        dispatcher.removeObserver(observer)
        // This state comes after removal, so it must not appear in `heard`.
        dispatcher.dispatchSlideStateChanged(SlideState.STATE_SLIDE_OUT)
        ShadowLooper.idleMainLooper()

        assertEquals(
            listOf(SlideState.STATE_SLIDE_INIT, SlideState.STATE_SLIDING, SlideState.STATE_SLIDE_IN),
            heard
        )
    }
}
