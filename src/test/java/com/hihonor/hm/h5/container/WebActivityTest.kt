/*
 * Drives the H5 container page under Robolectric: a plain host activity calls
 * WebActivity.startWithUrl, the intent it starts is replayed into a built WebActivity, and the
 * tests read the web view's shadow for the loaded URL or the last evaluated script. JS API calls
 * go through the interface registered under the name Native, and each answer comes back as a call
 * of the function named by nativeMethod's last argument, read after the main looper idles.
 */
package com.hihonor.hm.h5.container

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.hihonor.hm.h5.container.js.DefaultJsObject
import com.hihonor.hm.h5.container.js.SupportEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The H5 container's page: a page started with a URL loads it in the container's web view. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun startWithUrlOpensTheContainerPageAndLoadsTheUrl() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.startWithUrl(host, "example.org/help")
        // Robolectric does not launch a started activity, so the intent is taken from the host's
        // shadow and the page is built from it.
        val started: Intent = shadowOf(host).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
        val webView = page.findViewById<WebViewWrapper>(R.id.default_web_view).webView
        // UrlUtils gives a scheme-less address https://.
        assertEquals("https://example.org/help", shadowOf(webView).lastLoadedUrl)
        // A page given a URL stays open, unlike the page built without one further down.
        assertTrue(!page.isFinishing)
    }

    @Test
    fun thePageBridgeAnswersAJsApiCallFromTheRegisteredMethodClasses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.startWithUrl(host, "example.org/help")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val webView = page.findViewById<WebViewWrapper>(R.id.default_web_view).webView
        // The page calls Native.nativeMethod; "app.getApiVersion" is found in AppMethods through
        // META-INF/services/unnamed.JsMethodBase.
        val bridge = shadowOf(webView).getJavascriptInterface("Native") as DefaultJsObject
        bridge.nativeMethod("", "app.getApiVersion", "{}", "7", "onAnswer")
        // Idling the main looper lets the bridge's reply reach the web view before
        // lastEvaluatedJavascript is read.
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("onAnswer(") && answer.contains("1.4.7"))
    }

    @Test
    fun withoutAConfigThePageClosesAtOnce() {
        // Built with no intent, the page has no URL to load and is already finishing once setup
        // returns.
        val page = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
    }

    /**
     * The same start as the first two tests, shared by the bridge tests that follow.
     */
    private fun openPage(): WebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.startWithUrl(host, "example.org/help")
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun unsubscribingOneEventKeepsThePageSubscribedToTheOthers() {
        val page = openPage()
        val wrapper = page.findViewById<WebViewWrapper>(R.id.default_web_view)
        val bridge = shadowOf(wrapper.webView).getJavascriptInterface("Native") as DefaultJsObject
        // One callback is subscribed to two events; only onPause is then dropped, so onResume must
        // still dispatch.
        bridge.nativeMethod("", "others.registerListener",
            """{"eventTypes":["onResume","onPause"],"callbackInfo":{"callbackMethod":"onEvent","callbackId":"1"}}""",
            "1", "onAnswer")
        bridge.nativeMethod("", "others.unregisterListener", """{"eventTypes":["onPause"]}""", "2", "onAnswer")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(wrapper.isEventSubscribed(SupportEvents.onPause))
        // dispatchEvent returns true here because onResume is still subscribed after the partial
        // unsubscribe.
        assertTrue(wrapper.dispatchEvent(SupportEvents.onResume, null))
    }

    @Test
    fun getStorageWithoutAKeyAnswersWithAParamsError() {
        val page = openPage()
        val webView = page.findViewById<WebViewWrapper>(R.id.default_web_view).webView
        val bridge = shadowOf(webView).getJavascriptInterface("Native") as DefaultJsObject
        // An empty params object carries no key, so the bridge answers through the callback with a
        // params error message instead of leaving the call unanswered.
        bridge.nativeMethod("", "cache.getStorage", "{}", "4", "onAnswer")
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer != null && answer.startsWith("onAnswer(") && answer.contains("params error"))
    }

    @Test
    fun setScreenBrightnessAnswersThePage() {
        val page = openPage()
        val webView = page.findViewById<WebViewWrapper>(R.id.default_web_view).webView
        val bridge = shadowOf(webView).getJavascriptInterface("Native") as DefaultJsObject
        bridge.nativeMethod("", "device.setScreenBrightness", """{"brightness":0.5}""", "3", "onAnswer")
        shadowOf(Looper.getMainLooper()).idle()
        // The JSON brightness 0.5 lands in the window's attributes as 0.5f; the zero tolerance
        // requires an exact match.
        assertEquals(0.5f, page.window.attributes.screenBrightness, 0f)
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer != null && answer.startsWith("onAnswer("))
    }

    @Test
    fun cancellingTheFilePickerAnswersThePageWithNoFiles() {
        val page = openPage()
        val wrapper = page.findViewById<WebViewWrapper>(R.id.default_web_view)
        val answers = mutableListOf<Array<Uri>?>()
        // The params stand in for a single-file open of any type, and createIntent supplies the
        // GET_CONTENT intent that the page starts for a result.
        wrapper.webChromeClient.onShowFileChooser(wrapper.webView, ValueCallback { answers.add(it) },
            object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf("*/*")
                override fun isCaptureEnabled() = false
                override fun getTitle(): CharSequence? = null
                override fun getFilenameHint(): String? = null
                override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
            })
        // The user backs out of the picker: no file comes back, and the page is told so.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivity, Activity.RESULT_CANCELED, null)
        // A cancelled pick answers the callback exactly once, with null rather than an empty
        // array.
        assertEquals(1, answers.size)
        assertNull(answers[0])
    }
}
