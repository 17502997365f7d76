/*
 * Implements the ISearchManager contract by forwarding each call to a SearchManager taken from the
 * application DI container. Its only logic is adapting the contract's callback to the listener
 * type that SearchManager expects.
 */
package com.hihonor.intelligent.feature.search.presentation

import com.hihonor.intelligent.contract.search.ISearchCallback
import com.hihonor.intelligent.contract.search.ISearchManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.CardsUpdateListener
import unnamed.SearchDefaultWord

class SearchManagerImp : ISearchManager, DIAware {
    private val diDelegate = lazy { (AppContext.getContext() as DIAware).di }
    override val di: DI
        get() {
            return diDelegate.value
        }

    /**
     * 桌面全文搜索 通过接口返回
     */
    override fun getSearchFullText(keyWord: String, list: List<String>, range: Int) {
        searchManager.getSearchFullText(keyWord, range)
    }
    /**
     * 获取默认搜索数据
     */
    override suspend fun getDefaultSearchData(searchCallback: ISearchCallback, spName: String) {
        // Wraps the callback in a CardsUpdateListener that drops null entries, so cards [a, null,
        // b] reach onResult as [a, b].
        searchManager.getDefaultSearchWord(object : CardsUpdateListener {
            override fun onCardsUpdated(cards: MutableList<SearchDefaultWord?>) {
                searchCallback.onResult(cards.filterNotNull())
            }
        }, spName)
    }
    /**
     * 设置负一屏协议是否同意
     */

    override fun setIsHiboardProtocalAgree(isAgree:Boolean) {
        // Protocol agreement is passed to SearchManager as setTodoAllowed.
        searchManager.setTodoAllowed(isAgree)
    }

    /**
     * This is resolved on the first call to any method, so the application context must already be
     * DIAware then.
     */
    private val searchManager: SearchManager by instance()


}
