/*
 * Registers the library's config component on LibraryConfigManager's shared instance. It then
 * reports general config keys to that instance's repository and checks what AppFolderLayoutUtil
 * and the repository's folder entries read back.
 */
package unnamed

import com.hihonor.magiclibrary.appconfig.data.hos.Folder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library's config component: pushed general config reaches the library's readers. */
@RunWith(RobolectricTestRunner::class)
class LibraryConfigRegistryTest {

    @Test
    fun pushedFolderConfigReachesTheLibraryThroughTheRegisteredRepository() {
        val context = RuntimeEnvironment.getApplication()
        // Registration happens before the repository is taken from the same shared instance.
        LibraryConfigRegistry.create().register(LibraryConfigManager.getInstance())
        val config = LibraryConfigManager.getInstance().libraryGeneralConfigRepository
        // Before any report, the cloud folder layout resolves to three by three.
        assertEquals(AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE, AppFolderLayoutUtil.resolveCloudLayout())

        config.report("resourceLib_enable_layout_switch", """{"switchStatus":"1"}""", 1)
        config.report("resourceLib_classify_folders_layout_config", """{"classifyFoldersLayoutType":"1"}""", 1)
        // Turning the layout switch on ("switchStatus" 1) and setting layout type 1 changes the
        // resolved layout to two by two.
        assertEquals(AppFolderLayoutUtil.FolderLayout.TWO_BY_TWO, AppFolderLayoutUtil.resolveCloudLayout())

        // Folders whose info does not parse are dropped; the server's order and positions stay.
        config.report(
            "resourcelib_folder_position_config",
            """{"resourceLibFolderPositionConfig":[{"folder":"{\"folderId\":7,\"folderName\":\"Games\"}","position":2},""" +
                """{"folder":"x","position":1}]}""",
            1
        )
        // The folder "x" is dropped, leaving folder 7 "Games" at position 2 as a Folder paired
        // with its position.
        assertEquals(listOf(Folder(7, "Games") to 2), config.entries)
    }
}
