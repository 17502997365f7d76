package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

/**
 * The start creates the "Floor" module from the module list: its presentation module binds the
 * card repository that CardModule registers the permanent floor with at start, and that the main
 * page, the quick-app and the scene modules read.
 */
@RunWith(StartExample.Runner::class)
class FloorManagerTest {
    @Test
    fun theStartBindsOneCardRepositoryForTheMainPageAndTheFloors() {
        // The callers' objects keep the DI of the first application in a run; each resolves it.
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val repository = di.direct.instance<CardRepository2>()
        assertTrue(repository is FloorManager)
        assertSame(repository, di.direct.instance<CardRepository2>())
        assertTrue(MainDiModule.getFloorManager() is FloorManager)
        assertTrue(DependencyRegistry2.instance.floorManager is FloorManager)
        assertTrue(FastAppDiModule.context is FloorManager)
        assertTrue(SceneServiceLocator.floorManager is FloorManager)
    }

    @Test
    fun theMainPagesRefreshEndsAtOnceWithoutPrivacyConsent() {
        var result: Boolean? = null
        MainDiModule.getFloorManager().refresh { result = it }
        assertEquals(true, result)
    }
}
