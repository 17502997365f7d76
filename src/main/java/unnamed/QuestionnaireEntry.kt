/*
 * Creates and drives one questionnaire for a scene and position, from loading it through showing
 * it to reporting what the user does. The companion holds configuration shared by the whole
 * process, set through chained setters, and create copies it into a new entry. fetchQuestionnaire
 * serves the questionnaire from cache when fetching is limited, and otherwise posts a request
 * whose FetchCallback stores the result, caches it and records the exposure limit. show checks the
 * limits, the plugin and the cache before it displays the CemFrameLayout. reportExposure,
 * reportClose and submitAnswer send analytics events and answers, and a successful submit clears
 * the cache.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.hihonor.hm.cem_sdk.CemFrameLayout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 问卷调查的入口类，提供问卷的创建、获取、展示和提交功能。
 */
class QuestionnaireEntry private constructor(
    val context: Context,
    val udidValue: String,
    val uidValue: String,
    private val deviceInfoValue: String,
    val appIdValue: String,
    val appVerValue: String,
    private val sceneValue: String,
    private val positionValue: String,
    val extra: String?,
    val envTypeValue: EnvType,
    val otherParamsValue: String?,
    val callbackValue: QuestionnaireListener?,
    private val submitModifierValue: TextTransformer?,
) {

    /**
     * Every entry created afterwards reads these values, and each setter returns the companion so
     * calls can be chained.
     */
    companion object {
        private const val TAG = "QuestionnaireEntry"

        /**
         * These lateinit fields must be set by setCommonParams before create, because reading them
         * earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var _udId: String // 用户设备ID，来自于宿主应用
        private lateinit var _uid: String // 用户ID，来自于宿主应用
        private lateinit var _deviceInfo: String // 用户设备信息
        private lateinit var _appId: String // 宿主应用ID
        private lateinit var _appVer: String // 宿主应用版本
        private lateinit var _scene: String
        private lateinit var _position: String
        private var otherParams: String? = null // 其他参数
        private var extraData: String? = null
        private var enabled = true

        private var envType: EnvType = EnvType.BUILD_TYPE // 服务器环境
        /**
         * The PlaceholderSubclass default lasts only until the first create, which resets this to
         * null.
         */
        private var callback: QuestionnaireListener? = PlaceholderSubclass() // 问卷回调接口

        /**
         * 自定义提交参数修改器
         */
        private var submitParamModifier: TextTransformer? =
            null

        /**
         * 加载配置并创建Entry对象，创建后回调与提交参数修改器恢复为null。
         *
         * @param context 应用程序的上下文环境，用于方便调用系统功能，如访问全局配置、应用程序的各种资源、获取系统服务等。
         * @return  QuestionnaireEntry 创建的问卷对象实例。
         */
        internal fun create(context: Context): QuestionnaireEntry {
            // Configuration is loaded before the entry is built.
            CemConfigLoader.loadConfig(context)
            // The entry keeps the values the companion holds at this moment, so later setter calls
            // do not change it. Building it also builds the view, because init reads cemView.
            val entry = QuestionnaireEntry(
                context,
                _udId,
                _uid,
                _deviceInfo,
                _appId,
                _appVer,
                _scene,
                _position,
                extraData,
                envType,
                otherParams,
                callback,
                submitParamModifier,
            )
            // 保存当前enabled的状态
            entry.ready = enabled
            // 恢复默认配置
            callback = null
            // The callback and the modifier apply to one entry only: the next create receives null
            // unless they are set again. The common params, env type and extra carry over.
            submitParamModifier = null
            return entry
        }

        /**
         * 预配置问卷全局-公共参数。
         *
         */
        fun setCommonParams(
            udid: String,
            uid: String,
            deviceInfo: String,
            appId: String,
            appVer: String,
            scene: String,
            position: String,
            extra: String?,
        ): Companion {
            // Every common param is overwritten on each call, and a null extra clears the previous
            // value.
            _udId = udid
            _uid = uid
            _deviceInfo = deviceInfo
            _appId = appId
            _appVer = appVer
            _scene = scene
            _position = position
            this.extraData = extra
            return this
        }

        /**
         * 预配置问卷全局-环境类型。
         *
         */
        fun setEnvType(envType: EnvType): Companion {
            this.envType = envType
            return this
        }

        /**
         * 预配置问卷全局-上报回调。
         *
         */
        fun setCallback(callback: QuestionnaireListener?): Companion {
            this.callback = callback
            return this
        }

        /**
         * 预配置问卷全局-提交参数修改器。
         *
         */
        fun setSubmitModifier(submitParamModifier: TextTransformer): Companion {
            this.submitParamModifier = submitParamModifier
            return this
        }
    }

    // 当前问卷的第几题，也是题序的参数，默认为0
    private var questionNumber = 0

    // 当前问卷信息
    private var questionnaireInfo: QuestionnaireInfo? = null

    // 必选的入口参数信息，包括 udid，deviceInfo等基本信息
    private val headerProvider =
        QuestionnaireRequestInfo(
            udidValue,
            uidValue,
            deviceInfoValue,
            appIdValue,
            appVerValue,
            sceneValue,
            positionValue,
        )

    // 问卷加载布局
    private val cemView: CemFrameLayout by lazy { createCemView() }

    // 当前Entry是否可用，true - 可用
    internal var ready = true

    /**
     * Reading cemView here forces the lazy view to be created during construction, after all the
     * property initialisers above have run.
     */
    init {
        cemView.lifecycleCallback = callbackValue
    }

    /**
     * 获取CemFrameLayout.
     *
     * @return 返回CemFrameLayout.
     */
    fun getView(): CemFrameLayout = cemView

    /**
     * Whether the questionnaire view animates a height change (CemFrameLayout.scheduleRefresh):
     * only where the device allows animations.
     */
    fun needAnimation(): Boolean = DarkModeUtil.lowLoadAllowed

    /**
     * 根据位置标识清除缓存的问卷调查信息.
     * 调用此方法将移除当前位置的问卷缓存信息.
     */
    fun clearCache() {
        // updateQuestionnaireInfo ignores null, so the cache is emptied but questionnaireInfo
        // keeps its last value in memory.
        QuestionnaireCache.get(context, positionValue).clear()
        updateQuestionnaireInfo(null)
    }

    /**
     * 关闭当前问卷状态，并报告关闭事件。
     *
     * - 如果 questionnaireInfo 为 null，则使用默认值 -1 作为问卷 ID 和 surveyId。
     */
    fun closeWithCurrentState() = if (questionnaireInfo == null) {
        // With no questionnaire loaded, -1 is reported as both the id and the surveyId.
        // reportClose still sends nothing unless the view is visible.
        reportClose(-1, -1, questionNumber)
    } else {
        reportClose(
            questionnaireInfo!!.questionnaireId,
            questionnaireInfo!!.surveyId,
            questionNumber,
        )
    }

    /**
     * 获取问卷内容，优先从缓存中获取问卷信息。
     *
     * @param callback 获取问卷内容的回调接口
     */
    fun fetchQuestionnaire(callback: QuestionnaireFetchCallback) {
        // The limiter and the cache are both looked up by the context and this entry's position.
        val fetchLimiter = CemFetchLimiter.create(context, positionValue)
        val questionnaireCache = QuestionnaireCache.get(context, positionValue)

        // The cache is used only when fetching is limited and cached data exists. When fetching is
        // limited but the cache is empty, the request is still sent.
        if (fetchLimiter.isFetchLimited() && questionnaireCache.hasData()) {
            // On this path the callback runs synchronously on the caller's thread, while the
            // network path calls back on an OkHttp worker thread.
            val responseInfo = QuestionnaireResponseInfo.parse(
                appId = appIdValue, appVer = appVerValue, data = questionnaireCache.getData()
            )
            updateQuestionnaireInfo(responseInfo.data)
            // If the cached data has no info, the view receives whatever questionnaireInfo held
            // before.
            cemView.questionnaireInfo = questionnaireInfo
            callback.onSucceed(responseInfo)
            return
        }

        val queryUrl = CemUrlProvider.getQueryUrl(context, envTypeValue)

        // The headers are the request info plus magicVer. toHeaders throws
        // IllegalArgumentException when a name or value contains characters that headers do not
        // allow.
        val headers = headerProvider.toMap().toMutableMap().apply {
            this["magicVer"] = SystemPropertyReader.getApiLevel()
        }.let { headersMap ->
            headersMap.toHeaders()
        }

        // 构建请求
        val requestBody = "{}".toRequestBody("application/json".toMediaTypeOrNull())

        // The body is an empty JSON object, so every parameter travels in the headers.
        val request =
            Request.Builder().url(queryUrl).headers(headers).post(requestBody).build()

        // 发送请求
        ImageLoaderHolder.getInstance(context, envTypeValue).getHttpClient().newCall(request)
            .enqueue(FetchCallback(callback, this, questionnaireCache))
        // The fetch is marked as soon as the call is enqueued, so a request that later fails still
        // counts toward the limit.
        fetchLimiter.markFetched()
    }

    // 初始化CemFrameLayout
    private fun createCemView(): CemFrameLayout {
        CemLogger.info(TAG, "initCemView: method executed.")
        lateinit var cemLayout: CemFrameLayout
        // For an Activity, a CemFrameLayout already in the window with the same tag is reused. The
        // tag is built from the companion's current scene and position.
        if (context is Activity) {
            val rootView = context.window.decorView
            val cemTag = "cem_layout_tag_${_scene}_${_position}"
            // Try to find the CemFrameLayout with a specific tag under the rootView
            cemLayout = rootView.findViewWithTag(cemTag) ?: CemFrameLayout(context).apply {
                tag = cemTag
            }
        } else {
            cemLayout = CemFrameLayout(context)
            CemLogger.error(
                TAG,
                "initCemView: Note that context is not an Activity, the View must be " + "manually cleared to prevent memory leaks. ",
            )
        }
        // A reused layout is also given this newest entry through setEntry.
        cemLayout.setEntry(this)
        return cemLayout
    }

    /**
     * 报告关闭事件
     *
     * @param id 问卷ID
     * @param version 问卷的 surveyId
     * @param questionNumber 当前问卷回答时序；从0开始
     */
    fun reportClose(
        id: Int, version: Int, questionNumber: Int
    ) {
        // Only a visible view sends a closure event and calls scheduleClose; otherwise just an
        // error is logged.
        if (cemView.visibility == View.VISIBLE) {
            val cemAnalytics = CemAnalytics.create(context, envTypeValue).apply {
                setQuestionnaireId(id)
                setSurveyId(version)
                setUdid(udidValue)
                setActionType(ActionType.CLOSURE)
                setQuestionNumber(questionNumber)
                setAppId(appIdValue)
                setAppVer(appVerValue)
                // extra is String?, so a null extra is sent as the text "null".
                setExtra(extra.toString())
            }
            cemAnalytics.reportEvent()
            // The close is scheduled only after the event has been reported.
            cemView.scheduleClose(id, version, questionNumber)
        } else {
            CemLogger.error(TAG, "onClose: cemFrameLayout is not visible, no need to close")
        }
    }

    /**
     * 报告曝光事件
     *
     * @param questionnaire 曝光参数，包含 questionNumber、questionnaireId 和 surveyId
     */
    fun reportExposure(questionnaire: JSONObject) {
        // The number is stored so that a later closeWithCurrentState reports the last question
        // shown. getInt throws JSONException if the key is missing or is not a number.
        questionNumber = questionnaire.getInt("questionNumber")
// 创建上报Event
        val cemAnalytics = CemAnalytics.create(context, envTypeValue).apply {
            setQuestionnaireId(questionnaire.getInt("questionnaireId"))
            setSurveyId(questionnaire.getInt("surveyId"))
            setUdid(udidValue)
            setUid(uidValue)
            setActionType(ActionType.EXPOSURE)
            setQuestionNumber(questionNumber)
            setAppId(appIdValue)
            setAppVer(appVerValue)
            setExtra(extra.toString())
        }
        cemAnalytics.reportEvent()
    }

    /**
     * 更新问卷调查信息。
     *
     * @param info 新的问卷调查信息。如果为null，则不更新。
     */
    private fun updateQuestionnaireInfo(info: QuestionnaireInfo?) {
        // Null is ignored, so this method can never clear questionnaireInfo.
        if (info == null) {
            CemLogger.debug(TAG, "Empty questionnaireInfo, ignore update")
            return
        }
        questionnaireInfo = info
    }

    /**
     * 展示当前问卷视图。
     *
     * @param showSummary 是否以摘要形式展示当前问卷，默认为false，不展示摘要。
     * @return ShowResult 展示结果。
     */
    fun show(showSummary: Boolean = false): ShowResult {
        val info = questionnaireInfo

        if (info != null) {
            val limiter = ExposureLimiter.create(context, info)
            // The checks run in order and the first one that fails decides the result. For
            // example, a questionnaire that is both over its limit and past its end time returns
            // LIMITED.
            when {
                limiter.isLimitReached() -> {
                    CemLogger.warn(TAG,
                        "show: In Exposure time limit, $positionValue not shown")
                    return ShowResult.LIMITED
                }

                limiter.isExpired() -> {
                    CemLogger.error(TAG,
                        "show: Later than endTime, questionnaire not shown")
                    return ShowResult.EXPIRED
                }

                !cemView.isPluginDownloaded() -> {
                    CemLogger.warn(TAG, "show: H5 plugin unready")
                    return ShowResult.H5_UNREADY
                }

                // After clearCache, questionnaireInfo is still set, so this check returns NO_DATA.
                !QuestionnaireCache.get(context, positionValue).hasData() -> {
                    CemLogger.warn(TAG, "show: no questionnaireInfo cache data.")
                    return ShowResult.NO_DATA
                }

                else -> {
                    cemView.show(showSummary)
                    // An exposure is recorded only after the view has been shown.
                    limiter.recordExposure()
                    return ShowResult.SUCCESS
                }
            }
        } else {
            CemLogger.debug(TAG,
                "show: Entry has no questionnaireInfo, questionnaire not shown")
            return ShowResult.EMPTY_INFO
        }
    }

    /**
     * 上报问卷回答，并处理回调。
     *
     * @param answer 包含问卷答案的JSON对象。
     */
    fun submitAnswer(answer: JSONObject) {
        // A fetched questionnaire is required, but the ids sent below come from the answer JSON,
        // not from questionnaireInfo.
        if (questionnaireInfo == null) {
            callbackValue?.onSubmitFailed(
                "submit: QuestionnaireInfo is null, failed to submit"
            )
            return
        }

        val url = CemUrlProvider.getAnswerUrl(context, envTypeValue)

        // The getInt and getJSONArray calls are outside any try, so a missing key throws
        // JSONException to the caller.
        val questionnaireId = answer.getInt("questionnaireId")
        val surveyId = answer.getInt("surveyId")
        // The question number is the number of answers; for example, three answers give 3.
        val questionNumber = answer.getJSONArray("answers").length()

        val headers = mapOf(
            "udid" to udidValue,
            "uid" to uidValue,
            "appId" to appIdValue,
            "appVer" to appVerValue,
            "questionnaireId" to questionnaireId.toString(),
            "surveyId" to surveyId.toString(),
            "magicVer" to SystemPropertyReader.getApiLevel(),
        ).toHeaders()

        // 兼容没有 closed、answerId、otherParams 字段的答案上报
        val closed: Any = try {
            // When the key is present, closed is a Boolean. When it is missing or cannot be read
            // as a boolean, it becomes the string "false".
            answer.getBoolean("closed")
        } catch (e: JSONException) {
            "false"
        }
        val answerId: String? = try {
            // getString turns non-string values into text, and a missing key gives null.
            answer.getString("answerId")
        } catch (e: JSONException) {
            null
        }

        val otherParams: String? = try {
            answer.getString("otherParams")
        } catch (e: JSONException) {
            null
        }
        val newAnswer = JSONObject().apply {
            put("answers", answer.getJSONArray("answers"))
            put("closed", closed)
            // JSONObject.put with a null value removes the key, so a missing answerId or
            // otherParams is left out of the body.
            put("answerId", answerId)
            put("otherParams", otherParams)
        }

        //如果submitParamModifier不为NULL，则调用其transform方法进行修改
        submitModifierValue?.run {
            // put returns the JSONObject, so the elvis branch runs only when there is no modifier.
            // The modifier's result is always stored, while without a modifier extra is added only
            // when it is not null.
            newAnswer.put("extra", transform(extra))
        } ?: run {
            extra?.let { newAnswer.put("extra", it) }
        }

        val requestBody = newAnswer.toString().toRequestBody("application/json".toMediaTypeOrNull())

        val request =
            Request.Builder().url(url).headers(headers).post(requestBody).build()

        ImageLoaderHolder.getInstance(context, envTypeValue).getHttpClient().newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    // This runs on an OkHttp worker thread and reads questionnaireInfo as it is at
                    // that time.
                    callbackValue?.onSubmitFailed(
                        "Answer failed for questionnaire: " +
                                "${questionnaireInfo?.questionnaireId}: ${e.message}"
                    )
                }

                // Runs on an OkHttp worker thread for any HTTP status. onSubmit, clearCache and
                // the SUBMIT event follow only for a successful status code.
                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    // The body is read here for the log; after that it cannot be read again.
                    CemLogger.warn(TAG, "Answer response for questionnaire: " + "${response.body?.string()}")
                    // Any non-2xx status goes to onSubmitFailed with the code, and nothing else
                    // follows.
                    if (!response.isSuccessful) {
                        callbackValue?.onSubmitFailed(
                            "Answer failed for questionnaire: " +
                                    "${questionnaireInfo?.questionnaireId}: HTTP ${response.code}"
                        )
                        return
                    }
                    callbackValue?.onSubmit(
                        questionnaireId,
                        surveyId,
                        questionNumber
                    )
                    // clearCache runs on the worker thread, after onSubmit has been delivered.
                    clearCache()
                    CemAnalytics.create(context, envTypeValue).apply {
                        setQuestionnaireId(questionnaireId)
                        setSurveyId(surveyId)
                        setUdid(udidValue)
                        setUid(uidValue)
                        setActionType(ActionType.SUBMIT)
                        setQuestionNumber(questionNumber)
                        setAppId(appIdValue)
                        setAppVer(appVerValue)
                        setExtra(extra.toString())
                    }.reportEvent()
                }
            })
    }


    /**
     * The callback holds the entry, its cache and the caller's callback until OkHttp finishes the
     * call.
     */
    private class FetchCallback(
        private val callbackRef: QuestionnaireFetchCallback,
        private val entryRef: QuestionnaireEntry,
        private val cacheRef: QuestionnaireCache,
    ) : Callback {
        override fun onFailure(
            call: Call,
            e: IOException,
        ) {
            CemLogger.debug(TAG, "onFailure: fetch: ${e.message}")
            callbackRef.onFailure(e, null)
        }

        override fun onResponse(
            call: Call,
            response: Response,
        ) {
            // A missing body is treated as an empty string.
            val responseJson = response.body?.string() ?: ""
            val statusCode = response.code

            // Only exactly 200 counts as success. For example, a 204 goes to onFailure with "204"
            // and the raw body.
            if (statusCode != 200) {
                callbackRef.onFailure(
                    null,
                    QuestionnaireResponseInfo(
                        statusCode.toString(),
                        responseJson,
                        null,
                    ),
                )
                return
            }

            // registerAdapters is given this entry's app id and version.
            val gson = Gson().registerAdapters(entryRef.appIdValue, entryRef.appVerValue)

            val responseInfo =
                gson.fromJson(responseJson, QuestionnaireResponseInfo::class.java)

            when {
                // Only a response that reports success updates the entry and the view.
                responseInfo.isSuccess -> {
                    entryRef.updateQuestionnaireInfo(responseInfo.data)
                    entryRef.cemView.questionnaireInfo = entryRef.questionnaireInfo

                    // The cache is given null when the response has no data.
                    cacheRef.save(responseInfo.data?.toDetailJson())

                    CemLogger.warn(TAG, "onResponse: get questionnaire id: " + "${entryRef.questionnaireInfo?.questionnaireId}")

                    // The caller is notified before the exposure limit is saved.
                    callbackRef.onSucceed(responseInfo)

                    // Record exposure limit
                    entryRef.questionnaireInfo?.let {
                        // The limit is saved for the questionnaire now held in memory, which may
                        // be an earlier one if this response had no data.
                        ExposureLimiter.create(
                            entryRef.context, it
                        ).saveLimit()
                    }
                }

                else -> callbackRef.onFailure(null, responseInfo)
            }
        }
    }
}
