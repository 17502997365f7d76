/*
 * Checks the event bus's keyed channels using forever observers, which need no lifecycle owner.
 * The first test shows that an observer sees only the values posted to its own key while it is
 * registered. The second shows that a channel taken by event class shares its key with the class's
 * name.
 */
package com.hihonor.servicecore.liveeventbus

import androidx.lifecycle.Observer
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class LiveEventBusTest {
    @Test
    fun postedEventsReachObserversOfTheirKeyOnly() {
        val seen = mutableListOf<String>()
        val observer = Observer<String> { seen.add(it) }
        // This value is posted before any observer exists and must not reach the observer added
        // next, so the channel does not replay it.
        LiveEventBus.get<String>("core_a_key").post("before")
        LiveEventBus.get<String>("core_a_key").observeForever(observer)
        LiveEventBus.get<String>("core_a_key").post("first")
        LiveEventBus.get<String>("core_a_other").post("elsewhere")
        // After removal, the next post to the same key reaches no one.
        LiveEventBus.get<String>("core_a_key").removeObserver(observer)
        LiveEventBus.get<String>("core_a_key").post("after")
        assertEquals(listOf("first"), seen)
    }

    class Refresh(val reason: String) : com.hihonor.servicecore.liveeventbus.core.LiveEvent

    @Test
    fun eventClassesAreTheirOwnKey() {
        var got: String? = null
        // Subscribing by class and posting by the class's fully qualified name must reach the same
        // channel.
        LiveEventBus.get(Refresh::class.java).observeForever { got = it.reason }
        LiveEventBus.get<Refresh>(Refresh::class.java.name).post(Refresh("pull"))
        assertEquals("pull", got)
    }
}
