/*
 * Gathers the data behind a phone card screen. Remote calls through MyPhoneRemoteRepository fetch
 * device, family, privacy and service responses, and Moshi turns them into objects. Some results
 * are written into MyPhoneLocalRepository, which the local getters and the push-event methods read
 * back. The only state kept across calls is the two lazily built repositories and a mock type read
 * once from a system property, and the companion's single instance shares these with every caller.
 * getDataFromMyHonor picks a request path, parses and checks the JSON, then hands off to
 * saveHonorResToLocal, which decides whether to overwrite or merge the stored MY_HONOR_SIDE
 * record.
 */
package unnamed

import android.content.pm.PackageManager
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.domain.model.FamilyListData
import com.hihonor.contentcard.myphone.domain.model.MinePushContentData
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.contentcard.myphone.domain.model.PushData
import com.hihonor.contentcard.myphone.domain.model.PushEventBody
import com.hihonor.contentcard.myphone.domain.model.ServiceData
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceDevicesResponse
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.delay

/**
 * 我的手机界面数据获取相关接口
 */
class MyPhoneUseCase {
    /**
     * Both repositories are built on first use through the factory objects at the bottom, so
     * creating the use case does not construct them.
     */
    private val remoteSource: MyPhoneRemoteRepository by lazy(MyPhoneRemoteSourceFactory)
    private val repository: MyPhoneLocalRepository by lazy(MyPhoneRepositoryFactory)

    // 使用系统属性来控制 Mock 行为
    private val mockType: String? by lazy(MockTypeFactory)

    // --- HOS API 接口方法 ------------------------------------------------------------------------

    /**
     * 检查 Token 并获取响应数据。
     * 逻辑：Token 过期时重新获取用户信息并重试一次
     *
     * @return HosResponse? 请求结果，失败时为 null
     */
    suspend fun checkTokenAndGetResp(isRetry: Boolean): HosResponse? {
        // The retry flag is passed on to getUserMsg. A null card util or a null map becomes an
        // empty map, so the check below returns null without making a remote call.
        val msgMap = getCardUtil()?.getUserMsg(isRetry) ?: emptyMap()
        if (msgMap.isNullOrEmpty()) {
            Logger.i(TAG, "MY_PHONE checkTokenAndGetResp error: user msgMap is null.")
            return null
        }
        val result = remoteSource.requestWithParams(msgMap)
        // A 40024 code triggers exactly one recursive call with isRetry true, and a second 40024
        // gives null, so the call depth never passes two. Example: the first call returns 40024
        // and the retry returns 200, so the retry's response is returned.
        if (result?.code == 40024) {
            Logger.d(TAG, "MY_PHONE checkTokenAndGetResp error code: %s", 40024)
            return if (isRetry) null else checkTokenAndGetResp(isRetry = true)
        }
        return result
    }

    /**
     * 获取智慧空间流转设备数据。
     * @return SmartSpaceDevicesResponse? 请求结果，失败时为 null
     */
    suspend fun getDevicesDataFromSpace(): SmartSpaceDevicesResponse? {
        // A non-null response whose code is not 200 is handled like a null result. Only the data
        // of a 200 response is parsed.
        val result = remoteSource.requestTypeTwo()
        if (result == null) {
            Logger.e(TAG, "MY_PHONE getDevicesDataFromSpace error: Result is null")
            return null
        }
        if (result.code != 200) {
            Logger.e(TAG, "MY_PHONE getDevicesDataFromSpace error: ${result.message}")
            return null
        }
        try {
            val resultJson = result.data
            Logger.d(TAG, "getDevicesDataFromSpace resultJson: %s", resultJson)
            // Parse exceptions are caught and become null, so callers get the same value for
            // transport, status and parse failures.
            return MoshiUtils.fromJson(resultJson, SmartSpaceDevicesResponse::class.java)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_PHONE getDevicesDataFromSpace error, e=$e")
            return null
        }
    }

    /**
     * 获取智慧空间家人数据。
     */
    suspend fun getFamilyDataFromSpace(): List<FamilyData>? {
        var familyData: List<FamilyData>? = null
        // Family data uses the token-check flow starting with isRetry false, so it gets the single
        // retry on 40024.
        val result = checkTokenAndGetResp(isRetry = false)
        val jsonStr = result?.data
        if (jsonStr == null) {
            Logger.w(TAG, "MY_PHONE getFamilyDataFromSpace data is null")
            return familyData
        }
        try {
            val familyJson = MoshiUtils.moshiBuild.adapter<FamilyListData>(object : TypeToken<FamilyListData>() {}.type).fromJson(jsonStr)
            familyData = familyJson?.familyList
            Logger.d(TAG, "MY_PHONE getFamilyDataFromSpace familyData=$familyData")
            // The parsed list is serialized again and stored under SMART_SPACE_FAMILY only when it
            // is non-null. An empty list is still written.
            if (familyData != null) {
                val newData = DataEntity("SMART_SPACE_FAMILY", data = MoshiUtils.toJson(familyData))
                repository.updateData(newData)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "MY_PHONE getFamilyDataFromSpace error, e=$e")
            // An error in parsing or in the repository write returns null, the same as when data
            // is missing.
            return null
        }
        return familyData
    }

