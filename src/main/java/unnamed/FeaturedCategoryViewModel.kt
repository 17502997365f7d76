/*
 * Loads featured categories (optionally a local copy first, then a remote one), turns them into a
 * flat list of title and content entities, and publishes that list through LiveData together with
 * loading and network-error flags. After a remote load that yields a non-empty list, it keeps the
 * space entries whose locKey matches a shown shelf category, requests HOS operation resources for
 * them, and picks at most one usable resource per space. The picks are posted to
 * hosServiceListLive and saved through FeaturedCategoryUtil. Click, result, download and install
 * calls later find a resource by serviceId in that list, or in the saved copy when the list is
 * empty. Most steps record their outcome through recordSpecialEvent or FeaturedCategoryUtil
 * trackers.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * LiveData fields here are written with value, which LiveData accepts only on the main thread, so
 * the public setters and loadFeatureData must be called from there; only the HOS resource callback
 * uses postValue.
 */
class FeaturedCategoryViewModel(private val app: Application) : AndroidViewModel(app) {

    companion object {
        private const val TAG = "FeaturedCategoryViewModel"
    }

    private val repository by lazy { FeaturedCategoryUseCase() }

    /**
     * Written by both the local and the remote load; when both succeed with data, the remote list
     * replaces the local one.
     */
    private val localFeaturedListLive = MutableLiveData<List<CategoryEntity>>()

    /**
     * Holds one entry per space that got a resource. onResourceLoaded reads the previous contents
     * before posting new ones, and findOperationResource searches it.
     */
    val hosServiceListLive = MutableLiveData<List<FeaturedServiceExt>>()

    private val featuredListView: LiveData<List<CategoryEntity>> = localFeaturedListLive

    private val loadingLive = MutableLiveData<Boolean>()

    /**
     * Set before the coroutine starts and cleared on both of its exits, so a second
     * loadFeatureData call made while a load runs returns without doing anything.
     */
    private var isFeatureLoading = false

    private val loadingView: LiveData<Boolean> = loadingLive

    private val networkErrorLive = MutableLiveData<Boolean>()

    private val networkErrorView: LiveData<Boolean> = networkErrorLive

    private var hiBoardMatched = false

    /**
     * Starts as false, so resources that arrive before updateHiBoardState finishes are tracked
     * with hiBoardMatched false.
     */
    private val hiBoardLive = MutableLiveData<Boolean>(false)

    /**
     * Read only when HOS resources arrive, to tag the show-resource tracking with the category
     * selected at that moment.
     */
    private val selectedCategoryLive = MutableLiveData<String>()

    val featuredList: LiveData<List<CategoryEntity>> get() = featuredListView

    val networkError: LiveData<Boolean> get() = networkErrorView

    fun setSelectedCategoryCode(selectedCategoryCode: String?) {
        selectedCategoryLive.value = selectedCategoryCode
    }

    /**
     * Consults the provider only when FastAppHelper reports HiBoard privacy as enabled; otherwise
     * the result is false without a provider call.
     */
    private suspend fun isHiBoardMatched(): Boolean {
        return withContext(Dispatchers.IO) {
            if (FastAppHelper.isHiBoardPrivacyEnabled(app)) {
                val isAgree = isHiBoardProtocolAgree()
                Logger.d(TAG, "isHiBoardMatched is $isAgree")
                isAgree
            } else {
                Logger.d(TAG, "isHiBoardMatched is false")
                false
            }
        }
    }

    private suspend fun isHiBoardProtocolAgree(): Boolean {
        return withContext(Dispatchers.IO) {
            val uri = "content://com.hihonor.hiboard.provider.getFastAppInfo"
            val bundleResult = ProviderUtils2.callProvider(
                app, uri, "hiboard_state", null, null
            )
            val resultCode = bundleResult?.getString("resultCode")
            // String?.equals gives false when resultCode is null, so a null bundle or a missing
            // code counts as consent; only exactly "10001" yields false.
            val hasPrivacyConsent = !resultCode.equals("10001", ignoreCase = false)
            Logger.d(TAG, "isHiboardProtocolAgree result:$hasPrivacyConsent")
            hasPrivacyConsent
        }
    }

    val loadingState: LiveData<Boolean> get() = loadingView

