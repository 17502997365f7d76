/*
 * Maps the JSON space record to the domain model, copying plain fields and converting nested parts
 * through their own mappers.
 */
package unnamed

import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.data.bean.SpaceInfoJson

/**
 * 空间配置信息转换器（JSON -> 领域模型）
 * 将 SpaceInfoJson 转换为 SpaceInfo
 */
fun SpaceInfoJson.toSpaceInfo(): SpaceInfo {
    // A null spaceCode becomes an empty string, while null nested parts stay null.
    return SpaceInfo(
            spaceCode = spaceCode ?: "",
            spaceName = spaceName,
            specInfo = specInfo?.toSpecInfo(),
            locInfo = locInfo?.toLocInfo(),
            recallSourceInfo = recallSourceInfo?.toRecallSourceInfo(),
            spaceExtraConfig = spaceExtraConfig,
            weight = weight
    )
}
