package unnamed

import com.hihonor.hos.api.operation.model.GroupResourceModel

/**
 * The HOS ad resources that one request returned for an area: the resources keyed by space code,
 * with the request's id and result code.
 */
data class HosAdSpaceData(
    val requestId: String,
    val code: Int,
    val areaCode: String,
    val resourceListMap: Map<String, List<GroupResourceModel>>
)