    /**
     * The result lands in both the plain field and hiBoardLive; hiBoardLive is what
     * onResourceLoaded reads.
     */
    fun updateHiBoardState() {
        viewModelScope.launch {
            hiBoardMatched = isHiBoardMatched()
            hiBoardLive.value = hiBoardMatched
        }
    }

    /**
     * Order inside the coroutine: optional local load, space list, remote category, conversion,
     * then the HOS request. The loading flag and the guard are cleared only after requestHosData
     * returns, on both the failure and the success paths.
     */
    fun loadFeatureData(isFirst: Boolean = false) {
        Logger.d(TAG, "startLoading featuredList isFirst = $isFirst")
        if (isFeatureLoading) {
            Logger.d(TAG, "featuredList data isLoading")
            return
        }
        isFeatureLoading = true
        loadingLive.value = true
        viewModelScope.launch {
            if (isFirst) {
                // On a first load the HOS request time is reset before anything else, and the
                // local data can fill the list and hide loading before the remote call completes.
                FeaturedCategoryUtil.resetRequestTime()
                loadFeatureDataFromLocal()
            }
            val spaceInfoList = repository.getSpaceInfoList2(2)
            Logger.d(TAG, "log_hos_featured -> getSpaceInfoList spaceInfoList $spaceInfoList")
            val remoteCategoryResult = repository.loadRemoteCategory()
            Logger.d(TAG, "remote featured category obtain complete")
            // Any non-Success result flags a network error, tracks the common event and clears
            // loading. The list already shown, for example from the local load, stays as it was.
            if (remoteCategoryResult !is FeaturedCategoryUseCase.Result.Success) {
                Logger.e(TAG, "remote featured category netWorkError")
                networkErrorLive.value = true
                trackHosCommonEvent()
                loadingLive.value = false
                isFeatureLoading = false
                return@launch
            }
            val convertResult = convertFeaturedCategory(remoteCategoryResult.data)
            Logger.d(
                TAG,
                "remote featured category convert complete, converted model size = ${convertResult.size}"
            )
            // An empty conversion skips the HOS request but still counts as success: networkError
            // is set to false and the previous list is kept.
            if (convertResult.isNotEmpty()) {
                localFeaturedListLive.value = convertResult
                requestHosData(convertResult, spaceInfoList)
            } else {
                Logger.e(TAG, "remote featured category data is empty")
            }
            networkErrorLive.value = false
            trackHosCommonEvent()
            loadingLive.value = false
            isFeatureLoading = false
        }
    }

    /**
     * Runs inside the caller's coroutine, so the remote load waits for it. A failed or empty local
     * result is ignored silently and loading stays visible.
     */
    private suspend fun loadFeatureDataFromLocal() {
            val localCategoryResult = repository.loadLocalCategory()
            Logger.d(TAG, "local featured category obtain complete")
            if (localCategoryResult !is FeaturedCategoryUseCase.Result.Success) return
            val convertResult = convertFeaturedCategory(localCategoryResult.data)
            Logger.d(
                TAG,
                "local featured category convert complete, converted model size = ${convertResult.size}"
            )
            if (convertResult.isNotEmpty()) {
                localFeaturedListLive.value = convertResult
                loadingLive.value = false
            }
    }

