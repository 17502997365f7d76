package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.AlgoInfoModel
import com.hihonor.hos.api.operation.model.BusinessInfoModel

/**
 * Adapts a BusinessInfoModel that may be null: the ad fields come from its adInfo, the rest from
 * the model itself; each is null when absent.
 */
class BusinessInfoWrapper(private val businessInfo: BusinessInfoModel?) : OperationResource.IBusinessInfo {
    override val adId: String?
        get() = businessInfo?.adInfo?.adId

    override val adUnitId: String?
        get() = businessInfo?.adInfo?.adUnitId

    override val algoInfo: AlgoInfoModel?
        get() = businessInfo?.algoInfo

    override val adRequestId: String?
        get() = businessInfo?.adInfo?.adRequestId

    override val extraJson: String?
        get() = businessInfo?.adInfo?.extraJson

    override val deliverType: String?
        get() = businessInfo?.deliverType

    override val channelInfo: String?
        get() = businessInfo?.adInfo?.channelInfo

    override val promoteTarget: Int?
        get() = businessInfo?.promoteTarget

    override val shieldList: Any?
        get() = businessInfo?.shieldList
}
