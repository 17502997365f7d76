/*
 * Pairs an ad space's info with its optional space configuration.
 */
package unnamed

data class HosAppBGroupConfigData(
    val spaceInfo: HosAdSpaceInfo,
    val spaceConfig: HosAppBGroupSpaceConfig?,
)
