package unnamed

/**
 * One ad space of an area's app-group config: the space to request and the replacement and
 * folder settings read from its extra config.
 */
data class AppGroupConfigData(
    val spaceInfo: HosAdSpaceInfo,
    val spaceConfig: HosAppBGroupSpaceConfig?
)
