package com.hihonor.feed.service

import com.hihonor.feed.remoteservice.IFeedDataService
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.SlideState
import unnamed.SlideStateHolder

/**
 * The board binds the feed's data service with its callback in the intent's extras: the board's
 * slide state reaches the service through the service's binder, and the service asks the board for
 * the info card's place through the callback.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedDataServiceTest {
    @Test
    fun theBoardsBindingJoinsTheServiceAndTheBoardBothWays() {
        val app = RuntimeEnvironment.getApplication()
        val intent = ServiceManager.getInstance().createFeedServiceIntent()
        val controller = Robolectric.buildService(FeedDataService::class.java, intent).create()

        val service = IFeedDataService.FeedDataServiceStub.asInterface(controller.get().onBind(intent))
        assertTrue(FeedDataService.isServiceBind())
        service.dispatchSlideState(true)
        assertTrue(FeedDataService.isHiBoardSlideIn())

        SlideStateHolder.slideStatus = SlideState.STATE_SLIDE_OUT
        try {
            assertEquals(Int.MIN_VALUE, FeedDataService.getInfoCardOffset(true))
        } finally {
            SlideStateHolder.slideStatus = SlideState.STATE_SLIDE_INIT
        }
        service.dispatchSlideState(false)
        controller.get().onUnbind(intent)
        assertFalse(FeedDataService.isServiceBind())
    }
}
