package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ReportInfo
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfRecallAppInfo
import com.hihonor.intelligent.feature.cardshelf.domain.model.Card
import com.hihonor.intelligent.feature.cardshelf.domain.model.Menus
import com.hihonor.intelligent.feature.cardshelf.domain.model.OperationInfo

/**
 * Service class represents a service object with various properties.
 *
 * @param serviceId The ID of the service.
 * @param serviceName The name of the service.
 * @param appName The app name of the service.
 * @param brief The brief description of the service.
 * @param operationInfo The operation info for the service.
 * @param needLogin Indicates if user login is needed for the service.
 * @param serviceKey The key of the service.
 * @param adaptUserType The adapted user type for the service.
 * @param picIconSmallUrl The URL for the small icon of the service.
 * @param card The card associated with the service.
 * @param menus The list of menus for the service.
 * @param pstate The pstate of the service.
 * @param recallType The recall type of the service.
 * @param recallAppInfo The recall app info of the service.
 * @param resource The operation resource of the service.
 * @param uniformModelJson The uniform model of the service.
 * @param isFromHosSdk The flag if from HosSdk
 * @param reportInfo The report info of the service.
 * @param relativeId The relative ID of the service.
 */
data class Service(
    val serviceId: String,
    val serviceName: String? = null,
    var appName: String? = null,
    val brief: String? = null,
    val operationInfo: OperationInfo? = null,
    val needLogin: Int? = null,
    val serviceKey: String? = null,
    val adaptUserType: Int? = null,
    val picIconSmallUrl: String? = null,
    val card: Card? = null,
    val menus: List<Menus>? = null,
    val pstate: String? = null,
    val recallType: Int? = null,
    val recallAppInfo: CardShelfRecallAppInfo? = null,
    val resource: OperationResource? = null,
    val uniformModelJson: UniformModel? = null,
    val isFromHosSdk: Boolean? = null,
    val reportInfo: ReportInfo? = null,
    val relativeId: String? = null
) {
    /**
     * Equality uses only serviceId, serviceName, serviceKey, brief, card, menus, pstate,
     * recallType and two values inside resource. appName, operationInfo, needLogin, reportInfo and
     * the other fields are ignored, so services differing only there compare equal. hashCode must
     * use the same fields.
     */
    override fun equals(other: Any?): Boolean {
        // check if the same instance
        if (this === other) return true
        // check if the same class
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above already returned false for any
        // other type.
        other as Service

        // resource is compared only through baseInfo.uniqueId and
        // launchInfo.frequencyCtrlInfoList. A null resource equals a resource where both of these
        // are null.
        return this.serviceId == other.serviceId &&
                this.serviceName == other.serviceName &&
                this.serviceKey == other.serviceKey &&
                this.brief == other.brief &&
                this.card == other.card &&
                this.menus == other.menus &&
                this.pstate == other.pstate &&
                this.recallType == other.recallType &&
                this.resource?.getBaseInfo()?.uniqueId == other.resource?.getBaseInfo()?.uniqueId &&
                this.resource?.getLaunchInfo()?.frequencyCtrlInfoList == other.resource?.getLaunchInfo()?.frequencyCtrlInfoList
    }

    /**
     * This mixes exactly the fields that equals compares, each multiplied in by 31, with null
     * counting as 0. Adding a field to one method without the other breaks hashed collections.
     */
    override fun hashCode(): Int {
        var result = serviceId.hashCode()
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (brief?.hashCode() ?: 0)
        result = 31 * result + (card?.hashCode() ?: 0)
        result = 31 * result + (menus?.hashCode() ?: 0)
        result = 31 * result + (pstate?.hashCode() ?: 0)
        result = 31 * result + (recallType?.hashCode() ?: 0)
        result = 31 * result + (resource?.getBaseInfo()?.uniqueId?.hashCode() ?: 0)
        result = 31 * result + (resource?.getLaunchInfo()?.frequencyCtrlInfoList?.hashCode() ?: 0)
        return result
    }
}
