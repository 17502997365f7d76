/*
 * Holds an area code with optional description, app id and space list.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo

data class AreaList(
    val areaCode: String,
    val areaDesc: String?,
    val appId: String?,
    val spaceInfos: List<SpaceInfo>?,
)
