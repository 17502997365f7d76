/*
 * Holds an optional folders ad config and an optional request interval, both of which default to
 * null.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosAppBGroupFoldersAdConfig

data class HosAppBGroupSpaceConfig(
    val hosAppBGroupFoldersAdConfig: HosAppBGroupFoldersAdConfig? = null,
    val requestInterval: Long? = null,
)
