package unnamed

import android.provider.Settings
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ChildModeSettingsTest {

    @Test
    fun childModeAndParentControlTogetherRestrict() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.globalContext = context
        serviceCoreGlobalContext = context
        val resolver = context.contentResolver
        Settings.Secure.putInt(resolver, "childmode_status", 1)
        Settings.Secure.putInt(resolver, "parentcontrol_intelligent_restrict", 0)
        assertTrue(ChildModeSettings.isChildModeEnabled(true))
        assertFalse(ChildModeSettings.isParentControlEnabled(true))
        assertFalse(ChildModeSettings.isRestricted())

        Settings.Secure.putInt(resolver, "parentcontrol_intelligent_restrict", 1)
        assertTrue(ChildModeSettings.isParentControlEnabled(true))
        assertTrue(ChildModeSettings.isRestricted())
    }
}
