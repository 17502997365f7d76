/*
 * Feeds AppSearchController five app names and checks which names its callback reports for each
 * query. Results arrive through the main looper, so search idles it before reading found. The
 * callback clears found first, so each call returns only the latest results. Each test sets the
 * default locale to China and restores it afterwards.
 */
package unnamed

import android.os.Looper
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSearchControllerTest {
    private val locale = Locale.getDefault()
    private val found = mutableListOf<String>()
    private val controller = AppSearchController(object : AppSearchController.SearchCallback {
        override fun onResult(query: String?, results: List<AppResource2>) {
            found.clear()
            results.mapTo(found) { it.appName() }
        }
    })

    @Before
    fun setUp() {
        Locale.setDefault(Locale.CHINA)
        // Each name serves as the component prefix, the label and the package of its entry.
        controller.mApps = listOf("微信", "重庆银行", "支付宝", "Cafe", "Camera").map {
            AppResource("$it/Main", it, it, profileId = 0)
        }
    }

    @After
    fun tearDown() = Locale.setDefault(locale)

    private fun search(query: String): List<String> {
        controller.search(query)
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    @Test
    fun findsAppsByPinyinInitialsOtherReadingsAndCollation() {
        assertEquals(listOf("微信"), search("wx"))
        assertEquals(listOf("支付宝"), search("zhifu"))
        // 重 reads zhong first; chong is another reading.
        assertEquals(listOf("重庆银行"), search("cqyh"))
        // Accents weigh nothing in the collation match.
        assertEquals(listOf("Cafe"), search("café"))
        assertEquals(listOf("Cafe", "Camera"), search("ca"))
    }
}
