package unnamed

import com.hihonor.servicecore.reddot.bean.EventReportRequest
import com.hihonor.servicecore.reddot.bean.ReportOperationInfo

/**
 * Reports events and reads or stores ReportOperationInfo records. Every member suspends; a failed
 * report or read gives null.
 */
interface ReportEventRepository {

    suspend fun reportEvent(reportEventRequest: EventReportRequest): Boolean?

    suspend fun fetchOperations(): List<ReportOperationInfo>?

    suspend fun saveOperations(reportOperationInfoList: List<ReportOperationInfo>)

    suspend fun saveOperation(reportOperationInfo: ReportOperationInfo)

}
