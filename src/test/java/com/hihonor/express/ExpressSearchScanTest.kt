/*
 * Checks two entry points of the parcel pages. The first is the search page's scan button: a
 * recording tracker installed on ServiceConfig catches its click event, and the intent it starts
 * must resolve through the manifest to CaptureActivity. The second is the widget's express link,
 * which must resolve to ExpressEmptyActivity.
 */
package com.hihonor.express

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.express.presentation.ui.activity.ExpressEmptyActivity
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel
import com.hihonor.express.qrcode.CaptureActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceConfig
import java.util.LinkedHashMap

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class ExpressSearchScanTest {
    /**
     * Each tracked event, stored as its name plus a copy of its parameters, in call order.
     */
    private val events = mutableListOf<Pair<String, Map<String, String>>>()

    private val recorder = object : ITrackerManager {
        override fun trackEvent(eventId: Int, eventName: String, params: LinkedHashMap<String, String>) {
            // Copies params so the record keeps the values as sent, even if the caller reuses the
            // map.
            events.add(eventName to LinkedHashMap(params))
        }
        // The remaining members are required by the interface and do nothing here.
        override fun initTrackerSDK() {}
        override fun getTrackSeq() = ""
        override fun trackEventWithUUID(eventId: Int, eventName: String, params: LinkedHashMap<String, String>) {}
        override fun onStreamEvent(eventId: Int, eventName: String, params: LinkedHashMap<String, String>) {}
        override fun clearCachedData() {}
        override fun setOaID(oaId: String) {}
        override fun setHonorOaId(honorOaId: String) {}
        override fun getSdkServiceUrl() = ""
        override fun trackStartHa(eventId: Int, eventName: String, sessionId: String?) {}
        override fun trackEndHa(eventId: Int, eventName: String, sessionId: String?, params: LinkedHashMap<String, String>) {}
        override fun cancelEventHa(eventId: Int, eventName: String, sessionId: String?) {}
        override fun flush(trackCodesArray: List<Int>) {}
        override fun trackEventAppStatus(eventName: String) {}
    }

    @Test
    fun scanButtonOfTheSearchPageTracksTheClickAndOpensTheDeclaredCaptureScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Installed before the click, so the click's event reaches the recorder.
        ServiceConfig.trackerManager = recorder
        // The activity only supplies a context for the View passed to startScanPage.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ExpressSearchViewModel().startScanPage(View(activity))

        // The search page's clicks go under the express click event, as the list page's do.
        assertEquals("880503010003", events.single().first)
        // Each single() call fails the test unless the click tracked exactly one event.
        assertEquals("SZ0", events.single().second["tp_id"])
        assertEquals("1", events.single().second["click_area"])
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, started.component?.className)
        assertEquals("SA0", started.getStringExtra("from_id"))
        // resolveActivity shows the manifest declares the capture screen, so the started intent
        // resolves to a real activity.
        assertEquals(CaptureActivity::class.java.name,
            app.packageManager.resolveActivity(started, 0)?.activityInfo?.name)
    }

    @Test
    fun widgetDeepLinkResolvesToTheDispatchScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The express widget's clicks are VIEW intents on express://com.hihonor.hiboard/<page>.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("express://com.hihonor.hiboard/send"))
            .setPackage(app.packageName)
        // The setPackage call above limits the lookup to this app's own activities.
        assertEquals(ExpressEmptyActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
    }
}
