package unnamed

/** A popular service of the search page, as [toServiceModel] maps it from the service list. */
data class PopularServiceItem(
    val id: String?,
    val picIconSmallUrl: String?,
    val serviceId: String,
    val serviceName: String?,
    val weight: String?,
    val clientId: String?,
    val cornerMarkUrl: String?,
    val brandName: String?,
    val pState: String?,
    val machineCodes: List<String>?,
    val skipUrls: List<SkipUrlsInfo>?,
    val categoryInfos: List<CategoryInfo>?
) {
    val iconUrl: String? get() = picIconSmallUrl

    /** The service's apps (its skip urls), under the names that the adapter and filters use. */
    val apps: List<SkipUrlsInfo>? get() = skipUrls
    val appList: List<SkipUrlsInfo>? get() = skipUrls
    val serviceInfoList: List<SkipUrlsInfo>? get() = skipUrls

    val categories: List<CategoryInfo>? get() = categoryInfos
}
