/*
 * Keeps a per-category cache of LiveData app lists plus an overall category LiveData, and passes
 * counting and ranking requests to at most one registered counter and one ranker. Every category
 * write goes through getLiveDataByCategory, which creates the holder on first use, so setting or
 * adding apps needs no earlier registration. Listeners are replaced by plain assignment, and
 * LiveData.value must be set on the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.servicecore.utils.Logger

class FastAppCategoryManager {
    companion object {
        private const val TAG = "FastAppCategoryManager"
    }
    val categoryLiveData = MutableLiveData<List<FastAppCategory2>>()
    val categoryLiveDataMap = hashMapOf<String, MutableLiveData<List<FastApp>>>()
    private var dataListener: FastAppCounter? = null
    private var addDiyDataListener: FastAppRanker? = null

    // Whether the HiBoard is matched
    private var isHiBoardMatched = false

    fun setCategoryApps(categoryId: String, list: List<FastApp>) {
        getLiveDataByCategory(categoryId)?.value = list
    }

    /**
     * Get LiveData for a specific category by its ID
     * @param categoryId The ID of the category
     * @return MutableLiveData<List<FastApp>> for the specified category, created and cached if not present yet
     */
    fun getLiveDataByCategory(categoryId: String): MutableLiveData<List<FastApp>>? {
        // A miss creates and caches a new empty holder, so later calls for the same id return that
        // same instance.
        return categoryLiveDataMap[categoryId]?.also {
            Logger.d(TAG, "getLiveDataByCategoryId categoryId:$categoryId ;$it")
        } ?: MutableLiveData<List<FastApp>>().apply {
            categoryLiveDataMap[categoryId] = this
            Logger.d(TAG, "getLiveDataByCategoryId categoryId:$categoryId ;$this")
        }
    }

    fun addAppsToCategory(categoryId: String, list: List<FastApp>) {
        getLiveDataByCategory(categoryId)?.let { liveData ->
            liveData.value = (liveData.value?.toMutableList() ?: mutableListOf()).apply {
                // filterNot finishes before addAll, so only items already present are skipped:
                // existing [A] plus [A, B, B] gives [A, B, B].
                addAll(list.filterNot { contains(it) })
            }
        }
    }

    fun updateHiBoardMatched(isMatched: Boolean) {
        Logger.d(TAG, "updateStatus isHiBoardMatched ${isMatched}")
        isHiBoardMatched = isMatched
    }

    fun getItemIndex(item: FastApp): Int {
        // Falls back to 4 while no ranker is registered.
        return addDiyDataListener?.getRank(item) ?: 4
    }

    fun notifyListChanged(list: List<FastApp>) {
        dataListener?.countFastApps(list)
    }

    fun setDataListener(listener: FastAppCounter) {
        dataListener = listener
    }

    fun clearDataListener() {
        dataListener = null
    }

    fun registerDiyDataListener(listener: FastAppRanker) {
        Logger.i(TAG, "registerAddDiyDataBySearchListener")
        addDiyDataListener = listener
    }

    fun unregisterDiyDataListener(listener: FastAppRanker) {
        // Only the listener currently held is cleared, so a late unregister of a replaced ranker
        // leaves the newer one in place.
        if (addDiyDataListener == listener) {
            Logger.i(TAG, "unRegisterAddDiyDataBySearchListener")
            addDiyDataListener = null
        }
    }
}
