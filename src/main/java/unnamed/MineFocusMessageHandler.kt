/*
 * Validates an incoming push message for the mine page and turns it into a notification for a
 * module or a card. pushDispatcherMineMessage records a receive event and gates on the hiboard
 * state. It then takes one of three paths: a direct path when checkContent already finds a code,
 * the inline template path, or a remote template fetched over HTTP. Every successful path ends in
 * handleNotificationInfo, which resolves the module, checks it against the local card list and
 * posts a MineNotificationInfo to MinePushMessageManager on the main thread. Each rejection
 * records a tracked failure reason and passes false to the callback, which may run on a
 * Dispatchers.Default thread rather than the caller's.
 */
package unnamed

import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleAttrModel
import com.hihonor.intelligent.feature.minepage.push.model.BizIndexConditionStr
import com.hihonor.intelligent.feature.minepage.push.model.MineNotificationInfo
import com.hihonor.intelligent.feature.minepage.push.model.PushMessage
import com.hihonor.intelligent.feature.minepage.push.model.QueryPushMessageByBizCodeReq
import com.hihonor.intelligent.feature.minepage.push.model.QueryPushMessageByBizCodeRes
import com.hihonor.intelligent.feature.minepage.push.model.TemplateContent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Holds no per-message state; the only fields are the lazily fetched tracker and repository
 * singletons, so one instance can handle many messages.
 */
