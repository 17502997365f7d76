/*
 * Keeps one shared cache of sport data items fetched through MySportUseCase and decides which card
 * type each of three display slots shows. A request goes through remoteMySport, which may be
 * skipped inside an anti-shake window judged from lastRequestTime. On a new, differing list,
 * handleSuccessData posts it to cacheDataList and then, in one block handed to
 * MainThreadUtils.runOnMainThread, picks slot contents and stores the list as remoteCardList.
 * remoteCardList thus still holds the previous list while refreshSwitchCard and update2or3Card
 * compare against it, which is how they notice changed data. Cached items are told apart by their
 * code and read back with safe casts, so a missing or mistyped item reads as null.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDaySampled
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.contentcard.myhealth.domain.model.sport.StepSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.StepStatistics
import com.hihonor.contentcard.myhealth.domain.usecase.MySportUseCase
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MySportManager {

    companion object {
        private const val TAG = "MySportManager"

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance still
         * share a single manager.
         */
        private val lazyInstance = lazy {
            MySportManager()
        }

        fun getInstance(): MySportManager = lazyInstance.value
    }

    // 上次请求的时间
    private var lastRequestTime: Long = 0

    // 数据delegate
    private val sportUseCaseLazy: Lazy<MySportUseCase> = lazy { MySportUseCase() }
    /**
     * The list as it stood after the last successful refresh; it is the baseline the slot checks
     * compare against, and it is null until the first success or after onLogout.
     */
    private var remoteCardList: List<FlagConfig>? = null
    /**
     * getAndSet(false) in handleSuccessData flips this exactly once, so the first-load slot choice
     * runs only once per session; onLogout sets it back to true.
     */
    var isFirstLoad = AtomicBoolean(true)

    private val cacheDataList = MutableLiveData<List<FlagConfig>>()
    /**
     * Returns a copy made by toList, so callers can iterate without seeing later posts; with no
     * value yet it returns an empty list.
     */
    fun getCardListSnapshot() = cacheDataList.value?.toList() ?: emptyList()
    private fun getSportUseCase(): MySportUseCase {
        return sportUseCaseLazy.value
    }

    // 获取卡片
    fun getCardData(dataType: String): Any? {
        // Each branch takes the first cached item with the matching code and casts it; an absent
        // item or one of another type yields null, and an unknown dataType also yields null. The
        // step card is built fresh on every call.
        return when (dataType) {
            "STEP_COUNT_CARD" -> {
                buildStepCountCard()
            }

            "CONSUMED_TODAY_CARD" -> {
                cacheDataList.value?.find { item ->
                    item.code == 100
                } as? CalorieDayStatistics
            }

            "RECENT_EXERCISE_CARD" -> {
                cacheDataList.value?.find { item ->
                    item.code == 104
                } as? RecentSportData
            }

            "ACTIVE_HOURS_CARD" -> {
                cacheDataList.value?.find { item ->
                    item.code == 103
                } as? ActionHoursStatistics
            }

            "EXERCISE_TIME_CARD" -> {
                cacheDataList.value?.find { item ->
                    item.code == 102
                } as? ExerciseLengthStatistics
            }

            else -> {
                null
            }
        }
    }

    // 卡片栏位数据变更 liveData
    private val cardSwitchLiveData1 = MutableLiveData<String>()
    private val cardSwitchLiveData2 = MutableLiveData<String>()
    private val cardSwitchLiveData3 = MutableLiveData<String>()
    /**
     * Slot 1 carries the step, recent exercise and exercise time cards, slot 2 today's consumption
     * and slot 3 active hours; any index outside 1 to 3 falls back to slot 1.
     */
    fun getCardSwitchLiveData(index: Int): LiveData<String> {
        return when (index) {
            1 -> {
                cardSwitchLiveData1
            }

            2 -> {
                cardSwitchLiveData2
            }

            3 -> {
                cardSwitchLiveData3
            }

            else -> {
                cardSwitchLiveData1
            }
        }
    }

    /**
     * The cache without repeated equal lists; one instance, so that an observer added to it can be
     * removed from it again (MySportView).
     */
    val distinctCardList: LiveData<List<FlagConfig>> by lazy { cacheDataList.distinctUntilChanged() }

    fun getIsFirstLoad(): AtomicBoolean = isFirstLoad

    /**
     * Fetches the sport data off the main thread: a forced request skips the anti-shake window,
     * and after a push the slots are left for pushSwitchCard. The callback gets whether new data
     * came in.
     */
    fun requestCardData(
        forceRequest: Boolean,
        hasPush: Boolean = false,
        forceRequestCallback: ((Boolean) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The flag is inverted here: a forced request turns anti-shake off. Each call builds a
            // new IO scope, so the fetch runs off the calling thread and the callback may be
            // invoked from a background thread.
            remoteMySport(!forceRequest, hasPush, forceRequestCallback?.let { UnaryFunction { success -> it(success) } })
        }
    }

    /**
     * Refetches the data after the user changed the cards (SportBottomSheetManager); the callback
     * gets whether new data came in.
     */
    suspend fun updateCardSwitch(forceRequest: Boolean, callback: (Boolean) -> Unit) {
        // Runs on the caller's coroutine and never skips slot switching, because skipSwitch is
        // passed as false.
        remoteMySport(!forceRequest, false, UnaryFunction { success -> callback(success) })
    }

    /**
     * The user signed out: the stored and cached sport data go, and the next load starts afresh.
     */
    fun onLogout() {
        // The order puts the caches back into their first-load state: stored data is deleted, the
        // comparison baseline and request time are reset, and an empty list is posted so observers
        // clear their views.
        clearSpaceData()
        remoteCardList = null
        lastRequestTime = 0
        isFirstLoad.set(true)
        postCardList(emptyList())
    }

    /**
     * Collects figures from four cached items; any that is missing leaves the bean's own defaults
     * for those fields.
     */
    private fun buildStepCountCard(): SportStepCountBean {
        val summary = SportStepCountBean()

        // 步数目标
        (cacheDataList.value?.find { item ->
            item.code == 101
        } as? StepStatistics)?.let { sts ->
            summary.stepCount = sts.step.toFloat()
            summary.stepGoal = sts.stepTarget.toFloat()
        }
        // 最近步数同步时间
        val lastStepTime = (cacheDataList.value?.find { item ->
            item.code == 107
        } as? StepSampled)?.stepList?.firstOrNull()
            ?.startTime
        // Uses the start time of the first step sample, or 0 when there is no step sample item or
        // its list is empty or null.
        summary.recordTime = lastStepTime ?: 0L

        // 今日消耗
        (cacheDataList.value?.find { item ->
            item.code == 100
        } as? CalorieDayStatistics)?.let { sts ->
            summary.calorieKcal = sts.calorieTotalKal
            summary.calorieGoal = sts.calorieTarget.toFloat()
        }

        // 运动时长
        (cacheDataList.value?.find { item ->
            item.code == 102
        } as? ExerciseLengthStatistics)?.let { sts ->
            summary.strengthValue =
                (sts.walkDuration + sts.runDuration + sts.rideDuration + sts.workoutDuration).toFloat()
            summary.strengthGoal = sts.targetWorkoutDuration.toFloat()
        }
        return summary
    }

    /**
     * Always returns five beans in the fixed order step, calorie, active hours, exercise, recent;
     * each statistics or sample lookup only matches items whose enabled flag is false, and a bean
     * gets null where no such item exists.
     */
    fun buildCardList(): List<FlagConfig> {
        val cardList = mutableListOf<FlagConfig>()
        val cardListSnapshot = getCardListSnapshot()

        val stepStatistics = cardListSnapshot.find { item ->
            !item.enabled && item.code == 101
        } as? StepStatistics
        val stepSampled = cardListSnapshot.find { item ->
            !item.enabled && item.code == 107
        } as? StepSampled
        cardList.add(StepSheetBean(stepStatistics, stepSampled))

        val calorieDayStatistics = cardListSnapshot.find { item ->
            !item.enabled && item.code == 100
        } as? CalorieDayStatistics
        val calorieDaySampled = cardListSnapshot.find { item ->
            !item.enabled && item.code == 105
        } as? CalorieDaySampled
        cardList.add(CalorieSheetBean(calorieDayStatistics, calorieDaySampled))

        val actionHoursStatistics = cardListSnapshot.find { item ->
            !item.enabled && item.code == 103
        } as? ActionHoursStatistics
        val actionHoursSampled = cardListSnapshot.find { item ->
            !item.enabled && item.code == 108
        } as? ActionHoursSampled
        cardList.add(ActionHoursSheetBean(actionHoursStatistics, actionHoursSampled))

        val exerciseLengthStatistics = cardListSnapshot.find { item ->
            !item.enabled && item.code == 102
        } as? ExerciseLengthStatistics
        val exerciseLengthSampled = cardListSnapshot.find { item ->
            !item.enabled && item.code == 106
        } as? ExerciseLengthSampled
        cardList.add(ExerciseSheetBean(exerciseLengthStatistics, exerciseLengthSampled))

        val recentSportData = cardListSnapshot.find { item ->
            !item.enabled && item.code == 104
        } as? RecentSportData
        cardList.add(RecentSheetBean(recentSportData))

        return cardList
    }

    /**
     * Writing LiveData.value has to happen on the main thread, so the write is handed to
     * MainThreadUtils.runOnMainThread rather than done on the IO thread that fetched the data.
     */
    private fun postCardList(list: List<FlagConfig>) {
        MainThreadUtils.runOnMainThread {
            cacheDataList.value = list
        }
    }

    suspend fun remoteMySport(
        antiShake: Boolean,
        skipSwitch: Boolean = false,
        callback: UnaryFunction<Boolean, Unit>? = null
    ) {
        // Judged from the previous request time; with antiShake false the result is only logged
        // and the fetch goes ahead regardless.
        val isCanRemote = HealthUtil.canRemoteMyHealth(lastRequestTime)
        Logger.i(TAG, "MY_SPORT needAntiShake = %s, isCanRemote = %s", antiShake, isCanRemote)

        if (antiShake && !isCanRemote) {
            Logger.i(TAG, "MY_SPORT not SportDataFromRemote()")
            callback?.invoke(false)
            return
        }
        // Stamped before the fetch, so a failed request also starts a new anti-shake window.
        lastRequestTime = System.currentTimeMillis()
        when (val result = getSportUseCase().getSportDataFromRemote()) {
            is MySportUseCase.SportResult.Success -> {
                // Only forced requests, where antiShake is false, get refresh set and so run
                // refreshSwitchCard.
                handleSuccessData(result.sportLists, !antiShake, skipSwitch, callback)
            }

            is MySportUseCase.SportResult.Error -> {
                // The error code goes to SportStateManager, which pushSwitchCard and switchCard
                // consult later through currentStatus and isStateBlocked.
                SportStateManager.postCode(result.code)
                callback?.invoke(false)
            }
        }
    }

    private fun handleSuccessData(
        list: List<FlagConfig>,
        refresh: Boolean,
        skipSwitch: Boolean,
        callback: UnaryFunction<Boolean, Unit>?,
    ) {
        Logger.d(TAG, "MY_SPORT handleSuccessData")
        // List equality compares elements, so an identical fetch posts nothing and touches no
        // slot; the callback then reports false as if nothing new arrived.
        if (list == cacheDataList.value) {
            // 避免重复数据推送
            callback?.invoke(false)
            return
        }
        postCardList(list)
        // Reports the code 101 to SportStateManager after a successful, changed fetch.
        SportStateManager.postCode(101)

        MainThreadUtils.runOnMainThread {
            // Order matters inside this block: the slot checks run while remoteCardList still
            // holds the previous list, and it is only replaced by the current snapshot at the end.
            if (refresh) {
                refreshSwitchCard()
            }

            // 只执行一次
            if (isFirstLoad.getAndSet(false) && !skipSwitch) {
                switchCard("handleSuccessData")
            }
            update2or3Card("handleSuccessData")
            remoteCardList = getCardListSnapshot()
        }
        // Invoked once the main-thread block has been handed over, without waiting for it to run.
        callback?.invoke(true)
    }

    fun clearSpaceData() {
        Logger.d(TAG, "MY_SPORT clearSpaceData")
        getSportUseCase().deleteData()
    }

    fun pushSwitchCard(pushParam: PushFocusParam?) {
        val serviceKey = pushParam?.focusParam?.serviceKey
        Logger.d(TAG, "MY_SPORT pushSwitchCard ---> serviceKey = $serviceKey")
        // A null param or a null serviceKey leaves type null, which falls to the else branch and
        // yields (-1, false).
        val type = serviceKey?.let {
            CardConfigUtil.getCardTypeByServiceKey(it, "sport_module")
        }
        // 卡片栏位
        // 栏位1：运动计步、最近一次运动、运动时间
        // 栏位2：今日消耗
        // 栏位3：活跃时段
        val result = when (type) {
            "SPORT_BOUNDARY_NOT_LOGIN_1" -> toCardSwitchResult(ResponseCode.CODE_USER_NOT_LOGIN, 1)
            "SPORT_BOUNDARY_NOT_LOGIN_2" -> toCardSwitchResult(ResponseCode.CODE_USER_NOT_LOGIN, 2)
            "SPORT_BOUNDARY_NOT_LOGIN_3" -> toCardSwitchResult(ResponseCode.CODE_USER_NOT_LOGIN, 3)
            "SPORT_BOUNDARY_UNAUTHORIZED_1" ->
                toCardSwitchResult(ResponseCode.CODE_NOT_AGREE_PRIVACY, 1)

            "SPORT_BOUNDARY_UNAUTHORIZED_2" ->
                toCardSwitchResult(ResponseCode.CODE_NOT_AGREE_PRIVACY, 2)

            "SPORT_BOUNDARY_UNAUTHORIZED_3" ->
                toCardSwitchResult(ResponseCode.CODE_NOT_AGREE_PRIVACY, 3)

            "SPORT_BOUNDARY_LOW_VERSION_1" ->
                toCardSwitchResult(ResponseCode.SERVER_VERSION_TOO_LOW, 1)

            "SPORT_BOUNDARY_LOW_VERSION_2" ->
                toCardSwitchResult(ResponseCode.SERVER_VERSION_TOO_LOW, 2)

            "SPORT_BOUNDARY_LOW_VERSION_3" ->
                toCardSwitchResult(ResponseCode.SERVER_VERSION_TOO_LOW, 3)
            // 以下是正常的状态
            "STEP_COUNT_CARD", "RECENT_EXERCISE_CARD", "EXERCISE_TIME_CARD" -> {
                // For slot 1 a normal type is written straight into the slot 1 LiveData, so this
                // path has to be called on the main thread; slots 2 and 3 only report their
                // position and leave their LiveData unchanged.
                if (SportStateManager.isStateBlocked()) {
                    Pair2(1, false)
                } else {
                    cardSwitchLiveData1.value = type
                    Pair2(1, true)
                }
            }

            "CONSUMED_TODAY_CARD" -> {
                if (SportStateManager.isStateBlocked()) Pair2(2, false) else Pair2(2, true)
            }

            "ACTIVE_HOURS_CARD" -> {
                if (SportStateManager.isStateBlocked()) Pair2(3, false) else Pair2(3, true)
            }

            else -> Pair2(-1, false)
        }

        Logger.d(TAG, "MY_SPORT pushSwitchCard getCardTypeByServiceKey = $type ," +
                "result=$result"
        )
        // The run block is reached only when the safe-call chain yields null, that is when there
        // is no param or no callback.
        pushParam?.callback?.invoke(result.first, result.second) ?: run {
            Logger.w(TAG, "MY_SPORT pushSwitchCard not find serviceKey = $serviceKey")
            pushParam?.callback?.invoke(-1, false)
        }
    }

    /**
     * Always returns the given slot position; the flag is true only when the current status equals
     * the boundary's response code, e.g. a not-login boundary for slot 2 while the status is
     * CODE_USER_NOT_LOGIN gives (2, true).
     */
    private fun toCardSwitchResult(responseCode: ResponseCode, position: Int): Pair2<Int, Boolean> {
        return if (SportStateManager.currentStatus == responseCode) {
            Pair2(position, true)
        } else {
            Pair2(position, false)
        }
    }

    /**
     * Picks the slot 1 card by priority step count, exercise time, recent exercise: the first
     * whose recorded count is 0 or which isExpired reports as expired wins. For example, step
     * count 3 and not expired, then exercise time count 0, selects EXERCISE_TIME_CARD.
     */
    fun switchCard(logString: String) {
        Logger.d(TAG, "MY_SPORT switchCard $logString")
        // While SportStateManager reports a blocked state, slot 1 keeps whatever it already shows.
        if (SportStateManager.isStateBlocked()) {
            Logger.d(TAG, "MY_SPORT switchCard is error or isEmpty")
            return
        }
        val stepCount = SportCardRecorder.getCountByCardType("STEP_COUNT_CARD")
        if (stepCount == 0 || SportCardRecorder.isExpired("STEP_COUNT_CARD")) {
            MainThreadUtils.runOnMainThread {
                cardSwitchLiveData1.value = "STEP_COUNT_CARD"
            }
            return
        }
        val exerciseTime = SportCardRecorder.getCountByCardType("EXERCISE_TIME_CARD")

        if (exerciseTime == 0 || SportCardRecorder.isExpired("EXERCISE_TIME_CARD")) {
            MainThreadUtils.runOnMainThread {
                cardSwitchLiveData1.value = "EXERCISE_TIME_CARD"
            }
            return
        }
        val recentExercise = SportCardRecorder.getCountByCardType("RECENT_EXERCISE_CARD")
        if (recentExercise == 0 || SportCardRecorder.isExpired("RECENT_EXERCISE_CARD")) {
            MainThreadUtils.runOnMainThread {
                cardSwitchLiveData1.value = "RECENT_EXERCISE_CARD"
            }
            return
        }
        // 都不满足时默认展示计步
        MainThreadUtils.runOnMainThread {
            cardSwitchLiveData1.value = "STEP_COUNT_CARD"
        }
    }

    /**
     * Moves slot 1 to a card whose data changed since the previous refresh but which has a
     * recorded count of 0; exercise time is checked before recent exercise, and at most one of
     * them is chosen.
     */
    fun refreshSwitchCard() {
        Logger.d(TAG, "MY_SPORT refreshSwitchCard")
        // 检查运动时间
        val exerciseLengthStatistics = cacheDataList.value?.find { item ->
            item.code == 102
        } as? ExerciseLengthStatistics
        // Read from remoteCardList, which during handleSuccessData still holds the list from
        // before this fetch.
        val exerciseLengthStatisticsRemote = remoteCardList?.find { item ->
            item.code == 102
        } as? ExerciseLengthStatistics

        // 检查最近一次运动
        val recentSportData = cacheDataList.value?.find { item ->
            item.code == 104
        } as? RecentSportData
        val recentSportDataRemote = remoteCardList?.find { item ->
            item.code == 104
        } as? RecentSportData

        val exerciseTimeCount = SportCardRecorder.getCountByCardType("EXERCISE_TIME_CARD")
        // A null count does not count as 0 here, so a card with no record never takes this branch.
        if (exerciseTimeCount != null && exerciseTimeCount == 0
            && exerciseLengthStatistics != exerciseLengthStatisticsRemote
        ) {
            MainThreadUtils.runOnMainThread {
                cardSwitchLiveData1.value = "EXERCISE_TIME_CARD"
            }
        } else if (SportCardRecorder.getCountByCardType("RECENT_EXERCISE_CARD") == 0
            && recentSportData != recentSportDataRemote
        ) {
            MainThreadUtils.runOnMainThread {
                cardSwitchLiveData1.value = "RECENT_EXERCISE_CARD"
            }
        } else {
            Logger.d(TAG, "MY_SPORT refreshSwitchCard na data update")
        }
    }

    /**
     * Marks slot 2 and slot 3 independently, so both may be set in one call. A null current item
     * also sets the slot, so a missing card still reaches observers. This writes LiveData.value
     * directly and must run on the main thread, as it does inside handleSuccessData.
     */
    fun update2or3Card(logString: String) {
        Logger.d(TAG, "MY_SPORT update2or3Card $logString")
        // 检查今日消耗
        val consumedTodayCard = getCardData("CONSUMED_TODAY_CARD") as? CalorieDayStatistics
        val consumedTodayCardRemote = remoteCardList?.find { item ->
            item.code == 100
        } as? CalorieDayStatistics
        // True on the first load as well, since remoteCardList is still null and the current item
        // only matches a null baseline when it is itself null.
        if (consumedTodayCard == null || consumedTodayCard != consumedTodayCardRemote) {
            cardSwitchLiveData2.value = "CONSUMED_TODAY_CARD"
        }

        // 检查活跃时段
        val activeHoursCard = getCardData("ACTIVE_HOURS_CARD") as? ActionHoursStatistics
        val activeHoursCardRemote = remoteCardList?.find { item ->
            item.code == 103
        } as? ActionHoursStatistics
        // Same rule as slot 2: a missing item or one that differs from the previous snapshot sets
        // the active hours card.
        if (activeHoursCard == null || activeHoursCard != activeHoursCardRemote) {
            cardSwitchLiveData3.value = "ACTIVE_HOURS_CARD"
        }
    }
}
