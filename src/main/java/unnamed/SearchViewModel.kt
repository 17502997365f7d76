package unnamed

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import java.util.LinkedHashMap

/**
 * The search page's view model (SearchActivity, its binding and SearchManager): the typed word,
 * the search's start parameters, the result and popular-service fragments in the page's frame and
 * the tab and position that the results open at.
 */
class SearchViewModel : ViewModel() {
    /** A word that the page puts in the search box (SearchManager.setSearchWord); the box shows it. */
    private val searchWordLiveData = MutableLiveData<String>()
    private val searchResultLiveData = MutableLiveData<SearchFullInfo?>()
    private val pageTracker = PageTracker()

    /** The results list in the page's frame, null until initFragment and after release. */
    var resultFragment: SearchResultFragment? = null
        private set

    /** The popular services and recommended words under the results, shown while the box is empty. */
    private var defaultFragment: SearchDefaultFragment? = null

    private var fragmentManager: FragmentManager? = null
    private var containerId = 0
    private var firstLoad = true
    private var searchTag: SearchTag? = null
    private var searchType = 0
    private var scopeId: String? = null
    private var scopeName: String? = null
    private var selectedTab = 0
    private var position = 0
    private var resultClickListener: ResultClickListener? = null

    /** The word last typed in the search box. */
    var searchWord: String? = null
        private set

    fun getSearchWordLiveData(): MutableLiveData<String> = searchWordLiveData

    fun searchResult(): MutableLiveData<SearchFullInfo?> = searchResultLiveData

    fun pageTracker(): PageTracker = pageTracker

    /** Puts the result fragment in the frame [containerId], or takes the one that a restored page holds. */
    fun initFragment(containerId: Int, fragmentManager: FragmentManager) {
        this.containerId = containerId
        this.fragmentManager = fragmentManager
        val restored = fragmentManager.findFragmentByTag(RESULT_TAG) as? SearchResultFragment
        if (restored != null) {
            resultFragment = restored
            defaultFragment = fragmentManager.findFragmentByTag(DEFAULT_TAG) as? SearchDefaultFragment
            return
        }
        val fragment = SearchResultFragment()
        val default = SearchDefaultFragment()
        // The page opens with the box empty: the popular services show, the results stay hidden.
        fragmentManager.beginTransaction().add(containerId, default, DEFAULT_TAG)
            .add(containerId, fragment, RESULT_TAG).hide(fragment).commitNow()
        resultFragment = fragment
        defaultFragment = default
    }

    /** Shows the results list (a word is searched) or hides it (the box is empty). */
    fun showResult(show: Boolean) {
        val fragment = resultFragment ?: return
        val manager = fragmentManager ?: return
        if (fragment.isHidden == !show) {
            return
        }
        val transaction = manager.beginTransaction()
        if (show) transaction.show(fragment) else transaction.hide(fragment)
        defaultFragment?.let { if (show) transaction.hide(it) else transaction.show(it) }
        transaction.commitAllowingStateLoss()
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /** A page rebuilt from saved state takes back the result fragment that the fragment manager kept. */
    fun restoreState() {
        val restored = fragmentManager?.findFragmentByTag(RESULT_TAG) as? SearchResultFragment
        if (restored != null) {
            resultFragment = restored
            defaultFragment = fragmentManager?.findFragmentByTag(DEFAULT_TAG) as? SearchDefaultFragment
        }
    }

    fun initSearchTag(searchType: Int, searchTag: SearchTag) {
        this.searchType = searchType
        this.searchTag = searchTag
    }

    fun initSearchScope(scopeId: String?, scopeName: String?) {
        this.scopeId = scopeId
        this.scopeName = scopeName
    }

    fun onTextChanged(text: CharSequence) {
        searchWord = text.toString()
    }

    /** Empties the word and the results that the page shows. */
    fun clearSearch() {
        searchWord = null
        searchResultLiveData.value = null
        resultFragment?.adapter?.clearData()
    }

    /**
     * The page animates back into the search box only when it came out of it (the shared-element
     * start from the box); any other start finishes at once.
     */
    fun isFinishDirectly(): Boolean = searchTag?.tag != "searchFromEdit"

    fun selectTab(tab: Int) {
        selectedTab = tab
    }

    fun updatePosition(position: Int, listener: ResultClickListener?) {
        this.position = position
        this.resultClickListener = listener
    }

    fun release() {
        resultClickListener = null
        resultFragment = null
        defaultFragment = null
        fragmentManager = null
    }

    /** Hands the page's exposure event to the fragments that report one when the page leaves the screen. */
    inner class PageTracker {
        fun flush(eventMap: LinkedHashMap<String, String>) {
            val fragment = resultFragment ?: return
            if (fragment.isEventEnabled()) {
                fragment.onEvent(eventMap)
            }
        }
    }

    companion object {
        private const val RESULT_TAG = "search_result"
        private const val DEFAULT_TAG = "search_default"
    }
}
