package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.ui.DownloadAppResourceView

/**
 * AppResourceHolder class
 *
 * @constructor 创建[AppResourceHolder]
 */
class AppResourceHolder(val view: DownloadAppResourceView) : AppResourceSource {

    /**
     * Clears the download info and sets the status to -1.
     */
    override fun refresh() {
        view.setDownloadInfo(null)
        view.setDownloadStatus(-1)
    }

    /**
     * Each property reads the view live on every access and caches nothing.
     */
    override val cardCount: Int get() = view.mCurrentPagePosition

    override val maxCount: Int get() = view.lastViewMode

    override val sizeRange: Pair2<Int, Int> get() = view.iconDimensions

    override val layoutConfig: ScheduleData? get() = view.downloadInfo

    override fun release() {
        view.postInvalidate()
    }

    override val currentPosition: Int? get() = view.downloadStatus

    override val appResource: AppResource? get() = view.appResource
}
