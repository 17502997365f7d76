/*
 * Requests recommended apps from a content provider and turns the reply into a list of strings.
 * getAppRecommend builds a JSON request and a Bundle and calls the provider. It then parses
 * displayResult through parseAppList and addAppPackages. A null reply or any exception resolves
 * through failWithMessage with code -1. The shared lastSuccessTime is sent with every request and
 * is updated only after a reply that has code 100 and a displayResult.
 */
package unnamed

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.resume

object AppRecommendUtil {
    /**
     * Epoch milliseconds of the last accepted reply; it stays 0 until one arrives.
     */
    private var lastSuccessTime = 0L

    /**
     * Provider and exception failures resolve with code -1 rather than being thrown. Otherwise the
     * result carries the reply's resultCode (104 when the key is absent) and a list that is empty
     * unless the code is 100 and displayResult is present.
     */
    suspend fun getAppRecommend(maxCount: Int): Pair<Int, Result<List<String>>> {
        return suspendCancellableCoroutine { continuation ->
            try {
                val requestId = UUID.randomUUID().toString()
                val jsonString = buildRequestJson(requestId, maxCount)
                val bundle = Bundle().apply {
                    putBoolean("is_first", false)
                    putInt("sdk_version", 4)
                    putLong("last_recommend_success_time", lastSuccessTime)
                }
                Logger.d("DATA_MODULE", "RequestAppRecommendUtil getAppRecommend maxCount= $maxCount lastSuccessTime=$lastSuccessTime")
                val result = ProviderUtils.callProvider(
                    AppContext.getContext(),
                    "content://com.hihonor.assistant.recommend",
                    "getRecommendApps",
                    jsonString,
                    bundle
                )
                result?.let {
                    val resultCode = result.getInt("resultCode", 104)
                    Logger.d("DATA_MODULE", "RequestAppRecommendUtil getAppRecommend resultCode= $resultCode result= $result")
                    if (100 == resultCode && result.containsKey("displayResult")) {
                        lastSuccessTime = System.currentTimeMillis()
                        val displayResult = result["displayResult"]
                        // If the caller was cancelled in the meantime, nothing is resumed,
                        // although lastSuccessTime has already been updated.
                        if (continuation.isActive) {
                            val appList = parseAppList(displayResult)
                            continuation.resume(resultCode to Result.success(appList))
                        }
                    } else {
                        continuation.resume(resultCode to Result.success(emptyList()))
                    }
                }?: run {
                    failWithMessage(continuation, "getAppRecommend result is null")
                }
            } catch (e: Exception) {
                failWithMessage(continuation, "getAppRecommend Exception $e")
            }
        }
    }

    /**
     * Only maxCount changes the request body, where it becomes appSize of the single page entry;
     * every call also sends a fresh UUID as requestId.
     */
    private fun buildRequestJson(id: String, maxCount: Int): String = JSONObject().apply {
        put("allCount", 0)
        put("innerCount", 0)
        put("outCount", 0)
        put("sdkVersion", 0)
        put("requestId", id)
        put("dockAppList", JSONArray())
        put("pageApps", JSONArray().apply {
            put(JSONObject().apply {
                put("pageId", 0)
                put("appSize", maxCount)
                put("widgetSize", 0)
                put("appList", JSONArray())
                put("recoWidgets", JSONArray().apply {
                    put(JSONObject().apply {
                        put("id", 0)
                        put("type", 3)
                    })
                })
            })
        })
    }.toString()

    /**
     * displayResult is read through toString, so both a String and a JSONObject parse. Its
     * "result" field is itself a JSON array string, and only the appList of the first page is
     * used. On a JSONException, the entries gathered so far are returned.
     */
    private fun parseAppList(resultJson: Any?): List<String> {
        val appList = mutableListOf<String>()
        try {
            val jsonObject = resultJson?.let { JSONObject(it.toString()) }
            val resultArray = jsonObject?.optString("result", "")
            if (!resultArray.isNullOrEmpty()) {
                val resultListJson = JSONArray(resultArray)
                if (resultListJson.length() > 0) {
                    val pageData = resultListJson.getJSONObject(0)
                    val appListArray = pageData.optJSONArray("appList")
                    addAppPackages(appListArray, appList)
                }
            }
        } catch (e: JSONException) {
            Logger.e("DATA_MODULE", "handleAppList error " + e.message)
        }
        return appList
    }

    /**
     * Each entry appends packageName followed directly by its type, so "com.example.a" with type 2
     * gives "com.example.a2". Entries with an empty or missing packageName are skipped, and a
     * missing type counts as 0.
     */
    private fun addAppPackages(appListArray: JSONArray?, appList: MutableList<String>) {
        if (appListArray != null && appListArray.length() > 0) {
            for (i in 0 until appListArray.length()) {
                val appInfo = appListArray.getJSONObject(i)
                val packageName = appInfo.optString("packageName", "")
                val type = appInfo.optInt("type", 0)
                if (packageName.isNotEmpty()) {
                    appList.add(packageName + type)
                }
            }
        }
    }

    /**
     * Guards against resuming a continuation that is already cancelled or completed.
     */
    private fun failWithMessage(continuation: CancellableContinuation<Pair<Int, Result<List<String>>>>, message: String) {
        if (continuation.isActive) {
            continuation.resume(-1 to Result.failure(Exception(message)))
        }
    }
}
