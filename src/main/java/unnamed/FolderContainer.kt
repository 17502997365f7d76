package unnamed

import com.hihonor.magiclibrary.core.base.folder.FolderAnimBuilder
import com.hihonor.magiclibrary.core.base.folder.FolderView

/**
 * 文件夹容器，持有文件夹推荐数据
 */
interface FolderContainer : FolderView {
    /**
     * Nullable, so readers must handle a container with no recommendation.
     */
    var folderRecommend: FolderRecommend?

    /** A new builder of one cell's open or close animation (the card folder animations chain them). */
    fun createItemAnimParam(): FolderAnimBuilder

    /** The cell animation that the builder describes, added to the folder's animator set. */
    fun createItemAnimation(itemAnimParam: FolderAnimBuilder): CardAnimationListener
}
