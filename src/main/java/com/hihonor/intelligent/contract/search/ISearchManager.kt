package com.hihonor.intelligent.contract.search

/**
 * 搜索库入口接口
 */
interface ISearchManager {

    /**
     * 获取搜索智能排序默认数据
     */
    suspend fun getDefaultSearchData(searchCallback: ISearchCallback, spName: String)

    /**
     * 全文检索
     */
    fun getSearchFullText(text: String, searchType: List<String>, scene: Int)

    /**
     * 同意Hiboard协议
     */
    fun setIsHiboardProtocalAgree(isAgree: Boolean)


}
