/*
 * View model exposing two LiveData slots of search info; a click starts a search through the
 * shared search manager, and rapid repeat clicks are ignored.
 */
package unnamed

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.DoubleClickUtils

internal class SearchViewModel2 : SearchErrorViewModel() {

    val primaryInfo = MutableLiveData<SearchFullInfo>()
    val secondaryInfo = MutableLiveData<SearchFullInfo>()

    fun onClickSearch(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        ServiceLocator2.searchManager.performSearch()
    }
}
