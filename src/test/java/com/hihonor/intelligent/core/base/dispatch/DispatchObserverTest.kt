/*
 * Tests how the base observers turn an untyped argument array into typed calls and a finished
 * callback. For ConfigurationObserver the array holds a configuration, a change type and two
 * flags, and the flags choose the dark-mode and resource parts. The finished callback fires once,
 * after every chosen part has reported, either by returning true or later through the callback
 * that part was given. Missing or wrongly typed elements fall back to defaults instead of
 * throwing. KeyEventObserver reports its handler's result and uses the second element to choose
 * the pre-IME handler.
 */
package com.hihonor.intelligent.core.base.dispatch

import android.content.res.Configuration
import android.view.KeyEvent
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.KeyEventObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SlideState

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class DispatchObserverTest {

    /**
     * Records only the success flag of each finished callback, in the order they arrive.
     */
    private class Results : DispatchFinishedCallback {
        val got = mutableListOf<Boolean>()
        override fun onDispatchFinished(success: Boolean, error: String?) {
            got.add(success)
        }
    }

    @Test
    fun configurationChangeFinishesOnceAfterEveryDeferredPart() {
        var pendingDarkMode: DispatchFinishedCallback? = null
        val events = mutableListOf<String>()
        val observer = object : ConfigurationObserver() {
            // Returning false defers this part; its callback is kept so the test can finish it
            // later.
            override fun onDarkModeChanged(newConfig: Configuration, changeType: Int, callBack: DispatchFinishedCallback): Boolean {
                events.add("dark")
                pendingDarkMode = callBack
                return false
            }

            override fun onResourceChanged(newConfig: Configuration, changeType: Int, callBack: DispatchFinishedCallback): Boolean {
                events.add("resource")
                return true
            }
        }
        val results = Results()
        // With both flags true both parts run, dark mode first. The resource part finishes at
        // once, but the dispatch stays open for the deferred part.
        observer.dispatch(arrayOf(Configuration(), 0, true, true), results)
        assertEquals(listOf("dark", "resource"), events)
        assertEquals(emptyList<Boolean>(), results.got)
        // Finishing the deferred part produces the single overall finish, with its success passed
        // on.
        pendingDarkMode!!.onDispatchFinished(true)
        assertEquals(listOf(true), results.got)
    }

    @Test
    fun configurationChangeWithoutFlagsSkipsBothParts() {
        val events = mutableListOf<String>()
        val observer = object : ConfigurationObserver() {
            override fun onDarkModeChanged(newConfig: Configuration, changeType: Int, callBack: DispatchFinishedCallback): Boolean {
                events.add("dark")
                return true
            }
        }
        val results = Results()
        // Both flags false runs neither part yet still reports success. An empty array does the
        // same, so missing elements are not an error.
        observer.dispatch(arrayOf(Configuration(), 0, false, false), results)
        observer.dispatch(arrayOf(), results)
        assertEquals(emptyList<String>(), events)
        assertEquals(listOf(true, true), results.got)
    }

    @Test
    fun slideStateFallsBackWhenProgressOrDirectionIsMissing() {
        var got: Triple<SlideState, Float, String?>? = null
        val observer = object : SlideStateObserver() {
            override fun onSlideStateEvent(slideState: SlideState, progress: Float, slideDirection: String?) {
                got = Triple(slideState, progress, slideDirection)
            }
        }
        val state = SlideState.values().first()
        // 0.5 is a Double and 7 an Int, so neither fits the Float progress or the String
        // direction, and the handler receives 0f and null instead.
        observer.dispatch(arrayOf(state, 0.5, 7))
        assertEquals(state, got!!.first)
        assertEquals(0f, got!!.second)
        assertNull(got!!.third)
    }

    @Test
    fun keyEventResultIsTheHandlersAndPreImeChoosesItsHandler() {
        val observer = object : KeyEventObserver() {
            // Consumes only the back key, while the pre-IME handler always answers false, so the
            // two paths give different results.
            override fun onKeyEvent(event: KeyEvent) = event.keyCode == KeyEvent.KEYCODE_BACK
            override fun onKeyEventPreIme(event: KeyEvent) = false
        }
        val results = Results()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // A second element of false routes to onKeyEvent, giving true for back; true routes to
        // onKeyEventPreIme, giving false. Together they yield true, then false.
        observer.dispatch(arrayOf(back, false), results)
        observer.dispatch(arrayOf(back, true), results)
        assertEquals(listOf(true, false), results.got)
    }
}
