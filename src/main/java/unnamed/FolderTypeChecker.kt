package unnamed

import com.hihonor.magiclibrary.sdk.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app library's folder types (written from its callers; the table itself was lost): 100 is the
 * suggest folder, 201 the hot folder, and the desktop folder types of IndustryIdFolderRelationUtils
 * (101-112, 112 the "other" folder) the industry folders, each with its name. Only the industry
 * folders show the recommend setting and refresh their recommendations.
 */
object FolderTypeChecker {
    private const val SUGGEST_FOLDER = 100
    private const val HOT_FOLDER = 201

    private val folderNames = mapOf(
        SUGGEST_FOLDER to R.string.magic_library_folder_type_suggest,
        101 to R.string.magic_library_folder_type_social_communication,
        102 to R.string.magic_library_folder_type_media_entertainment,
        103 to R.string.magic_library_folder_type_shopping_food,
        104 to R.string.magic_library_folder_type_news_reading,
        105 to R.string.magic_library_folder_type_travel,
        106 to R.string.magic_library_folder_type_shooting_beautification,
        107 to R.string.magic_library_folder_type_game,
        108 to R.string.magic_library_folder_type_efficiency_and_finance,
        109 to R.string.magic_library_folder_type_healthy_living,
        110 to R.string.magic_library_folder_type_educate,
        111 to R.string.magic_library_folder_type_utilities,
        112 to R.string.magic_library_folder_type_other,
        HOT_FOLDER to R.string.magic_library_hot_apps,
    )

    /** The name's string resource of a folder type; 0 for a type that has none. */
    fun getTypeName(type: Int): Int = folderNames[type] ?: 0

    fun getFolderName(type: Int): String =
        getTypeName(type).takeIf { it > 0 }?.let { AppContext.getContext().getString(it) } ?: ""

    fun isSupportedFolderType(type: Int): Boolean = type in IndustryIdFolderRelationUtils.DESKTOP_FOLDER_TYPES

    /** The suggest folder, empty. */
    fun getDefaultFolder(): FolderAppsCategory = createFolder(SUGGEST_FOLDER)

    /** The industry folders in their desktop order, empty. */
    fun getDefaultFolderList(): List<FolderAppsCategory> =
        IndustryIdFolderRelationUtils.DESKTOP_FOLDER_TYPES.map { createFolder(it) }

    private fun createFolder(type: Int) = FolderAppsCategory(
        id = type,
        folderNameResId = getTypeName(type),
        apps = CopyOnWriteArrayList(),
        enabled = true
    )
}
