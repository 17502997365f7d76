/*
 * Builds a LocInfo bean from a parsed LocInfoJson by copying all nine fields one to one, with no
 * defaults or checks.
 */
package unnamed

import com.hihonor.feed.data.bean.LocInfo
import com.hihonor.feed.data.bean.LocInfoJson

fun LocInfoJson.toLocInfo(): LocInfo {
    return LocInfo(
        locType = this.locType,
        locIndex = this.locIndex,
        locKey = this.locKey,
        rowIndex = this.rowIndex,
        colIndex = this.colIndex,
        freshStart = this.freshStart,
        freshEnd = this.freshEnd,
        interval = this.interval,
        maxCount = this.maxCount
    )
}
