/*
 * Builds a fresh DownloadViewAnimatorManager from the view's animation target and icon size on
 * each invoke, usable wherever a () -> DownloadViewAnimatorManager is expected.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.ui.DownloadAppResourceView

class DownloadIconProvider(
    private val view: DownloadAppResourceView
) : Function0<DownloadViewAnimatorManager> {
    override fun invoke(): DownloadViewAnimatorManager {
        return DownloadViewAnimatorManager(
            DownloadAppResourceView.getAnimationTarget(view),
            view.iconSize
        )
    }
}
