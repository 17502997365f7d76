/*
 * Immutable holder of request ids, ad space specs, result code, returned resources and request
 * time.
 */
package unnamed

import com.hihonor.hos.api.operation.model.GroupResourceModel

internal data class HosResourcesParam(
    val uniqueId: String,
    val requestId: String,
    val specInfoList: List<HosAdSpaceInfo>,
    val code: Int,
    val resourceList: List<GroupResourceModel>,
    val requestTime: Long
)
