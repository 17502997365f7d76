/*
 * Chooses which card each of three dashboard positions shows, using schedule card data from
 * ScheduleUseCase and per-card exposure counters in ExposeTimeRecorder. remoteMySchedule fetches
 * data and setCardData stores it, keeping the earlier snapshot in previousCardData. checkNewData
 * or checkDataAndSwitchCard then compare the two snapshots, reset counters and post position codes
 * to three LiveData fields. Position 1 first passes the permission gate checkPermissionReqCode and
 * then follows a fixed priority. updateCardByType goes the other way: it checks whether a
 * requested card type fits the current data and reports the result through callbacks.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myschedule.MyScheduleCard
import com.hihonor.contentcard.myschedule.domain.model.SchedulePicsData
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.contentcard.myschedule.domain.usecase.ScheduleUseCase
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.util.UUID

/**
 * One shared instance held by Holder. The private constructor means every caller reaches it
 * through getInstance or instance, so all fields below are process-wide state.
 */
class ScheduleManager private constructor() {

    /**
     * The object is initialised on first access, which the JVM does once, so the instance is
     * created lazily without explicit locking.
     */
    private object Holder {
        val instance = ScheduleManager()
    }

    /**
     * Created on first use. The fetch, cache reads, getResponseCode and resetResponseCode all act
     * on this one use case object.
     */
    private val useCase: ScheduleUseCase by lazy {
        ScheduleUseCase()
    }

    /**
     * Set to the old latestCardData on each non-null setCardData, so it stays null until the
     * second such call. Until then every update check compares against null.
     */
    var previousCardData: ScheduleCardData? = null
    /**
     * Always assigned together with cardData. It only serves as the source for previousCardData on
     * the next setCardData.
     */
    var latestCardData: ScheduleCardData? = null
    /**
     * Read by every position decision. Only setCardData writes it and null input is ignored, so
     * once set it never returns to null.
     */
    var cardData: ScheduleCardData? = null
        private set
    /**
     * Rebuilt only when remoteMySchedule runs with refreshSummary true. Otherwise it keeps the
     * last list, starting empty.
     */
    var secondPageData: List<SecondPageScheduleData> = emptyList()

    /**
     * 为 true 时才累加曝光次数
     */
    var exposeEnabled = false

    /**
     * Counts delayed re-fetches scheduled while the response code is 1011. It is capped at 3 and
     * reset to 0 whenever checkPermissionReqCode sees any other code.
     */
    var retryCount = 0

    /**
     * Background paths write these with postValue, and updateCardByType assigns value directly.
     * The initial empty string means no card is chosen yet, which switchCardPosition1(isFirst =
     * true) treats like POSITION_INIT.
     */
    val position1Card = MutableLiveData<String>("")
    val position2Card = MutableLiveData<String>("")
    val position3Card = MutableLiveData<String>("")

    /**
     * Observers get only changes, so posting the same code again, such as POSITION_FESTIVAL_2
     * twice, notifies nobody.
     */
    val position1Live: LiveData<String> = position1Card.distinctUntilChanged()
    val position2Live: LiveData<String> = position2Card.distinctUntilChanged()
    val position3Live: LiveData<String> = position3Card.distinctUntilChanged()

    /**
     * Read from the use case on every access, so two reads can differ. checkPermissionReqCode
     * copies it once for that reason.
     */
    val permissionReqCode: Int
        get() = useCase.getResponseCode()

    /**
     * Delegates straight to the use case; a null result passes through.
     */
    suspend fun getSchedulePics(scheduleId: String): SchedulePicsData? {
        return useCase.getPicsData(scheduleId)
    }

    /**
     * 卡片远程请求
     */
    suspend fun remoteMySchedule(checkRefreshTime: Boolean = true, callback: ((Boolean) -> Unit)? = null, refreshSummary: Boolean = false): ScheduleCardData {
        // If the refresh-time check is skipped or says a refresh is due, it fetches remotely and
        // falls back to local festival/solar-term data. Otherwise it tries the cached card data,
        // then remote, then local. Example: checkRefreshTime true, no refresh due and a null cache
        // goes cache, remote, local.
        val data = if (!checkRefreshTime || ScheduleRefreshHelper.shouldRefreshMySchedule()) {
            useCase.remoteScheduleData() ?: useCase.getLocalFestivalAndSolarTerm()
        } else {
            useCase.getScheduleCardData() ?: useCase.remoteScheduleData() ?: useCase.getLocalFestivalAndSolarTerm()
        }
        Logger.i(MODULE_TAG, "ScheduleManager remoteMySchedule data = $data")
        Logger.d(MODULE_TAG, "ScheduleManager data == scheduleData is ${data == cardData}")
        // The callback gets true when the fetched data is not equal to the stored cardData.
        // Nothing is stored here, so callers must pass the result to setCardData, as the 1011
        // retry does.
        callback?.let { it.invoke(if (data == this.cardData) false else true) }
        // The second-page list is rebuilt from the use case after the fetch, not from data.
        if (refreshSummary) {
            secondPageData = useCase.transformToSecondPageData()
        }
        return data
    }

    /**
     * 刷新日程数据；secondPage 为 true 时一并组装二楼数据
     */
    suspend fun refreshSchedule(checkRefreshTime: Boolean, secondPage: Boolean = false) {
        // The fetched result is discarded and no callback is given, so cardData is not updated
        // here. With secondPage true, secondPageData is rebuilt.
        remoteMySchedule(checkRefreshTime, refreshSummary = secondPage)
    }

