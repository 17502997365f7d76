package com.hihonor.feed.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.feed.ui.calendar.nested.NestedCalendarDetailActivity
import com.hihonor.feed.ui.weather.WeatherThirdActivity
import com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ObserveConfigStore
import unnamed.SdkStateHolder

/**
 * The feed's link dispatcher opens /weatherV1 and /calendarV1 on the nested detail pages, handing on
 * the link and its page address in the extras; each page loads that address in its web view when the
 * board's config lists its host among the web pages allowed ("webpage_whitelist"); a partner page that
 * the weather page opens is shown by WeatherThirdActivity.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class NestedDetailPagesTest {
    private var hostConfig: ObserveConfigStore? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        hostConfig = SdkStateHolder.processor
        // The board's config as the feed reads it (InfoCardInitializer hands its store to FeedClient).
        SdkStateHolder.processor = object : ObserveConfigStore {
            override fun getObserveConfigStringValue(key: String, lifecycleOwner: LifecycleOwner?, observer: Observer<String>) {
                if (key == "webpage_whitelist") observer.onChanged("weather.example.org,calendar.example.org")
            }
            override fun getConfigString(key: String): String? = null
            override suspend fun fetchConfigStringAsync(): String? = null
            override fun <T : Any> getConfigObject(key: String): T? = null
        }
    }

    @After
    fun tearDown() {
        SdkStateHolder.processor = hostConfig
    }

    @Test
    fun theNestedWeatherPageLoadsTheWeatherPageItIsGiven() {
        // As FeedDispatchPresenter hands on hiboard://feed/weatherV1 (the link and the bundle it builds).
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hiboard://feed/weatherV1?channel=push&sceneCode=weather&cityCode=101010100"))
            .putExtra("url", "https://weather.example.org/today?city=101010100")
            .putExtra("channel", "push").putExtra("sceneCode", "weather")
            .putExtra("from_page_name", "route_page").putExtra("from_page_id", "F60")

        assertEquals(listOf("https://weather.example.org/today?city=101010100"),
            loadedUrls(NestedWeatherDetailActivity::class.java, link))
    }

    @Test
    fun theNestedCalendarPageLoadsTheCalendarPageItIsGiven() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hiboard://feed/calendarV1?channel=push&sceneCode=calendarAlmanac"))
            .putExtra("url", "https://calendar.example.org/almanac")
            .putExtra("channel", "push").putExtra("sceneCode", "calendarAlmanac")
            .putExtra("from_page_name", "route_page").putExtra("from_page_id", "F60")

        assertEquals(listOf("https://calendar.example.org/almanac"),
            loadedUrls(NestedCalendarDetailActivity::class.java, link))
    }

    @Test
    fun theNestedWeatherPagesJumpOpensTheThirdPartyPageThatLoadsIt() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hiboard://feed/weatherV1?channel=push"))
            .putExtra("url", "https://weather.example.org/today").putExtra("channel", "push")
        val weatherPage = Robolectric.buildActivity(NestedWeatherDetailActivity::class.java,
            link.setClass(app, NestedWeatherDetailActivity::class.java)).setup()
        val weather = weatherPage.get()

        // The weather page's script asks to open a partner's page.
        weather.onClickJump("https://weather.example.org/radar")
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(weather).nextStartedActivity!!
        assertEquals(WeatherThirdActivity::class.java.name, opened.component?.className)

        assertEquals(listOf("https://weather.example.org/radar"), loadedUrls(WeatherThirdActivity::class.java, opened))
        weatherPage.destroy()
    }

    private fun loadedUrls(page: Class<out android.app.Activity>, link: Intent): List<String?> {
        val controller = Robolectric.buildActivity(page, link.setClass(RuntimeEnvironment.getApplication(), page)).setup()
        ShadowLooper.idleMainLooper()
        val urls = webViewsIn(controller.get().window.decorView).map { shadowOf(it).lastLoadedUrl }
        // The page leaves the feed's network state as it closes (its observer outlives the test otherwise).
        controller.destroy()
        return urls
    }

    private fun webViewsIn(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViewsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
