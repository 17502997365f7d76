/*
 * Checks that the play controller's loading flag follows the engine events reported through
 * PlayerEventReporter: a buffer start raises it, and either a buffer end or an error lowers it.
 */
package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** FeedVideoStateLayer clears its state views only while the controller is not loading. */
@RunWith(RobolectricTestRunner::class)
class HonorTtPlayControllerLoadingTest {
    @Test
    fun controllerLoadsFromBufferStartToItsEndOrAnError() {
        val controller = HonorTtPlayController()
        val engineEvents = PlayerEventReporter(controller)
        assertFalse(controller.isLoading())
        engineEvents.onBufferStart(0, 1, 0)
        assertTrue(controller.isLoading())
        engineEvents.onBufferEnd(0)
        assertFalse(controller.isLoading())
        engineEvents.onBufferStart(0, 1, 0)
        // An error that arrives while buffering, with no buffer end before it, must still leave
        // the controller not loading.
        engineEvents.onError(com.ss.ttvideoengine.utils.Error(-1, "net"))
        assertFalse(controller.isLoading())
    }
}
