/*
 * Tests which health app page openHealthPage starts for a data type by reading the intents
 * Robolectric records on the application. The test checks the target package and a uniformJump URI
 * whose param is the Base64 of a route query. Sleep (type 2) adds jumpTargetMode with the
 * clear-top flag, and an unknown type (42) goes to the home route without it.
 */
package unnamed

import android.content.Intent
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SportHealthClickUtilsTest {

    /**
     * Base64.DEFAULT wraps its output and ends it with a newline, so the checks pass only when the
     * URI carries exactly this encoding of the route.
     */
    private fun route(path: String) = Base64.encodeToString(path.toByteArray(), Base64.DEFAULT)

    @Test
    fun aHealthCardOpensItsPageInTheHealthAppAndUnknownTypesItsHome() {
        val app = RuntimeEnvironment.getApplication()

        // Data type 2 is sleep: its page opens on top (clear-top flag).
        assertTrue(SportHealthClickUtils.openHealthPage(app, 2))
        val sleep = shadowOf(app).nextStartedActivity
        assertEquals("com.hihonor.health", sleep.`package`)
        val sleepUri = sleep.dataString!!
        assertTrue(sleepUri.startsWith("hihonor://com.hihonor.health/uniformJump?param=" +
            route("routerPath=/sleep/sleep_detail&isNeedLogin=true")))
        assertTrue(sleepUri.contains("&jumpTargetMode=" + Intent.FLAG_ACTIVITY_CLEAR_TOP))

        // An unknown type falls back to the app's home page, which never gets the flag.
        assertTrue(SportHealthClickUtils.openHealthPage(app, 42))
        // nextStartedActivity takes the oldest intent not yet read, so after the sleep intent was
        // taken this is the home page's.
        val home = shadowOf(app).nextStartedActivity.dataString!!
        assertTrue(home.contains(route("routerPath=/app/activity_main&isNeedLogin=false&key_select_fragment_position=0")))
        assertFalse(home.contains("jumpTargetMode"))
    }
}
