/*
 * Registers a SettingsSecureObserver3 for childmode_status, with open value 1 and default 0, and
 * follows one change. Register reads the setting at once and reports it to onSettingChanged. Each
 * onChange rereads it, so isEnabled and the reported list follow the stored value.
 */
package unnamed

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsSecureObserver3Test {

    @Test
    fun registerReadsTheSettingAndFollowsItsChanges() {
        val context = RuntimeEnvironment.getApplication()
        val resolver = context.contentResolver
        val seen = mutableListOf<Boolean>()
        val observer = object : SettingsSecureObserver3(resolver) {
            override fun onSettingChanged(enabled: Boolean) {
                seen.add(enabled)
            }
        }
        // Unset: the default value (0) is not the open value (1).
        observer.register("childmode_status", 1, 0)
        assertFalse(observer.isEnabled())

        Settings.Secure.putInt(resolver, "childmode_status", 1)
        // The test calls onChange itself instead of waiting for the resolver's notice, and seen
        // gets one entry per report: false from register, true from here.
        observer.onChange(false)
        assertTrue(observer.isEnabled())
        assertEquals(listOf(false, true), seen)
        observer.unregister()
    }
}
