/*
 * Covers two domain steps over AppResource values. The restricted-app provider takes package
 * flags, a suggest folder and local folders. It marks matching apps through setVisible, marks the
 * installed repository's copy as well, and returns the changed apps grouped under one key per
 * folder kind. The red-dot module loads badge records inside handle, and the test awaits that work
 * through the params' deferred list. Later updateRedInfo calls stamp each app from the loaded
 * records.
 */
package com.hihonor.magiclibrary.appmanager.domain

import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.params.CommonModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppResource
import unnamed.BadgeRecord
import unnamed.BadgeUtils
import unnamed.CardCacheFactory
import unnamed.FolderAppResources
import unnamed.InstallAppResourceRepositoryImpl
import unnamed.Provider5
import unnamed.RestrictedAppProvider
import unnamed.UnReadRedDotRepository

@RunWith(RobolectricTestRunner::class)
class RestrictedAndRedDotAppsTest {

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
    }

    /**
     * Each component is the package plus .Main with user 0, so it matches a badge record built
     * from the same package and class.
     */
    private fun app(pkg: String) =
        AppResource(componentName = "$pkg/$pkg.Main", appName = pkg, packageName = pkg, profileId = 0, installTime = 1L)

    /** The parent control's changes reach the installed apps and the folders' apps, grouped by folder kind. */
    @Test
    fun restrictedAppChangesAreAppliedAndGroupedByFolder() {
        val installedRepo = InstallAppResourceRepositoryImpl()
        val installedGame = app("com.game")
        installedRepo.localInstalledApps.add(installedGame)
        val provider = RestrictedAppProvider().apply {
            // The provider reads its repositories through these factories, so it updates the same
            // installed list that was filled above.
            installedAppResourceRepository = Provider5 { installedRepo }
            restrictedAppRepository = Provider5 { CardCacheFactory().createCache() }
        }
        val localGame = app("com.game")
        val localMail = app("com.mail")
        val suggestVideo = app("com.video")
        // com.game is flagged true and com.video false. com.mail has no entry, so it appears in no
        // group.
        val groups = provider.buildRestrictedAppMap(
            listOf("com.game" to true, "com.video" to false),
            FolderAppResources(1, "suggest", listOf(suggestVideo), true),
            listOf(FolderAppResources(2, "local", listOf(localGame, localMail), true))
        )

        assertEquals(listOf(localGame), groups["un_read_num_change_local"])
        assertEquals(listOf(suggestVideo), groups["un_read_num_change_suggest"])
        // AppResource keeps the restriction that setVisible writes in the field that isFolder reads.
        assertTrue(localGame.isFolder())
        assertFalse(suggestVideo.isFolder())
        // The repository's com.game is a different object from localGame, yet it is marked too.
        assertTrue(installedGame.isFolder())
        assertFalse(localMail.isFolder())
    }

    /** An app takes the badge of the launcher's record that its component and user key; others lose theirs. */
    @Test
    fun redInfoFollowsTheLastLoadedBadges() = runBlocking {
        val module = RedDotOrUnReadNumberModule()
        val mail = BadgeRecord("com.mail", "com.mail.Main", 0, badgeNumber = 3, dotColor = "-65536")
        module.unReadNumberRedDotRepository = dagger.Lazy {
            object : UnReadRedDotRepository {
                override suspend fun getUnReadNumberOrRedDot(isSlideIn: Boolean) = mapOf(mail.getKey() to mail)
            }
        }
        // The params carry this runBlocking scope. The work that handle starts is collected in
        // deferredList, and awaiting all of it means the records are loaded before any app is
        // updated.
        val params = CommonModuleParams(this, TotalModuleResult(false, 1L, "test"), true, mutableListOf())
        module.handle(params)
        params.deferredList.awaitAll()

        val badged = app("com.mail")
        // User 1 does not match the record's user 0, and com.game has no record at all, so this
        // app must end without a red-dot badge.
        val plain = app("com.game").apply { setUserId(1) }
        module.updateRedInfo(badged)
        module.updateRedInfo(plain)

        assertTrue(BadgeUtils.isRedDotBadge(badged))
        assertEquals(-65536, badged.getFolderIdValue())
        assertEquals(3, badged.getFolderIndex())
        assertFalse(BadgeUtils.isRedDotBadge(plain))
    }
}
