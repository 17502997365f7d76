/*
 * An extension that passes an area list straight to FastAppManager.refreshHosFastAppList and
 * suspends until that call returns.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.AreaListJson

suspend fun FastAppManager.updateHosFastServices(areaList: List<AreaListJson>) {
    refreshHosFastAppList(areaList)
}
