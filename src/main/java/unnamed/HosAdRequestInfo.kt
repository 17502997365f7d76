package unnamed

import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.BoothInfo

/**
 * One resource request to the HOS operation service: the area (or request type) it is made for,
 * its request id (also sent in the param's extra data), the request param and the ad spaces asked
 * for, whose codes are the booths that the group loader is built with.
 */
data class HosAdRequestInfo(
    val areaCode: String,
    val requestId: String,
    val param: ResourceReqParam,
    val specInfoList: List<HosAdSpaceInfo>
) {
    fun boothInfoList(): MutableList<BoothInfo> = specInfoList.mapTo(mutableListOf()) { BoothInfo(it.spaceCode) }
}
