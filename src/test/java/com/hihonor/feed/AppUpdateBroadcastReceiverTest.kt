/*
 * Checks that AppUpdateBroadcastReceiver passes the package name of added and removed packages to
 * its callback, and ignores other intents.
 */
package com.hihonor.feed

import android.content.Intent
import android.net.Uri
import com.hihonor.feed.broadcast.AppUpdateBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpdateBroadcastReceiverTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private val received = mutableListOf<String>()

    @Test
    fun registeredReceiverHandsOnInstalledAndRemovedPackages() {
        val context = RuntimeEnvironment.getApplication()
        val receiver = AppUpdateBroadcastReceiver { received.add(it) }
        context.registerReceiver(receiver, android.content.IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them.
            addDataScheme("package")
        })
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news")))
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")))
        // Idling the main looper delivers both broadcasts before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(listOf("com.example.news", "com.example.old"), received)
    }

    @Test
    fun intentsWithoutAPackageNameOrOfOtherActionsAreIgnored() {
        val context = RuntimeEnvironment.getApplication()
        val receiver = AppUpdateBroadcastReceiver { received.add(it) }
        // Three cases are ignored: an add with no data URI, a package-changed action, and an
        // intent with neither action nor data.
        receiver.onReceive(context, Intent(Intent.ACTION_PACKAGE_ADDED))
        receiver.onReceive(context, Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.news")))
        receiver.onReceive(context, Intent())
        assertEquals(emptyList<String>(), received)
    }
}