    /**
     * 检查隐私协议是否同意。
     * @return Boolean 同意状态
     */
    suspend fun isSpacePrivacyAgreed(): Boolean {
        // Gives true only for code 200. A null result and any other code both give false.
        val result = remoteSource.requestTypeThree()
        if (result == null) {
            Logger.e("MY_PHONE isSpacePrivacyAgreed error: Result is null")
            return false
        }
        return result.code == 200
    }

    /**
     * 注销设备监听。
     */
    suspend fun unregisterDeviceListener(): Boolean {
        // Same rule as the privacy check: only a non-null result with code 200 counts as success.
        val result = remoteSource.requestTypeFour()
        if (result == null) {
            Logger.e("MY_PHONE unregisterDeviceListener error: Result is null")
            return false
        }
        return result.code == 200
    }

    // --- Mock 接口方法 -------------------------------------------------------------------------

    /**
     * 从我的荣耀服务获取数据。
     * @param method 数据类型（默认全量）
     * @param allowInvalid 是否允许返回无效数据
     * @param packageName 应用包名
     * @param uid 应用 UID
     * @return MyHonorResponse? 请求结果，失败时为 null
     */
    suspend fun getDataFromMyHonor(
        method: String = "reqAllData",
        allowInvalid: Boolean = true,
        packageName: String? = null,
        uid: String? = null
    ): MyHonorResponse? {
        // The timer starts before the request, so the logged cost covers both the request and the
        // parsing.
        val startTime = System.currentTimeMillis()
        
        // 根据环境与系统属性选择不同的请求路径
        val resString = if (BuildConfigEx.isSSLSafe1()) {
            remoteSource.getDataFromHos(method)
        } else {
            // Reached only when isSSLSafe1 is false. Values "1" and "2" both call
            // getDataFromMyHonorMock, and only "1" sets useHook. Any other value, null included,
            // calls getDataFromHos with packageName and uid, which the isSSLSafe1 branch leaves
            // out.
            when (mockType) {
                "1" -> remoteSource.getDataFromMyHonorMock(method, useHook = true)
                "2" -> remoteSource.getDataFromMyHonorMock(method)
                else -> remoteSource.getDataFromHos(method, packageName, uid)
            }
        }
        
        // A null raw string returns here, before parsing, so nothing is stored.
        if (resString == null) {
            return null
        }
        
        return try {
            val adapter = MoshiUtils.moshiBuild.adapter<MyHonorResponse>(object : TypeToken<MyHonorResponse>() {}.type)
            val resp = adapter.fromJson(resString)
            // A null parsed response counts as neither successful nor unauthorized.
            val isSuccess = resp?.isSuccess() ?: false
            val isNotSign = resp?.isUnauthorized() ?: false
            val cost = System.currentTimeMillis() - startTime
            
            Logger.d(
                TAG, "MY_PHONE getDataFromMyHonor method=%s, costTime=%s, allowInvalid=%s, success=%s, notSign=%s, resp=%s",
                method, cost, allowInvalid, isSuccess, isNotSign, resp
            )
            
            // Data is dropped only when allowInvalid is false. With the default true, a response
            // that hasResponseData rejects still reaches the save step and is returned.
            if (!hasResponseData(resp, method) && !allowInvalid) {
                Logger.e(TAG, "MY_PHONE getDataFromMyHonor data invalid, method=$method, result=$resp")
                return null
            }
            
            // The try expression yields what saveHonorResToLocal returns, which can be a merged
            // copy rather than resp itself.
            saveHonorResToLocal(method, resString, resp)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_PHONE getDataFromMyHonor error, method=$method, e=$e")
            null
        }
    }

    /**
     * 带重试机制从我的荣耀服务获取数据。
     * @param method 数据类型（默认全量）
     * @param retryCount 重试次数
     * @return MyHonorResponse? 请求结果
     */
    suspend fun getDataFromMyHonorWithRetry(
        method: String = "reqAllData",
        retryCount: Int = 3
    ): MyHonorResponse? {
        var result: MyHonorResponse? = null
        // Every attempt after the first waits 100 ms, and only the last attempt passes
        // allowInvalid true. Example with retryCount 3: attempts one and two use false and attempt
        // three uses true. The non-local return leaves at the start of the next iteration once a
        // result is non-null. A retryCount of zero or less makes no request and returns null.
        repeat(retryCount) { index ->
            if (result != null) return result
            if (index != 0) delay(100)
            Logger.i(TAG, "MY_PHONE getDataFromMyHonorWithRetry the ${index + 1} time")
            result = getDataFromMyHonor(method, allowInvalid = (index + 1 >= retryCount))
        }
        return result
    }

