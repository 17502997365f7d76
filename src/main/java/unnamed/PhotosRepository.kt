package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.suspendCancellableCoroutine

class PhotosRepository {
    companion object

    /**
     * 从 HOS 获取照片数据
     * @param startTime 开始时间 (毫秒时间戳)
     * @param endTime 结束时间 (毫秒时间戳)
     * @param callback 回调函数，参数为 (结果码, 响应)
     */
    fun fetchPhotosFromHos(startTime: String, endTime: String, requestId: String, callback: (String, HosResponse?) -> Unit) {
        // 构建请求参数
        val params = HashMap<String, String>().apply {
            put("memory_module_type", "memory_module")
            put("startTime", startTime)
            put("endTime", endTime)
            put("requestType", "0")
            put("requestId", requestId)
        }
        // 转为 JSON 字符串
        val paramsJson = try {
            // A serialization failure sends "" as params instead of aborting the request.
            MoshiUtils.getAdapter(HashMap::class.java).toJson(params) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }
        Logger.i("MemoryPhotosRemoteRepository", "My_Memory getDataFromHos start, code=myPhotos")
        // 构建请求
        val request = HosRequest.Builder()
            .setMethod("myPhotos")
            .setTimeout(15000)
            .setParams(paramsJson)
            .build()
        // 初始化
        HosCallClient.getInstance().initHosBase(AppContext.getGlobalContext())
        // 记录请求前
        MemoryTrackHelper.getInstance().trackRequestData(requestId, "4", 0)
        // 异步发起请求
        HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse) {
                Logger.i("MemoryPhotosRemoteRepository", "My_Memory getDataFromHos end, code=${response.code}, msg=${response.message}")
                // 记录请求后
                MemoryTrackHelper.getInstance().trackRequestData(requestId, "4", 1, response.code)
                // 回调结果
                callback("0", response)
            }
        })
        // 给Hos发个请求，刷新Hos卡片
        if (!BuildConfigEx.isSSLSafe1()) {
            val requestCardRefresh = HosRequest.Builder()
                .setMethod("operationCard")
                .setTimeout(15000)
                .setParams("photos card refresh")
                .build()
            HosCallClient.getInstance().newCall(requestCardRefresh).enqueue(object :
                HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.i("MemoryPhotosRemoteRepository", "My_Memory getDataFromHos card refresh")
                }
            })
        }
    }

    /**
     * Suspends until onResponse fires. The isActive check skips resuming after cancellation, and
     * only response.data is returned, possibly null.
     */
    suspend fun fetchPhotos(startTime: String, endTime: String, requestId: String) = suspendCancellableCoroutine<String?> { cont ->
        fetchPhotosFromHos(startTime, endTime, requestId) { _, response ->
            if (cont.isActive) cont.resume(response?.data, null)
        }
    }
}