    fun requestPermissionDialog(cardType: String) {
        // requestId links the start tracking event to the result tracking event sent from the
        // callback.
        val requestMap = HashMap<String, Any>()
        val requestId = UUID.randomUUID().toString()
        requestMap["requestId"] = requestId
        requestMap["requestType"] = "3"
        requestMap["needDiyPermissionDialog"] = true
        val requestJson = MoshiUtils.toJson(requestMap)
        val request = HosRequest.Builder().setMethod("mySchedule")
            .setParams(requestJson?:"").setIgnoreTimeout(true).build()
        // A missing or non-numeric meta-data value counts as 0. When the value is below 1, the
        // response code is also reset before the call. The callback resets it again in every case.
        val isSupport = HosManagerVersionUtils.getMetaData("request_permission_new_version")?.toIntOrNull() ?: 0
        if (isSupport < 1) {
            requestRefresh()
        }
        Logger.d(MODULE_TAG, "ScheduleManager hosManagerMetaData = $isSupport")
        ScheduleTrackHelper.requestHosEvent(requestId, "3")
        HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse?) {
                Logger.i(
                    MODULE_TAG,
                    "ScheduleManager requestPermissionDialog getDataFromHos, code = %s, msg = %s",
                    response?.code,
                    response?.message
                )
                // Runs for every response, including a null one, so the use case response code is
                // reset whatever the result.
                requestRefresh()
                ScheduleTrackHelper.requestHosEvent(requestId, "3", response?.code.toString())
                // Codes 40037, 40035, 200 and 40012 are tracked as an authorisation click. Any
                // other code, or a null response, is tracked as false.
                var isClickAuthCode = response?.code == 40037 || response?.code == 40035 || response?.code == 200 || response?.code == 40012
                ScheduleTrackHelper.trackClickEvent(cardType, isClickAuthCode, "com.android.permissioncontroller")

                // Code 40047 hands over to the card util's own dialog, run through
                // MainThreadRunner. If getCardUtil returns null, nothing is shown.
                if (response?.code == 40047) {
                    MainThreadRunner.instance.runOnMainThread {
                        Logger.d(MODULE_TAG, "ScheduleManager requestPermissionDialog requestDiyDialog")
                        ContentCardClient.instance.getCardUtil()?.requestPermissionDialog(cardType)
                    }
                }
            }
        })
    }

    /**
     * Null input leaves all three snapshots unchanged. The old latestCardData must move to
     * previousCardData before the new value is assigned. Swapping these steps would make previous
     * and current the same object, and the update checks would compare data with itself.
     */
    fun setCardData(cardData: ScheduleCardData?) {
        cardData?: return
        Log.d(TAG, "setCardData")
        previousCardData = latestCardData
        ScheduleCardData()
        this.cardData = cardData
        latestCardData = cardData
    }

    /**
     * With isFirst true it only runs while position 1 is empty or POSITION_INIT, so an initial
     * call never replaces a card already chosen.
     */
    fun switchCardPosition1(isFirst: Boolean = false) {
        if (isFirst && !position1Card.value.isNullOrBlank() && position1Card.value != POSITION_INIT) {
            return
        }
        Logger.i(TAG, "switchCardPosition1")
        // Returns when the gate has posted the init defaults. For 200, 40037 and the cached-data
        // branch, the gate has also already posted positions 2 and 3.
        if (checkPermissionReqCode()) return

        //1.检查当天日程、日程周统计、定时任务卡片曝光情况
        logPosition1Exposure()
        // The Boolean result is ignored. The call matters only because it zeroes the counter of
        // each changed category, which lets that card win in needSwitchPosition1.
        checkPosition1CardData()
        //检查到有数据更新的卡需修改位置后，计算为一个新发布，其他卡片曝光次数清0
        if (needSwitchPosition1()) return
        // Reached only when no card is eligible and unexposed. All counters are cleared and the
        // method calls itself once without isFirst, so the recursive pass starts from zero
        // counters. Today's schedule, first in priority, is then the expected pick.
        Logger.i(TAG, "switchCardPosition1 -> clear expose time")
        clearExposeTimes()
        switchCardPosition1()
    }

    /**
     * 重要日子相关数据卡片
     */
    fun switchCardPosition2() {
        // Example: 0 birthdays and 0 important days posts POSITION_FESTIVAL_2, while a single
        // birthday posts POSITION_IMPORTANT_DAY_2. With cardData null both counts are 0, so the
        // festival card is posted.
        val birthDaySum = cardData?.birthdayData?.scheduleList?.size?: 0
        val importantDaySum = cardData?.importantData?.scheduleList?.size?: 0
        Logger.d(TAG, "switchCardPosition2 -> birthDaySum: $birthDaySum, importantDaySum:$importantDaySum")
        if (birthDaySum <= 0 && importantDaySum <= 0) {
            //节假日卡片
            position2Card.postValue(POSITION_FESTIVAL_2)
        } else {
            //重要日子卡片
            position2Card.postValue(POSITION_IMPORTANT_DAY_2)
        }
    }

    /**
     * 重要日子相关数据卡片
     */
    fun switchCardPosition3() {
        // The choice is the mirror of position 2. When both run on the same cardData, as in
        // refreshPosition2And3, positions 2 and 3 never show the same kind of card.
        val birthDaySum = cardData?.birthdayData?.scheduleList?.size?: 0
        val importantDaySum = cardData?.importantData?.scheduleList?.size?: 0
        Logger.d(TAG, "switchCardPosition3 -> birthDaySum: $birthDaySum, importantDaySum:$importantDaySum")
        if (birthDaySum <= 0 && importantDaySum <= 0) {
            //重要日子卡片
            position3Card.postValue(POSITION_IMPORTANT_DAY_3)
        } else {
            //节假日卡片
            position3Card.postValue(POSITION_FESTIVAL_3)
        }
    }

    /**
     * 日程任务完成记录上报
     */
    fun updateCompleteRecord(eventId: String, completeValue: String) {
        // Sends the completion remotely with requestType "2" and updates the local status without
        // waiting. The response is used only for tracking.
        val requestMap = HashMap<String, String>()
        val requestId = UUID.randomUUID().toString()
        requestMap["requestId"] = requestId
        requestMap["requestType"] = "2"
        requestMap["eventId"] = eventId
        requestMap["completeValue"] = completeValue
        val requestJson = MoshiUtils.toJson(requestMap)
        val request = HosRequest.Builder().setMethod("mySchedule")
            .setParams(requestJson?:"").build()
        ScheduleTrackHelper.requestHosEvent(requestId, "2")
        HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse?) {
                Logger.i(
                    MODULE_TAG,
                    "ScheduleManager updateCompleteRecord getDataFromHos, code = %s, msg = %s",
                    response?.code,
                    response?.message
                )
                ScheduleTrackHelper.requestHosEvent(requestId, "2", response?.code.toString())
            }
        })
        // Runs right after enqueue, so the local update does not depend on the remote result.
        return useCase.updateTaskCompleteStatus(eventId, completeValue)
    }

    /**
     * Leaves position 1 and all exposure counters untouched.
     */
    fun refreshPosition2And3() {
        switchCardPosition2()
        switchCardPosition3()
    }

    /**
     * 检查今日已到期/即将到期的日程任务数量，若未曝光 则展示
     */
    private fun hasTodayCloseTask(): Boolean {
        // Close tasks have daysToCurrentDay 0 or 1. A null value maps to -1 and is excluded.
        // Example: tasks with days 0, 1, 2 and null keep two. The card is posted only while its
        // counter is below 1, that is, not shown since its last reset.
        val todayCloseTask = cardData?.taskData?.scheduleList?.filter {
            (it.daysToCurrentDay ?: -1) in 0..1
        } as ArrayList<ScheduleItemData>?
        val closeTaskExposeTime = ExposeTimeRecorder.getInstance().closeTaskExposeTime
        Logger.d(TAG, "switchCardPosition1 -> todayCloseTask.size = %s, closeTaskExposeTime = %s"
            , todayCloseTask?.size, closeTaskExposeTime)
        if (closeTaskExposeTime < 1 && (todayCloseTask?.size?: 0) > 0) {
            position1Card.postValue(POSITION_SCHEDULE_TASK_CLOSE)
            return true
        }
        return false
    }

    /**
     * 今日常规日程任务
     */
    private fun hasTodayNormalTask(): Boolean {
        // Keeps tasks that are not overdue and whose complete flag is anything but "1", null
        // included.
        val todayNormalTask = cardData?.taskData?.scheduleList?.filter {
            !it.isOverDue && it.complete != "1"
        } as ArrayList<ScheduleItemData>?
        val taskExposeTimes = ExposeTimeRecorder.getInstance().taskExposeTimes
        Logger.d(TAG, "switchCardPosition1 -> todayNormalTask.size = %s, taskExposeTimes = %s" +
                " todayNormalTask = %s", todayNormalTask?.size, taskExposeTimes, todayNormalTask)
        if (taskExposeTimes < 1 && (todayNormalTask?.size?: 0) > 0) {
            position1Card.postValue(POSITION_SCHEDULE_TASK)
            return true
        }
        return false
    }

    /**
     * Needs API 26 for java.time; below that it does nothing. It skips the permission gate and the
     * exposure checks. The first changed category that also has content is posted, its counters
     * reset, and its own counter incremented, in the same priority as needSwitchPosition1.
     */
    fun checkDataAndSwitchCard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val todaySchedule = cardData?.eventData
        val previousTodaySchedule = previousCardData?.eventData
        val taskDataBean = cardData?.taskData
        val previousTaskDataBean = previousCardData?.taskData

        //日程数据更新了，若已曝光，则重新曝光，否则正常一次曝光
        val isScheduleUpdate = todaySchedule?.isTodayScheduleListUpdate(previousTodaySchedule)?: false
        Logger.d(TAG, "checkDataAndSwitchCard -> isTodayScheduleListUpdate = %s", isScheduleUpdate)
        if (isScheduleUpdate) {
            position1Card.postValue(POSITION_SCHEDULE_TODAY)
            // clearExposureWithData zeroes the counters of every changed category, not just this
            // one. The increment then marks only the shown card, and it is skipped while
            // exposeEnabled is false.
            clearExposureWithData()
            increaseExposeTime(POSITION_SCHEDULE_TODAY)
            return
        }

        //日程周数据更新了，若已曝光，则重新曝光，否则正常一次曝光
        val isScheduleSummaryUpdate = todaySchedule?.isScheduleSummaryUpdate(previousTodaySchedule)?: false
        Logger.d(TAG, "checkDataAndSwitchCard -> isScheduleSummaryBeanUpdate = %s", isScheduleSummaryUpdate)
        val dayOfWeek = LocalDateTime.now().dayOfWeek
        val weekAllScheduleNum = todaySchedule?.weekScheduleSummaryNum
        // A changed weekly summary counts only on a Sunday with at least one scheduled item. On
        // other days the change falls through to the task checks and nothing is reset.
        if (isScheduleSummaryUpdate && dayOfWeek == DayOfWeek.SUNDAY && (weekAllScheduleNum?: 0) > 0) {
            position1Card.postValue(POSITION_SCHEDULE_WEEK)
            clearExposureWithData()
            increaseExposeTime(POSITION_SCHEDULE_WEEK)
            return
        }

        //即将到期的日程任务更新
        val isUpcomingTaskUpdate = taskDataBean?.isUpcomingTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkDataAndSwitchCard -> isUpcomingTaskListUpdate = %s", isUpcomingTaskUpdate)
        val scheduleList = taskDataBean?.scheduleList
        // Uses the same 0..1 day window as hasTodayCloseTask, but without the exposure check.
        val todayCloseTask = (scheduleList?.filter {
            (it.daysToCurrentDay ?: -1) in 0..1
        }) as ArrayList<ScheduleItemData>?
        if (isUpcomingTaskUpdate && (todayCloseTask?.size?: 0) > 0) {
            position1Card.postValue(POSITION_SCHEDULE_TASK_CLOSE)
            clearExposureWithData()
            increaseExposeTime(POSITION_SCHEDULE_TASK_CLOSE)
            return
        }

        //常规任务更新
        val isTasksUpdate = taskDataBean?.isCommonTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkDataAndSwitchCard -> isCommonTaskListUpdate = %s", isTasksUpdate)
        // Uses the same filter as hasTodayNormalTask, over the same list already read above.
        val todayNormalTask = (scheduleList?.filter {
            !it.isOverDue && it.complete != "1"
        }) as ArrayList<ScheduleItemData>?
        if (isTasksUpdate && (todayNormalTask?.size?: 0) > 0) {
            position1Card.postValue(POSITION_SCHEDULE_TASK)
            clearExposureWithData()
            increaseExposeTime(POSITION_SCHEDULE_TASK)
            return
        }

        //上月定时任务数量更新
        val isTaskSummaryUpdate = taskDataBean?.isSummaryTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkPosition1CardData -> isSummaryTaskListUpdate = %s", isTaskSummaryUpdate)
        val dayOfMonth = LocalDateTime.now().dayOfMonth
        val taskNumberOfLastMonth = taskDataBean?.taskNumberOfLastMonth?: 0
        // The monthly card needs all three: a changed count, the first day of the month, and a
        // positive count. If no branch matches, position 1 keeps its current value.
        if (isTaskSummaryUpdate && dayOfMonth == 1 && taskNumberOfLastMonth > 0) {
            position1Card.postValue(POSITION_SCHEDULE_TASK_MOUTH)
            clearExposureWithData()
            increaseExposeTime(POSITION_SCHEDULE_TASK_MOUTH)
        }
    }

    /**
     * 检查上月变更任务是否有配置/未曝光 则展示
     */
    private fun checkMonthTask(): Boolean {
        // Below API 26 this always returns false. Example: on the 1st with taskNumberOfLastMonth 3
        // and counter 0, it posts the monthly card. On the 2nd it returns false whatever the
        // count.
        val hasMonthTask = (cardData?.taskData?.taskNumberOfLastMonth?: 0) > 0
        val monthTaskExposeTimes = ExposeTimeRecorder.getInstance().monthTaskExposeTimes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dayOfMonth = LocalDateTime.now().dayOfMonth
            Logger.d(TAG, "switchCardPosition1 -> hasMonthTask = %s, monthTaskExposeTimes = %s," +
                    " dayOfMonth = %s", hasMonthTask, monthTaskExposeTimes, dayOfMonth)
            if (dayOfMonth == 1 && monthTaskExposeTimes < 1 && hasMonthTask) {
                position1Card.postValue(POSITION_SCHEDULE_TASK_MOUTH)
                return true
            }
        }
        return false
    }

    /**
     * 检测新数据
     */
    fun checkNewData(isFirst: Boolean = false) {
        // Position 1 goes first because its permission gate can itself post positions 2 and 3. The
        // next two calls then choose from cardData regardless. Since postValue delivers only the
        // latest pending value, observers usually see just the final choice.
        Logger.d(TAG, "checkNewData")
        switchCardPosition1(isFirst)
        switchCardPosition2()
        switchCardPosition3()
    }

    /**
     * 判断权限code
     */
    fun checkPermissionReqCode(): Boolean {
        // A true result means position 1 must not be switched because the defaults were posted.
        // The local copy keeps one code for the whole check.
        val permissionReqCode = permissionReqCode
        Logger.i(MODULE_TAG, "ScheduleManager checkPermissionReqCode code = %s", permissionReqCode)
        // retryCount survives only through consecutive 1011 results. Any other code starts the
        // retry budget over.
        if (permissionReqCode != 1011) {
            retryCount = 0
        }

        when (permissionReqCode) {
            200,40037 -> {
                switchCardPosition2()
                switchCardPosition3()
                return false
            }
            1011 -> {
                Logger.e(TAG, "retryCount = $retryCount")
                // Each retry is a coroutine that waits 200 ms, fetches without the refresh-time
                // check, stores the result, reruns checkNewData and updates the view. The nested
                // checkNewData reaches this gate again, so a persisting 1011 chains retries until
                // the count reaches 3. After that nothing is scheduled and false is returned.
                if (retryCount < 3) {
                    retryCount += 1
                    CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                        delay(200L)
                        setCardData(remoteMySchedule(checkRefreshTime = false))
                        checkNewData()
                        MyScheduleCard.getMyScheduleView()?.get()?.update()
                    }
                }
                return false
            }
            // These codes force the init card and the default positions 2 and 3, and block
            // switching of position 1.
            40011,40023,40035,40047,40049 -> {
                position1Card.postValue(POSITION_INIT)
                position2Card.postValue(POSITION_FESTIVAL_2)
                position3Card.postValue(POSITION_IMPORTANT_DAY_3)
                return true
            }
        }
        // Any other code gets the same defaults when the cached festival list is null or empty, or
        // the code is -1 or 0. Otherwise positions 2 and 3 are chosen from data and switching goes
        // on.
        val cacheData = useCase.getScheduleCardData()
        if (cacheData?.festivalAndSolarTermData?.scheduleList.isNullOrEmpty() || permissionReqCode == -1 || permissionReqCode == 0) {
            position1Card.postValue(POSITION_INIT)
            position2Card.postValue(POSITION_FESTIVAL_2)
            position3Card.postValue(POSITION_IMPORTANT_DAY_3)
            return true
        } else {
            switchCardPosition2()
            switchCardPosition3()
        }
        return false
    }

    /**
     * 判断位置1卡片数据，判断数据卡片是否更新了，多个任务数据卡片只要其中有一个更新了则需要重新展示
     * 每次调用 switchCardPosition1 前，先对上一次展示数据与当前展示数据对比，
     * 日程：今日日程、日程周统
     * 任务：即将到期的日程任务、常规任务、上月定时任务数量：全部为一个单独的卡片
     */
    fun checkPosition1CardData(): Boolean {
        // Unlike the first-match flow in checkDataAndSwitchCard, every category is checked here,
        // so one call can zero several counters. It returns true if any changed.
        val todaySchedule = cardData?.eventData
        val previousTodaySchedule = previousCardData?.eventData
        val taskDataBean = cardData?.taskData
        val previousTaskDataBean = previousCardData?.taskData

        var isUpdate = false
        //日程数据更新了，先置0，然后正常其他数据判断后，展示时曝光次数会+1
        val isScheduleUpdate = todaySchedule?.isTodayScheduleListUpdate(previousTodaySchedule)?: false
        Logger.d(TAG, "checkPosition1CardData -> isTodayScheduleListUpdate = %s", isScheduleUpdate)
        if (isScheduleUpdate) {
            ExposeTimeRecorder.getInstance().scheduleExposeTimes = 0
            isUpdate = true
        }
        //日程周数据更新了，先置0，然后正常其他数据判断后，展示时曝光次数会+1
        val isScheduleSummaryUpdate = todaySchedule?.isScheduleSummaryUpdate(previousTodaySchedule)?: false
        Logger.d(TAG, "checkPosition1CardData -> isScheduleSummaryBeanUpdate = %s", isScheduleSummaryUpdate)
        if (isScheduleSummaryUpdate) {
            ExposeTimeRecorder.getInstance().weekScheduleExposeTimes = 0
            isUpdate = true
        }
        //即将到期的日程任务更新了，先置0，然后正常其他数据判断后，展示时曝光次数会+1
        val isUpcomingTaskUpdate = taskDataBean?.isUpcomingTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkPosition1CardData -> isUpcomingTaskListUpdate = %s", isUpcomingTaskUpdate)
        if (isUpcomingTaskUpdate) {
            ExposeTimeRecorder.getInstance().closeTaskExposeTime = 0
            isUpdate = true
        }
        //常规任务更新了，先置0，然后正常其他数据判断后，展示时曝光次数会+1
        val isTasksUpdate = taskDataBean?.isCommonTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkPosition1CardData -> isCommonTaskListUpdate = %s", isTasksUpdate)
        if (isTasksUpdate) {
            ExposeTimeRecorder.getInstance().taskExposeTimes = 0
            isUpdate = true
        }
        //上月定时任务数量更新了，先置0，然后正常其他数据判断后，展示时曝光次数会+1
        val isTaskSummaryUpdate = taskDataBean?.isSummaryTaskListUpdate(previousTaskDataBean)?: false
        Logger.d(TAG, "checkPosition1CardData -> isSummaryTaskListUpdate = %s", isTaskSummaryUpdate)
        if (isTaskSummaryUpdate) {
            ExposeTimeRecorder.getInstance().monthTaskExposeTimes = 0
            isUpdate = true
        }
        return isUpdate
    }

    /**
     * Order sets priority: the first check that posts a card wins and later checks are not run.
     * Example: on a Sunday with both counters at 0, today's schedule is posted, not the weekly
     * summary.
     */
    fun needSwitchPosition1 (): Boolean {
        if (checkScheduleExposure()) return true
        if (checkWeekExposure()) return true
        if (hasTodayCloseTask()) return true
        if (hasTodayNormalTask()) return true
        if (checkMonthTask()) return true
        return false
    }

    /**
     * A null cardData, null event data or an empty list all count as empty. hasScheduleData is its
     * exact negation.
     */
    fun isScheduleEmpty(): Boolean {
        val cardData = cardData
        val todayScheduleData = cardData?.eventData?.scheduleList
        if (todayScheduleData.isNullOrEmpty()) {
            return true
        }
        return false
    }

    /**
     * 检查当天日程卡片是否有曝光
     */
    private fun checkScheduleExposure(): Boolean {
        // Only the counter is tested, not whether any schedule exists. With the counter at 0, the
        // today card is posted even for an empty list.
        val scheduleExposeTimes = ExposeTimeRecorder.getInstance().scheduleExposeTimes
        Logger.d(TAG, "switchCardPosition1 -> scheduleExposeTimes = %s", scheduleExposeTimes)
        if (scheduleExposeTimes < 1) {
            //当天日程创建
            position1Card.postValue(POSITION_SCHEDULE_TODAY)
            return true
        }
        return false
    }

    fun hasScheduleData(): Boolean {
        val todayScheduleData = cardData?.eventData?.scheduleList
        if (todayScheduleData.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * 是否有生日或重要日子数据
     */
    fun hasImportantDayData(): Boolean {
        // Null lists count as 0, so a null cardData gives false.
        val birthDaySum = cardData?.birthdayData?.scheduleList?.size?: 0
        val importantDaySum = cardData?.importantData?.scheduleList?.size?: 0
        return birthDaySum > 0 || importantDaySum > 0
    }

    /**
     * Same Sunday and positive-count rule as checkWeekExposure, without the exposure counter. It
     * is always false below API 26.
     */
    fun isWeekScheduleCard(): Boolean {
        var isWeekCard = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dayOfWeek = LocalDateTime.now().dayOfWeek
            val weekAllScheduleNum = cardData?.eventData?.weekScheduleSummaryNum
            isWeekCard = dayOfWeek == DayOfWeek.SUNDAY && (weekAllScheduleNum?: 0) > 0
        }
        return isWeekCard
    }

    /**
     * 检查即将过期的任务是否有 且有未完成的任务
     */
    fun hasUpcomingTask(): Boolean {
        // Stricter than hasTodayCloseTask: besides the 0..1 day window, it also drops tasks whose
        // complete is "1". Example: a task due today and already completed counts there but not
        // here.
        val todayUpcomingTask = cardData?.taskData?.scheduleList?.filter {
            val daysToCurrentDay = it.daysToCurrentDay
            if (daysToCurrentDay != null) {
                daysToCurrentDay in 0..1 && it.complete != "1"
            } else false
        } as ArrayList<ScheduleItemData>?
        if ((todayUpcomingTask?.size?: 0) > 0) {
            return true
        }
        return false
    }

    /**
     * Same rule as checkMonthTask without the exposure counter. It is always false below API 26.
     */
    fun isMonthTaskDay(): Boolean {
        var isMonthTask = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val monthNum = cardData?.taskData?.taskNumberOfLastMonth?: 0
            val hasMonthTask = monthNum > 0
            isMonthTask = LocalDateTime.now().dayOfMonth == 1 && hasMonthTask
        }
        return isMonthTask
    }

    /**
     * 判断常规任务数量是否有
     */
    fun hasCommonTask(): Boolean {
        // Same filter as hasTodayNormalTask, without the exposure counter.
        val commonTaskNum = cardData?.taskData?.scheduleList?.filter {
            !it.isOverDue && it.complete != "1"
        } as ArrayList<ScheduleItemData>?
        if ((commonTaskNum?.size?: 0) > 0) {
            return true
        }
        return false
    }

    /**
     * 检查日程周统计卡片是否有曝光
     */
    fun checkWeekExposure(): Boolean {
        // Reads the counter before the API check, but only uses it at API 26 and above. Below that
        // it returns false.
        val weekAllScheduleNum = cardData?.eventData?.weekScheduleSummaryNum
        val weekScheduleExposeTimes = ExposeTimeRecorder.getInstance().weekScheduleExposeTimes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dayOfWeek = LocalDateTime.now().dayOfWeek
            Logger.d(TAG, "checkPosition1CardExposure -> dayOfWeek = %s, weekAllScheduleNum = %s," +
                    " weekScheduleExposeTimes = %s", dayOfWeek, weekAllScheduleNum, weekScheduleExposeTimes)
            if (dayOfWeek == DayOfWeek.SUNDAY && weekScheduleExposeTimes < 1 && (weekAllScheduleNum?: 0) > 0) {
                //日程周统计
                position1Card.postValue(POSITION_SCHEDULE_WEEK)
                return true
            }
        }
        return false
    }

    /**
     * 清空曝光次数
     */
    fun clearExposeTimes() {
        // Zeroes all five counters whether or not their data changed, unlike
        // clearExposureWithData.
        ExposeTimeRecorder.getInstance().scheduleExposeTimes = 0
        ExposeTimeRecorder.getInstance().weekScheduleExposeTimes = 0
        ExposeTimeRecorder.getInstance().closeTaskExposeTime = 0
        ExposeTimeRecorder.getInstance().taskExposeTimes = 0
        ExposeTimeRecorder.getInstance().monthTaskExposeTimes = 0
    }

    /**
     * 数据更新时，更新的数据曝光度清零
     */
    fun clearExposureWithData() {
        // Uses the same five comparisons as checkPosition1CardData but returns nothing. Each
        // changed category has its counter zeroed and logged.
        val todaySchedule = cardData?.eventData
        val previousTodaySchedule = previousCardData?.eventData
        val taskDataBean = cardData?.taskData
        val previousTaskDataBean = previousCardData?.taskData

        val isScheduleUpdate = todaySchedule?.isTodayScheduleListUpdate(previousTodaySchedule)?: false
        val isScheduleSummaryUpdate = todaySchedule?.isScheduleSummaryUpdate(previousTodaySchedule)?: false
        val isUpcomingTaskUpdate = taskDataBean?.isUpcomingTaskListUpdate(previousTaskDataBean)?: false
        val isTasksUpdate = taskDataBean?.isCommonTaskListUpdate(previousTaskDataBean)?: false
        val isTaskSummaryUpdate = taskDataBean?.isSummaryTaskListUpdate(previousTaskDataBean)?: false
        if (isScheduleUpdate) {
            ExposeTimeRecorder.getInstance().scheduleExposeTimes = 0
            Logger.d(TAG, "clearExposureWithData isTodayScheduleListUpdate")
        }
        if (isScheduleSummaryUpdate) {
            ExposeTimeRecorder.getInstance().weekScheduleExposeTimes = 0
            Logger.d(TAG, "clearExposureWithData isScheduleSummaryBeanUpdate")
        }
        if (isUpcomingTaskUpdate) {
            ExposeTimeRecorder.getInstance().closeTaskExposeTime = 0
            Logger.d(TAG, "clearExposureWithData isUpcomingTaskListUpdate")
        }
        if (isTasksUpdate) {
            ExposeTimeRecorder.getInstance().taskExposeTimes = 0
            Logger.d(TAG, "clearExposureWithData isCommonTaskListUpdate")
        }
        if (isTaskSummaryUpdate) {
            ExposeTimeRecorder.getInstance().monthTaskExposeTimes = 0
            Logger.d(TAG, "clearExposureWithData isSummaryTaskListUpdate")
        }
    }

    /**
     * 上报自增曝光次数
     * [position] 操作
     */
    private fun increaseExposeTime(position: String) {
        // No counting happens while exposeEnabled is false. A position code outside the five
        // position-1 codes changes no counter.
        Logger.i(TAG, "exposeTimeIncrease -> type=$position inExpose = ${position}")
        if (!exposeEnabled) {
            return
        }
        when (position) {
            POSITION_SCHEDULE_TODAY -> ExposeTimeRecorder.getInstance().scheduleExposeTimes++
            POSITION_SCHEDULE_WEEK -> ExposeTimeRecorder.getInstance().weekScheduleExposeTimes++
            POSITION_SCHEDULE_TASK_CLOSE -> ExposeTimeRecorder.getInstance().closeTaskExposeTime++
            POSITION_SCHEDULE_TASK -> ExposeTimeRecorder.getInstance().taskExposeTimes++
            POSITION_SCHEDULE_TASK_MOUTH -> ExposeTimeRecorder.getInstance().monthTaskExposeTimes++
        }
        logPosition1Exposure()
    }

    /**
     * 根据卡片位置随时更新对应数据
     * [position] 卡片位置
     */
    fun getPositionLive(position: Int): LiveData<String> {
        // Any number other than 2 or 3, such as 0, falls back to position 1.
        when (position) {
            1 -> return position1Live
            2 -> return position2Live
            3 -> return position3Live
        }
        return position1Live
    }

    /**
     * Only resets the use case response code; it fetches nothing.
     */
    fun requestRefresh() {
        useCase.resetResponseCode()
    }

    fun logPosition1Exposure() {
        Logger.d(TAG, "loggerPosition1Exposure->")
        Logger.d(TAG, "loggerPosition1Exposure scheduleExposeTimes:%s", ExposeTimeRecorder.getInstance().scheduleExposeTimes)
        Logger.d(TAG, "loggerPosition1Exposure weekScheduleExposeTimes:%s", ExposeTimeRecorder.getInstance().weekScheduleExposeTimes)
        Logger.d(TAG, "loggerPosition1Exposure closeTaskExposeTime:%s", ExposeTimeRecorder.getInstance().closeTaskExposeTime)
        Logger.d(TAG, "loggerPosition1Exposure taskExposeTimes:%s", ExposeTimeRecorder.getInstance().taskExposeTimes)
        Logger.d(TAG, "loggerPosition1Exposure monthTaskExposeTimes:%s", ExposeTimeRecorder.getInstance().monthTaskExposeTimes)
    }

    /**
     * Checks whether a requested card type can be shown now. callback gets the position (1 to 3,
     * or 0 for an unknown type) and whether the card was set. cardExposeIncrease gets 1 only when
     * a position-1 data card is shown. Values are assigned with value, which LiveData allows only
     * on the main thread.
     */
    fun updateCardByType(
        type: String?,
        callback: (Int, Boolean) -> Unit, cardExposeIncrease: (Int) -> Unit
    ) {
        // False only for code 40049. Most types then report false, while TYPE_SCHEDULE_INIT and
        // TYPE_IMPORTANT_INIT can succeed only in that case.
        val isAuthSomity = permissionReqCode != 40049
        when (type) {
            TYPE_SCHEDULE_INIT -> {
                if (isAuthSomity) {
                    callback(1, false)
                } else {
                    position1Card.value = POSITION_INIT
                    callback(1, true)
                }
                return
            }
            TYPE_SCHEDULE_CREATE -> {
                // CREATE and TODAY split on the same emptiness check, so for a given cardData at
                // most one of them succeeds.
                if (isAuthSomity && isScheduleEmpty()) {
                    cardExposeIncrease(1)
                    // 当天日程创建
                    position1Card.value = POSITION_SCHEDULE_TODAY
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_SCHEDULE_TODAY -> {
                if (isAuthSomity && isScheduleEmpty().not()) {
                    cardExposeIncrease(1)
                    // 当天日程
                    position1Card.value = POSITION_SCHEDULE_TODAY
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_SCHEDULE_WEEK -> {
                if (isAuthSomity && isWeekScheduleCard()) {
                    cardExposeIncrease(1)
                    // 日程周统计
                    position1Card.value = POSITION_SCHEDULE_WEEK
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_TASK_CLOSE -> {
                if (isAuthSomity && hasUpcomingTask()) {
                    cardExposeIncrease(1)
                    //即将到期的日程任务
                    position1Card.value = POSITION_SCHEDULE_TASK_CLOSE
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_TASK_MOUTH -> {
                if (isAuthSomity && isMonthTaskDay()) {
                    cardExposeIncrease(1)
                    //上月定时任务数量
                    position1Card.value = POSITION_SCHEDULE_TASK_MOUTH
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_TASK -> {
                if (isAuthSomity && hasCommonTask()) {
                    cardExposeIncrease(1)
                    //常规任务
                    position1Card.value = POSITION_SCHEDULE_TASK
                    callback(1, true)
                } else {
                    callback(1, false)
                }
                return
            }
            TYPE_IMPORTANT_INIT -> {
                // Sets position 3 only for code 40049 with no birthday or important-day entries.
                // Otherwise it reports false without changing anything.
                if (!isAuthSomity && hasImportantDayData().not()) {
                    position3Card.value = POSITION_IMPORTANT_DAY_3
                    callback(3, true)
                } else {
                    callback(3, false)
                }
                return
            }
            // The festival types ignore the 40049 check. Position 3 festival needs important-day
            // data, while position 2 festival needs none, matching the split in
            // switchCardPosition2 and switchCardPosition3.
            TYPE_FESTIVAL_3 -> {
                if (hasImportantDayData()) {
                    position3Card.value = POSITION_FESTIVAL_3
                    callback(3, true)
                } else {
                    callback(3, false)
                }
                return
            }
            TYPE_IMPORTANT_DAY_2 -> {
                if (isAuthSomity && hasImportantDayData()) {
                    position2Card.value = POSITION_IMPORTANT_DAY_2
                    callback(2, true)
                } else {
                    callback(2, false)
                }
                return
            }
            TYPE_FESTIVAL_2 -> {
                if (hasImportantDayData().not()) {
                    position2Card.value = POSITION_FESTIVAL_2
                    callback(2, true)
                } else {
                    callback(2, false)
                }
                return
            }
            TYPE_IMPORTANT_DAY_3 -> {
                if (isAuthSomity && hasImportantDayData().not()) {
                    position3Card.value = POSITION_IMPORTANT_DAY_3
                    callback(3, true)
                } else {
                    callback(3, false)
                }
                return
            }
            else -> {
                // An unknown or null type reports position 0 and changes no card.
                callback(0, false)
            }
        }
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: ScheduleManager
            get() = getInstance()

        const val TAG = "ScheduleManager"
        const val MODULE_TAG = "ScheduleModule"

        /**
         * These are the codes stored in the three LiveData fields: "1" to "5" are position-1
         * cards, "6" and "8" position 2, "7" and "9" position 3, and "0" the init card.
         */
        const val POSITION_INIT = "0"
        const val POSITION_SCHEDULE_TODAY = "1"
        const val POSITION_SCHEDULE_WEEK = "2"
        const val POSITION_SCHEDULE_TASK_CLOSE = "3"
        const val POSITION_SCHEDULE_TASK = "4"
        const val POSITION_SCHEDULE_TASK_MOUTH = "5"
        const val POSITION_FESTIVAL_2 = "6"
        const val POSITION_FESTIVAL_3 = "7"
        const val POSITION_IMPORTANT_DAY_2 = "8"
        const val POSITION_IMPORTANT_DAY_3 = "9"

        /**
         * These type strings are accepted by updateCardByType, and each one targets a single
         * position.
         */
        const val TYPE_SCHEDULE_INIT = "SCHEDULE_INIT"
        const val TYPE_SCHEDULE_CREATE = "SCHEDULE_CREATE"
        const val TYPE_SCHEDULE_TODAY = "SCHEDULE_TODAY"
        const val TYPE_SCHEDULE_WEEK = "SCHEDULE_WEEK"
        const val TYPE_TASK_CLOSE = "TASK_CLOSE"
        const val TYPE_TASK_MOUTH = "TASK_MOUTH"
        const val TYPE_TASK = "TASK"
        const val TYPE_IMPORTANT_INIT = "IMPORTANT_INIT"
        const val TYPE_FESTIVAL_3 = "FESTIVAL_3"
        const val TYPE_IMPORTANT_DAY_2 = "IMPORTANT_DAY_2"
        const val TYPE_FESTIVAL_2 = "FESTIVAL_2"
        const val TYPE_IMPORTANT_DAY_3 = "IMPORTANT_DAY_3"

        fun getInstance() = Holder.instance
    }

}
