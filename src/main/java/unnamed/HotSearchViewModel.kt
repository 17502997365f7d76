/*
 * Holds the LiveData state of the hot-search page and handles the search button. Hot words,
 * history, suggestions and the flags are plain MutableLiveData written from outside. hotDataInfo
 * is also exposed through a distinctUntilChanged view, so its observers skip a value equal to the
 * previous one.
 */
package unnamed

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.hihonor.servicecore.utils.DoubleClickUtils

/**
 * HotSearchViewModel 类。
 *
 */
class HotSearchViewModel : SearchErrorViewModel() {
    val hotWords = MutableLiveData<List<SearchRecommendInfo>>()
    val searchHistory =
        MutableLiveData<List<SearchRecommendInfo>>()
    val hotDataInfo = MutableLiveData<SearchHotDataInfo>()
    /**
     * Built on the first read of searchHotDataInfo, so exactly one distinct wrapper exists and
     * both accessors return that same LiveData.
     */
    private val searchHotDataInfoLazy = lazy {
        hotDataInfo.distinctUntilChanged()
    }

    val searchHotDataInfo by searchHotDataInfoLazy

    val searchHotDataInfoObserved: LiveData<SearchHotDataInfo>
        get() = searchHotDataInfo

    val suggestions = MutableLiveData<List<PopularServiceItem>>()
    val showEmptyState = MutableLiveData<Boolean>()
    val showLoading = MutableLiveData<Boolean>()
    val clearTrigger = MutableLiveData<Boolean?>()

    /** True while the page is offline with hot words shown (the offline notice). */
    val loadTrigger = MutableLiveData<Boolean>()

    /**
     * onSearchClick
     *
     * @param view View
     */
    fun onSearchClick(view: View) {
        // Taps that DoubleClickUtils reports as a double click are dropped before any request is
        // made.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        ServiceLocator2.searchManager().getRecommendSearchList()
    }

    /**
     * clearTipsState
     */
    fun clearTipsState() {
        // Sets null rather than false, which is why clearTrigger is typed Boolean?; assigning
        // value this way must happen on the main thread.
        clearTrigger.value = null
    }
}
