/*
 * Narrows BusinessFolderStrategy for initialization. A folder is added only when it changed or
 * when isIgnoreChanged is set. It is then always placed at the constructor's folderIndex, ignoring
 * the index argument. Clearing hot folder data puts a folder built from an empty list at key 201.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.servicecore.utils.Logger

import unnamed.FolderAppsCategory
import unnamed.BusinessFolderStrategyContext

class BusinessFolderStrategy2(
    private val isIgnoreChanged: Boolean,
    private val folderIndex: Int?,
    constructor: BusinessFolderStrategyContext
) : BusinessFolderStrategy(constructor) {

    override val sTag: String
        get() = "BusinessFolderStrategy2"

    override fun addToAllFolders(
        folder: FolderAppsCategory,
        folderAppRelationMap: MutableMap<Int, FolderAppsCategory>,
        isChanged: Boolean,
        index: Int?
    ) {
        if (isChanged || isIgnoreChanged) {
            // Passing true makes the base treat the folder as changed even when only
            // isIgnoreChanged let it through.
            super.addToAllFolders(folder, folderAppRelationMap, true, folderIndex)
        } else {
            Logger.i("$sTag addToAllFolders folder app has not changed or isIgnoreChanged")
        }
    }

    override fun clearHotFolderData(folderAppRelationMap: MutableMap<Int, FolderAppsCategory>) {
        Logger.d("$sTag clearHotFolderData start folderAppRelationMap=${folderAppRelationMap.size}")
        val folder = InitializeHotFolderAdModule.createFolder(listOf())
        // This overwrites any entry at 201 and leaves other keys untouched.
        folderAppRelationMap[201] = folder
    }
}
