/*
 * Holds grouped resource lists keyed by string, together with a request id and an area code.
 */
package unnamed

import com.hihonor.hos.api.operation.model.GroupResourceModel

data class HosHotFolderAdResourcesData(
    val requestId: String,
    val areaCode: String,
    val data: Map<String, List<GroupResourceModel>>,
)
