package com.hihonor.intelligent.feature.search.presentation

import com.hihonor.intelligent.contract.search.ISearchCallback
import com.hihonor.intelligent.contract.search.ISearchManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext

/**
 * Each call is forwarded to SearchManager taken from the application DI container.
 */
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
        searchManager.searchFullText(keyWord, range)
    }
    /**
     * 获取默认搜索数据
     */
    override suspend fun getDefaultSearchData(searchCallback: ISearchCallback, spName: String) {
        searchManager.fetchDefaultSearchData(searchCallback, spName)
    }
    /**
     * 设置负一屏协议是否同意
     */

    override fun setIsHiboardProtocalAgree(isAgree:Boolean) {
        searchManager.setHiboardProtocolAgree(isAgree)
    }

    /**
     * Resolved on first use, so creating this class does not touch the container.
     */
    private val searchManager: SearchManager by instance()


}
