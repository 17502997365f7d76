/*
 * Runs an in-feed questionnaire through a survey SDK. It checks the device and the setup values,
 * builds a QuestionnaireEntry on a background coroutine and caches it per topId. It then fetches
 * the entry's content on the IO dispatcher and validates it before attaching it to the cached
 * record. Feed clicks are matched to items by uniqueId, and the clicked item's infoId becomes the
 * page manager's selectedInfo, which the SDK's submit modifier later returns as extra upload data.
 * questionnaireCache is shared between these coroutines and the SDK callbacks, and this object
 * only touches it inside synchronized blocks.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object CemSdkHelper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CemSdkHelper
        get() = this

    /**
     * Maps topId to the entry built for it and, once a fetch passes validation, to its
     * questionnaire info. It is written from background coroutines and SDK callbacks, so every
     * access here locks on the map itself. onClose removes the topId's record.
     */
    var questionnaireCache = HashMap<String, QuestionnaireData>()
    /**
     * Holds the device id after the first successful getDeviceUuid call and reuses it; while it is
     * empty, each call goes back to storage.
     */
    private var deviceUuid: String = ""

    /**
     * 校验CemSdk初始化参数
     */
    @SuppressLint("LogDetector")
    fun checkParams(
        context: Context?,
        scene: String?,
        position: String?,
        topId: String?,
        topName: String?,
        appKey: String?,
        deviceInfo: String?,
        token: String?,
        envType: EnvType?
    ): Boolean {
        Logger.i("questionnaire survey init cem_sdk params: context: $context, scene: $scene, position: $position, topId: $topId, topName: ${topName}envType:$envType")
        // A null string passes, because null?.isBlank() yields null, which is not true; only a
        // non-null blank string fails, and context must be non-null. For example, scene "  " fails
        // while a null scene passes. envType is logged but not checked.
        return context != null && scene?.isBlank() != true && position?.isBlank() != true && topId?.isBlank() != true && topName?.isBlank() != true && appKey?.isBlank() != true && deviceInfo?.isBlank() != true && token?.isBlank() != true
    }

    /**
     * Decides whether this feed item matches uniqueId. On the matching branches it records the
     * item's infoId in manager.selectedInfo, which the submit modifier in initCemSdk reads back as
     * the upload json.
     */
    fun handleInfoStreamClick(infoStream: InfoStream, uniqueId: String, manager: PageBaseManager): Boolean {
        return when (infoStream.infoClass) {
            // 当前多层级的item，无法简单的判断是哪一个条目被点击了，所以需要进一步处理
            "202", "daily" -> { handleSubItemClick(infoStream, uniqueId, manager) }
            "205" -> {
                // Matches if any nested body has the uniqueId; selectedInfo is left unchanged on
                // this branch.
                infoStream.bodyJson?.infos?.any { it.body?.uniqueId == uniqueId } ?: false
            }
            else -> {
                val bodyJson = infoStream.bodyJson
                // A missing bodyJson gives null here, which never equals the non-null uniqueId.
                val isTarget = bodyJson?.uniqueId == uniqueId
                if (isTarget) {
                    manager.selectedInfo = bodyJson?.infoId
                    val json = bodyJson?.infoId?.json
                    Logger.d("questionnaire survey clicked infoStream item uniqueId: ${bodyJson?.uniqueId}, upload json: ${json}")
                }
                isTarget
            }
        }
    }

    /**
     * Returns early, with nothing tracked, on an unsupported device. Otherwise entry creation runs
     * on a Default-dispatcher coroutine, so this call returns before the entry exists.
     */
    fun initCemSdk(
        context: Context?,
        topId: String,
        topName: String,
        pageManager: PageBaseManager?
    ) {
        Logger.d("questionnaire survey init CemSdk start")
        if (!isSupportedDevice()) return
        val appKey = SdkStateHolder.appKey ?: ""
        // The app key is followed directly by the device id; for example, appKey "k1" and id "abc"
        // give "k1abc".
        val deviceInfo = appKey +  getDeviceUuid()
        val token = SdkStateHolder.token ?: ""
        // PRD when isAnonLog() is true, otherwise UAT.
        val envType = if (BuildConfigEx.isAnonLog()) EnvType.PRD else EnvType.UAT

        val scene = SdkStateHolder.processor?.getConfigString("cem_sdk_chice_channel_scene_id") ?: ""
        val position = SdkStateHolder.processor?.getConfigString("cem_sdk_choice_channel_position_id") ?: ""
        Logger.d("questionnaire survey sceneId: $scene, positionId: $position")
        Logger.d("questionnaire survey now envType: $envType ")

        // Absent appKey, token, scene and position all become "" above. A missing value therefore
        // fails here as a blank string and is tracked instead of reaching the SDK.
        val isValid = checkParams(context, scene, position, topId, topName, appKey, deviceInfo, token, envType)
        if (!isValid) {
            TrackEventManager.instance.trackQuestionnaire(topId, topName, "", "","12", "1001")
            return
        }
        // Exceptions thrown while building the entry are caught inside this coroutine and tracked
        // with the same codes as a parameter failure.
        val ioScope = CoroutineScope(Dispatchers.Default)
        ioScope.launch {
            try {
                context?.let {
                    Logger.d("questionnaire survey initCemSdk: start")
                    CemLogger.setEnabled(true)

                    // 第一个参数appKey，第三个参数deviceInfo，第五个参数token，第六、七个参数为场景id与位置id
                    val entry = QuestionnaireEntry.setCommonParams(appKey, "", deviceInfo, "cemHonorBoard", token, scene, position, "").setSubmitModifier {
                        // The SDK calls this at submit time, so it returns whatever selectedInfo
                        // holds then, not at init; it returns null when no item was selected.
                        Logger.i("questionnaire survey modifyExtra upload infoIdJson json: ${pageManager?.selectedInfo?.json}")
                        return@setSubmitModifier pageManager?.selectedInfo?.json
                    }.setCallback(object : QuestionnaireListener() {
                        override fun onClose(
                            questionnaireId: Int,
                            surveyId: Int,
                            currentQuestionNumber: Int
                        ) {
                            Logger.i("questionnaire survey onClose, questionnaireId: $questionnaireId, surveyId: $surveyId, currentQuestionNumber: $currentQuestionNumber")
                            // Clears the page's questionnaire state and this topId's cached
                            // record, so a later init starts fresh.
                            pageManager?.slotHelper = null
                            pageManager?.gridHelper = null
                            pageManager?.positionIndex = -1
                            synchronized(questionnaireCache) { questionnaireCache.remove(topId) }
                            pageManager?.removeQuestionnaire()
                            TrackEventManager.instance.trackQuestionnaire(topId, topName, questionnaireId.toString(), surveyId.toString(), "11")
                        }

                        override fun onFinish(
                            id: Int,
                            surveyId: Int,
                            lastAnsweredQuestionNumber: Int
                        ) {
                            Logger.i("questionnaire survey onFinish,id: $id, surveyId: $surveyId, lastAnsweredQuestionNumber: $lastAnsweredQuestionNumber")
                            TrackEventManager.instance.trackQuestionnaire(topId, topName, id.toString(), surveyId.toString(), "10")
                            // The toast is posted through MainScope so it runs on the main
                            // dispatcher, whatever thread delivers onFinish.
                            MainScope().launch {
                                ToastUtils.showMessage(
                                    context,
                                    context.getString(R.string.feed_your_feedback_has_been_received)
                                )
                            }
                        }

                        override fun onSubmit(
                            id: Int,
                            surveyId: Int,
                            submitQuestionNumber: Int
                        ) {
                            super.onSubmit(id, surveyId, submitQuestionNumber)
                            Logger.i("questionnaire survey onSubmit,id: $id, surveyId: $surveyId, submitQuestionNumber: $submitQuestionNumber")
                        }
                    }).setEnvType(envType).create(context)
                    // Applies the feed's force-dark handling to the questionnaire WebView before
                    // the entry is cached.
                    FeedWebViewManager.applyForceDark(entry.getView().getQuestionnaireWebView())
                    Logger.i("questionnaire survey init cem_sdk questionnaireEntry end result = $entry")
                    // The entry is cached before the fetch starts, so processFetchData can attach
                    // validated info to this same record.
                    synchronized(questionnaireCache) { questionnaireCache[topId] = QuestionnaireData(entry) }
                    fetchQuestionnaire(pageManager, entry, topId, topName)
                }
            } catch (e: Exception) {
                Logger.i("questionnaire survey init cem_sdk result exception: %s", e.message)
                TrackEventManager.instance.trackQuestionnaire(topId, topName, "","","12", "1001")
            }
        }

    }

    /**
     * Returns a per-install id that is stored encrypted in MMKV and generated the first time it is
     * needed.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getDeviceUuid(): String {
        try {
            if (deviceUuid.isEmpty()) {
                val uuidEncrypted =
                    MMKV.mmkvWithID("privacy_status", 2).decodeString("DEVICE_UUID_KEY", "")
                // An empty stored value, or a decryption that returns null, leaves this empty, so
                // a new id is generated below.
                deviceUuid = if (uuidEncrypted?.isNotEmpty() == true) EncryptionUtils.decrypt(
                    "ALIAS_ACCOUNT",uuidEncrypted) ?: "" else ""
                if (deviceUuid.isEmpty()) {
                    // Removing the hyphens turns the 36-character UUID string into 32 hex digits.
                    deviceUuid = UUID.randomUUID().toString()
                        .replace("-", "")
                    // The new id is stored encrypted under the same key so that later calls and
                    // restarts read it back.
                    MMKV.mmkvWithID("privacy_status", 2).encode(
                        "DEVICE_UUID_KEY",
                        EncryptionUtils.encrypt("ALIAS_ACCOUNT", deviceUuid)
                    )
                }
            }
        } catch (e: Throwable) {
            // Any throw from storage or encryption is logged, and the cached value is returned
            // even if it is still empty.
            Logger.e("getDeviceUUID error: " + e.message)
        }
        return deviceUuid
    }
    
    /**
     * Returns the first index whose item matches uniqueId, or -1 when none does. For example, if
     * only the second of three items matches, it returns 1. As a side effect, the match updates
     * manager.selectedInfo, except on the "205" branch.
     */
    fun findItemIndex(list: List<InfoStream>, uniqueId: String, manager: PageBaseManager): Int {
        list.forEachIndexed { index, item ->
            if (handleInfoStreamClick(item, uniqueId, manager)) {
                return index
            }
        }
        Logger.d("questionnaire survey have no item index: -1")
        return -1
    }

    /**
     * Runs the SDK fetch on an IO coroutine. Success goes to processFetchData, while a failure
     * callback and a thrown exception are both tracked with the same fetch-failure code.
     */
    private fun fetchQuestionnaire(pageManager: PageBaseManager?, questionnaireEntry: QuestionnaireEntry, topId: String, topName: String) {
        val ioScope = CoroutineScope(Dispatchers.IO)
        ioScope.launch {
            try {
                Logger.d("questionnaire survey fetch start..")
                questionnaireEntry.fetchQuestionnaire(object : QuestionnaireFetchCallback() {

                    override fun onFailure(e: Exception?, responseInfo: QuestionnaireResponseInfo?) {
                        super.onFailure(e, responseInfo)
                        Logger.i("questionnaire survey fetch onFail, exception: ${e?.message}")
                        TrackEventManager.instance.trackQuestionnaire(topId, topName, "","","12", "1002")
                    }

                    override fun onSucceed(responseInfo: QuestionnaireResponseInfo) {
                        super.onSucceed(responseInfo)
                        Logger.i("questionnaire survey fetch success")
                        processFetchData(pageManager, responseInfo.data, topId, topName)
                    }

                })
            } catch (e: Exception) {
                Logger.i("questionnaire survey fetch exception: ${e.message}")
                // 上报
                TrackEventManager.instance.trackQuestionnaire(topId, topName, "","","12", "1002")
            }
        }
    }

    /**
     * Applies three gates in order: null data, a failed conversion to QuestionnaireInfo2, then
     * isValidTriggers() not returning true, which covers both false and null. Each failure reports
     * through reportFetchError and stops, so only data passing all three is attached.
     */
    private fun processFetchData(pageManager: PageBaseManager?, questionnaire: QuestionnaireInfo?, topId: String, topName: String) {
        if (questionnaire == null) {
            reportFetchError(questionnaire, topId, topName)
            Logger.i("questionnaire survey fetch data is null")
            return
        }
        val info = QuestionnaireInfo2.fromQuestionnaireInfo(questionnaire)
        if (info == null) {
            Logger.i("questionnaire survey fetch dirty data transform fail")
            reportFetchError(questionnaire, topId, topName)
            return
        }
        if (info.isValidTriggers() != true) {
            Logger.i("questionnaire survey fetch dirty data content compare fail")
            reportFetchError(questionnaire, topId, topName)
            return
        }
        // If onClose already removed this topId, the safe call skips the assignment, but
        // onReleaseExtra and the success tracking still run.
        synchronized(questionnaireCache) { questionnaireCache[topId]?.questionnaireInfo = info }
        pageManager?.onReleaseExtra()
        // 上报
        TrackEventManager.instance.trackQuestionnaire(topId, topName, info.questionnaireId.toString(), info.surveyId.toString(), "13")

    }


    /**
     * Filters the nested bodies by uniqueId, logging each comparison, and records the first
     * match's infoId as selectedInfo.
     */
    private fun handleSubItemClick(infoStream: InfoStream, uniqueId: String, pageManager: PageBaseManager): Boolean {
        val bodyJson = infoStream.bodyJson
        val itemList = bodyJson?.infos?.filter {
            val equalItem = it.body?.uniqueId == uniqueId
            Logger.d("questionnaire survey video list, equal subItem: ${equalItem}")
            equalItem
        }
        // A null list (no bodyJson or infos) and an empty list both return false.
        return if (itemList?.isEmpty() != false) {
            false
        } else {
            val firstItem = itemList?.getOrNull(0)
            pageManager.selectedInfo = firstItem?.body?.infoId
            val json = firstItem?.body?.infoId?.json
            Logger.d("questionnaire survey get click item by sub itemList video list or daily,upload json: $json")
            true
        }
    }

    /**
     * 平板、折叠屏等设备不支持问卷，下掉这些功能
     */
    fun isSupportedDevice(): Boolean {
        // Any one of these checks being true turns the questionnaire off.
        if (DeviceUtils.isPad() || DeviceUtils.isTablet() || DeviceUtils.isLandScapeDevice() || DeviceUtils.isFlipDevice() ||
            DeviceUtils.isFlipDeviceScreenFull() || DeviceUtils.isFlipDeviceScreenFull() || DeviceUtils.isLandScapeDeviceScreenFold() || DeviceUtils.isTahitiAndOpenState()
        ) {
            Logger.i("questionnaire survey device is pad or flipDevice, is not support now")
            return false
        }
        return true
    }


    /**
     * Sends the same failure code for all three processFetchData gates, with the questionnaire and
     * survey ids when a questionnaire is present.
     */
    private fun reportFetchError(questionnaire: QuestionnaireInfo?, topId: String, topName: String) {
        TrackEventManager.instance.trackQuestionnaire(topId, topName, questionnaire?.questionnaireId.toString(), questionnaire?.surveyId.toString(),"12", "1004")
    }
}
