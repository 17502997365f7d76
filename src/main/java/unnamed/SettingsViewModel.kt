package unnamed

import androidx.lifecycle.ViewModel
import com.hihonor.servicecore.utils.Logger

/**
 * The library settings screen's switches and folder layout, as the library's switch dispatcher
 * keeps them: each change is saved and then posted to the pages that observe it.
 */
class SettingsViewModel : ViewModel() {

    private val switchDispatcher: LibrarySetSwitchDispatcher
        get() = ServiceContainer.getInstance().getLibrarySetSwitchDispatcher()

    fun getSmartFolderSwitchState(): Boolean = switchDispatcher.isSmartFolderSortChecked()

    fun setSmartFolderSwitchState(checked: Boolean) {
        switchDispatcher.onSmartFolderSortCheckedSave(checked)
        switchDispatcher.onSmartFolderSortCheckedPost(checked)
    }

    /** The hot apps switch. */
    fun getAppSafeTabSwitchState(): Boolean = switchDispatcher.isHotAppsChecked()

    fun setAppSafeTabSwitchState(checked: Boolean) {
        switchDispatcher.onHotAppsChecked(checked)
        switchDispatcher.onHotAppsCheckedPost(checked)
    }

    /** The more recommendations switch. */
    fun getMoreTestimonialsSwitchState(): Boolean = switchDispatcher.isMoreRecommendChecked()

    fun setMoreTestimonialsSwitchState(checked: Boolean) {
        switchDispatcher.onMoreRecommendChecked(checked)
        switchDispatcher.onMoreRecommendCheckedPost(checked)
    }

    fun getFolderLayoutState(): AppFolderLayoutUtil.FolderLayout = switchDispatcher.getLayoutType()

    fun setFolderLayoutState(layout: AppFolderLayoutUtil.FolderLayout) {
        switchDispatcher.onFolderAppCountCheckedSave(layout)
        switchDispatcher.onFolderAppCountCheckedPost(layout)
    }

    /** This model registers no package receiver, so there is none to take off. */
    fun unregisterFavoriteAppPackageChangeReceiver(from: String) {
        Logger.d("SettingsViewModel", "unregisterFavoriteAppPackageChangeReceiver from $from")
    }
}
