package unnamed

interface CardDataSource3 {
    /**
     * Both loaders suspend, so they must be called from a coroutine; null is no result.
     */
    suspend fun loadList(adSource: String): List<ConfigItem2>?
    suspend fun loadGrouped(
        adSource: String,
        spaces: List<HosAdSpaceInfo>
    ): Map<String, HosHotFolderAdResourcesData>?
}
