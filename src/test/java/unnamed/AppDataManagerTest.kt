/*
 * Saves a folder order through AppResourceRefreshUtils and reads the folder cards back from
 * AppDataManager, whose card count field carries the folder type. With only two saved types it
 * falls back to IndustryIdFolderRelationUtils.DESKTOP_FOLDER_TYPES. With six it keeps the saved
 * order, and getCardForContext yields the first saved type.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDataManagerTest {

    @Test
    fun listsTheSavedFoldersOrTheIndustryFoldersWhenFewAreSaved() {
        val context = RuntimeEnvironment.getApplication()
        AppResourceRefreshUtils.saveFolderOrder("|101|100|")
        val defaults = AppDataManager().getCardsForContext(context)
        assertEquals(IndustryIdFolderRelationUtils.DESKTOP_FOLDER_TYPES, defaults.map { it.count })
        assertEquals("Social", defaults.first().title)
        AppResourceRefreshUtils.saveFolderOrder("|100|101|102|103|104|105|")
        val saved = AppDataManager().getCardsForContext(context)
        assertEquals(listOf(100, 101, 102, 103, 104, 105), saved.map { it.count })
        assertEquals("Suggestions", saved.first().title)
        assertEquals(100, AppDataManager().getCardForContext(context).count)
    }

    @Test
    fun readsTheFolderOrderAsTheSortStrategySavesIt() {
        // FolderSortStrategy saves each folder type with a trailing separator and none in front.
        AppResourceRefreshUtils.saveFolderOrder("100|101|102|103|104|105|")
        val saved = AppDataManager().getCardsForContext(RuntimeEnvironment.getApplication())
        assertEquals(listOf(100, 101, 102, 103, 104, 105), saved.map { it.count })
    }
}
