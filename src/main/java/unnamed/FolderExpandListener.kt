package unnamed

import com.hihonor.magiclibrary.home.presentation.manager.ExpandFolderManager

/**
 * 文件夹展开监听器
 */
interface FolderExpandListener {
    /**
     *  文件夹展开回调
     */
    fun onExpand(expandFolderManager: ExpandFolderManager)
}
