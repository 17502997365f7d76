/*
 * Builds the list items for app folders, pairing each kind with its layout resource. Normal and
 * suggest items share NormalAppItemInfo and differ only in layout; stack items use
 * StackAppItemInfo with a list of resources and no single resource.
 */
package unnamed

import com.hihonor.magiclibrary.sdk.R

/**
 * Every factory passes folderName as the item's second argument (its folder name) and the layout
 * as the fourth (its view type).
 */
object FolderViewFactory {

    /**
     * With no resource, the item gets null and an empty list.
     */
    fun createNormalFolderView(viewType: Int, folderName: String, category: Int): NormalAppItemInfo {
        return NormalAppItemInfo(
            viewType,
            folderName,
            category,
            R.layout.magic_library_normal_app_view_layout,
            null,
            listOf()
        )
    }

    /**
     * The given resource and full list are passed through unchanged to the item.
     */
    fun createNormalFolderViewWithResource(
        viewType: Int,
        folderName: String,
        category: Int,
        appResource: AppResource2,
        totalData: List<AppResource2>
    ): NormalAppItemInfo {
        return NormalAppItemInfo(
            viewType,
            folderName,
            category,
            R.layout.magic_library_normal_app_view_layout,
            appResource,
            totalData
        )
    }

    fun createStackFolderView(
        viewType: Int,
        folderName: String,
        category: Int,
        totalData: MutableList<AppResource2>
    ): StackAppItemInfo {
        return StackAppItemInfo(
            viewType,
            folderName,
            category,
            R.layout.magic_library_stack_app_view_layout,
            totalData
        )
    }

    /**
     * This is the same item type as a normal folder with a resource, so only the layout marks it
     * as a suggestion.
     */
    fun createSuggestFolderView(
        viewType: Int,
        folderName: String,
        category: Int,
        appResource: AppResource2,
        totalData: List<AppResource2>
    ): NormalAppItemInfo {
        return NormalAppItemInfo(
            viewType,
            folderName,
            category,
            R.layout.magic_library_layout_item_suggest,
            appResource,
            totalData
        )
    }
}
