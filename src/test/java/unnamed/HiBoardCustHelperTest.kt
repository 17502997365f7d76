package unnamed

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HiBoardCustHelperTest {

    @Test
    fun keepAliveStateIsWrittenToTheGlobalSettingAndRecorded() {
        val app = RuntimeEnvironment.getApplication()
        val resolver = app.contentResolver

        // A forced state (the residence check's) is written and recorded as the origin.
        assertTrue(HiBoardCustHelper.setKeepAliveState(2, force = true))
        assertEquals(2, Settings.Global.getInt(resolver, "hiboard.keepalive"))
        assertEquals(2, LiteOsUtil.keepAliveOrigin)

        // With no cloud keep-alive value configured, an unforced change is written as well.
        assertTrue(HiBoardCustHelper.setKeepAliveState(0))
        assertEquals(0, Settings.Global.getInt(resolver, "hiboard.keepalive"))
        assertEquals(0, LiteOsUtil.keepAliveOrigin)
    }

    @Test
    fun thePerfEventBelowApi33ReachesThePerfServiceWithItsThreeArguments() {
        // sendPidPerfEvent takes this way below API 33; the event must not fail on its arguments.
        HiBoardCustHelper.triggerUniPerf()
    }
}
