/*
 * Holds four folder settings, the layout plus three switches, as lazily created LiveData whose
 * first value is read from the stored setting on first access. Each setting has a pair of calls: a
 * Post method that only pushes the value to UI observers, and a save method that only writes
 * storage. A caller changing a setting therefore needs both to keep screen and storage in step.
 * Readers return the held LiveData value and fall back to a default when it is null.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.servicecore.utils.Logger

internal class LibrarySetSwitchDispatcher {
    /**
     * Storage is read once, on first access, and a later save does not update this LiveData.
     */
    private val layoutTypeLiveData by lazy { MutableLiveData(AppFolderLayoutUtil.getFolderLayout()) }
    private val hotAppsLiveData by lazy { MutableLiveData(AppResourceRefreshUtils.isHotAppsChecked()) }
    private val moreRecommendLiveData by lazy { MutableLiveData(AppResourceRefreshUtils.isMoreRecommendChecked()) }
    private val smartFolderSortLiveData by lazy { MutableLiveData(AppResourceRefreshUtils.isSmartFolderSortChecked()) }

    // LiveData 发送 UI监听
    fun onFolderAppCountCheckedPost(layoutType: AppFolderLayoutUtil.FolderLayout) {
        Logger.d(TAG, "onFolderAppCountCheckedPost " + layoutType.layoutValue)
        // postValue is applied on the main thread later, so getLayoutType called right after this
        // may still return the old layout.
        getMutableLayoutType().postValue(layoutType)
    }

    // 保存
    fun onFolderAppCountCheckedSave(layoutType: AppFolderLayoutUtil.FolderLayout) {
        Logger.d(TAG, "onFolderAppCountCheckedSave " + layoutType.layoutValue)
        // Writes storage only; observers of getLayoutTypeLiveData see nothing until
        // onFolderAppCountCheckedPost is called.
        AppFolderLayoutUtil.setFolderLayout(layoutType)
    }

    // LiveData 发送 UI监听
    fun onHotAppsCheckedPost(checked: Boolean) {
        Logger.d(TAG, "onHotAppsCheckedPost $checked")
        getMutableHotAppsLiveData().postValue(checked)
    }

    // 保存
    fun onHotAppsChecked(checked: Boolean) {
        Logger.d(TAG, "onHotAppsChecked $checked")
        AppResourceRefreshUtils.setHotAppsChecked(checked)
    }


    // LiveData 发送 UI监听
    fun onMoreRecommendCheckedPost(checked: Boolean) {
        Logger.d(TAG, "onMoreRecommendCheckedPost $checked")
        getMutableMoreRecommendLiveData().postValue(checked)
    }

    // 保存
    fun onMoreRecommendChecked(checked: Boolean) {
        Logger.d(TAG, "onMoreRecommendChecked $checked")
        AppResourceRefreshUtils.setMoreRecommendChecked(checked)
    }

    // LiveData 发送 UI监听
    fun onSmartFolderSortCheckedPost(checked: Boolean) {
        Logger.d(TAG, "onSmartFolderSortCheckedPost $checked")
        getMutableSmartFolderSortLiveData().postValue(checked)
    }

    // 保存
    fun onSmartFolderSortCheckedSave(checked: Boolean) {
        Logger.d(TAG, "onSmartFolderSortCheckedSave $checked")
        AppResourceRefreshUtils.setSmartFolderSortChecked(checked)
    }

    fun getLayoutType(): AppFolderLayoutUtil.FolderLayout {
        // THREE_BY_THREE is returned only when the held value is null.
        return getMutableLayoutType().value ?: AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE
    }

    fun getLayoutTypeLiveData(): LiveData<AppFolderLayoutUtil.FolderLayout> {
        return getMutableLayoutType()
    }

    private fun getMutableLayoutType(): MutableLiveData<AppFolderLayoutUtil.FolderLayout> {
        return layoutTypeLiveData
    }


    fun isHotAppsChecked(): Boolean {
        // The three switch readers default to true when the held value is null.
        return getMutableHotAppsLiveData().value ?: (true)
    }

    fun getHotAppsLiveData(): LiveData<Boolean> {
        return getMutableHotAppsLiveData()
    }

    private fun getMutableHotAppsLiveData(): MutableLiveData<Boolean> {
        return hotAppsLiveData
    }


    fun isMoreRecommendChecked(): Boolean {
        return getMutableMoreRecommendLiveData().value ?: true
    }

    fun getMoreRecommendLiveData(): LiveData<Boolean> {
        return getMutableMoreRecommendLiveData()
    }

    private fun getMutableMoreRecommendLiveData(): MutableLiveData<Boolean> {
        return moreRecommendLiveData
    }

    fun isSmartFolderSortChecked(): Boolean {
        return getMutableSmartFolderSortLiveData().value ?: (true)
    }

    /**
     * The smart-sort LiveData is reachable from outside only through the Post method and
     * isSmartFolderSortChecked.
     */
    private fun getMutableSmartFolderSortLiveData(): MutableLiveData<Boolean> {
        return smartFolderSortLiveData
    }






    companion object{

    private const val TAG = "HiLibrarySetSwitchDispatcher"
    }

}
