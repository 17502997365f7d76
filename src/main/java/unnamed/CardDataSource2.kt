/*
 * Declares suspend lookups of a string-keyed resource map and ad app configs, each possibly null.
 */
package unnamed

interface CardDataSource2 {

    suspend fun queryCardMap(card: String,
                             item: List<HosAdSpaceInfo>): Map<String, HosHotFolderAdResourcesData>?

    suspend fun getHosAdAppConfigs(requestId: String): List<ConfigItem2>?

}
