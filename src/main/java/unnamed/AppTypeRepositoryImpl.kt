/*
 * Implements AppTypeDataSource by passing count queries, saves and store settings to an
 * AppTypeManager, and sends app type reports to a remote scene business resource loader. A report
 * goes from reportAppTypes to buildSceneBizResourceParam, which serializes the list to JSON, and
 * then to loadBizResource, which sends the request. The loader's listener records a tracking event
 * and then hands the caller's callback either the response string or null. The manager is created
 * lazily, so nothing is built until the first data call.
 */
package unnamed

import com.hihonor.hos.api.global.GroupSceneBizResourceLoadedListener
import com.hihonor.hos.api.operation.GroupSceneBizResourceLoader
import com.hihonor.hos.api.operation.SceneBizResourceParam
import com.hihonor.magiclibrary.appmanager.domain.model.app.AppTypeData
import com.hihonor.magiclibrary.appmanager.domain.model.app.BizAppTypeBody
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.concurrent.atomic.AtomicBoolean

class AppTypeRepositoryImpl : AppTypeDataSource {

    /**
     * The manager is created on first access through the repository getter, so constructing this
     * class does not create it.
     */
    private val repositoryLazy: Lazy<AppTypeManager> = lazy { AppTypeManager() }

    private val forceRefresh = AtomicBoolean(false)

    private val repository: AppTypeManager
        get() = repositoryLazy.value

    override suspend fun queryCount(packageName: String): Int {
        return repository.getAppTypeByPackageName(packageName)
    }

    override suspend fun queryAppCounts(packageNames: List<String>): MutableMap<String, Int>? {
        // toMutableMap copies the manager's result into a new map, so a caller changing the
        // returned map does not change the manager's map.
        return repository.getAllAppFolderRelationByPackages(packageNames).toMutableMap()
    }

    override suspend fun saveAppCounts(resultData: MutableMap<String, Int>) {
        repository.updateAppTypeInfos(resultData)
    }

    override fun isEnabled(): Boolean {
        return repository.isStoreEnabled
    }

    override fun getDefaultType(): String? {
        return repository.appTypeStoreName
    }

    override fun setEnabled(isEnabled: Boolean) {
        forceRefresh.set(isEnabled)
    }

    override fun reportAppTypes(
        appParamInfo: List<AppTypeData>, uniqueId: String,
        page: Int, callback: (String?) -> Unit
    ) {
        Logger.i(
            TAG, "updateAppTypeInfo id=$uniqueId,page =$page appSize=${appParamInfo.size},content=%s",
            appParamInfo
        )
        // uniqueId becomes the request id, which the listener later puts into both the tracking
        // event and the logs.
        val sceneBizResourceParam = buildSceneBizResourceParam(appParamInfo, uniqueId)
        loadBizResource(sceneBizResourceParam, page, callback)
    }

    private fun buildSceneBizResourceParam(
        appParamInfo: List<AppTypeData>,
        requestId: String
    ): SceneBizResourceParam {
        //生成bodyParam元素
        val body = serializeAppTypes(appParamInfo)
        return SceneBizResourceParam.Builder()
            .setBizCode(BUSINESS_SCENE_CODE)
            .setApiVersion(API_VERSION)
            .setRequestId(requestId)
            .setBodyParam(body)
            .build()
    }

    private fun serializeAppTypes(appParamInfo: List<AppTypeData>): String {
        // Stays empty when the adapter returns null or throws, and the request is then still built
        // and sent with an empty body.
        var json: String = ""
        val appTypeBody = BizAppTypeBody(appParamInfo)
        try {
            val moshiAdapter = MoshiUtils.getAdapter(BizAppTypeBody::class.java)
            val jsonReport = moshiAdapter.toJson(appTypeBody)
            json = jsonReport ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        return json
    }

    private fun loadBizResource(
        param: SceneBizResourceParam, page: Int,
        callback: (String?) -> Unit
    ) {
        Logger.d("AppTypeRepositoryImpl loadBizResource requestId=" + param.getRequestId() + " page=" + page)
        // On failure the callback gets null, and on success it gets the raw resource string. In
        // both cases the tracking event, which carries the page number, is recorded first.
        val listener: GroupSceneBizResourceLoadedListener = object : GroupSceneBizResourceLoadedListener {
            override fun onCommonResFailed(errorCode: Int, dataMapString: String?) {
                trackResponse(
                    errorCode, param.getRequestId(),
                    dataMapString, page
                )
                Logger.i(
                    TAG, "requestFailed errorCode=" + errorCode + ", dataMapString=%s",
                    dataMapString
                )
                callback.invoke(null)
            }

            override fun onCommonResLoaded(resources: String) {
                // Success is tracked with code 200, so the same "code" field holds either 200 or
                // the loader's error code.
                trackResponse(200, param.getRequestId(), resources, page)
                Logger.i(TAG, "requestSuccess resources=%s", resources)
                callback.invoke(resources)
            }
        }
        // A new loader is built for each request, with this request's listener attached.
        val biz = GroupSceneBizResourceLoader.Builder()
            .setGroupSceneBizResourceLoadedListener(listener)
            .build()
        biz.loadSceneBizResource(param)
    }

    private fun trackResponse(code: Int, requestId: String, response: String?, reqPart: Int) {
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["code"] = code.toString()
        // A null response is stored as the text "null", because Kotlin's toString on a null
        // receiver returns that string.
        map["response"] = response.toString()
        map["request_id"] = requestId
        map["req_part"] = reqPart.toString()
        val eventTracker = ServiceContainer.getInstance().getEventTracker()
        // No event is recorded when the container has no event tracker.
        eventTracker?.trackEvent(1, "887802010001", map)
    }

    companion object {
        private const val TAG = "AppTypeRepositoryImpl"
        private const val BUSINESS_SCENE_CODE = "resourcelib_industry"
        private const val API_VERSION = "v1"
    }
}
