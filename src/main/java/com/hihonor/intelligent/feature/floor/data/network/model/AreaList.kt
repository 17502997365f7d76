/*
 * Plain domain copy of an area: code, description, app id and spaces.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class AreaList(
    val areaCode: String?,
    val areaDesc: String?,
    val appId: String?,
    val spaceInfos: List<SpaceInfo>?
)
