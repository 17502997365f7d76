package unnamed

import com.hihonor.servicecore.reddot.bean.EventReportRequest
import com.hihonor.servicecore.reddot.bean.ReportOperationInfo

/**
 * Reports events and reads or stores ReportOperationInfo records. Every member suspends.
 */
interface ReportEventRepository {

    suspend fun reportEvent(reportEventRequest: EventReportRequest): Boolean

    suspend fun fetchOperations(): MutableList<ReportOperationInfo>

    suspend fun saveOperations(reportOperationInfoList: MutableList<ReportOperationInfo>)

    suspend fun saveOperation(reportOperationInfo: ReportOperationInfo)

}
