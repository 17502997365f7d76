package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.switches.domain.model.Switches
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchFacadeTest {

    @Test
    fun beforeTheStoredSwitchesLoadTheFacadeAnswersFromTheSwitchCache() {
        // An earlier test of this run may have landed the stored switches: none are loaded yet.
        @Suppress("UNCHECKED_CAST")
        (SwitchesManager.switchesLiveData as MutableLiveData<Switches?>).value = null
        // The stored switches load on a worker and land on the main looper, which this test does
        // not run: every read below is answered by the cache.
        SwitchStatusCache.cache["switch_state_mine_new"] = "on"
        SwitchStatusCache.cache["newsAgentSwitch"] = "off"
        SwitchStatusCache.cache.remove("no_such_switch")

        assertTrue(SwitchFacade.isCurrentSwitchOn())
        assertEquals("off", SwitchFacade.getSwitchState("newsAgentSwitch"))
        assertFalse(SwitchFacade.isSwitchOn("newsAgentSwitch"))
        assertNull(SwitchFacade.getSwitch("no_such_switch"))
        assertFalse(SwitchFacade.isSwitchOn("no_such_switch"))
    }
}
