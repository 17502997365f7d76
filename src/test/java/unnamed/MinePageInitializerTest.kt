package unnamed

import android.content.pm.PackageInfo
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.presentation.helper.ContentCardTrackHelper
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.page.MinePageBase
import com.hihonor.intelligent.widget.page.PageBase
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start creates the "MinePage" module from the module list: it binds the mine page and its
 * subscription sheet and registers the content card floor; the mine card manager hands the content
 * cards their context and keeps only the modules they support; the mine floor's cards inflate
 * through the mine page's binding mapper.
 */
@RunWith(StartExample.Runner::class)
class MinePageInitializerTest {
    @Test
    fun theStartBindsTheMinePage() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        assertTrue(di.direct.instance<PageBase>(tag = "mine") is MinePageBase)
        assertSame(BottomDialogManager.getInstance(), di.direct.instance<IDialogManager>())
        assertEquals(ContentCardFloorHandler::class.java, CardFactoryRegistry2.factories["40"])
    }

    @Test
    fun theCardManagerSetsUpTheContentCardsAndFiltersModules() {
        val manager = MineCardManager.getInstance()
        val client = ContentCardClient.instance
        // The manager is the process's one: an earlier test's application may have made it.
        assertEquals(RuntimeEnvironment.getApplication().javaClass, client.context.applicationContext.javaClass)
        assertTrue(client.trackManager is ContentCardTrackHelper)
        // A module no content card supports is dropped; the privacy change notice always stays.
        val kept = manager.filterData(listOf(MineDataEntity("no_such_module"), MineDataEntity("Privacy_Changes")))
        assertEquals(listOf("Privacy_Changes"), kept.map { it.moduleCode })
    }

    @Test
    fun aRefreshTakesInANewModuleAtSortPositionZero() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        // The phone module's app is installed, so the module counts as effective.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.hihonor.phoneservice" })
        // An earlier start loaded the first data, so this load refreshes.
        MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE).encode("exists_first_data", true)
        LocalBoardServer.answer(
            "/hmop/biz/honorboard_aggregation/v1",
            """{"responsePipeline":[{"statusCode":200,"data":{"code":"1","data":{"invalidModuleList":[],""" +
                """"newModuleList":[{"moduleCode":"phone_module","sortPosition":0}]}}}]}"""
        )
        val manager = MineCardManager.getInstance()
        runBlocking { manager.loadData() }
        // Position 0 puts the module first, as position 1 does.
        assertEquals("phone_module", runBlocking { manager.cardService.localCache() }.first().moduleCode)
    }

    @Test
    fun theMineFloorInflatesItsCardsThroughTheMinePageMapper() {
        val app = RuntimeEnvironment.getApplication()
        val holder = MineFloorAdapter(app).onCreateViewHolder(
            FrameLayout(app),
            com.hihonor.hiboard.R.layout.layout_mine_native_card,
        )
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView) is MineNativeCardBinding)
    }
}
