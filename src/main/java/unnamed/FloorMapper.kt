/*
 * Converts a stored floor entity to a domain Floor, mapping its ID through FloorIdMap.
 */
package unnamed

import com.hihonor.intelligent.feature.floor.domain.model.Floor

internal fun FloorEntity.toFloor(): Floor {
    // 未映射的楼层ID保持原值
    val levelNameId = FloorIdMap[floorId]
    return Floor(levelNameId ?: floorId, floorTitle, state)
}
