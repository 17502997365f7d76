/*
 * Round-trips an installed app through its cache row and back, then does the same for a download
 * entry. The row takes existedId as its id, stores className as the user id and the icon hash key
 * as the icon file name. The entity read back keys the same as the source under cacheKeyByUserId.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app library's installed-app row (local_installed_apps) keeps an app as the store reloads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class CardMappingTest {

    @Test
    fun installedAppSurvivesTheRowAndADownloadKeepsItsProgress() {
        val app = AppResource(
            "com.a/.Main", "Maps", "com.a", appIconHashKey = "icon_com.a", intent = "intent:#Intent;end",
            profileId = 2, className = 10, installTime = 100L, lastUpdated = 200L, version = 7L, sortOrder = 1, appType = 3
        )
        val row = app.toCacheModel(existedId = 5L)
        assertEquals(5L, row.id)
        assertEquals(10, row.userId)
        assertEquals("icon_com.a", row.iconFileName)
        val back = row.toEntity()
        assertEquals(app.cacheKeyByUserId(), back.cacheKeyByUserId())
        assertEquals(listOf("Maps", "icon_com.a", "intent:#Intent;end"), listOf(back.appName(), back.getIconUrl(), back.getIntentAction()))
        // Traced values: profileId 2 returns as the type code, and appType 3 and sortOrder 1
        // return unchanged.
        assertEquals(listOf(2, 3, 1), listOf(back.getTypeCode(), back.getAppType(), back.getSortOrder()))
        // installTime comes back through getInstallTime and lastUpdated through
        // getInstallTimeMillis, so 100 and 200 appear in that order.
        assertEquals(listOf(100L, 200L, 7L), listOf(back.getInstallTime(), back.getInstallTimeMillis(), back.version()))
        assertNull(back.getExtra())

        val download = AppResource("", "Shop", "com.shop", profileId = 0, downloadInfo =
            DownloadInfo("com.shop", 0.4f, 1, "https://market/icon.png", "Shop", 2, downloadFirstCreateTime = 50L))
        // The download info passes through the row and returns as the entity's extra. Its icon URL
        // reads back through getSummary and its first-creation time through getStartTime.
        val downloadBack = download.toCacheModel().toEntity().getExtra() as DownloadInfo
        assertEquals(listOf(1, 2), listOf(downloadBack.downloadState, downloadBack.downloadAppType))
        assertEquals(0.4f, downloadBack.progress)
        assertEquals("https://market/icon.png", downloadBack.getSummary())
        assertEquals(50L, downloadBack.getStartTime())
    }
}
