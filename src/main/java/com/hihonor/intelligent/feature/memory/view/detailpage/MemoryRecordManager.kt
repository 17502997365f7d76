/*
 * Drives the detail page for one memory record. It gets the record's summary either from stored
 * history or by streaming a new person summary from the network, renders the text as markdown and
 * publishes page state through LiveData. updateMemoryData stores the record first; loadData then
 * fetches only when that record has no summary yet. Streamed chunks build up in a buffer mirrored
 * in rawAnswer, and onAnimatedAnswerEnd encrypts and saves that text once the display animation
 * ends. feedbackState follows generating, shown and error, and is sent with exposure tracking.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.provider.Settings
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.memory.model.AiNegFeedbackLikeState
import com.hihonor.intelligent.feature.memory.model.Function
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.intelligent.feature.memory.data.network.model.PersonSummaryBody
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.Markwon
import unnamed.MarkwonFactory
import unnamed.MarkdownImageRequest
import unnamed.AiSoAnswerData
import unnamed.ChatError
import unnamed.MemoryEncryptionManager
import unnamed.MemoryLocalDataUseCase
import unnamed.MemoryRecordInfo
import unnamed.MemoryRequestUseCase
import unnamed.MemoryTrackHelper
import unnamed.SuspendLogger
import unnamed.SwitchFacade
import unnamed.getPersonSummary
import unnamed.map
import unnamed.render

/**
 * isFromHistory picks the history fetch over streaming, and it turns off animation and local
 * saving of the answer.
 */
class MemoryRecordManager(val isFromHistory: Boolean) {
    /**
     * Changed only through updateMemoryData; while it is null, loading, exposure tracking and
     * feedback updates do nothing.
     */
    var memoryData: MemoryRecordInfo? = null
        private set
    @Volatile
    private var job: Job? = null
    private val functions = MutableLiveData<List<Function>>(emptyList())
    val functionsLive: LiveData<List<Function>> = functions
    /**
     * The whole unfiltered text streamed so far; onAnimatedAnswerEnd encrypts and stores this
     * value.
     */
    var rawAnswer = ""
    private val answerState = MutableLiveData<AiSoAnswerData>()
    val answerStateLive: LiveData<AiSoAnswerData> = answerState
    private val recordState = MutableLiveData<UiState>(UiState.Idle)
    val recordStateLive: LiveData<UiState> = recordState
    private val isDone = MutableLiveData(false)
    val isDoneLive: LiveData<Boolean> = isDone

    /**
     * Starts at "0" and moves through the FeedbackState codes; reportDisplayTime sends its current
     * value.
     */
    private var feedbackState = "0"

    /**
     * True only for an answer that has just been streamed and is not empty.
     */
    val shouldAnimate: Boolean
        get() = !isFromHistory && rawAnswer.isNotEmpty()

    private val historyFlow = MutableStateFlow<List<MarkdownImageRequest>>(arrayListOf())
    val historyStateFlow: StateFlow<List<MarkdownImageRequest>> = historyFlow
    @Volatile
    private var pageCache = SparseArrayCompat<MarkdownImageRequest>()

    private val memoryRepository by lazy { MemoryRequestUseCase() }
    private val feedbackRepository by lazy { MemoryLocalDataUseCase() }

    /**
     * Matches citation markers such as [[3]] or [[3]()], with the digits in group 1.
     */
    private val citationPattern: Pattern by lazy {
        Pattern.compile("\\[\\[(\\d+)\\](\\(\\))?\\]")
    }

    /**
     * Built lazily, usually on the first render inside an IO coroutine.
     */
    val answerMarkwon: Markwon by lazy {
        MarkwonFactory.create(
            citationPattern = citationPattern,
            historyFlow = historyFlow,
            pageCache = { pageCache },
            isFromHistory = { isFromHistory },
        ).build()
    }

    companion object {
        private const val TAG = "MemoryRecordManager"
        private const val HEAD = "head"
        private const val DECLARATION = "declaration"

        private const val FUNCTION_CODE_SHOW = 1
        private const val NOS_BETTER_SWITCH = "nosBetterSwitch"
        private const val CODE_SYSTEM_ERROR = "-1"

        private object FeedbackState {
            const val GENERATING = "1"
            const val SHOW = "2"
            const val ERROR = "3"
        }

        private const val REQUEST_PERSON_SUMMARY = "9"
        private const val REQUEST_PERSON_SUMMARY_FIRST_MSG = "10"
        private const val REQUEST_PERSON_SUMMARY_COMPLETE = "11"

        private const val RESULT_SUCCESS = "1"
        private const val RESULT_FAILURE = "0"
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Done : UiState()
        /**
         * Holds "-1" when offline or when the history query fails; otherwise it holds the
         * ChatError code.
         */
        data class QueryFailure(val resultCode: String) : UiState()
    }

