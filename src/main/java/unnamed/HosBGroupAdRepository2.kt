package unnamed

/**
 * The Honor ad "B route" repository (HosBGroupAdRepositoryImpl): the folders' ad-space configs that
 * the pass-through gives for an area, and the ads of those spaces from the Honor ad service.
 */
interface HosBGroupAdRepository2 {
    suspend fun getHosAdAppConfig(areaCode: String, from: String?, forceUpdate: Boolean): List<AppGroupConfigData>?

    suspend fun getHosAdResources(
        requestId: String,
        requestType: String,
        from: String,
        specInfoList: List<HosAdSpaceInfo>,
    ): Map<String, HosAdSpaceData>?
}