class MineFocusMessageHandler {
    private val tracker: MineTrackHelper by lazy { MineTrackHelper.getInstance() }
    private val cardRepository: MinePushMessageManager by lazy { MinePushMessageManager.getInstance() }
    /**
     * Nothing is tracked when pushMessage or its messageSource is null; a missing
     * messageInstanceId is sent as an empty string.
     */
    private fun reportTrackFailure(pushMessage: PushMessage?, failNoType: String, failNoDescribe: String) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt = PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        val messageSource = pushMessage?.messageSource ?: return
        val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
        val reportInfo = pushMessage.reportInfo
        val batchId = pushMessage.batchId
        tracker.trackMinePushFailResult(
            MineTrackHelper.PushDispatchInfoBean(
                failNoType,
                failNoDescribe,
                messageSource,
                messageInstanceId,
                reportInfo,
                batchId
            ), trackExt
        )
    }

    /**
     * 上报漏斗事件
     */
    private fun reportTrackProgress(message: PushMessage?, trackType: String) {
        // Builds the same trackExt as reportTrackFailure, but the whole message, even a null one,
        // is passed through to the funnel event.
        val notifyStyles = message?.message?.templateContent?.notifyStyles
        val groupStrategy = message?.message?.templateContent?.groupStrategy
        val trackExt = PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        tracker.trackMinePushFunnelEvent(
            trackType,
            trackExt,
            message
        )
    }

    /**
     * Returns true only when PushMineUtil reports "0". Every other code returns false. The
     * sign-disagree code is only logged, and codes not listed in the when are rejected without any
     * tracked failure.
     */
    private fun checkHiBoardState(pushMessage: PushMessage): Boolean {
        // 检测hiboard状态
        val checkHiBoardState = PushMineUtil.checkHiBoardState()
        Logger.i(TAG, "checkHiBoardState result : $checkHiBoardState")
        // Each known failure maps to a fixed reason text such as "TeenageMode"; the fail type
        // argument is RESULT_CODE_ERROR_SUCCESS in every branch.
        if (checkHiBoardState != RESULT_CODE_ERROR_SUCCESS) {
            // 打点
            when (checkHiBoardState) {
                RESULT_CODE_ERROR_DUE_TEEN -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "TeenageMode"
                )

                RESULT_CODE_ERROR_LAUNCHER_CLOSE -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "ClosedHiboard"
                )

                RESULT_CODE_ERROR_SIGN_DISAGREE -> Logger.i(
                    TAG,
                    "RESULT_CODE_ERROR_SIGN"
                )

                RESULT_CODE_ERROR_LAUNCHER_VERSION_NOT_SUPPORTED -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "UnsupportJump"
                )

                RESULT_CODE_ERROR_DUE_MINE_SWITCH_IS_CLOSE -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "MinePageClose"
                )

                RESULT_CODE_ERROR_DUE_CHILD -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "ChildMode"
                )

                RESULT_CODE_ERROR_NOTIFICATION_DISABLE -> reportTrackFailure(
                    pushMessage,
                    RESULT_CODE_ERROR_SUCCESS,
                    "DisableNotification"
                )
            }
        }
        return checkHiBoardState == RESULT_CODE_ERROR_SUCCESS

    }

    /**
     * 消息分发
     *
     * @param pushMessage 消息
     * @param resultCallback 消息处理结果回调
     */
    fun pushDispatcherMineMessage(pushMessage: PushMessage, resultCallback: (Boolean) -> Unit) {
        // The receive event ("0") is tracked before any check, and CHECK_PASS ("1") only after the
        // hiboard gate, so the two funnel steps show how many messages stopped at that gate.
        reportTrackProgress(pushMessage, RECEIVE_MESSAGE)
        if (!checkHiBoardState(pushMessage)) {
            Logger.i(TAG, "pushDispatcherMineMessage checkHiBoardState error")
            resultCallback(false)
            return
        }
        reportTrackProgress(pushMessage, CHECK_PASS)
        try {
            // A message with no inner message body is rejected here, before any content check
            // touches it.
            if (pushMessage.message == null) {
                Logger.i(TAG, "pushDispatcherMineMessage checkPrivateValid error")
                reportTrackFailure(pushMessage, ERROR, NOTIFICATION_MSG_INVALID)
                resultCallback(false)
                return
            }
            Logger.d(TAG, "pushDispatcherMineFocusMessage-> pushMessage:$pushMessage")
            val checkResult = checkContent(pushMessage)
            Logger.d(TAG, "pushDispatcherMineFocusMessage-> checkContent:$checkResult")
            // 3.1 后台判断
            if (checkResult.first) {
                // Each branch starts a new unscoped coroutine and returns at once, so the callback
                // arrives later on a Default thread. The surrounding try/catch covers only the
                // synchronous steps, not exceptions thrown inside these coroutines.
                CoroutineScope(Dispatchers.Default)
                    .launch {
                        // 处理消息
                        val result = handleNotificationInfo(pushMessage, checkResult.second, checkResult.third)
                        // 回调结果
                        resultCallback(result)
                    }
                return
            }
            // 3.2 判断是否走模板渲染（内部）
            if (pushMessage.message?.isTemplateFilled() == true) {
                CoroutineScope(Dispatchers.Default)
                    .launch {
                        // 处理消息
                        val result = handleModuleOrCardMessage(pushMessage)
                        // 回调结果
                        resultCallback(result)
                    }
            } else {
                // 3.3 获取外网模板（外部）
                handleRemoteObsMessage(pushMessage, resultCallback)
            }
        } catch (ex: Throwable) {
            Logger.e(TAG, "pushDispatcherMineMessage ${ex.message}")
            resultCallback(false)
        }
    }


    /**
     * 检测内容是否可以直接跳转，
     *  moduleCode : 模块
     *  serviceKey : 服务
     */
    private fun checkContent(pushMessage: PushMessage): Triple<Boolean, String?, String?> {
        // The when compares the module-push constant with messageSource, so any other source, null
        // included, is treated as a card push. Example: a module push with a filled template and
        // first module code "A" gives (true, null, "A"). A card push whose first resource has
        // serviceKey "S" gives (true, "S", null). A missing code gives false in the first slot.
        val canJump = pushMessage.message?.isTemplateFilled()
        return when (SOURCE_MINE_MODULE_PUSH) {
            pushMessage.messageSource -> {
                // 模块推送中检测 moduleCode
                val moduleCode = getModuleCode(pushMessage)
                Triple(canJump == true && !moduleCode.isNullOrEmpty(), null, moduleCode)
            }

            else -> {
                // 卡片推送中检测 serviceKey
                val resourceCode = getResourceCode(pushMessage)
                Triple(
                    canJump == true && !resourceCode.isNullOrEmpty(),
                    resourceCode,
                    null
                )
            }
        }
    }

    /**
     * 处理模块或卡片消息
     */
    private suspend fun handleModuleOrCardMessage(pushMessage: PushMessage): Boolean {
        // Module pushes need a module code from moduleList. Card pushes try the template's
        // serviceKey first. Without one, they require an identifiable message and take the
        // serviceKey from the bizCode query result.
        if (SOURCE_MINE_MODULE_PUSH == pushMessage.messageSource) {
            // 处理模块推送
            val moduleCode = getModuleCode(pushMessage)
            if (moduleCode.isNullOrEmpty()) {
                reportTrackFailure(pushMessage, ERROR, NO_MODULE)
                return false
            }
            return handleNotificationInfo(pushMessage, null, moduleCode)
        } else {
            // 处理卡片推送
            var serviceKey = getResourceCode(pushMessage)
            if (!serviceKey.isNullOrEmpty()) {
                return handleNotificationInfo(pushMessage, serviceKey, null)
            }
            if (pushMessage.message?.isIdentifiable() != true) {
                reportTrackFailure(pushMessage, ERROR, MSG_ID_EMPTY)
                return false
            }
            // 根据 bizCode 查询资源
            val result = queryResourceByBizCode(pushMessage)
            Logger.d(TAG, "handleModuleOrCardMessage result = $result")
            if (result?.resources.isNullOrEmpty()) {
                reportTrackFailure(pushMessage, ERROR, QUERY_IS_EMPTY)
                return false
            }
            // Only the first returned resource is used; a resource without a serviceKey fails with
            // NO_MODULE even if later resources have one.
            serviceKey = result?.resources?.firstOrNull()?.cardInfo?.cardParam?.nativeParam?.serviceKey
            if (serviceKey.isNullOrEmpty()) {
                reportTrackFailure(pushMessage, ERROR, NO_MODULE)
                return false
            }
            return handleNotificationInfo(pushMessage, serviceKey, null)
        }

    }

    private suspend fun queryResourceByBizCode(pushMessage: PushMessage?): QueryPushMessageByBizCodeRes? {
        try {
            // A missing bizCode or messageInstanceId is sent as an empty string, and the instance
            // id is wrapped in BizIndexConditionStr and serialized to JSON.
            val req =
                QueryPushMessageByBizCodeReq(
                    pushMessage?.message?.bizCode ?: "",
                    1,
                    bizIndexConditionStr = BizIndexConditionStr(pushMessage?.message?.messageInstanceId ?: "").toJson()
                )
            Logger.d(TAG, "queryResourceByBizCode reqPushMessageByBizCode: $req")
            // Any exception, such as a network failure, is logged and turned into null, which the
            // caller reports as QUERY_IS_EMPTY.
            val result = MineDependencies.mineRetrofitService.queryPushMessages(req)
            return result?.data
        } catch (ex: Exception) {
            Logger.e(TAG, "queryResourceByBizCode ${ex.message}")
            return null
        }
    }

    /**
     * 处理通知内容公共逻辑，外部需要传入相应的参数
     * [pushMessage] pushMessage
     * [serviceKey] 服务名
     * [moduleCode] 模块
     */
    private suspend fun handleNotificationInfo(
        pushMessage: PushMessage,
        serviceKey: String?,
        moduleCode: String?
    ): Boolean {
        // 处理通知内容
        val notificationInfo = pushMessage.toMineNotificationInfo()?.apply {
            // These overwrite whatever toMineNotificationInfo produced, so the codes chosen by the
            // caller always win; the apply is skipped when the conversion returns null.
            this.serviceKey = serviceKey
            this.moduleCode = moduleCode
        }
        Logger.d(TAG, "handleNotificationInfo notificationInfo:%s", notificationInfo)
        // Only card pushes swap their moduleCode for the module looked up from the serviceKey. A
        // source that is neither push type keeps the null moduleCode passed in, so the local
        // module check below rejects it.
        if (pushMessage.messageSource == SOURCE_MINE_MODULE_CARD_PUSH) {
            // 根据 serviceKey 查找有效的 moduleCode
            val validModuleCode = serviceKey?.let {
                CardConfigUtil.getModuleByServiceKeySync(AppContext.globalContext, it)
            }
            Logger.d(TAG, "handleNotificationInfo-> validModuleCode:$validModuleCode")
            if (validModuleCode == null) {
                reportTrackFailure(pushMessage, ERROR, NO_MODULE)
                return false
            }
            notificationInfo?.moduleCode = validModuleCode
        }
        // With a null notificationInfo the check looks for a null moduleCode in the filtered list.
        if (!checkLocalModuleIsValid(notificationInfo)) {
            // 本地卡片列表中不存在该模块
            reportTrackFailure(pushMessage, ERROR, NO_MODULE)
            return false
        }
        notificationInfo?.apply {
            // receiveMinePush is queued on the main thread, and true is returned without waiting
            // for it to run.
            BackgroundExecutor.instance.runOnMain {
                cardRepository.receiveMinePush(this)
            }
            return true
        }
        // Reached only when the message could not be converted to a MineNotificationInfo.
        return false
    }

    /**
     * 检测本地卡片列表中是否包含该模块
     */
    private suspend fun checkLocalModuleIsValid(notificationInfo: MineNotificationInfo?): Boolean {
        // Looks for the card list in three places in turn: the live data in MineCardManager, then
        // the card service's local cache, then localMineData. The last is used only when the cache
        // is also empty and isExistsFirstData() returns exactly false.
        val moduleCode = notificationInfo?.moduleCode
        val cardManager = MineCardManager.getInstance()
        // Live cards are reduced to their module code and name, which is all filterData and the
        // membership test below need.
        var currentCardListData = cardManager.cardLiveData.value?.map { card ->
            MineDataEntity(card.moduleCode(), moduleAttr = ModuleAttrModel(name = card.moduleName()))
        }
        Logger.d(TAG, "checkLocalModuleIsValid-> currentCardListData:$currentCardListData")
        val cardDataSource = cardManager.cardService
        if (currentCardListData.isNullOrEmpty()) {
            currentCardListData = cardDataSource.localCache()
        }
        Logger.d(TAG, "checkLocalModuleIsValid-> currentCardListData:$currentCardListData")
        // A null result from isExistsFirstData() does not trigger the last fallback, because the
        // comparison is with false.
        if (currentCardListData.isEmpty() && cardManager.isExistsFirstData() == false) {
            currentCardListData = cardDataSource.localMineData()
        }
        Logger.d(TAG, "checkLocalModuleIsValid-> currentCardListData:$currentCardListData")
        // The list passes through filterData before the membership test, so a module present in
        // the raw list can still be rejected.
        return cardManager.filterData(currentCardListData).map { it.moduleCode }.contains(moduleCode)
    }


    /**
     * An empty contentUrl is reported synchronously on the caller's thread. The fetch and every
     * later step run in a Default coroutine, because fetchRemoteTemplate makes a blocking call.
     */
    private fun handleRemoteObsMessage(pushMessage: PushMessage, resultCallback: (Boolean) -> Unit) {
        val messageUrl = pushMessage.message?.contentUrl
        if (messageUrl.isNullOrEmpty()) {
            reportTrackFailure(pushMessage, ERROR, CONTENT_URL_EMPTY)
            resultCallback(false)
            return
        }
        Logger.d(TAG, "remoteObsMessage contentUrl: $messageUrl")
        CoroutineScope(Dispatchers.Default).launch {
            val obsMessage = fetchRemoteTemplate(messageUrl)
            if (obsMessage == null) {
                reportTrackFailure(pushMessage, ERROR, OBS_ERROR)
                resultCallback(false)
                return@launch
            }
            Logger.d(TAG, "remoteObsMessage obsMessage: $obsMessage")
            // 检测MSG类型与远程不一致
            if (pushMessage.messageSource != obsMessage.messageSource) {
                reportTrackFailure(pushMessage, ERROR, MSG_TYPE_ERROR)
                resultCallback(false)
                return@launch
            }
            // 检测标题和内容是否为空
            if (!obsMessage.hasTitleAndContent()) {
                reportTrackFailure(pushMessage, ERROR, TEMPLATE_CONTENT_INVALID)
                resultCallback(false)
                return@launch
            }
            // Storing the remote template in the message lets handleModuleOrCardMessage read the
            // resource list and serviceKey from it, as if the template had been filled inline.
            pushMessage.message?.templateContent = obsMessage

            val result = handleModuleOrCardMessage(pushMessage)
            resultCallback(result)

        }

    }

    /**
     * Blocks the calling thread on OkHttp's execute(). A non-success response is closed and gives
     * null. A success body is parsed with Moshi, and reading it with string() consumes and closes
     * the body. A null body falls through to the final return null, and parse or I/O exceptions
     * are caught and give null.
     */
    private fun fetchRemoteTemplate(messageUrl: String?): TemplateContent? {
        try {
            // 拉取OBS模板
            if (messageUrl.isNullOrEmpty()) {
                Logger.i(TAG, "remoteObsMessage url error")
                return null
            }
            val request: Request = Request.Builder().url(messageUrl).build()
            MineDependencies.okHttpClient.newCall(request).execute().apply {
                if (isSuccessful) {
                    Logger.i(TAG, "remoteObsMessage Success")
                    body?.string()?.apply {
                        val adapter = MoshiUtils.moshiBuild.adapter<TemplateContent>(
                            object : TypeToken<TemplateContent>() {}.type
                        )
                        val content = adapter.fromJson(this)
                        return content
                    }
                } else {
                    Logger.i(TAG, "remoteObsMessage Failure")
                    close()
                    return null
                }
            }
        } catch (ex: Exception) {
            Logger.e(TAG, "remoteObsMessage ${ex.message}")
            return null
        }
        return null
    }

    /**
     * Only the first entry of moduleList is considered.
     */
    private fun getModuleCode(pushMessage: PushMessage): String? {
        return pushMessage.message?.moduleList?.firstOrNull()?.moduleCode
    }

    /**
     * Only the first resource of the template is considered; a missing link anywhere in the chain
     * gives null.
     */
    private fun getResourceCode(pushMessage: PushMessage): String? {
        return pushMessage.message?.templateContent?.resourceList?.firstOrNull()?.cardInfo?.cardParam?.nativeParam?.serviceKey
    }


    /**
     * Funnel steps and result codes share literal values: ERROR and CHECK_PASS are both "1", and
     * RECEIVE_MESSAGE and RESULT_CODE_ERROR_SUCCESS are both "0".
     */
    companion object {
        private const val TAG = "MineFocusMessageHandlerImpl"
        private const val ERROR = "1"
        private const val NOTIFICATION_MSG_INVALID = "NotificationMsgInvalid" // 消息不合法
        private const val MSG_TYPE_ERROR = "MSGTypeError" // 消息类型错误
        private const val TEMPLATE_CONTENT_INVALID = "TemplateContentInvalid" // 内容缺失
        private const val OBS_ERROR = "OBSError" // OBS 模板获取失败
        private const val CONTENT_URL_EMPTY = "ContentUrlEmpty" // contentUrl为空
        private const val QUERY_IS_EMPTY = "QueryIsEmpty" // 查询结果为空
        private const val NO_MODULE = "NoModule" // 未找到模块
        private const val MSG_ID_EMPTY = "MSGIdEmpty" // 消息标识为空
        private const val CHECK_PASS = "1" //表示通过
        // Push内容类型
        private const val SOURCE_MINE_MODULE_CARD_PUSH = "hiboardMineModuleCardPush"
        /**
         * checkContent and handleModuleOrCardMessage branch on this value, while
         * handleNotificationInfo branches on SOURCE_MINE_MODULE_CARD_PUSH.
         */
        private const val SOURCE_MINE_MODULE_PUSH = "hiboardMineModulePush"
        private const val RECEIVE_MESSAGE = "0" // 表示收到
        private const val RESULT_CODE_ERROR_SUCCESS = "0" // 表示通过
        // hiboard状态检测结果
        private const val RESULT_CODE_ERROR_DUE_TEEN = "result_code_error_due_teen"
        private const val RESULT_CODE_ERROR_LAUNCHER_CLOSE = "result_code_error_launcher_close"
        private const val RESULT_CODE_ERROR_SIGN_DISAGREE = "result_code_error_sign_disagree"
        private const val RESULT_CODE_ERROR_LAUNCHER_VERSION_NOT_SUPPORTED =
            "result_code_error_launcher_version_not_supported"
        private const val RESULT_CODE_ERROR_DUE_MINE_SWITCH_IS_CLOSE = "result_code_error_due_mine_switch_is_close"
        private const val RESULT_CODE_ERROR_DUE_CHILD = "result_code_error_due_child"
        private const val RESULT_CODE_ERROR_NOTIFICATION_DISABLE = "result_code_error_notification_disable"
    }
}
