package com.hihonor.intelligent.feature.workspace

import android.content.ContentProvider
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The launcher reports the end of a drag out of the magic library through the library's provider
 * ("startDragResult"); the provider serves only signed callers of its list, and refuses a call
 * that names no caller.
 */
@RunWith(RobolectricTestRunner::class)
class MagicLibraryProviderTest {

    @Test
    fun aCallThatNamesNoCallerIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // What the magic library's client does at the start.
        val info = app.packageManager.resolveContentProvider(AUTHORITY, 0)!!
        val provider = Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))

        // The binder transport hands the authority on (ContentProvider.call with four arguments).
        val result = provider.call(AUTHORITY, "startDragResult", null, Bundle().apply { putBoolean("result", true) })

        assertEquals(1002, result!!.getInt("code"))
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.magiclibrary"
    }
}
