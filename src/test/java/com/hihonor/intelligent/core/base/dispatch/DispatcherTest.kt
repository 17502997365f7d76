/*
 * Tests the key-event and slide-state dispatchers built on the observers. For keys, the
 * dispatcher's result is the reverse of the observers': it returns false, meaning not consumed,
 * when every observer passes, and true when an observer returns false. A removed observer is not
 * called, and a dispatcher with no observers consumes nothing. The slide-state dispatcher replays
 * the last state to an observer registered afterwards, once even if that observer registers twice,
 * and then delivers new states as usual.
 */
package com.hihonor.intelligent.core.base.dispatch

import android.view.KeyEvent
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.core.base.dispatch.api.KeyEventObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.KeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.SlideStateDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SlideState

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class DispatcherTest {

    /**
     * Logs each call under its name, adding -preIme for the pre-IME path, and returns the same
     * pass value from both handlers.
     */
    private class KeyObserver(private val pass: Boolean, private val seen: MutableList<String>, private val name: String) :
        KeyEventObserver() {
        override fun onKeyEvent(event: KeyEvent): Boolean {
            seen.add(name)
            return pass
        }

        override fun onKeyEventPreIme(event: KeyEvent): Boolean {
            seen.add("$name-preIme")
            return pass
        }
    }

    private class SlideObserver(val seen: MutableList<SlideState>) : SlideStateObserver() {
        override fun onSlideStateEvent(slideState: SlideState, progress: Float, slideDirection: String?) {
            seen.add(slideState)
        }
    }

    private val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

    @Test
    fun keyEventPassesEveryObserverAndIsNotConsumed() {
        val seen = mutableListOf<String>()
        val dispatcher = KeyEventDispatcher()
        val first = KeyObserver(true, seen, "first")
        val second = KeyObserver(true, seen, "second")
        dispatcher.registerObserver(first)
        dispatcher.registerObserver(second)
        assertFalse(dispatcher.dispatchKeyEvent(back))
        // Compared as sets, so this test does not fix the order in which observers are called.
        assertEquals(setOf("first", "second"), seen.toSet())
        assertFalse(dispatcher.dispatchKeyEventPreIme(back))
        // drop(2) skips the two plain calls logged above, leaving only the pre-IME calls.
        assertEquals(setOf("first-preIme", "second-preIme"), seen.drop(2).toSet())
    }

    @Test
    fun observerThatFailsConsumesTheKeyAndStopsTheChain() {
        val seen = mutableListOf<String>()
        val dispatcher = KeyEventDispatcher()
        dispatcher.registerObserver(KeyObserver(false, seen, "only"))
        // One observer returning false makes the dispatch return true: an observer's false means
        // the key is consumed.
        assertTrue(dispatcher.dispatchKeyEvent(back))
        assertEquals(listOf("only"), seen)
    }

    @Test
    fun removedObserverIsNotCalledAndEmptyDispatcherConsumesNothing() {
        val seen = mutableListOf<String>()
        val dispatcher = KeyEventDispatcher()
        val observer = KeyObserver(false, seen, "gone")
        dispatcher.registerObserver(observer)
        dispatcher.removeObserver(observer)
        // After removal no observers remain, so the result is false and nothing is logged.
        assertFalse(dispatcher.dispatchKeyEvent(back))
        assertEquals(emptyList<String>(), seen)
    }

    @Test
    fun stickyObserverRegisteredLateGetsTheLastSlideStateOnce() {
        // Replays the last state to an observer registered after it was sent.
        val dispatcher = SlideStateDispatcher()
        val early = SlideObserver(mutableListOf())
        dispatcher.registerObserver(early)
        dispatcher.dispatchSlideStateEvent(SlideState.STATE_SLIDE_IN, 1f, null)
        val late = SlideObserver(mutableListOf())
        dispatcher.registerObserver(late)
        // Registering the same observer again adds no second replay, and the last assertion shows
        // it also causes no duplicate delivery.
        dispatcher.registerObserver(late)
        assertEquals(listOf(SlideState.STATE_SLIDE_IN), early.seen)
        assertEquals(listOf(SlideState.STATE_SLIDE_IN), late.seen)
        dispatcher.dispatchSlideStateEvent(SlideState.STATE_SLIDE_OUT, 0f, "left")
        // The new state reaches the late observer once, after its replayed one.
        assertEquals(listOf(SlideState.STATE_SLIDE_IN, SlideState.STATE_SLIDE_OUT), late.seen)
    }
}
