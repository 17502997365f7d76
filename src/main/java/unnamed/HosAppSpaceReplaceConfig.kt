/*
 * Holds an optional package-replacement config and an optional request interval, both null when
 * omitted.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosAppSpaceReplacePackageConfig

data class HosAppSpaceReplaceConfig(
    val resourceLibReplacePackageConfig: HosAppSpaceReplacePackageConfig? = null,
    val resourceLibRequestInterval: Long? = null
)
