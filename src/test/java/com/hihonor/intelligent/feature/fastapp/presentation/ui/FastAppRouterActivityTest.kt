package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ClosePolicy

/** The router entry: behind the privacy agreement it dispatches the link's fastappAction list, then closes. */
@RunWith(RobolectricTestRunner::class)
class FastAppRouterActivityTest {
    /**
     * Read on each use, since Robolectric provides the application per test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun routerIntent(): Intent {
        val actions = """[{"actionType":"2","deeplink":"demo://open/page","pkgName":"com.example.demo"}]"""
        // Uri.encode escapes the JSON's brackets, quotes and colons, so the whole list survives as
        // one query value.
        return Intent(Intent.ACTION_VIEW, Uri.parse("hiboard://fastapp/router?fastappAction=" + Uri.encode(actions)))
    }

    @Test
    fun dispatchesTheLinkedAppActionOnceAgreed() {
        ClosePolicy.setAgreed(true)
        // Only create() runs, so the dispatch and the finish both happen within onCreate.
        val activity = Robolectric.buildActivity(FastAppRouterActivity::class.java, routerIntent()).create().get()

        val started = shadowOf(app).nextStartedActivity
        // The action's deeplink becomes the intent's data, and pkgName becomes its package.
        assertEquals(Uri.parse("demo://open/page"), started.data)
        assertEquals("com.example.demo", started.`package`)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun actsOnNothingBeforeTheAgreement() {
        ClosePolicy.setAgreed(false)
        val activity = Robolectric.buildActivity(FastAppRouterActivity::class.java, routerIntent()).create().get()

        // nextStartedActivity is null when no start was recorded.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
