package unnamed

import com.hihonor.hos.api.operation.model.GroupResourceModel

/**
 *资源更新
 */
data class UpdateHosResourcesParam(
    val uniqueId: String,
    val requestType: String,
    val requestId: String,
    val specInfoList: List<HosAdSpaceInfo>,
    val code: Int,
    val resourceList: List<GroupResourceModel>,
    val requestTime: Long,
)
