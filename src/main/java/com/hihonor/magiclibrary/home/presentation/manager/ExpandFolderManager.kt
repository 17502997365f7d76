package com.hihonor.magiclibrary.home.presentation.manager

import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView

/**
 * 展开文件夹的管理对象，由展开文件夹的组件注入其依赖。
 */
class ExpandFolderManager {

    /** The expanded folder on screen; null while none is open. */
    var view: ExpandFolderView? = null

    fun isExpandFolderShowing(): Boolean = view?.isShown == true

    /** When the library's jump source is exposed, an open folder reports its current page as seen again. */
    fun reportJumpSourceExposure() {
        val folder = view ?: return
        if (folder.isShown) {
            folder.trackPagerExposure(listOf(folder.currentPage))
        }
    }
}