    /**
     * 保存荣耀数据到本地。
     */
    private suspend fun saveHonorResToLocal(
        method: String, resString: String, resp: MyHonorResponse?
    ): MyHonorResponse? {
        // True only for a non-null response whose isSuccess holds.
        val result = resp != null && resp.isSuccess()

        // 未签署协议或不支持荣耀侧数据时，直接保存返回数据并清理曝光记录
        if (resp?.isUnauthorized() == true || !BorderManager.isHonorProviderSupported()) {
            // This branch runs before any success or method check. The raw string is stored
            // unchanged and every exposure record is deleted.
            repository.updateData(DataEntity("MY_HONOR_SIDE", data = resString))
            repository.deleteAllExpoRecords()
            return resp
        }

        // Only successful reqAllData responses reach the merge logic. Any other method, or a
        // failed response, falls through to return resp without being stored by this method.
        if (result && "reqAllData" == method) {
            // 如果 req=reqAllData 的请求成功 && 返回数据部分为空 && 之前有录入过数据，则拼接本地数据和本次返回的数据
            val reqSystemData = resp?.data?.systemData
            if (reqSystemData != null) {
                // 新数据有系统信息，全量覆盖
                repository.updateData(DataEntity("MY_HONOR_SIDE", data = resString))
            } else {
                // The previous record is found by its dataSource in the local service list, and
                // the first match is used.
                val honorOldEntity = getServiceList().firstOrNull { it.dataSource == "MY_HONOR_SIDE" }
                val oldJsonStr = honorOldEntity?.data
                val oldData = DataHelper.parseHonorData(oldJsonStr)
                // Old data counts as existing only when the stored record parses and contains
                // systemData.
                val isOldExist = oldData?.systemData != null

                Logger.e(TAG,"MY_PHONE saveHonorResToLocal, systemData null, old exist=$isOldExist")

                // 转换出的新数据为空（data==null或data无内容），补全系统信息
                var finalResp = resp
                if (oldData != null && isOldExist) {
                    // 保留老的系统信息
                    val newData = resp?.data?.copyRequested(oldData, listOf("reqSystemData"))
                    finalResp = resp?.copyWithData(newData)
                    val mergedJsonStr = MoshiUtils.toJson(finalResp)
                    syncSpaceData(
                        DataEntity(
                            "MY_HONOR_SIDE",
                            data = mergedJsonStr
                        )
                    )
                } else {
                    // With no stored system data to keep, the raw string is saved as-is and
                    // finalResp stays equal to resp.
                    repository.updateData(
                        DataEntity(
                            "MY_HONOR_SIDE", data = resString
                        )
                    )
                }
                return finalResp
            }
        }

        return resp
    }

    /**
     * 保存推送数据。
     * @param pushData 推送数据
     */
    suspend fun syncSpaceDevices(pushData: PhoneCardSecondaryPush) {
        repository.updatePushData(pushData)
    }

    /**
     * 更新红点状态。
     * @param cardCode 卡片类型
     * @param redDotState 红点状态
     */
    suspend fun updatePushState(cardCode: String, redDotState: Int) {
        repository.updateRedDotState(cardCode, redDotState)
    }

    /**
     * 保存服务数据
     */
    suspend fun syncSpaceData(data: DataEntity) {
        // This is also the write path the merge branch of saveHonorResToLocal uses.
        repository.updateData(data)
    }

    /**
     * 清理事件曝光记录
     */
    suspend fun clearCache() {
        repository.deleteAllExpoRecords()
    }

    /**
     * 删除设备数据
     * @param dataSource 数据类型
     */
    suspend fun unbindDevice(dataSource: String) {
        repository.deleteData(dataSource)
    }

    /**
     * 删除推送数据
     * @param familyDeviceIds 设备ID列表
     */
    suspend fun ackPushEvents(familyDeviceIds: List<String>) {
        repository.deletePushDataList(familyDeviceIds)
    }

    /**
     * 获取本地服务数据信息
     * @return List<ServiceData> 服务数据列表
     */
    suspend fun getServiceList(): List<ServiceData> {
        return repository.getDataFromLocal()
    }

    /**
     * 获取曝光记录列表
     */
    suspend fun getCardList(): List<ExpoRecord> {
        return repository.getAllExpoRecords()
    }

