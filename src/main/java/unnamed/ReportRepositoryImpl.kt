/*
 * Wraps three report-related POST calls made through BaseRepository.postRequest. Each result is
 * returned as a Kotlin Result, and any thrown Throwable becomes a failure instead of escaping.
 */
package unnamed

import com.hihonor.feed.net.model.DislikeRequest
import com.hihonor.feed.net.model.ReportRequest
import com.hihonor.feed.net.model.ReportTypesJson
import com.hihonor.feed.net.model.ReportTypesRequest

class ReportRepositoryImpl : BaseRepository() {
    suspend fun getReportTypes(reportTypesRequest: ReportTypesRequest): Result<ReportTypesJson> {
        return try {
            val postRequest =
                postRequest(requestParam = reportTypesRequest) {
                    // If postRequest yields null, error() throws IllegalStateException and the
                    // caller receives a failure.
                    session?.fetchReportTypes(baseUrl, this)
                } ?: error("no report types")

            Result.success(postRequest)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the other two calls, a null body is passed through as success(null). The URL comes
     * from the caller rather than from baseUrl.
     */
    suspend fun postDislikeReasons(
        dislikeRequest: DislikeRequest,
        requestUrl: String,
    ): Result<Any?> {
        return try {
            val postRequest =
                postRequest(requestParam = dislikeRequest) {
                    session?.postDislike(requestUrl, dislikeRequest)
                }
            Result.success(postRequest)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun postReport(
        reportRequest: ReportRequest,
    ): Result<Any> {
        return try {
            val postRequest =
                postRequest(requestParam = reportRequest) {
                    // A null reply is mapped to Unit so the non-null Result<Any> still reports
                    // success.
                    session?.reportContent(baseUrl, reportRequest)
                } ?: Unit
            Result.success(postRequest)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
