/*
 * Binds the data service the way the launcher does, with a callback binder in the intent's extras,
 * and then drives two calls on the returned interface. A preload, with the local server answering
 * the daily selection with no infos, must end in the callback's failure method. The config call
 * must turn the launcher's area JSON into the slot list that the area manager returns.
 */
package com.hihonor.feed.service

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.hihonor.feed.remoteservice.IFeedDataCallback
import com.hihonor.feed.remoteservice.IFeedDataService
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AreaConfigManager
import unnamed.LocalBoardServer

/**
 * The launcher's preload of the feed: bound with the launcher's callback, the feed's data service
 * asks the server for the daily selection when it has none cached, and, the server having none
 * either, tells the launcher that the feed failed; the ad areas that the launcher hands it are the
 * feed's ad slots.
 */
@RunWith(StartExample.Runner::class)
class FeedPreloadTest {
    /**
     * Stands in for the launcher's side: it records only the failure, and its other methods return
     * empty, zero or false values.
     */
    private class LauncherCallback : IFeedDataCallback.FeedDataCallbackStub() {
        /**
         * The test thread polls this flag while the report may come from another thread, so it is
         * volatile.
         */
        @Volatile var failed = false
        override fun onFeedDataFail() { failed = true }
        override fun getConfigData(): List<String> = emptyList()
        override fun setFeedData(feedData: String?) {}
        override fun setInfoCardPosition(position: Int) {}
        override fun getInfoCardOffsetInScreen(isLandscape: Boolean, isRtl: Boolean) = 0
        override fun isHiBoardShowPopupWindow() = false
        override fun onOpenAnimEnd() {}
        override fun dispatchResult(result: String?) {}
    }

    private fun bind(callback: LauncherCallback): IFeedDataService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FeedDataService::class.java)
            .putExtra("extra", Bundle().apply { putBinder("feedDataCallback", callback) })
        val service = Robolectric.buildService(FeedDataService::class.java, intent).create().get()
        return IFeedDataService.FeedDataServiceStub.asInterface(service.onBind(intent))
    }

    @Test
    fun aPreloadWithNothingCachedAsksTheServerAndTellsTheLauncherItFailed() {
        // This runs before the preload so that the request it makes can be answered by the
        // response registered next.
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        LocalBoardServer.answer("/info-stream/v1/dailySelection", """{"code":"1","data":{"infos":[]}}""")
        val callback = LauncherCallback()

        bind(callback).preload()

        assertNotNull(LocalBoardServer.awaitRequest("/info-stream/v1/dailySelection"))
        // The failure arrives asynchronously, so the test idles the main looper in 20 ms steps for
        // up to 20 seconds; if the flag never flips, the assert below fails.
        val deadline = System.currentTimeMillis() + 20_000
        while (!callback.failed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(callback.failed)
    }

    @Test
    fun theLaunchersAdAreasBecomeTheFeedsAdSlots() {
        bind(LauncherCallback()).setConfigData(
            listOf("""{"areaCode":"INFO_STREAM_CHANNEL","spaceInfos":[{"spaceCode":"s1"},{"spaceCode":"s2"}]}""")
        )
        // The two spaceCodes become the slot list under that area code, in the order given.
        assertEquals(listOf("s1", "s2"), AreaConfigManager.getSpaceInfoList("INFO_STREAM_CHANNEL")!!.map { it.spaceCode })
    }
}
