/*
 * Writes child-mode and parent-control values into Settings.Secure and checks that isRestricted
 * holds only when both read as enabled. Child mode at 1 with parent control at 0 is not
 * restricted.
 */
package unnamed

import android.provider.Settings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChildModeSettingsTest {

    @Test
    fun childModeAndParentControlTogetherRestrict() {
        val context = RuntimeEnvironment.getApplication()
        val resolver = context.contentResolver
        Settings.Secure.putInt(resolver, "childmode_status", 1)
        Settings.Secure.putInt(resolver, "parentcontrol_intelligent_restrict", 0)
        assertTrue(ChildModeSettings.isChildModeEnabled(true))
        assertFalse(ChildModeSettings.isParentControlEnabled(true))
        assertFalse(ChildModeSettings.isRestricted())

        // With child mode still at 1, turning parent control to 1 flips both the parent-control
        // check and isRestricted to true.
        Settings.Secure.putInt(resolver, "parentcontrol_intelligent_restrict", 1)
        assertTrue(ChildModeSettings.isParentControlEnabled(true))
        assertTrue(ChildModeSettings.isRestricted())
    }
}
