package unnamed

/**
 * 搜索结果输出回调
 */
interface SearchCallback : EventReporter {
    /**
     * Hands the listener the ad data and configs of its folders.
     */
    fun onResult2(listener: FolderConfigSource)
    /**
     * Stops handing the listener the folders' ad data and configs.
     */
    fun onFailure(listener: FolderConfigSource)
}