    fun loadData() {
        // Returns early once the record has a summary, so a loaded answer is never fetched again.
        if (!memoryData?.summary.isNullOrEmpty()) return
        // The offline check runs before any state change, so the page goes straight from its
        // current state to failure.
        if (!NetworkStateManager.isNetworkAvailable()) {
            recordState.setValue(
                UiState.QueryFailure(
                    "-1"
                )
            )
            return
        }
        Logger.d(TAG, "loadData")
        // A null record leaves the state as it is.
        memoryData?.let {
            if (isFromHistory) {
                // The history path sets Loading at once from the caller's thread; the streaming
                // path posts Loading itself.
                recordState.value = UiState.Loading
                CoroutineScope(Dispatchers.IO).launch {
                    getSummaryFromHistory(it.sessionId)
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    getPersonSummary(it)
                }
            }
        }
    }

    fun onAnimatedAnswerEnd() {
        showFunctions(FUNCTION_CODE_SHOW)
        feedbackState = FeedbackState.SHOW
        Logger.d(
            TAG,
            "onAnimatedAnswerEnd rawAnswer ${rawAnswer.isNotEmpty()} isFromHistory $isFromHistory"
        )
        if (!isFromHistory && rawAnswer.isNotEmpty()) {
            // Saves only when the record had no summary, so a stored summary is not rewritten; a
            // null encryption result skips the update.
            if (memoryData?.summary.isNullOrEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    val answer = MemoryEncryptionManager.encryptMsg(rawAnswer)
                    memoryData?.let {
                        feedbackRepository.updateSummary(it.sessionId, answer ?: return@launch)
                    }
                }
            }
        }
    }

    fun reportDisplayTime(showTime: Long) {
        if (memoryData != null) {
            MemoryTrackHelper.getInstance().trackExposure(
                memoryData?.sessionId,
                feedbackState,
                showTime.toString(),
                isFromHistory
            )
        }
    }

    /**
     * Only FUNCTION_CODE_SHOW is handled, and any other code is ignored. postValue lets this run
     * from any thread.
     */
    private fun showFunctions(code: Int) {
        when (code) {
            FUNCTION_CODE_SHOW -> {
                val controlFunction = mutableListOf<Function>()
                controlFunction.add(Function(code = HEAD))
                controlFunction.add(Function(code = DECLARATION))
                functions.postValue(controlFunction)
            }
        }
    }

    fun updateMemoryData(memoryRecordInfo: MemoryRecordInfo?) {
        memoryData = memoryRecordInfo
        // History records are rendered in getSummaryFromHistory instead, so here only the record
        // is stored for them.
        if (!isFromHistory && !memoryRecordInfo?.summary.isNullOrEmpty()) {
            feedbackState = FeedbackState.SHOW
            CoroutineScope(Dispatchers.IO).launch {
                val answer =
                    MemoryEncryptionManager.decryptMsg(memoryData?.summary)
                val markdownAnswer = answerMarkwon.render(answer)
                answerState.postValue(AiSoAnswerData(markdownAnswer))
                recordState.postValue(UiState.Done)
            }
        }
    }

    private fun getDeviceName(): String {
        val deviceName = Settings.Global.getString(
            AppContext.getGlobalContext().contentResolver,
            "device_name"
        )
        // An empty or missing "device_name" setting falls back to DeviceUtils.MODEL.
        return deviceName.takeIf { !it.isNullOrEmpty() } ?: DeviceUtils.MODEL
    }

    /**
     * An empty field, a null parse result or any exception all give a default
     * AiNegFeedbackLikeState.
     */
    fun getFeedbackLikeState(): AiNegFeedbackLikeState {
        return try {
            val aiFeedback = memoryData?.feedbackLikeJson
            if (aiFeedback.isNullOrEmpty()) {
                AiNegFeedbackLikeState()
            } else {
                MoshiUtils.fromJson(aiFeedback, AiNegFeedbackLikeState::class.java) ?: AiNegFeedbackLikeState()
            }
        } catch (e: Exception) {
            AiNegFeedbackLikeState()
        }
    }

    private fun getPersonSummary(memoryRecordInfo: MemoryRecordInfo) {
        recordState.postValue(UiState.Loading)
        job?.cancel()
        // The buffer keeps every chunk across emitMessage calls, and rawAnswer is overwritten with
        // its full contents after each one.
        val strBuffer = StringBuffer()
        job = CoroutineScope(Dispatchers.IO).launch {
            val smartTrend = SwitchFacade.fetchSwitchStatus(NOS_BETTER_SWITCH)
            // Only "on" maps to "1"; any other value, null included, becomes "0".
            val openSmartTrend = if (smartTrend == "on") "1" else "0"
            MemoryTrackHelper.getInstance().trackDataRequestLink(REQUEST_PERSON_SUMMARY, memoryRecordInfo.sessionId)
            // Stays at zero until the first chunk, so GENERATING and the first-message tracking
            // fire once per request.
            val isFirstMessage = AtomicInteger(0)
            val memoryRequestBody = PersonSummaryBody(
                memoryRecordInfo.sessionId,
                getDeviceName(),
                memoryRecordInfo.cardInfo,
                openSmartTrend
            )
            getPersonSummary(this, memoryRequestBody, object :
                SuspendLogger {
                override suspend fun emitMessage(text: String) {
                    if (isFirstMessage.get() == 0) {
                        feedbackState = FeedbackState.GENERATING
                        MemoryTrackHelper.getInstance()
                            .trackDataRequestLink(REQUEST_PERSON_SUMMARY_FIRST_MSG, memoryRecordInfo.sessionId)
                    }
                    Logger.d(TAG, "getPersonSummary onBody text $text")
                    strBuffer.append(text)
                    rawAnswer = strBuffer.toString()
                    // Drop a trailing hyphen (and whitespace) that may still be mid-stream
                    val answer = Regex("-\\s*\$").replace(rawAnswer, "")
                    answerState.postValue(AiSoAnswerData(answerMarkwon.render(answer)))
                    // Done is posted with every chunk, so the loading view clears as soon as the
                    // first text arrives.
                    recordState.postValue(UiState.Done)
                    isFirstMessage.getAndIncrement()
                }

                override suspend fun emitError(e: Throwable) {
                    Logger.d(TAG, "onError")
                    feedbackState = FeedbackState.ERROR
                    // Any error that is not a ChatError is reported as "-1".
                    val code = (e as? ChatError)?.code ?: CODE_SYSTEM_ERROR
                    MemoryTrackHelper.getInstance().trackDataRequestLink(
                        REQUEST_PERSON_SUMMARY_COMPLETE,
                        memoryRecordInfo.sessionId,
                        RESULT_FAILURE,
                        code
                    )
                    recordState.postValue(UiState.QueryFailure(code))
                }

                override suspend fun emit() {}

                // Marks the end of the stream; isDone turns true and the success is tracked.
                override fun flush() {
                    isDone.postValue(true)
                    MemoryTrackHelper.getInstance().trackDataRequestLink(
                        REQUEST_PERSON_SUMMARY_COMPLETE,
                        memoryRecordInfo.sessionId,
                        RESULT_SUCCESS
                    )
                }
            })
        }
    }

    private suspend fun getSummaryFromHistory(sessionId: String) {
        val myAiSummary = memoryRepository.getHistoryMemoryDetail(sessionId)
        Logger.d(TAG, "getSummaryFromHistory myAiSummary $myAiSummary")
        // Only code "1" counts as success; every other code gives QueryFailure("-1").
        if (myAiSummary.code != "1") {
            recordState.postValue(UiState.QueryFailure("-1"))
        } else {
            recordState.postValue(UiState.Done)
            // Done is posted before the answer, and the summary is rendered here because
            // updateMemoryData does not render history records.
            updateMemoryData(myAiSummary.data?.map())
            myAiSummary.data?.summary?.let {
                val markdownAnswer = answerMarkwon.render(it)
                answerState.postValue(AiSoAnswerData(markdownAnswer))
            }
        }
    }

    /**
     * Stores the feedback on IO; nothing is stored while memoryData is null.
     */
    fun updateFeedbackState(feedback: String) {
        CoroutineScope(Dispatchers.IO).launch {
            memoryData?.let {
                feedbackRepository.feedbackState(it.sessionId, feedback)
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, and it leaves only the head entry.
     */
    fun resetFunctions() {
        val controlFunction = mutableListOf<Function>()
        controlFunction.add(Function(code = HEAD))
        functions.value = controlFunction
    }

    /**
     * Stops only the streaming request; history fetches and save coroutines go on running.
     */
    fun cancelJob() {
        job?.cancel()
    }
}
