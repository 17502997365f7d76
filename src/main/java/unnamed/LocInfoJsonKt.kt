/*
 * Converts a LocInfoJson into a LocInfo by passing locType, locIndex and locKey positionally.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.LocInfo
import com.hihonor.intelligent.feature.fastserviceapp.bean.LocInfoJson

internal fun LocInfoJson.toLocInfo(): LocInfo = LocInfo(locType, locIndex, locKey)
