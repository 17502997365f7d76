package unnamed

import org.junit.Assert.assertEquals
import com.hihonor.hiboard.start.StartExample
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FolderAppsCategoryTest {
    private fun app(name: String, launches: Int) =
        AppResource("$name/Main", name, name, profileId = 0, appWeight = launches)

    private fun folder(vararg launches: Int, name: String = "f") = FolderAppsCategory(
        id = 1,
        customFolderName = name,
        apps = CopyOnWriteArrayList(launches.mapIndexed { i, n -> app("p$i", n) })
    )

    @Test
    fun averageWeightCountsOnlyLaunchedAppsAmongTheFirstOnes() {
        // The first four apps are weighed; the one never launched does not count.
        assertEquals(6, folder(4, 0, 8, 6, 100).calculateAverageWeight())
        assertEquals(-1, folder(0, 0).calculateAverageWeight())
    }

    @Test
    fun foldersSortByNameWithMissingOnesLast() {
        val sorted = listOf(folder(name = "Tools"), null, folder(name = "Games"), folder(name = "Apps"))
            .sortedWith(FolderSorter.comparator)
        assertEquals(listOf("Apps", "Games", "Tools", null), sorted.map { it?.folderName })
    }
}