    /**
     * 请求分类对应点位的HOS广告数据
     */
    private suspend fun requestHosData(
        categoryEntity: List<CategoryEntity>,
        spaceInfoList: List<SpaceInfo>?
    ) {
        Logger.d(TAG, "log_hos_featured -> requestHosData")
        // Each early return here skips the HOS request without touching hosServiceListLive, so the
        // last posted services stay visible.
        if (spaceInfoList.isNullOrEmpty()) {
            Logger.e(TAG, "log_hos_featured -> requestHosData list isNullOrEmpty")
            FeaturedCategoryUtil.trackerNotRequestSpaceCode(null, "440001")
            return
        }
        // The value holds the spaces that match shown shelf categories, not the discarded ones; an
        // empty result means no shelf category has a space.
        val uselessSpaceInfo = splitSpaceInfo(categoryEntity, spaceInfoList)
        if (uselessSpaceInfo.isEmpty()) {
            Logger.e(TAG, "log_hos_featured -> requestHosData uselessSpaceInfo isNullOrEmpty")
            return
        }
        // 一分钟内不重复请求
        if (FeaturedCategoryUtil.withinOneMinute()) {
            Logger.e(TAG, "log_hos_featured -> requestHosData cancel withinOneMinute")
            FeaturedCategoryUtil.trackerNotRequestSpaceCode(null, "440002")
            return
        }
        // One request id ties together the tracking of the requested spaces, the failure report
        // and every per-space show-resource event of this round.
        val requestId = HosGlobal.getRequestId()
        FeaturedCategoryUtil.trackUselessSpaces(uselessSpaceInfo, requestId)
        repository.getHosData(
            app,
            requestId,
            uselessSpaceInfo,
            object : GroupResourceLoadedListener {
                override fun onResourceLoaded(resourceList: MutableList<GroupResourceModel>) {
                    Logger.d(
                        TAG,
                        "log_hos_featured -> onResourceLoaded resourceList size is ${resourceList.size}"
                    )
                    // Resources of all groups are flattened into one list; matching to spaces is
                    // done later by boothId, not by group.
                    val allResources = resourceList.mapNotNull { it.resources }.flatten()
                    val retainedList = allResources.toMutableList()
                    val hiBoardMatched = hiBoardLive.value ?: false
                    val mappedResource = matchResourcesToSpaces(
                        uselessSpaceInfo,
                        retainedList,
                        hiBoardMatched,
                        selectedCategoryLive.value,
                        requestId
                    )
                    // Each entry pairs a matched space with its picked resource, so spaces without
                    // a usable resource produce no service.
                    val featuredServices = mappedResource.map {
                        it.value.toFeaturedService(it.key)
                    }
                    Logger.d(
                        TAG,
                        "log_hos_featured -> onResourceLoaded featuredHosServices $featuredServices"
                    )
                    // Must run before postValue: it reads the services of the previous round and
                    // reports those whose resource was never exposed.
                    reportLastNotExposedData()
                    hosServiceListLive.postValue(featuredServices)
                    // The saved copy is what findOperationResource falls back to when the
                    // in-memory list is empty.
                    FeaturedCategoryUtil.setFeaturedHosServices(featuredServices)
                }

                override fun onResourceFailed(errorCode: Int) {
                    // Resets the request time in the same way loadFeatureData does on a first
                    // load, then reports the failure code for every requested space.
                    FeaturedCategoryUtil.resetRequestTime()
                    FeaturedCategoryUtil.hosRequestFailedReport(
                        uselessSpaceInfo,
                        errorCode.toString(),
                        requestId
                    )
                    Logger.d(TAG, "log_hos_featured -> loadResource Failed $errorCode")
                }

            })
    }

    /**
     * 上次中仅曝光了部分广告未曝光的上报
     */
    private fun reportLastNotExposedData() {
        // Does nothing when no previous services exist. Each old resource still not exposed gets
        // the code "20024"; services without a resource are skipped.
        val hosServices = hosServiceListLive.value
        if (hosServices.isNullOrEmpty()) return
        Logger.d(TAG, "log_hos_featured -> reportLastNotExposeData start")
        hosServices.forEach {
            val resource = it.resource
            if (resource != null && !resource.isExposed()) {
                uploadNoDisplayReason(resource, "20024")
            }
        }
    }

