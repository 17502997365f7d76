/*
 * Pairs a fixed floor type and service info with replaceable holder and builder data.
 */
package unnamed

import com.hihonor.intelligent.widget.HonorBoardNativeViewHolder

internal class BoardFloor(
    val floorType: String,
    val permanent: ServiceInfo2,
    var nativeViewHolder: HonorBoardNativeViewHolder?,
    var extraData: HotListCardBuilder?
)
