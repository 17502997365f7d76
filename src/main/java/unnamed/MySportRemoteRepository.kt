/*
 * Sends requests to the HOS service through its IPC client and turns the replies into coroutine
 * results. requestHosData builds a JSON parameter string, records a start event and enqueues a
 * myHealth call. Its reply goes through SportDataCallback to the caller's callback. In builds
 * other than the isolated one it also enqueues a card refresh call. The suspend functions wrap
 * this path with a callback that resumes a continuation, for request types 2 and 7.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID

class MySportRemoteRepository {

    companion object{
        const val TAG = "MySportRemoteRepository"
    }

    /**
     * 通过HOS请求数据
     * @param requestType 请求类型
     * @param lastRequestData 附加的请求参数
     * @param requestId 一次请求的唯一标识
     * @param callback 请求回调，将数据从HOS取回
     */
    fun requestHosData(requestType: String,lastRequestData:Map<String,Any>? = null,
                       requestId: String? = null, callback: (String,HosResponse?) -> Unit) {
        // A caller-supplied id is reused; otherwise a random UUID is made, so the start and end
        // tracking events share one id.
        var requestIds = requestId
        var params: String
        if (requestIds == null){
            requestIds = UUID.randomUUID().toString()
        }
        val requestMap = HashMap<String, Any>()
        // Only type 7 puts the id into its parameters; for other types the id goes to tracking
        // alone.
        if ("7" == requestType) {
            requestMap["requestId"] =  requestIds
        }
        requestMap["requestType"] = requestType
        // Extra parameters are merged last, so a requestType or requestId key among them replaces
        // the value set above. For example, type 2 with day=1 sends requestType=2 and day=1.
        if(lastRequestData != null){
            requestMap.putAll(lastRequestData)
        }
        // If serialization returns null, the request is sent with empty parameters.
        params = MoshiUtils.toJson(requestMap) ?: ""
        Logger.i(
            TAG,
            "MY_SPORT getDataFromHos start, code=myPhone, param=$params"
        )
        // The call targets the myHealth method and times out after 15000 ms.
        val request = HosRequest.Builder().setMethod("myHealth")
            .setTimeout(15000L).setParams(params).build()
        // The HOS base is initialized with the app context before every call.
        HosCallClient.getInstance().initHosBase(ContextProvider.getContext())
        //上报响应开始事件
        SportTrackHelper.trackHosRequest(requestIds, requestType, 0)
        HosCallClient.getInstance().newCall(request).enqueue(SportDataCallback(requestType,requestIds!!,callback))
        //漏洞隔离版本不启用HOS进行卡片刷新
        if(!BuildConfigEx.isSSLSafe1()){
            val refreshRequest = HosRequest.Builder().setMethod("operationCard")
                .setTimeout(15000L).setParams("sport card refresh").build()
            HosCallClient.getInstance().newCall(refreshRequest).enqueue(CardRefreshCallback())
        }

    }

    /**
     * Suspends until the type 2 reply arrives through the callback and returns it; each call gets
     * a new id.
     */
    suspend fun fetchHealthData(requestData:Map<String,Any>? = null): HosResponse? {
        return suspendCancellableCoroutine { cont ->
            requestHosData("2", requestData,null, HealthResumeCallback(cont))
        }
    }

    /**
     * 获取运动的健康数据
     * @param requestData Map<String,Any>?
     * @param requestIds String
     * @return HosResponse?
     */
    suspend fun fetchSportDataWithRequestId(requestData:Map<String,Any>?,requestIds:String): HosResponse? {
        // Suspends on a type 7 request whose caller-supplied id is sent in the parameters, and
        // returns the reply.
        return suspendCancellableCoroutine { cont ->
            requestHosData("7", requestData,requestIds, SportResumeCallback(cont))
        }
    }

}
