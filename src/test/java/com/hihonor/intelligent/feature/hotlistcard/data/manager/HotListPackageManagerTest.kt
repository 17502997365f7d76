/*
 * Drives HotListPackageManager's two shared lists directly. The hot-board list is seeded, then
 * install and removal events go through onPackageChanged. The installed list must hold each
 * hot-board package at most once and never any other package.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.manager

import com.hihonor.hiboard.start.StartExample
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class HotListPackageManagerTest {

    @After
    fun clear() {
        // Both lists live on the object for the whole process, so without clearing them here one
        // test's packages would leak into the next.
        HotListPackageManager.hotListPackages.clear()
        HotListPackageManager.installedHotListPackages.clear()
    }

    @Test
    fun installAndRemovalOfHotBoardAppsKeepTheInstalledListOnce() {
        HotListPackageManager.hotListPackages.addAll(listOf("com.news.a", "com.news.b"))

        // The second install of com.news.a must not add a duplicate, and com.other.app, which is
        // not a hot-board package, must be ignored.
        HotListPackageManager.onPackageChanged(true, "com.news.a")
        HotListPackageManager.onPackageChanged(true, "com.news.a")
        HotListPackageManager.onPackageChanged(true, "com.other.app")
        assertEquals(listOf("com.news.a"), HotListPackageManager.installedHotListPackages)

        HotListPackageManager.onPackageChanged(false, "com.news.a")
        // com.news.b was never installed, so removing it is expected to change nothing and throw
        // nothing.
        HotListPackageManager.onPackageChanged(false, "com.news.b")
        assertEquals(emptyList<String>(), HotListPackageManager.installedHotListPackages)
    }
}
