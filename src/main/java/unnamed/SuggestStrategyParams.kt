/*
 * Holds the inputs of one suggestion strategy run and, as a CacheRegistry, exposes its own mutable
 * map of strategy result providers.
 */
package unnamed

data class SuggestStrategyParams(
    val dealId: Long,
    val invokeFrom: String,
    val brainMinPresentationNum: Int = 0,
    val recentAddMinPresentationNum: Int = 0,
    val displayedApps: List<AppResource2>,
    val prepareSuggestAppData: FolderAppDataModel = FolderAppDataModel.create(),
    private val handleAppStrategyMap: MutableMap<String, StrategyResultProvider<*>> =  mutableMapOf()
) : CacheRegistry {

    /**
     * Returns the same map instance every time, and copy() reuses it, so copies share entries.
     */
    override val entries: MutableMap<String, StrategyResultProvider<*>>
        get() = handleAppStrategyMap
}
