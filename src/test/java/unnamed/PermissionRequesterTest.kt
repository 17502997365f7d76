/*
 * Tests the handshake between PermissionRequester's singleton and PermissionActivity. The
 * requester holds a host (activity or fragment), a request code and a ThreeListsCallback. The
 * activity is started with a permissions array and the same code, asks the system for them, and
 * passes the outcome back. The test reduces the callback's three lists to permission names:
 * granted first, a second list that stays empty in these cases, and refused ones last. The
 * requester is shared, so tearDown resets its listener, code, granted list and hosts.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.permission.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class PermissionRequesterTest {
    /**
     * This is a process-wide instance, so state set in one test would carry into the next without
     * tearDown.
     */
    private val requester = PermissionRequester.getInstance()
    private var results: Triple<List<String>, List<String>, List<String>>? = null

    @After
    fun tearDown() {
        requester.resultListener = null
        // -1 is a code that none of these tests request, so a leftover result cannot match it.
        requester.requestCode = -1
        requester.grantedRequests.clear()
        requester.clearActivityAndFragment()
    }

    private fun startRequest(requestCode: Int, vararg permissions: String): PermissionActivity {
        // The host activity is fully set up and stored on the requester before PermissionActivity
        // is launched.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        requester.activity = host
        requester.requestCode = requestCode
        requester.resultListener = object : ThreeListsCallback {
            override fun onResults(
                pluginTypeSet: List<PermissionItem>?,
                outputSet: List<PermissionItem>?,
                spokenTableSet: List<PermissionItem>?
            ) {
                // Null lists become empty ones, so an unreported list compares equal to emptyList.
                results = Triple(
                    pluginTypeSet.orEmpty().map { it.permission },
                    outputSet.orEmpty().map { it.permission },
                    spokenTableSet.orEmpty().map { it.permission }
                )
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), PermissionActivity::class.java)
            .putExtra("permissions", permissions)
            .putExtra("requestCode", requestCode)
        // setup() takes the activity through create, start and resume. The permission request
        // checked below has been issued by the time it returns.
        return Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
    }

    @Test
    fun theActivityAsksForTheIntentsPermissionsAndHandsTheResultsToTheRequester() {
        val activity = startRequest(7, "android.permission.CAMERA", "android.permission.READ_CONTACTS")
        // Robolectric records the last requestPermissions call, so its names and code can be
        // compared.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.CAMERA", "android.permission.READ_CONTACTS"), asked.requestedPermissions.toList())
        assertEquals(7, asked.requestCode)

        activity.onRequestPermissionsResult(
            7,
            arrayOf("android.permission.CAMERA", "android.permission.READ_CONTACTS"),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )

        // Without a rationale to show, a refused permission counts as denied for good.
        assertEquals(Triple(listOf("android.permission.CAMERA"), emptyList<String>(), listOf("android.permission.READ_CONTACTS")), results)
        // After handing over the results, the activity finishes and the requester drops its host
        // activity.
        assertTrue(activity.isFinishing)
        assertNull(requester.activity)
    }

    @Test
    fun aRefusalForARequestHostedByAFragmentAloneIsReportedAsDenied() {
        startRequest(7, "android.permission.CAMERA")
        // Clearing the activity leaves the fragment as the only host, which is the case under
        // test.
        requester.activity = null
        requester.fragment = Fragment()

        // The requester is called directly, without going through the activity.
        requester.onRequestPermissionsResult(7, arrayOf("android.permission.CAMERA"), intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(Triple(emptyList<String>(), emptyList<String>(), listOf("android.permission.CAMERA")), results)
        // The fragment reference is cleared after the result is reported.
        assertNull(requester.fragment)
    }

    @Test
    fun aResultOfAnotherRequestIsIgnored() {
        val activity = startRequest(7, "android.permission.CAMERA")
        // Code 8 differs from the pending 7, so the callback never runs, yet the activity still
        // finishes.
        activity.onRequestPermissionsResult(8, arrayOf("android.permission.CAMERA"), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertNull(results)
        assertTrue(activity.isFinishing)
    }
}
