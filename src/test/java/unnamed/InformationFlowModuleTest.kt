package unnamed

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.Filter
import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.InfoFlowContainerManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start creates InformationFlowModule from the module list: it binds the info flow's state
 * dispatcher, its content panel and the info flow floor's function that the main page asks for an
 * animation's offset, and opens the second page unless the "infoFlow" config turns it off.
 */
@RunWith(StartExample.Runner::class)
class InformationFlowModuleTest {
    @Test
    fun theStartBindsTheInfoFlowAndItsFloorFunction() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val dispatcher = di.direct.instance<IInfoFlowStateDispatcher>()
        assertSame(dispatcher, di.direct.instance<EditModeController>())
        assertTrue(di.direct.instance<ContentPanel>() is InfoFlowContainerManager)

        val function = di.direct.factory<Any, HiBoardNestedContainer.IFunction>(
            tag = "TAG_INFO_FLOW" + FloorType.INFO_FLOW
        )(Unit)
        // No info flow content yet: it takes no part of the main page's offset.
        assertEquals(0, function.invoke(13, mapOf("dy" to 40, "scrollType" to 0)))
        assertEquals(null, function.invoke(99, null))
    }

    @Test
    fun theSecondPageFollowsTheInfoFlowConfig() {
        assertTrue(SwitchesManager.isListenerActive())
        AppConfigManager.saveConfigList(
            listOf(ConfigList("hiboard", "1", "infoFlow", Filter(null, """{"secondPageSwitch":"off"}""")))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SwitchesManager.isListenerActive())
        // The config store outlives the test's application: a newer version puts the switch back.
        AppConfigManager.saveConfigList(
            listOf(ConfigList("hiboard", "2", "infoFlow", Filter(null, """{"secondPageSwitch":"on"}""")))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SwitchesManager.isListenerActive())
    }
}
