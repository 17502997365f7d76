package unnamed

/**
 * 搜索结果输出回调
 */
internal interface SearchCallback : EventReporter {
    fun onResult2(result: SearchResult)
    /**
     * Failures are delivered as a SearchResult, the same type as successful results.
     */
    fun onFailure(error: SearchResult)
}