    /**
     * 获取设备推送列表
     */
    suspend fun getPushDataList(): List<PushData> {
        return repository.getPushData()
    }

    /**
     * 提交事件数据
     */
    suspend fun submitEvents(dataList: List<ExpoRecord>) {
        // 保存曝光记录时间
        MyPhoneRefreshHelper.saveExpoRecordTime()
        // The exposure time is saved before the records are inserted.
        repository.insertExpoRecords(dataList)
    }

    /**
     * 获取最新设备推送事件
     * @param isShowRedDot 是否带红点的事件
     */
    suspend fun getPushEventBodyList(isShowRedDot: Boolean = false): List<PushEventBody> {
        val listIn1Day = mutableListOf<PushData>()
        val listBefore1Day = mutableListOf<PushData>()

        val pushEventList = getPushDataList()
        // Each stored push item is split by isEventWithinOneDay into recent and older lists.
        pushEventList.forEach { data ->
            if (data.isEventWithinOneDay()) {
                listIn1Day.add(data)
            } else {
                listBefore1Day.add(data)
            }
        }

        // 不在1天内，收集需要删除的数据，在获取事件Body时提前删除
        val familyIds = mutableListOf<String>()
        listBefore1Day.forEach { familyIds.add(it.familyId) }
        // Older events are deleted by familyId on every call, even when isShowRedDot filters the
        // result. If there are none, an empty list is passed.
        ackPushEvents(familyIds)

        val resultList = mutableListOf<PushEventBody>()
        listIn1Day.forEach { pushData ->
            var isAllow = true
            // With isShowRedDot set, only items whose redDotState is 1 pass. Example: recent items
            // with states 1, 0, 1 give at most two bodies; without the flag all three can pass.
            // Items with null pushJson or no eventBody are skipped without a log.
            if (isShowRedDot && pushData.redDotState != 1) {
                isAllow = false
            }
            pushData.pushJson?.let { json ->
                if (isAllow) {
                    // 把推送Json转成对象，并获取Json中事件消息的内容
                    MoshiUtils.fromJson(json, MinePushContentData::class.java)
                        ?.templateContent?.eventBody
                        ?.let { resultList.add(it) }
                }
            }
        }

        return resultList
    }

    // --- 通用方法 ---------------------------------------------------------------------------

    fun isMagicHomeFamilySpaceSupported(): Boolean {
        try {
            // Reads the application meta-data of the named package and returns true only when the
            // value is 1. Bundle.getInt returns 0 for a missing key, which gives false.
            val appInfo = getContext().packageManager.getApplicationInfo(
                "com.hihonor.magichome",
                PackageManager.GET_META_DATA
            )
            // A null metaData or a missing package throws. The catch logs any Throwable and falls
            // through to false.
            val metaDataInt = appInfo.metaData.getInt("magichome_family_space_support_hiboard")
            Logger.i(TAG, "MagicHome meta-data: $metaDataInt")
            return metaDataInt == 1
        } catch (ignore: Throwable) {
            Logger.e(TAG, "Get MagicHome meta-data error: ${ignore.message}")
        }
        return false
    }

    // --- 单例实现 ----------------------------------------------------------

    companion object {
        /**
         * getInstance and instance return the same object. The default lazy mode is synchronized,
         * so only one instance is created.
         */
        @JvmStatic
        fun getInstance(): MyPhoneUseCase = instance

        private const val TAG = "MyPhoneUseCase"

        /**
         * 获取单例实例。
         */
        @get:JvmName("instanceValue")
        val instance: MyPhoneUseCase by lazy(MyPhoneUseCaseFactory)
    }

    // --- Lazy 工厂对象 -------------------------------------------------------------------------

    private object MyPhoneRemoteSourceFactory : () -> MyPhoneRemoteRepository {
        override fun invoke(): MyPhoneRemoteRepository {
            return MyPhoneRemoteRepository()
        }
    }

    private object MyPhoneRepositoryFactory : () -> MyPhoneLocalRepository {
        override fun invoke(): MyPhoneLocalRepository {
            return MyPhoneLocalRepository()
        }
    }

    /**
     * The property is read once, on first access. Later changes to it are not seen by the instance
     * that already holds the value.
     */
    private object MockTypeFactory : () -> String? {
        override fun invoke(): String? {
            return FrameworkUtils.getSystemProperty("com.hihonor.myphone.mockType", null)
        }
    }

    /**
     * Used only by the companion's instance delegate.
     */
    private object MyPhoneUseCaseFactory : () -> MyPhoneUseCase {
        override fun invoke(): MyPhoneUseCase {
            return MyPhoneUseCase()
        }
    }
}
