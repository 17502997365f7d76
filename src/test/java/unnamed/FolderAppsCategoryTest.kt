package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

class FolderAppsCategoryTest {
    private fun app(name: String, launches: Int) =
        AppResource("$name/Main", name, name, profileId = 0, appWeight = launches)

    private fun folder(vararg launches: Int) = FolderAppsCategory(
        id = 1,
        customFolderName = "f",
        apps = CopyOnWriteArrayList(launches.mapIndexed { i, n -> app("p$i", n) })
    )

    @Test
    fun averageWeightCountsOnlyLaunchedAppsAmongTheFirstOnes() {
        // The first four apps are weighed; the one never launched does not count.
        assertEquals(6, folder(4, 0, 8, 6, 100).calculateAverageWeight())
        assertEquals(-1, folder(0, 0).calculateAverageWeight())
    }
}
