/*
 * Adapts a DownloadAppResourceView to AppResourceSource by reading and writing the view's fields
 * directly, so each getter returns the view's state at the moment of the call rather than a copy.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.ui.DownloadAppResourceView

/**
 * AppResourceHolder class
 *
 * @constructor 创建[AppResourceHolder]
 */
class AppResourceHolder(val view: DownloadAppResourceView) : AppResourceSource {

    override fun refresh() {
        // After refresh, getLayoutConfig returns null and getCurrentPosition returns -1, because
        // both read the fields reset here.
        view.mDownLoadInfo = null
        view.mStatus = -1
    }

    override fun getCardCount(): Int = view.mCurrentPagePosition

    override fun getMaxCount(): Int = view.mLastViewMode

    override fun getSizeRange(): Pair2<Int, Int> = view.iconDimensions

    override fun getLayoutConfig(): ScheduleData? = view.mDownLoadInfo

    override fun release() {
        view.postInvalidate()
    }

    override fun getCurrentPosition(): Int? = view.mStatus

    override fun getAppResource(): AppResource2? = view.appResource
}
