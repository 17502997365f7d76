/*
 * Runs the app resource database's DAOs against an in-memory Room instance that is built for each
 * test and closed after it. One test shows that recent-used rows are keyed by package, so a later
 * insert replaces the earlier time. The other takes installed-app rows through duplicate removal,
 * partial updates by package and by component, a whole-row update and an uninstall delete.
 */
package com.hihonor.magiclibrary.appmanager.data.database

import androidx.room.Room
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.LocalInstallAppEntity
import unnamed.RecentUsedAppDaoImpl
import unnamed.RecentUsedAppEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class AppResourceDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppResourceDatabase::class.java).build()

    @After
    fun close() = db.close()

    /**
     * Builds an installed-app row with id 0, which Room treats as unset for a generated key, so
     * successive inserts get ids 1, 2 and 3. Only the component, the package and the download
     * progress vary.
     */
    private fun app(component: String, pkg: String, progress: Float = 0.5F) = LocalInstallAppEntity(
        0, component, pkg, null, "App", 0, 1L, 2L, 3L, "icon.png", 0, 0, 1, "", progress, 0, null, "", 0L, 0, "0"
    )

    @Test
    fun recentUsedAppsAreReplacedByPackage() = runBlocking {
        val recent = RecentUsedAppDaoImpl(db)
        recent.insertRecentUsedApps(listOf(RecentUsedAppEntity("a", "a/.A", 1L), RecentUsedAppEntity("b", "b/.B", 2L)))
        // Re-inserting package a with time 5 overwrites its row, while b keeps time 2.
        recent.insertRecentUsedApps(listOf(RecentUsedAppEntity("a", "a/.A", 5L)))
        assertEquals(mapOf("a" to 5L, "b" to 2L), recent.getRecentUsedApps().associate { it.packageName to it.useTime })
    }

    @Test
    fun installedAppsKeepTheFirstRowAndTakeUpdates() = runBlocking {
        val dao = db.getAppInfoDao()
        dao.insertLocalApps(listOf(app("p/.A", "p"), app("p/.A", "p"), app("q/.Q", "q")))
        // Rows 1 and 2 share component p/.A for user 0. Deleting all but the first leaves ids 1
        // and 3.
        dao.deleteAppsByComponentNameExceptFirst("p/.A", 0)
        assertEquals(listOf(1L, 3L), dao.getLocalApps()!!.map { it.id })

        // The download-info update sets the last-modified time to 9 and leaves the stored progress
        // of 0.5 unchanged.
        dao.updateDownloadInfoByPackageName("p", "p", 2, null, 9L, "url", "intent")
        dao.updateAppNameByComponentName("p/.A", "Renamed")
        val row = dao.getAppByPackageNameAndUserId("p", 0)!!
        assertEquals(0.5F, row.downloadProgress)
        assertEquals(9L, row.downloadLastModified)
        assertEquals("Renamed", row.label)

        // copy keeps id 1, so the update by primary key changes the same row instead of adding
        // one.
        dao.updateLocalApp(row.copy(iconFileName = "new.png"))
        assertEquals("new.png", dao.getAppByPackageNameAndUserId("p", 0)!!.iconFileName)
        dao.deleteUninstallAppByPackageNameAndUserId("q", 0)
        assertNull(dao.getAppByPackageNameAndUserId("q", 0))
    }
}
