/*
 * Data class carrying one request's ID, space codes and business-unit app plus two optional
 * payloads; equality and copy come from the data class, and the custom toString shapes its log
 * output.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.model.suggest.BrainBusinessUnitApp

data class BrainBusinessRequest(
    val requestId: String,
    val hosSpaceCodeList: List<String>,
    val businessUnitApp: BrainBusinessUnitApp,
    val operationResource: OperationResource?,
    val businessData: String?
) {
    // businessData is only reported as present or absent, not printed
    override fun toString(): String {
        return "BrainBusinessApp requestId=$requestId, hosSpaceCodeList=$hosSpaceCodeList, businessUnitApp=$businessUnitApp" +
                ", operationResource=$operationResource, businessData!=null: ${businessData != null}"
    }
}
