package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.secondchannel.bean.SecChannelReportRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述： 监控上报信息接口
 */
interface MonitorReportApi {

    /**
     * 上报二楼业务监控信息
     *
     * @param monitorRequest 监控请求体
     * @return 上报结果
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("track-service/v1/monitor/app/report")
    suspend fun reportAppMonitor(
        @Body monitorRequest: SecChannelReportRequest
    ): ResponseTemplate<Any>?
}