    private fun buildHosCommonParams(): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        // These two values are fixed per call; process_id is the pid of the running process.
        params["area_code"] = "2"
        params["process_id"] = android.os.Process.myPid().toString()
        return params
    }

    private fun trackHosCommonEvent() {
        AnalyticsDelegate.trackEvent(
            0,
            "880601142",
            buildHosCommonParams()
        )
    }

    /**
     * 从同一点位的多个广告资源中选出第一个可用的资源 其余资源上报未使用原因
     * 下载推荐类资源需通过checkOperationResCanDisplay校验 其余资源需能正常处理跳转链接
     *
     * return 当前广告被选中的resource 如果都未选中返回null
     */
    private fun pickRecallableResource(
        resources: MutableList<OperationResource>,
        existingRequestIds: MutableList<String>
    ): OperationResource? {
        // Once a resource is selected, isFirstAvailable stays true and every later resource is
        // reported with "1002". Example: [r1 whose serviceId another space already used, r2
        // passing its checks, r3] gives r1 reported "1007", r2 returned, r3 reported "1002".
        // Resources failing their checks report their own reason from inside the check.
        var isFirstAvailable = false
        var selectedResource: OperationResource? = null
        resources.forEach { resource ->
            if (isFirstAvailable || existingRequestIds.contains(resource.getIconInfo().serviceId)) {
                // 第一个资源位可用时 不应该使用其他的召回信息了 或者其余资源位存在相同的召回
                reportRecallResult(resource, isFirstAvailable)
            } else {
                // 下载推荐资源 检查是否可展示
                if (if (resource.isDownloadRecommend()) checkOperationResCanDisplay(resource)
                    // 自定义资源位 能够正常跳转
                    else canOpenLink(resource)
                ) {
                    isFirstAvailable = true
                    selectedResource = resource
                }
            }
        }
        return selectedResource
    }

    /**
     * 已有资源被选中时上报1002 与其他点位召回重复时上报1007
     */
    private fun reportRecallResult(resource: OperationResource, hasSelected: Boolean) {
        // Called with hasSelected false only when the serviceId was already taken by an earlier
        // space.
        uploadNoDisplayReason(resource, if (hasSelected) "1002" else "1007")
    }

    private fun splitSpaceInfo(
        categoryEntity: List<CategoryEntity>,
        spaceInfoList: List<SpaceInfo>?
    ): ArrayList<SpaceInfo> {
        Logger.d(TAG, "splitSpaceInfo")
        val retainList = arrayListOf<SpaceInfo>()
        // Nested loop: every space whose locKey equals a shelf category code is kept. A space is
        // added once per matching shelf entry, so two shelf entries with the same code add it
        // twice.
        filterShelfItems(categoryEntity).forEach {
            spaceInfoList?.forEach { info ->
                val shelfCategoryCode = it.data.shelfCategoryCode
                val categoryCode = info.locInfo?.locKey
                if (categoryCode == shelfCategoryCode) {
                    retainList.add(info)
                }
            }
        }
        val uselessSpaceInfo = if (spaceInfoList != null) {
            // minus with a set removes every kept space. Example: spaces A(locKey "x") and
            // B(locKey "y") with shelf code "x" keep A, and only B is tracked with "440005".
            spaceInfoList.minus(retainList.toSet())
        } else {
            null
        }
        Logger.d(TAG, "unUseSpaceInfo size is ${uselessSpaceInfo?.size}")
        uselessSpaceInfo?.forEach {
            FeaturedCategoryUtil.trackerNotRequestSpaceCode(it, "440005")
        }
        return retainList
    }

    /**
     * 记录广告服务精选卡片点击埋点
     */
    fun trackAdServiceClick(fastApp: FastApp) {
        // Records nothing when no resource is found for the serviceId; only the log line runs.
        val resource: OperationResource? = findOperationResource(fastApp.serviceId)
        val bundle = Bundle().apply { putString("type", "0") }
        Logger.d(
            TAG,
            "trackerAdServiceClickEvent resource UniqueId is " +
                    "${resource?.getBaseInfo()?.uniqueId} and bundle is $bundle"
        )
        resource?.recordClickEvent(bundle)
    }

    /**
     * 记录HOS服务结果埋点
     */
    fun trackHosServiceResult(fastApp: FastApp, result: String) {
        val resource = findOperationResource(fastApp.serviceId)
        val bundle = Bundle()
        val actionData = JSONObject()
        // The same result string goes into action_data as code and into actionState.
        actionData.put("code", result) // 结果码
        bundle.putString("actionName", "CALL_DEEPLINK_RESULT")
        bundle.putString("action_data", actionData.toString())
        bundle.putString("actionState", result)
        Logger.d(
            TAG,
            "trackerHosServiceResultEvent resource UniqueId is " +
                    "${resource?.getBaseInfo()?.uniqueId} and bundle is $bundle"
        )
        resource?.recordSpecialEvent(bundle)
    }

    private fun reportResourceUsed(resource: OperationResource, info: SpaceInfo) {
        // 上报该点位选中使用的资源
        uploadHaDataTracker(arrayListOf(resource), info, "4")
    }

    /**
     * resources[0] carries the event, so callers must pass a non-empty list; both callers do,
     * matchResourcesToSpaces only when matches exist. nodeId is omitted from action_data when null
     * or empty.
     */
    private fun uploadHaDataTracker(
        resources: List<OperationResource>,
        spaceInfo: SpaceInfo,
        nodeId: String? = null
    ) {
        Logger.d(
            TAG,
            "log_hos_featured -> uploadHaDataTracker ${spaceInfo.spaceCode} nodeId is $nodeId"
        )
        val bundle = Bundle()
        val actionData = JSONObject()
        // actionName表示当前埋点的事件
        bundle.putString("actionName", "HA_DATA_LINK_TRACK")
        if (!nodeId.isNullOrEmpty()) actionData.put("nodeId", nodeId)
        actionData.put("space_codes", spaceInfo.spaceCode)
        actionData.put("resourceCount", resources.size.toString())
        // The id list is written with List.toString, for example "[a, b]", not as a JSON array.
        actionData.put("resource_ids", resources.map { it.baseInfo.uniqueId }.toString())
        bundle.putString("action_data", actionData.toString())
        Logger.d(TAG, "uploadHaDataTracker bundle is $bundle")
        resources[0].recordSpecialEvent(bundle)
    }

    private fun uploadNoDisplayReason(resource: OperationResource, errorCode: String?) {
        Logger.d(
            TAG,
            "log_hos_featured -> uploadNoDisplayReasonTracker errorCode $errorCode"
        )
        val bundle = Bundle()
        val actionData = JSONObject()
        actionData.put("code", errorCode)
        // actionName表示当前埋点的事件
        bundle.putString("actionName", "FAILED_EXPOSURE")
        bundle.putString("action_data", actionData.toString())
        Logger.d(
            TAG,
            "uploadNoDisplayReasonTracker resource UniqueId is ${resource.getBaseInfo().uniqueId}" +
                    " and bundle is $bundle"
        )
        resource.recordSpecialEvent(bundle)
    }

    /**
     * 检查下载推荐类广告是否可以展示 不可展示时上报原因
     */
    private fun checkOperationResCanDisplay(resource: OperationResource): Boolean {
        Logger.d(
            TAG,
            "checkOperationResCanDisplay source: ${resource.getBaseInfo().resourceSource}"
        )

        // The checks stop at the first failure, and each failure reports exactly one code:
        // installed app, then recall consistency, then the intercept result.
        if (resource.isDownloadAppInstalled()) {
            uploadNoDisplayReason(resource, "20026")
            return false
        }

        if (!checkRecallConsistency(resource)) {
            uploadNoDisplayReason(resource, "1001")
            return false
        }

        // Only the first element of the returned pair is used; any value other than 200 is itself
        // reported as the reason.
        val exposureEnable = resource.isNeedInterceptClickEvent()
        val intValue = exposureEnable.first
        if (intValue != 200) {
            uploadNoDisplayReason(resource, intValue.toString())
            return false
        }

        return true
    }

    /**
     * 跳转是否可用
     */
    private fun canOpenLink(resource: OperationResource): Boolean {
        // On failure the link error code is reported as a string, and as null when the result has
        // none.
        val result = LinkHandler2.handleLinkJson(app, resource.getLinkInfo())
        val success = result.isSuccess
        if (!success) {
            uploadNoDisplayReason(resource, result.errorCode?.toString())
        }
        return success
    }

    /**
     * 下载App召回与更新App召回的包名一致性校验
     */
    private fun checkRecallConsistency(resource: OperationResource): Boolean {
        // The first non-empty package name becomes the baseline, and any later different name
        // returns false. Example: type "0" with "a" and then type "1" with "a" passes; "a" then
        // "b" fails.
        var preloadAppPackName: String? = ""
        resource.recallList.recallList.forEach { recallItem ->
            if (recallItem.recallType == "0") {
                val appPackName = recallItem.appInfoForPreload?.appPackName
                if (!TextUtils.isEmpty(preloadAppPackName) && preloadAppPackName != appPackName) {
                    return false
                }
                // A type "0" item is always assigned, even a null name, which clears the baseline
                // so the next item is not compared.
                preloadAppPackName = appPackName
            }
            if (recallItem.recallType == "1") {
                val appPackName = recallItem.appInfoForUpdater?.getAppPackName()
                if (!TextUtils.isEmpty(preloadAppPackName) && preloadAppPackName != appPackName) {
                    return false
                }
                // A type "1" item only sets the baseline when it has a name.
                if (appPackName != null) preloadAppPackName = appPackName
            }
        }
        return true
    }

    /**
     * 下载运营服务卡片
     */
    fun downloadOperationService(service: FeaturedService) {
        Logger.d(TAG, "downloadOperationService name :${service.serviceName}")
        // A null serviceId is looked up as an empty string.
        val resource: OperationResource? = findOperationResource(service.serviceId ?: "")
        resource?.openAppDownOrRecallPage(object : IDownOrRecallCallback {
            override fun onResult(state: Int?, msg: String?, data: String?) {
                Logger.d(
                    TAG,
                    "log_hos_featured -> downloadOperationService " +
                            "onResult code: $state data is: $data msg is:$msg"
                )
                FeaturedCategoryUtil.trackerDownOrRecallDialog(state, data, resource, "SBB")
            }
        })
    }

    /**
     * 广告服务对应的App是否未安装
     */
    fun isServiceNotInstalled(service: FeaturedService): Boolean {
        val resource: OperationResource? = findOperationResource(service.serviceId ?: "")
        // When no resource is found, ret is false, so the service counts as not installed.
        val ret = resource?.isDownloadAppInstalled() ?: false
        return !ret
    }

    /**
     * 运营管控结果码为200时返回true
     */
    fun isClickInterceptRequired(service: FeaturedService): Boolean {
        val resource: OperationResource? = findOperationResource(service.serviceId ?: "")
        // A missing resource gives a null code and the method returns false, but the ability
        // tracker still runs with that null code.
        val drCode = resource?.isNeedInterceptClickEvent()?.first
        Logger.d(TAG, "isNeedInterceptClickEvent code $drCode")
        FeaturedCategoryUtil.trackerDownOrRecallAbility(drCode, resource)
        return drCode == 200
    }

    private fun findOperationResource(serviceId: String): OperationResource? {
        // 内存中没有广告信息时 从本地保存的广告信息中获取
        val useService = hosServiceListLive.value?.ifEmpty {
            null
        } ?: FeaturedCategoryUtil.getFeaturedHosServices()
        if (useService.isEmpty()) {
            Logger.d(TAG, "findOperationResource is null")
            return null
        }
        // The first service with an equal serviceId wins, and its resource may itself be null.
        useService.forEach {
            if (it.featuredService.serviceId == serviceId) {
                return it.resource
            }
        }
        Logger.d(TAG, "findOperationResource failed not found")
        return null
    }

    /**
     * 使用广告信息匹配 终端桌面点位信息
     * 取第一个可用的hos广告资源
     */
    private fun matchResourcesToSpaces(
        spaces: ArrayList<SpaceInfo>,
        resources: List<OperationResource>,
        hiBoardMatched: Boolean,
        selectedCategoryCode: String?,
        requestId: String
    ): HashMap<SpaceInfo, OperationResource> {
        val spaceToResourceMap = hashMapOf<SpaceInfo, OperationResource>()
        // Collects the serviceId of every resource picked so far across spaces, so a serviceId is
        // used by at most one space and earlier spaces in the list win.
        val spaceToRecallList = mutableListOf<String>()
        // 每个SpaceInfo查找boothId与SpaceCode匹配的OperationResource
        spaces.forEach { space ->
            val matchResources = mutableListOf<OperationResource>()
            resources.forEach { resource ->
                if (resource.getBaseInfo().boothId == space.spaceCode) {
                    matchResources.add(resource)
                }
            }
            // Tracked source: "0" when no resource has the space's boothId, "1" when some match
            // but none passes, "2" when one is picked; the unique id stays empty unless one is
            // picked.
            var reportSource = "0"
            var reportResource: OperationResource? = null
            var reportUniqueId: String? = ""
            when {
                // 有匹配数据
                matchResources.isNotEmpty() -> {
                    // SpaceCode和recallId多数据埋点
                    uploadHaDataTracker(matchResources, space)
                    // 使得某个resource可用 其余的标注召回不可用
                    reportResource = pickRecallableResource(
                        matchResources,
                        spaceToRecallList
                    )
                    if (reportResource != null) {
                        reportSource = "2"
                        // SpaceCode的资源使用情况
                        reportResourceUsed(reportResource, space)
                        spaceToRecallList.add(reportResource.getIconInfo().serviceId)
                        spaceToResourceMap[space] = reportResource
                        reportUniqueId = reportResource.getBaseInfo().uniqueId
                    } else {
                        // 有匹配数据 但是都不可用
                        reportSource = "1"
                    }
                }
            }
            // Runs for every space, including those with no match, so each requested space gets
            // one show-resource event per round.
            FeaturedCategoryUtil.trackShowResource(
                reportSource,
                space,
                matchResources,
                reportUniqueId.orEmpty(),
                hiBoardMatched,
                selectedCategoryCode,
                requestId,
            )
        }
        return spaceToResourceMap
    }

    /**
     * 将分类数据转换为列表展示模型
     */
    private suspend fun convertFeaturedCategory(category: FeaturedCategory) =
        withContext(Dispatchers.IO) {
            // Shelf categories are added before service categories, and each kept category adds a
            // title entity followed by its content entity.
            val categoryResult = arrayListOf<CategoryEntity>()
            // 处理卡片
            category.shelfCategoryList?.forEach {
                val features = filterServices(it.iconFeaturedServiceList)?.let { listUtils ->
                    listUtils.toMutableList()
                } ?: arrayListOf()
                // The icon list comes from skipFirstThree and the listing list from
                // takeFirstThree, both over the same filtered services.
                val skipIconList =
                    FeaturedServiceFilter.skipFirstThree(features, it.categoryType)
                // A shelf category is dropped and tracked with "0" when fewer than 5 icon services
                // remain. Example: if 7 services pass filtering but skipFirstThree returns 4, the
                // category is dropped.
                if (skipIconList.size < 5) {
                    FeaturedCategoryUtil.trackerFilterCategory(it, "0")
                    return@forEach
                }
                val categoryInfo = it.copy(
                    iconFeaturedServiceList = skipIconList,
                    listingFeaturedServiceList = FeaturedServiceFilter.takeFirstThree(
                        features, it.categoryType
                    )
                )
                categoryResult.add(CategoryEntity.CustomCategoryTitleEntity(categoryInfo))
                categoryResult.add(CategoryEntity.CustomCategoryEntity(categoryInfo))
            }
            // 处理分类服务
            category.serviceCategoryList?.forEach {
                // Service categories use the same threshold on the whole filtered list; a null
                // list counts as empty and is dropped.
                val resultList = filterServices(it.featuredServiceList) ?: emptyList()
                if (resultList.size < 5) {
                    FeaturedCategoryUtil.trackerFilterCategory(it, "0")
                    return@forEach
                }
                val categoryInfo = it.copy(featuredServiceList = resultList)
                categoryResult.add(CategoryEntity.ServiceCategoryTitleEntity(categoryInfo))
                categoryResult.add(CategoryEntity.ServiceCategoryEntity2(categoryInfo))
            }
            categoryResult
        }

    private fun filterShelfItems(list: List<CategoryEntity>): ArrayList<CategoryEntity.CustomCategoryEntity> {
        // filterIsInstance builds its result as an ArrayList, which the cast depends on.
        return list.filterIsInstance<CategoryEntity.CustomCategoryEntity>() as ArrayList<CategoryEntity.CustomCategoryEntity>
    }

    private suspend fun filterServices(featuredServices: List<FeaturedService>?): List<FeaturedService>? {
        return withContext(Dispatchers.IO) {
            // A service is kept only when at least one of its skipUrls passes fastAppActionFilter;
            // null or empty skipUrls drop the service, and a null input list returns null.
            featuredServices?.filter { service -> service.skipUrls?.any {
                ServiceLocator2.menuManager.fastAppActionFilter(
                    it.actionType, it.pkgName, it.minVersionCode,
                    it.deepLink
                )
            } == true }
        }
    }
}
