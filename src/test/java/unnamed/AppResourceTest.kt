/*
 * Builds AppResource entries through one helper and checks isSameApp, cacheKeyByUserId and
 * getLabel. A download entry has an empty component and zero install time. It matches its
 * installed entry by package, keys its cache by package alone, and takes its label from the
 * attached DownloadInfo. Installed entries are keyed by component plus profile number.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app library's app entry: which entries are the same app, and the name shown under a download. */
@RunWith(RobolectricTestRunner::class)
class AppResourceTest {

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
    }

    private fun app(component: String, pkg: String, installTime: Long, profile: Int = 0) =
        AppResource(component, "Maps", pkg, profileId = 0, className = profile, installTime = installTime)

    @Test
    fun downloadEntryIsTheSameAppAsItsInstalledOneByPackage() {
        val installed = app("com.a/.Main", "com.a", installTime = 100L)
        val download = app("", "com.a", installTime = 0L)
        assertTrue(download.isSameApp(installed))
        assertEquals("com.a", download.cacheKeyByUserId())
        // Two installed entries are told apart by their profile, not only their package.
        assertFalse(installed.isSameApp(app("com.a/.Main", "com.a", installTime = 100L, profile = 10)))
        // The installed key is the component with the profile number appended: "com.a/.Main"
        // followed by 10.
        assertEquals("com.a/.Main10", app("com.a/.Main", "com.a", 1L, profile = 10).cacheKeyByUserId())
    }

    @Test
    fun pausedDownloadShowsPausedUntilInstalled() {
        val info = DownloadInfo("com.a", 0.5f, 4, "", "Maps", 0)
        val download = app("", "com.a", installTime = 0L).apply { setExtra(info) }
        assertEquals("Paused", download.getLabel())
        // With the same DownloadInfo attached, only the entry with no install time shows the
        // download status; the installed one keeps its name.
        val installed = app("com.a/.Main", "com.a", installTime = 100L).apply { setExtra(info) }
        assertEquals("Maps", installed.getLabel())
    }
}
