/*
 * Bundles space info with optional location, weight and space replacement settings.
 */
package unnamed

data class HosAppConfigData(
    val spaceInfo: HosAdSpaceInfo,
    val location: Int?,
    val weight: Int?,
    val spaceConfig: HosAppSpaceReplaceConfig?,
)
