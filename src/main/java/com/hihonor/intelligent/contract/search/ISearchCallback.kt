package com.hihonor.intelligent.contract.search

import unnamed.SearchDefaultWord

/**
 * 获取数据回调接口
 */
interface ISearchCallback {
    /**
     * Delivers the fetched SearchDefaultWord list to the implementer in one call.
     */
    fun onResult(result: List<SearchDefaultWord>)
}
