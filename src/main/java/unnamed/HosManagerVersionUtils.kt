/*
 * Queries HosManager configuration over HOS IPC. Each query wraps a sub-method name and its
 * parameter string in CommonConfigInfo, serialises it with Moshi, and sends it as the params of a
 * hosCommonConfigMethod call. requestConfig blocks on execute, so it and its callers belong on a
 * worker thread. getMetaData and getVersionCode parse response.data and fall back to "0" or 0L on
 * any exception.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.hihonor.contentcard.myschedule.domain.model.CommonConfigInfo
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import org.json.JSONObject

public object HosManagerVersionUtils {

    @WorkerThread
    public fun requestConfig(params: String): HosResponse {
        Logger.d("HosManagerVersionUtils->commonConfig->params:%s", params)
        return HosCallClient.getInstance().newCall(
            HosRequest.Builder()
                .setMethod("hosCommonConfigMethod")
                .setParams(params)
                .setIsZipExpected(true)
                .build(),
        ).execute()
    }

    public fun getMetaData(metaDataKey: String): String {
        return try {
            // The key is sent as a JSON object, for example {"meta_data_key":"k"} for key k.
            val paramsJson = JSONObject().apply {
                put("meta_data_key", metaDataKey)
            }.toString()
            val commonConfigInfo = CommonConfigInfo(
                subMethod = "getMetaData",
                data = paramsJson,
            )
            val response = requestConfig(MoshiUtils.toJson(CommonConfigInfo::class.java, commonConfigInfo))
            Logger.d(
                "HosManagerVersionUtils",
                "getHosManagerMetaData response.data = ${response.data}",
            )
            // A null parse gives the same "0" fallback as the catch block, so callers cannot tell
            // a failure from a real "0" value.
            MoshiUtils.fromJson(response.data, String::class.java) ?: "0"
        } catch (e: Exception) {
            Logger.e("HosManagerVersionUtils", "getHosManagerMetaData e ${e.message}")
            "0"
        }
    }

    /**
     * 获取HosManager 版本号
     */
    @WorkerThread
    public fun getVersionCode(): Long {
        // Falls back to 0L on any exception or null parse result. No parameters are needed, so
        // data is empty.
        return try {
            val commonConfigInfo = CommonConfigInfo(
                subMethod = "getVersionCode",
                data = "",
            )
            // This uses the same request path as getMetaData; only subMethod and the empty data
            // string differ.
            val response = requestConfig(MoshiUtils.toJson(CommonConfigInfo::class.java, commonConfigInfo))
            MoshiUtils.fromJson(response.data, Long::class.java)
                ?: 0L
        } catch (e: Exception) {
            Logger.e("HosManagerVersionUtils", "getHosManagerVersionCode e ${e.message}")
            0L
        }
    }
}
