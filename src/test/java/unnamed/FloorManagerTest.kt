package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start creates the "Floor" module from the module list: its presentation module binds the
 * card repository that CardModule registers the permanent floor with at start, and that the main
 * page, the quick-app and the scene modules read.
 */
@RunWith(StartExample.Runner::class)
class FloorManagerTest {
    @Test
    fun theStartBindsOneCardRepositoryForTheMainPageAndTheFloors() {
        val repository = MainDiModule.getFloorManager()
        assertTrue(repository is FloorManager)
        assertSame(repository, DependencyRegistry2.instance.floorManager)
        assertSame(repository, FastAppDiModule.context)
        assertSame(repository, SceneServiceLocator.floorManager)
    }

    @Test
    fun theMainPagesRefreshEndsAtOnceWithoutPrivacyConsent() {
        var result: Boolean? = null
        MainDiModule.getFloorManager().refresh { result = it }
        assertEquals(true, result)
    }
}
