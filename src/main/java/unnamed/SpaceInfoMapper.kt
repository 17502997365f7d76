/*
 * Converts a SpaceInfoJson to a SpaceInfo, turning a null spaceCode into an empty string and
 * mapping nested infos only when present.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfoJson

fun SpaceInfoJson.toSpaceInfo(): SpaceInfo {
    return SpaceInfo(
        spaceCode = spaceCode.orEmpty(),
        spaceName = spaceName,
        specInfo = specInfo?.toSpecInfo(),
        locInfo = locInfo?.toLocInfo(),
        recallSourceInfo = recallSourceInfo?.toRecallSourceInfo()
    )
}
