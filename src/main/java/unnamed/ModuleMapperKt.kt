/*
 * Copies moduleCode, sourceId and moduleAttr from ModuleModel into MineDataEntity.
 */
package unnamed

import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel

fun ModuleModel.toMineModule() = MineDataEntity(
    moduleCode = moduleCode,
    sourceId = sourceId,
    moduleAttr = moduleAttr
)
