package unnamed

import com.hihonor.magiclibrary.core.base.folder.FolderView

/**
 * 文件夹容器，持有文件夹推荐数据
 */
interface FolderContainer : FolderView {
    /**
     * Nullable, so readers must handle a container with no recommendation.
     */
    var folderRecommend: FolderRecommend?
}
