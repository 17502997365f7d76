/*
 * Holds the state and actions of a dialog that recommends cards: it fetches dialog data, filters
 * and arranges its cards, keeps the user's card selection and sends analytics events.
 * requestRecommendDialogInfo runs the use case on an IO coroutine, and
 * analyzeRecommendDialogInfoResult then passes a successful result through getRecommendDialogInfo.
 * That step drops cards whose resolved type is not -1, packs the rest into exactly two full rows,
 * or rejects the dialog with upload codes. updateRecommendDialogInfo publishes the result, and the
 * selection, slogan, add-card and reporting methods all read that published value.
 * recommendDialogUseCase must be assigned before any request or upload method runs.
 */
package unnamed

import android.os.SystemClock
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.CardsFilterReasonJson
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecommendDialogViewModel(
    private val lifecycleOwner: LifecycleOwner,
) {

    /**
     * Assigned from outside and resolved through get() only inside the IO coroutines; calling a
     * request or upload method before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var recommendDialogUseCase: dagger.Lazy<RecommendDialogUseCase>

    /**
     * Set in requestRecommendDialogInfo and cleared only in updateRecommendDialogInfo, so a second
     * request is ignored until the first one's result has been published.
     */
    private var requesting = false
    /**
     * Set to the total card count when data is published, then recounted from each card's
     * isChecked flag by the check and click methods.
     */
    val selectedCardCount = ObservableField<Int>()
    /**
     * Stays -1 until reportDialogEvent receives "2"; reportDialogExposure subtracts it from the
     * current elapsedRealtime to get the exposure duration.
     */
    private var exposureStartTime = -1L

    private val recommendDialogInfoLiveData = object : ExternalLiveData<IRecommendDialogInfo>() {
        // Observers of this LiveData are treated as active from CREATED when
        // MineUtils.isMinePageDefault() is false, and only from RESUMED when it is true.
        override fun observerActiveLevel(): Lifecycle.State =
            if (!MineUtils.isMinePageDefault()) Lifecycle.State.CREATED else Lifecycle.State.RESUMED
    }

    val recommendDialogInfoData: LiveData<IRecommendDialogInfo>
        get() = recommendDialogInfoLiveData

    /**
     * fromType and count are passed unchanged to remoteRecommendDialogInfo; a request made while
     * another is in flight, or without network, is dropped silently.
     */
    fun requestRecommendDialogInfo(fromType: Int, count: Int) {
        if (requesting) {
            return
        }
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.i(TAG, "network connect fail")
            return
        }
        requesting = true
        // 观察者生命周期结束时候取消本次调用
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The whole chain, including the permanent loading and filtering in
            // getRecommendDialogInfo, runs on the IO dispatcher.
            analyzeRecommendDialogInfoResult(recommendDialogUseCase.get().remoteRecommendDialogInfo(fromType, count))
        }
    }


    /**
     * A null argument clears the published value and sets selectedCardCount to null; every path
     * that ends a request goes through here, which is what resets requesting.
     */
    fun updateRecommendDialogInfo(recommendDialogInfo: RecommendDialogInfo?) {
        Logger.i(TAG, "RecommendDialog updateRecommendDialogInfo recommendDialogInfo $recommendDialogInfo ${recommendDialogInfo?.cards?.size}")
        // LiveData.value may only be set on the main thread, and this is reached from the IO
        // coroutine, so the writes are wrapped in MainThreadUtils.launchOnMain.
        MainThreadUtils.launchOnMain {
            // 核心数据
            selectedCardCount.set(recommendDialogInfo?.cards?.size)
            requesting = false
            recommendDialogInfoLiveData.value = recommendDialogInfo
        }
    }

    /**
     * Fire-and-forget call to refreshDialog; nothing is returned or logged.
     */
    fun uploadPreviousRecommendDialogResult() {
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.i(TAG, "uploadPreviousRecommendDialogResult network connect fail")
            return
        }
        // 观察者生命周期结束时候取消本次调用
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            recommendDialogUseCase.get().refreshDialog()
        }
    }

    /**
     * getRecommendDialogInfo calls this with showType 2 and fail codes "1", "2" or "5"; it starts
     * its own coroutine, so the caller does not wait for the upload.
     */
    fun uploadRecommendDialogResult(reportId: String, reportEventId: String, showType: Int, reportFailCode: String) {
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.i(TAG, "uploadRecommendDialogResult network connect fail")
            return
        }
        // 观察者生命周期结束时候取消本次调用
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Apart from reportId, reportEventId, showType and reportFailCode, every argument is
            // fixed at 1; the result is only logged.
            val result =
                recommendDialogUseCase.get()
                    .shouldShowDialog(reportId, 1, reportEventId, 1, 1, showType, reportFailCode)
            Logger.i(TAG, "RecommendDialog RecommendDialogViewModel uploadRecommendDialogResult result $result")
        }
    }

    // 上报弹窗信息
    fun reportPopInfo(recommendDialogInfo: IRecommendDialogInfo?) {
        // map is used only for its side effect of filling cardsIdsList; with null info the event
        // still fires with card_ids "[]" and empty pop_id and policy.
        val cardsIdsList = mutableListOf<String>()
        recommendDialogInfo?.cards()?.map {
            cardsIdsList.add(it.cardId())
        }
        val map = LinkedHashMap<String, String>()
        map["card_ids"] = cardsIdsList.toString()
        map["pop_id"] = recommendDialogInfo?.popId() ?: ""
        map["policy"] = recommendDialogInfo?.policy()?.toJson() ?: ""
        AnalyticsDelegate.trackEvent(0, "880501141", map)
    }

    // 处理添加卡片结果
    private fun handleAddCardResult(code: Int, cardIds: List<String>) {
        // Code 1 shows a toast and skips the exposure report; every other code, not only 0,
        // reports exposure for the returned ids.
        if (code == 1) {
            ToastUtils.showMessage(globalContext, globalContext.resources.getString(R.string.card_quantity_exceeded_toast), 0)
        } else {
            reportCardExposure(cardIds)
        }
    }

    // 上报添加卡片曝光
    private fun reportCardExposure(cardIds: List<String>) {
        // Without published dialog data nothing is tracked. The same map is sent through both
        // trackEvent and trackEventWithCode.
        val value = recommendDialogInfoLiveData.value
        if (value != null) {
            val cardExposureMp = linkedMapOf<String, String>()
            cardExposureMp["card_count"] = cardIds.size.toString()
            cardExposureMp["card_ids"] = cardIds.toString()
            cardExposureMp["algo_id"] = value.algoId() ?: ""
            cardExposureMp["algo_trace_id"] = value.algoTraceId() ?: ""
            cardExposureMp["policy_id"] = value.policy()?.expConfCode() ?: ""
            cardExposureMp["exp_group_id"] = value.expGroupId() ?: ""
            cardExposureMp["ab_event_type"] = "2"
            AnalyticsDelegate.trackEvent(
                0,
                "880501139",
                cardExposureMp
            )
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880501160",
                cardExposureMp
            )
        }
    }

    /**
     * On success the raw pop info is reported before filtering; the filtered (or null) result is
     * then published. On error, null is published.
     */
    private suspend fun analyzeRecommendDialogInfoResult(result: RecommendDialogUseCase.RecommendDialogResult) {
        when (result) {
            is RecommendDialogUseCase.RecommendDialogResult.Success -> {
                reportPopInfo(result.data)
                updateRecommendDialogInfo(getRecommendDialogInfo(result.data))
            }
            is RecommendDialogUseCase.RecommendDialogResult.Error -> {
                updateRecommendDialogInfo(null)
            }
        }
    }

    /**
     * Sets the matching card to isChecked, then recounts every checked card, so the count stays
     * correct even when cardId matches no card.
     */
    fun checkChangedRecommendDialogPermanent(isChecked: Boolean, cardId: String?) {
        var newSelectCardNumber = 0
        recommendDialogInfoLiveData.value?.cards()?.forEach {
            // The match ignores case, and a null cardId matches no card.
            if (it.cardId().equals(cardId, true)) {
                it.isChecked.set(isChecked)
            }
            if (it.isChecked.get() == true) {
                newSelectCardNumber++
            }
        }
        Logger.i(TAG, "RecommendDialog RecommendDialogViewModel checkChangedRecommendDialogPermanent newSelectCardNumber $newSelectCardNumber")
        selectedCardCount.set(newSelectCardNumber)
    }

    /**
     * Toggles the matching card. A card whose flag was never set counts as true, so its first
     * click leaves it unchecked.
     */
    fun clickRecommendDialogPermanent(cardId: String) {
        var newSelectCardNumber = 0
        recommendDialogInfoLiveData.value?.cards()?.forEach {
            if (it.cardId().equals(cardId, true)) {
                it.isChecked.set(!(it.isChecked.get() ?: true))
            }
            if (it.isChecked.get() == true) {
                newSelectCardNumber++
            }
        }
        Logger.i(TAG, "RecommendDialog RecommendDialogViewModel clickRecommendDialogPermanent newSelectCardNumber $newSelectCardNumber")
        selectedCardCount.set(newSelectCardNumber)
    }

    /**
     * Each entry is the JSON of one rejected card and its type code, and the whole list is sent as
     * a single string value.
     */
    private fun reportCardList(resolveFilterReasonList: List<String>) {
        val dialogErrorMp = linkedMapOf<String, String>()
        dialogErrorMp["card_list"] = resolveFilterReasonList.toString()
        AnalyticsDelegate.trackEvent(0, "880501143", dialogErrorMp)
    }

    /**
     * The event carries the current policy JSON, or an empty string when no dialog data has been
     * published.
     */
    fun reportDialogError(errorCode: String) {
        val dialogErrorMp = linkedMapOf<String, String>()
        dialogErrorMp["error_code"] = errorCode
        dialogErrorMp["policy"] = recommendDialogInfoLiveData.value?.policy()?.toJson() ?: ""
        AnalyticsDelegate.trackEvent(0, "880501142", dialogErrorMp)
    }

    /**
     * Returns -1 only when getPermanentCardType does. A card whose service id is in the removal
     * list gives 3, and a size not allowed on this screen gives 0. For example, an "M" card gives
     * 0 on a large screen but reaches getPermanentCardType otherwise.
     */
    private fun resolvePermanentType(info: IRecommendDialogPermanent, removeServicePermanentIds: List<String>): Int {
        // 判断服务卡是否生效
        var cardType = when {
            removeServicePermanentIds.contains(info.serviceId()) -> 3
            else -> info.size().let { scrSize ->
                if (DeviceConfig.isLargeScreen()) {
                    // Large screens accept only size "S"; other screens accept "S" and "M".
                    if ("S" == scrSize) getPermanentCardType(info) else 0
                } else {
                    if ("S" == scrSize || "M" == scrSize) {
                        getPermanentCardType(info)
                    } else {
                        0
                    }
                }
            }
        }
        return cardType
    }

    /**
     * -1 whenever PermanentFactory.shouldHandle accepts the card for "RECOMMEND_DIALOG". Otherwise
     * type "2" maps to 1, "3" to 2, and anything else to 4.
     */
    private fun getPermanentCardType(info: IRecommendDialogPermanent): Int {
        var cardType: Int = if (PermanentFactory.shouldHandle("RECOMMEND_DIALOG", info)) {
            -1
        } else {
            when (info.type()) {
                "2" -> 1
                "3" -> 2
                else -> 4
            }
        }

        return cardType
    }

    /**
     * 对推荐卡片按坑位进行排序和过滤，凑满2个完整坑位时输出
     * @param recommendDialogPermanents 原始卡片列表
     * @param tempSortRecommendDialogPermanent 保存过滤后卡片列表
     */
    private fun filterRecommendDialogPermanent(
        recommendDialogPermanents: List<IRecommendDialogPermanent>,
        tempSortRecommendDialogPermanent: MutableList<IRecommendDialogPermanent>
    ) {
        // 保存最终排序并过滤后的推荐卡片列表
        val sortRecommendDialogPermanent =
            mutableListOf<Pair<Boolean, MutableList<IRecommendDialogPermanent>>>()
        // Counts completed rows; iteration stops as soon as this reaches 2.
        var fullLineNum = 0
        var halfLineNum = 0
        // Index in sortRecommendDialogPermanent of the half-row group still being filled, or -1
        // when none is open; halfLineNum holds that group's accumulated size.
        var tempCardSize = -1
        Logger.i(
            TAG,
            "RecommendDialog RecommendDialogViewModel recommendDialogPermanents size ${recommendDialogPermanents.size} $recommendDialogPermanents"
        )
        // 凑满2个完整坑位后停止遍历
        run loop@{
            // The filtering step gives the output order. On a normal screen, input [A(2),
            // B(other), C(2)] opens a group for A at index 0 and adds B as row 1. C then fills A's
            // group to 4 and completes row 2, so the output is A, C, B.
            recommendDialogPermanents.forEach { permanent ->
                val cardSize = cardCountFor(permanent.size(), DeviceConfig.isLargeScreen())
                if (cardSize == 2) {
                    if (tempCardSize == -1) {
                        tempCardSize = sortRecommendDialogPermanent.size
                        sortRecommendDialogPermanent.add(Pair(false, mutableListOf(permanent)))
                        halfLineNum = cardSize
                    } else {
                        halfLineNum += cardSize
                        // 半行卡片凑满一行时
                        if (halfLineNum == if (DeviceConfig.isLargeScreen()) 6 else 4) {
                            // A group is complete at 4 on a normal screen (two size-2 cards) or at
                            // 6 on a large one (three). The completing card joins the group, and
                            // the group stays at its original position.
                            val halfLineCards = sortRecommendDialogPermanent[tempCardSize].second
                            halfLineCards.add(permanent)
                            // Pair is immutable, so the entry is replaced to flip its completion
                            // flag to true.
                            sortRecommendDialogPermanent[tempCardSize] = Pair(
                                true,
                                halfLineCards
                            )
                            Logger.i(
                                TAG,
                                "RecommendDialog RecommendDialogViewModel filterRecommendDialogPermanent tempSortRecommendDialogPermanent ${halfLineCards.size}"
                            )
                            fullLineNum++
                            // 当半行管理置为初始状态
                            tempCardSize = -1
                            halfLineNum = 0
                        } else {
                            sortRecommendDialogPermanent[tempCardSize].second.add(permanent)
                            Logger.d(
                                TAG,
                                "RecommendDialog RecommendDialogViewModel filterRecommendDialogPermanent $tempCardSize ${sortRecommendDialogPermanent[tempCardSize].first} ${sortRecommendDialogPermanent[tempCardSize].second.size}"
                            )
                        }
                    }
                } else {
                    // Any card whose size is not 2 fills a row on its own, at its position in the
                    // input.
                    fullLineNum++
                    sortRecommendDialogPermanent.add(Pair(true, mutableListOf(permanent)))
                }
                // Checked after each card, so no card after the second completed row is examined.
                if (fullLineNum == 2) {
                    return@loop
                }
            }
        }
        Logger.i(
            TAG,
            "RecommendDialog RecommendDialogViewModel fullLineNum $fullLineNum"
        )
        // 仅当凑满2个完整坑位时输出排序过滤后的推荐卡片列表
        if (fullLineNum == 2) {
            // A half-row group left incomplete is dropped. If fewer than two rows were completed,
            // nothing is written and the caller treats the result as empty.
            sortRecommendDialogPermanent.forEach { pair ->
                if (pair.first) {
                    tempSortRecommendDialogPermanent.addAll(pair.second)
                }
            }
        }
    }

    /**
     * Returns the same object with its cards replaced by the filtered, ordered list, or null after
     * reporting why the dialog cannot be shown.
     */
    private suspend fun getRecommendDialogInfo(recommendDialogInfo: RecommendDialogInfo): RecommendDialogInfo? {
        // No cards: error "8" and upload fail code "1".
        if (recommendDialogInfo.cards.isNullOrEmpty()) {
            reportDialogError("8")
            uploadRecommendDialogResult(
                reportId = recommendDialogInfo.reportId,
                reportEventId = recommendDialogInfo.popId,
                showType = 2,
                reportFailCode = "1"
            )
            return null
        } else {
            // The fallback is not reached, because the empty and null cases returned above.
            val resolveCardList = recommendDialogInfo.cards ?: mutableListOf()
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogViewModel getRecommendDialogInfo ${resolveCardList.size} $resolveCardList"
            )
            val permanentEventManager = PermanentEventManager.instance

            // Used only for its size in the over-50 check below; the service ids read next feed
            // resolvePermanentType.
            val allPermanents = permanentEventManager.loadAllPermanents()
            val removeServicePermanentIds = PermanentEventManager.instance.getPermanentServiceIds()
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogViewModel checkRecommendDialogPermanentValid serviceIds $removeServicePermanentIds"
            )

            // 初步过滤后的卡片
            val recommendDialogPermanents = mutableListOf<IRecommendDialogPermanent>()
            val resolveFilterReasonList = mutableListOf<String>()
            // Every card with a type other than -1 is recorded as a filter reason, and only type
            // -1 cards go on to row filtering.
            resolveCardList.forEach { info ->
                val cardType = resolvePermanentType(info, removeServicePermanentIds)

                // 添加对应卡片的推荐卡片上报
                if (cardType != -1) {
                    val cardsFilterReasonJson =
                        CardsFilterReasonJson(info.cardId(), cardType.toString())
                    resolveFilterReasonList.add(cardsFilterReasonJson.toJson())
                }
                if (cardType == -1) {
                    recommendDialogPermanents.add(info)
                }
            }
            // 卡片弹窗类型和无效卡原因上报
            reportCardList(resolveFilterReasonList)

            // 完全过滤后的卡片
            // 排序后的卡片
            val tempSortRecommendDialogPermanents = mutableListOf<IRecommendDialogPermanent>()

            // Fills tempSortRecommendDialogPermanents only when exactly two rows were completed.
            filterRecommendDialogPermanent(
                recommendDialogPermanents,
                tempSortRecommendDialogPermanents
            )
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogViewModel getRecommendDialogInfo filterRecommendDialogPermanents ${tempSortRecommendDialogPermanents.size}"
            )

            // 云侧下发的过滤后轮推卡片为零 则进行无效数据上报
            if (tempSortRecommendDialogPermanents.size == 0) {
                // No two complete rows: error "7" and upload fail code "2".
                Logger.i(
                    TAG,
                    "RecommendDialog RecommendDialogViewModel getRecommendDialogInfo permanent add more card"
                )
                // 上报轮推卡列表无效数据

                reportDialogError("7")
                uploadRecommendDialogResult(
                    reportId = recommendDialogInfo.reportId,
                    reportEventId = recommendDialogInfo.popId,
                    showType = 2,
                    reportFailCode = "2"
                )
                return null
            } else {
                // 当前轮推卡列表超过该版本最大轮推卡50 则进行无效数据上报
                if (allPermanents.size > 50) {
                    // More than 50 loaded permanents: upload fail code "5", with no
                    // reportDialogError call on this path.
                    Logger.i(
                        TAG,
                        "RecommendDialog RecommendDialogViewModel getRecommendDialogInfo permanent add more card"
                    )
                    // 上报轮推卡满数据
                    uploadRecommendDialogResult(
                        reportId = recommendDialogInfo.reportId,
                        reportEventId = recommendDialogInfo.popId,
                        showType = 2,
                        reportFailCode = "5"
                    )
                    return null
                }

                // Mutates the object passed in, the same instance that came with the Success
                // result.
                recommendDialogInfo.cards = tempSortRecommendDialogPermanents
            }

            return recommendDialogInfo
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing slogan and an empty one both
     * give false, as does having no published data.
     */
    fun hasPopSubSlogan(): Boolean = recommendDialogInfoLiveData.value?.let {
        !TextUtils.isEmpty(it.popSubSlogan())
    } ?: false

    fun hasPopMainSlogan(): Boolean = recommendDialogInfoLiveData.value?.let {
        !TextUtils.isEmpty(it.popMainSlogan())
    } ?: false


    // 获取可添加推荐卡片并添加
    fun addSelectedRecommendCards(onFinish: (Boolean, List<String>) -> Unit) {
        // Collects cards whose isChecked is true; an unset flag counts as unchecked here.
        val dialogInfo = recommendDialogInfoLiveData.value
        val cards = dialogInfo?.cards()
        if (dialogInfo != null && cards != null) {
            val currentRecommendCards = mutableListOf<IRecommendDialogPermanent>()
            cards.forEach {
                if (it.isChecked.get() ?: false) {
                    currentRecommendCards.add(it)
                }
            }
            // 添加指定卡片
            PermanentOperateManager.getInstance().insertRecommendDialogPermanent(
                currentRecommendCards,
                onFinish = { code, keys, serviceIds ->
                    Logger.i(
                        TAG,
                        "RecommendDialog RecommendDialogViewModel recommendDialogAddCard insertRecommendDialogPermanent resultCode $code cardIds $keys serviceIds $serviceIds"
                    )
                    MainThreadUtils.launchOnMain {
                        // The caller learns success only from code 0; handleAddCardResult runs
                        // afterwards with the same code and keys.
                        onFinish.invoke(code == 0, keys)
                        handleAddCardResult(code, keys)
                    }
                }
            )
        } else {
            // With no data or no cards, the caller gets failure and an empty list straight away,
            // on the calling thread.
            onFinish.invoke(false, mutableListOf())
        }
    }

    /**
     * Sends nothing when no dialog data is published.
     */
    fun reportDialogExposure() {
        val cardsInfoList = mutableListOf<LinkedHashMap<String, String>>()
        recommendDialogInfoLiveData.value?.let { dialogInfo ->
            dialogInfo.cards()?.forEach { card ->
                val cardItemMap = linkedMapOf<String, String>().also {
                    it["card_id"] = card.cardId()
                    it["card_name"] = card.cardName() ?: ""
                    it["card_size"] = card.size()
                    it["service_id"] = card.serviceId() ?: ""
                }
                cardsInfoList.add(cardItemMap)
            }
            val cardExposureMp = linkedMapOf<String, String>()
            cardExposureMp["tp_id"] = "H80"
            cardExposureMp["tp_name"] = "Recommend_dialog"
            // The list of maps is stringified, giving text such as "[{card_id=a, card_name=b,
            // card_size=S, service_id=c}]".
            cardExposureMp["card_list"] = cardsInfoList.toString()
            cardExposureMp["event_type"] = "0"
            cardExposureMp["algo_id"] = dialogInfo.algoId() ?: ""
            cardExposureMp["algo_trace_id"] = dialogInfo.algoTraceId() ?: ""
            cardExposureMp["policy_id"] = dialogInfo.policy()?.expConfCode() ?: ""
            cardExposureMp["exp_group_id"] = dialogInfo.expGroupId() ?: ""
            cardExposureMp["ab_event_type"] = "7"
            // The result is only meaningful after reportDialogEvent("2") has set
            // exposureStartTime; before that, it is measured from -1.
            cardExposureMp["exposure_duration"] =
                (SystemClock.elapsedRealtime() - exposureStartTime).toString()
            AnalyticsDelegate.trackEvent(0, "880501138", cardExposureMp)
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880501159",
                cardExposureMp
            )
        }
    }

    /**
     * Every field is read from the published value at call time; with no value, each becomes an
     * empty string.
     */
    fun reportDialogEvent(dialogEvent: String) {
        val eventMp = linkedMapOf<String, String>().also {
            it["dialog_id"] = "3"
            it["dialog_name"] = "recommend_dialog"
            it["dialog_event"] = dialogEvent
        }
        eventMp["algo_id"] = recommendDialogInfoLiveData.value?.algoId() ?: ""
        eventMp["algo_trace_id"] = recommendDialogInfoLiveData.value?.algoTraceId() ?: ""
        eventMp["policy_id"] = recommendDialogInfoLiveData.value?.policy()?.expConfCode() ?: ""
        eventMp["exp_group_id"] = recommendDialogInfoLiveData.value?.expGroupId() ?: ""
        // Event "2" also starts the exposure clock used by reportDialogExposure. It sends
        // ab_event_type "7", and every other event sends "2".
        eventMp["ab_event_type"] = if (dialogEvent == "2") {
            exposureStartTime = SystemClock.elapsedRealtime()
            "7"
        } else {
            "2"
        }
        eventMp["policy"] = recommendDialogInfoLiveData.value?.policy()?.toJson() ?: ""
        AnalyticsDelegate.trackEvent(
            0,
            "880501123",
            eventMp
        )
    }

    /**
     * An empty string when no dialog data is published or the slogan is null.
     */
    fun getPopMainSlogan(): String {
        return recommendDialogInfoLiveData.value?.popMainSlogan() ?: ""
    }

    fun getPopSubSlogan(): String {
        return recommendDialogInfoLiveData.value?.popSubSlogan() ?: ""
    }

    companion object {
        private const val TAG = "RecommendDialogViewModel"
    }
}
