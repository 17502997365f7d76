/*
 * Mutable holder for one search's keyword, fast apps and remaining lists: update replaces all
 * three together, while setKeywordChecked changes only the keyword and leaves both lists as they
 * were.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

class FastAppSearchResult {
    var keyword: String? = null
    var fastApps: List<FastApp>? = null
    var remainLists: List<FastAppRemainList>? = null

    fun update(
        keyword: String,
        fastApps: List<FastApp>?,
        remainLists: List<FastAppRemainList>?
    ) {
        this.keyword = keyword
        this.fastApps = fastApps
        this.remainLists = remainLists
    }

    fun setKeywordChecked(keyword: String) {
        this.keyword = keyword
    }
}
