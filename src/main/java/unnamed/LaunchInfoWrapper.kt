package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.hos.api.operation.model.LaunchInfoModel

/**
 * Adapts a LaunchInfoModel that may be null: its report info and frequency-control list, null
 * when the model is absent.
 */
class LaunchInfoWrapper(private val launchInfo: LaunchInfoModel?) : OperationResource.ILaunchInfo {
    override val reportInfo: Any?
        get() = launchInfo?.reportInfo

    override val frequencyCtrlInfoList: MutableList<FrequencyCtrlInfoModel?>?
        get() = launchInfo?.frequencyCtrlInfoList
}
