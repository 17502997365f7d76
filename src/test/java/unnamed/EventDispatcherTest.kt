/*
 * Checks that an event obtained and marked used on a worker thread reaches registered listeners
 * only once the dispatcher's looper runs. The delivered event is then reset and kept in a pool.
 * find and obtain hand back that same object with enabled true again. After unregister, a used
 * event reaches no listener.
 */
package unnamed

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class EventDispatcherTest {

    @Test
    fun playerEventReachesListenersOnTheLooperAndGoesBackToItsPool() {
        val hub = EventDispatcher(Looper.getMainLooper())
        val seen = mutableListOf<Pair<Int, Boolean>>()
        val listener = Listener { event -> seen.add(event.type to (event as FlagRequest).enabled) }
        hub.register(listener)

        // A player reports "not enabled" from a worker thread, as the engines do.
        val worker = Thread { hub.obtainEvent(FlagRequest::class.java, this)?.setEnabled(false)?.markUsed() }
        worker.start()
        worker.join()
        // join only waits for markUsed on the worker. Delivery happens later, on the dispatcher's
        // looper.
        assertTrue(seen.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1008 to false), seen)

        // The delivered event was reset into the pool: the next one is the same object, cleared.
        val again = hub.find(FlagRequest::class.java, this)!!
        assertTrue(again.enabled)
        again.markUsed()
        // This second event arrives without idling the looper, so the seen count rises to 2 at
        // once.
        assertEquals(2, seen.size)

        hub.unregister(listener)
        val third = hub.obtain(FlagRequest::class.java, this)!!
        // The same pooled object is handed out again after unregister, and marking it used adds
        // nothing to seen.
        assertSame(again, third)
        third.markUsed()
        assertEquals(2, seen.size)
    }
}
