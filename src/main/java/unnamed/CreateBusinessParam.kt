/*
 * Holds the inputs of a business-creation request: request id, space code, optional package,
 * deep-link labels, an operation resource, optional source type and extras. It is a plain class
 * with hand-written equals, hashCode and toString over all seven fields, which gives it value
 * semantics like a data class.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource

class CreateBusinessParam(
    val requestId: String,
    val spaceCode: String,
    val packageName: String?,
    val deepLinkList: List<BusinessLabel>,
    val resource: OperationResource,
    val businessSourceType: String?,
    val extras: Bundle?,
) {
    /**
     * Two params are equal only when all seven fields match; a nullable field matches when both
     * sides are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateBusinessParam) return false

        if (requestId != other.requestId) return false
        if (spaceCode != other.spaceCode) return false
        if (packageName != other.packageName) return false
        if (deepLinkList != other.deepLinkList) return false
        if (resource != other.resource) return false
        if (businessSourceType != other.businessSourceType) return false
        if (extras != other.extras) return false

        return true
    }

    /**
     * Folds the field hashes with multiplier 31, using the same fields as equals. A null field
     * contributes 0, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + spaceCode.hashCode()
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + deepLinkList.hashCode()
        result = 31 * result + resource.hashCode()
        result = 31 * result + (businessSourceType?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreateBusinessParam(requestId=$requestId, spaceCode=$spaceCode, packageName=$packageName, deepLinkList=$deepLinkList, resource=$resource, businessSourceType=$businessSourceType, extras=$extras)"
    }
}
