package com.hihonor.intelligent.feature

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.FeedInfoFunction
import unnamed.FloorType
import unnamed.InfoCardFunction
import unnamed.InfoContainerHost

/**
 * The start creates the "InfoCard" module from the module list: the main page's nested container
 * finds the info card's and the board feed's floor functions under their floor tags, one info card
 * function for the info flow and another for the main root.
 */
@RunWith(StartExample.Runner::class)
class InfoCardInitializerTest {
    @Test
    fun theStartBindsTheInfoCardAndFeedFloorFunctions() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di.direct
        val infoFlow = di.instance<Any, HiBoardNestedContainer.IFunction>("TAG_INFO_FLOW" + FloorType.INFO_CARD, "page")
        val mainRoot = di.instance<Any, HiBoardNestedContainer.IFunction>("TAG_MAIN_ROOT" + FloorType.INFO_CARD, "page")
        val feed = di.instance<Any, HiBoardNestedContainer.IFunction>("TAG_FEED" + FloorType.FEED_INFO, "page")
        assertTrue(infoFlow is InfoCardFunction)
        assertTrue(mainRoot is InfoCardFunction)
        assertNotSame(infoFlow, mainRoot)
        assertTrue(feed is FeedInfoFunction)
    }

    @Test
    fun aFlingReleasedPastTheFlingThresholdIsOverTheThreshold() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di.direct
        val function = di.instance<Any, HiBoardNestedContainer.IFunction>("TAG_MAIN_ROOT" + FloorType.INFO_CARD, "page")
        InfoCardViewHelper.getHelper().createInfoCardRootView()
        val deadline = System.currentTimeMillis() + 10_000
        while (InfoCardViewHelper.getInfoCardView() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The card in the board's container, as addInfoCardView puts it there once banners come.
        InfoContainerHost.infoContainerManager!!.bindItem(InfoCardViewHelper.getInfoCardView()!!, "TAG_INFO_CARD", 1)
        ShadowLooper.idleMainLooper()
        // Command 42 with type 1: a fling released 1000 px up, past the fling threshold.
        assertEquals(true, function.invoke(42, mapOf("scrollY" to 1000, "type" to 1)))
    }
}
