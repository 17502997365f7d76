/*
 * Checks BackgroundExecutor's three entry points. runOnMain runs the block at once on the calling
 * main thread. postToMain queues it on the main looper, so it runs only when the looper is idled.
 * execute runs it on a thread other than the caller's.
 */
package unnamed

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class BackgroundExecutorTest {
    @Test
    fun runOnMainRunsInlineWhilePostToMainWaitsForTheLooper() {
        val order = mutableListOf<String>()
        BackgroundExecutor.postToMain { order.add("posted") }
        BackgroundExecutor.runOnMain { order.add("inline") }
        assertEquals(listOf("inline"), order)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("inline", "posted"), order)
    }

    @Test
    fun executeRunsTheBlockOnAPoolThread() {
        val done = CountDownLatch(1)
        var worker: Thread? = null
        BackgroundExecutor.execute {
            worker = Thread.currentThread()
            done.countDown()
        }
        // The latch lets the test wait up to five seconds for the pool thread, and worker is read
        // only after the countdown has happened.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertNotSame(Thread.currentThread(), worker)
    }
}
