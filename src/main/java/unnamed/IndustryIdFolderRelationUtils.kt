/*
 * Resolves a desktop folder type to a folder type by looking it up in a map fetched from the
 * library general config repository. Only results that appear in the fixed DESKTOP_FOLDER_TYPES
 * list are accepted.
 */
package unnamed

object IndustryIdFolderRelationUtils {
    internal val DESKTOP_FOLDER_TYPES = listOf(101, 102, 108, 103, 104, 105, 106, 107, 109, 110, 111, 112)

    fun getDesktopFolderTypeNames(): List<String> = DESKTOP_FOLDER_TYPES.map { it.toString() }

    suspend fun getFolderTypeByDesktopFolderType(desktopFolderType: Int): Int {
        val libraryGeneralConfigRepository = LibraryConfigManager.instance.libraryGeneralConfigRepository
        val industryIdToFolderType = libraryGeneralConfigRepository.fetchMap()

        val folderType = industryIdToFolderType[desktopFolderType]
        // A mapped value outside the list, such as 200, is rejected just like a missing key.
        return if (folderType != null && DESKTOP_FOLDER_TYPES.contains(folderType)) {
            folderType
        } else {
            // unmapped or unknown types fall back to 112
            112
        }
    }
}
