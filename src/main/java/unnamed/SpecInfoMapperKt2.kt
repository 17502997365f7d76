/*
 * Builds a SpecInfo from a SpecInfoJson by copying its four same-named fields unchanged.
 */
package unnamed

import com.hihonor.feed.data.bean.SpecInfo
import com.hihonor.feed.data.bean.SpecInfoJson

fun SpecInfoJson.toSpecInfo(): SpecInfo {
    return SpecInfo(
        showMaxCount = showMaxCount,
        transMaxCount = transMaxCount,
        specType = specType,
        spaceSize = spaceSize
    )
}
