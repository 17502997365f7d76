/*
 * Coordinates the memory summary cards: it decides when day, week and month data may be uploaded,
 * applies for an upload URL, stores the resulting session row locally and publishes the sessions
 * the card should show. initCard starts one background job. That job can fetch a user key, then
 * checks time validity, runs the three upload checks and finally reconciles card visibility from
 * the local rows. State shared by background coroutines and the public entry points lives in
 * isHasCard, isLegalTime, beginnerGuideNum and the memoryDataCache LiveData. Writes to the cache
 * are posted to the main thread. An upload happens only after the period's time window, ruleCheck
 * and the time check all pass, in that order.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.memory.TimeChangeReceiver
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.domain.model.ApplyUploadUrlModel
import com.hihonor.intelligent.feature.memory.domain.model.MaterialDetail
import com.hihonor.intelligent.feature.memory.domain.model.WeekMonthSceneConfig
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.intelligent.feature.memory.push.model.HonorBoardMemoryMessage
import com.hihonor.intelligent.feature.memory.view.feedback.ConfigListJson
import com.hihonor.intelligent.feature.memory.view.feedback.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.util.Random

object MemoryManager {

    /**
     * Last gate in isCanShowMemoryCard. It is set by checkCard, checkPreProcessResult,
     * refreshGuide, remoteMemory and updateCacheAndCard.
     */
    private var isHasCard = false
    /**
     * Written only through setLegalTime, which networkTimeCheck calls. While this is false,
     * fetchData skips all three period uploads.
     */
    private var isLegalTime = true
    /**
     * Backing store for both cardLiveDataStatic and getCardLiveData. This object never sets its
     * value itself.
     */
    private val cardTypeLiveData = MutableLiveData<String>()

    /** The card type that the card callbacks set (GUIDE_CARD_VIEW, DAILY_WEEKLY_MONTHLY_CARD). */
    val cardLiveDataStatic: MutableLiveData<String>
        get() = cardTypeLiveData

    /**
     * Sessions the card shows. An empty list stands for the beginner guide card. Every write in
     * this object goes through MainThreadUtils.runOnMainThread, because LiveData.setValue must run
     * on the main thread.
     */
    private val memoryDataCache = MutableLiveData<List<MemoryDataEntity>>()
    /**
     * Lazy use cases for remote requests, locally prepared period data and the local session
     * table. Each is created on first use.
     */
    private val memoryRepository: MemoryRequestUseCase by lazy { MemoryRequestUseCase() }
    private val cacheRepository: MemoryUseCase by lazy { MemoryUseCase() }
    private val memoryDao: MemoryLocalDataUseCase by lazy { MemoryLocalDataUseCase() }

    private val timeChangeReceiver: TimeChangeReceiver by lazy { TimeChangeReceiver() }

    /**
     * Stays null until a config is found. getWeekMonthSceneConfig therefore reparses on each call
     * until parsing succeeds.
     */
    private var weekMonthSceneConfig: WeekMonthSceneConfig? = null
    /**
     * A null config result is not cached, so the config is read again on the next call.
     */
    private var presetSpaceInfoCache: List<PresetSpaceInfoListJson>? = null

    /**
     * Lets initCard skip starting a second job while one is still active.
     */
    private var cardJob: Job? = null

    /**
     * -1 means not yet loaded from MemoryMmkvManager. 6 is the value setBeginnerGuideFinished
     * writes to mark the guide done.
     */
    private var beginnerGuideNum = -1

    /**
     * The period's time becomes the string dt, for example 123 becomes "123". dt serves as the
     * lookup key for the period data and as the id the URL is applied under. The method returns
     * null when no URL model comes back. Cover words are written only when period data exists.
     */
    private suspend fun getUploadUrlData(
        type: String,
        time: Long,
    ): Pair<ApplyUploadUrlModel, MemoryData?>? =
        coroutineScope {
            val dt = time.toString()
            val memoryData = getMemoryData(type, dt)
            val applyUploadUrlModel = applyUploadUrl(memoryData, dt) ?: return@coroutineScope null
            if (memoryData != null) {
                updateCoverWords(applyUploadUrlModel, type, memoryData, dt)
            }
            Pair(applyUploadUrlModel, memoryData)
        }

    /**
     * Applies for an upload URL for the period's data: its JSON size and MD5, tracked under the
     * period's local id (dt).
     */
    private suspend fun applyUploadUrl(
        memoryData: MemoryData?,
        dt: String,
    ): ApplyUploadUrlModel? {
        // Null period data serializes to an empty byte array. In that case the size sent is "0"
        // and the MD5 is that of empty input.
        val json = memoryData?.toJson(MemoryData::class.java).orEmpty().toByteArray()
        // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 yields a
        // 32-character string.
        val md5 = MessageDigest.getInstance("MD5").digest(json).joinToString("") { "%02x".format(it) }
        return memoryRepository.applyUploadUrl(json.size.toString(), md5, dt)
    }

    /**
     * Stores the session row for the applied upload and then fills its abbreviation. The only
     * caller here passes no oneWord, so updateMyMaterial always runs afterwards.
     */
    private suspend fun updateCoverWords(
        model: ApplyUploadUrlModel,
        type: String,
        memoryData: MemoryData,
        dt: String,
        oneWord: String? = null,
    ) {
        // The stage code decides preTaskResult. Stage 2 also asks the card to refresh, before the
        // row is inserted. Unknown stages store an empty string, which remoteMemory and checkCard
        // never treat as showable.
        val state =
            when (model.stage) {
                0 -> "no_found"
                1 -> "processing"
                2 -> {
                    getContentCardUtil()?.notifyHihBoardMine(
                        mutableMapOf(
                            "notifyType" to "refreshData",
                            "memoryType" to type,
                        )
                    )
                    "complete"
                }
                3 -> "error"
                4 -> "finish"
                else -> ""
            }
        // createTime is set to now. checkPreProcessResult measures the elapsed processing time
        // from this value.
        val memoryDataEntity =
            MemoryDataEntity(
                model.sessionId,
                type,
                System.currentTimeMillis(),
                dt,
                preTaskResult = state,
                abbreviation = oneWord,
            )
        // Cover words are set before insert so the stored row already carries them.
        memoryDataEntity.coverWords = CoverWordsConverter.buildCoverWords(type, memoryData, dt)
        memoryDao.insert(memoryDataEntity)
        // 没有指定一句话时，从素材中补充
        if (oneWord.isNullOrEmpty()) {
            updateMyMaterial(memoryDataEntity)
        }
    }

    /**
     * Picks a one-sentence text for the session. It requests a material item while excluding the
     * shielded material ids, then parses its detail JSON and takes the first oneWord. If there is
     * none, it falls back to a random entry from a string resource. Finally it updates the row's
     * abbreviation and guiding language by session id.
     */
    private suspend fun updateMyMaterial(memoryData: MemoryDataEntity) {
        Logger.d("MemoryManager", "My_Memory updateMyMaterial start")
        val shieldList = MemoryMmkvManager.getMemoryMaterials().toMutableList()
        val materialItem = memoryRepository.getMaterialItem(shieldList, memoryData.type)
        val materialContent =
            materialItem?.materialDetail?.let {
                MoshiUtils.fromJson<MaterialDetail>(
                    json = it,
                    type = MaterialDetail::class.java,
                )
            }
        val onenessGuidingLanguage = materialContent?.guidingLanguage ?: ""
        var oneWord = materialContent?.oneWordMaterialList?.getOrNull(0)?.oneWord
        // The fallback text leaves the shield list unsaved, since no material was used.
        if (oneWord.isNullOrEmpty()) {
            val array = getContext().resources.getStringArray(R.array.memory_card_undertake)
            oneWord = array[Random().nextInt(array.size)]
        } else {
            // The used material's id joins the shield list passed to later getMaterialItem calls.
            // If the id is null, the list is saved unchanged.
            materialContent?.oneWordMaterialList?.getOrNull(0)?.materialId?.let { shieldList.add(it) }
            MemoryMmkvManager.saveMaterialShieldList(shieldList)
        }
        Logger.d(
            "MemoryManager",
            "My_Memory updateMyMaterial oneWord: %s, guidingLanguage: %s",
            oneWord,
            onenessGuidingLanguage,
        )
        memoryDao.updateAbbreviation(
            sessionId = memoryData.sessionID,
            abbreviation = oneWord,
            guidingLanguage = onenessGuidingLanguage,
        )
    }

    /**
     * True as soon as any one of the five category switches is on.
     */
    fun isManageSwitchOn(): Boolean {
        return MemorySwitchHelper.isSwitchGalleryOn() ||
            MemorySwitchHelper.isSwitchSportOn() ||
            MemorySwitchHelper.isSwitchHealthOn() ||
            MemorySwitchHelper.isSwitchScheduleOn() ||
            MemorySwitchHelper.isSwitchPhoneOn()
    }

    private fun getPresetSpaceInfos(): List<PresetSpaceInfoListJson>? {
        if (presetSpaceInfoCache == null) {
            presetSpaceInfoCache =
                AppConfigManager.instance.getConfig<List<PresetSpaceInfoListJson>>("presetSpaceInfos", null)
        }
        return presetSpaceInfoCache
    }

    private fun getContext(): Context = ContentCardClient.instance.context

    private fun getContentCardUtil(): IContentCardUtil? {
        return ContentCardClient.instance.getCardUtil()
    }

    /** The card type and cache lists that the memory view observes and later removes its observers from. */
    @get:JvmName("cardLiveDataValue")
    val cardLiveData: LiveData<String> by lazy { getCardLiveData() }

    /**
     * Built lazily once, because every getMemoryDataCacheLiveData call creates a new wrapper.
     * Observers need the same instance in order to remove themselves later.
     */
    @get:JvmName("memoryDataCacheLiveDataValue")
    val memoryDataCacheLiveData: LiveData<List<MemoryDataEntity>> by lazy { getMemoryDataCacheLiveData() }

    /**
     * Each call wraps the source in a new distinctUntilChanged LiveData that emits only values
     * differing from the last one. The lazy cardLiveData keeps a single such instance.
     */
    fun getCardLiveData(): LiveData<String> {
        return cardTypeLiveData.distinctUntilChanged()
    }

    /**
     * Returns false when there are no effective rows. For "day", "week" or "month" it returns true
     * only if a row of that type exists. For any other value it returns true once any row exists.
     * For example, rows [week] with "day" give false. ruleCheck treats true as meaning the period
     * already has a session.
     */
    private suspend fun checkSessionId(sessionID: String): Boolean {
        val effectiveMemoryDataList = memoryDao.queryEffectiveMemoryData()
        if (effectiveMemoryDataList.isEmpty()) {
            Logger.d("MemoryManager", "My_Memory checkSessionID not data")
            return false
        }
        // The when is used only for the early return inside run. Its null branch just falls
        // through to true.
        when (sessionID) {
            "day",
            "week",
            "month" ->
                effectiveMemoryDataList.find {
                    it.type == sessionID
                }
                    ?: run {
                        Logger.d("MemoryManager", "My_Memory checkSessionID $sessionID not sessionID")
                        return false
                    }
            else -> null
        }

        return true
    }

    /**
     * sessionId here is the dt string built in getUploadUrlData. An unknown type yields null,
     * which leads to an empty payload in applyUploadUrl.
     */
    private suspend fun getMemoryData(type: String, sessionId: String): MemoryData? {
        return when (type) {
            "day" -> cacheRepository.getDayMemoryData(sessionId)
            "week" -> cacheRepository.getWeekMemoryData(sessionId)
            "month" -> cacheRepository.getMonthMemoryData(sessionId)
            else -> null
        }
    }

    fun getMemoryDataCacheLiveData(): LiveData<List<MemoryDataEntity>> {
        return memoryDataCache.distinctUntilChanged()
    }

    /**
     * For any other card type, the method returns the first cached row whose type matches, or null
     * when the cache has no value yet.
     */
    fun getMemoryDataByCardType(cardType: String): Any? {
        // 日周月卡片类型返回整个缓存列表
        if (cardType == "DAILY_WEEKLY_MONTHLY_CARD") {
            return memoryDataCache.value
        }
        return memoryDataCache.value?.let { memoryList ->
            memoryList.find { memoryData -> memoryData.type == cardType }
        }
    }

    /**
     * The add happens only while the count is at most 6, so one call can push it past 6. For
     * example, 6 plus 2 stores 8, and after that calls change nothing.
     */
    fun addBeginnerGuideNum(addNum: Int) {
        if (getBeginnerGuideNum() <= 6) {
            beginnerGuideNum = getBeginnerGuideNum() + addNum
            MemoryMmkvManager.setBeginnerGuideNum(getBeginnerGuideNum())
        }
    }

    /**
     * Loads the stored count once, then serves the in-memory value.
     */
    private fun getBeginnerGuideNum(): Int {
        if (beginnerGuideNum == -1) {
            beginnerGuideNum = MemoryMmkvManager.getBeginnerGuideCount()
        }
        Logger.d("MemoryManager", "My_Memory get beginnerGuideNum: $beginnerGuideNum ")
        return beginnerGuideNum
    }

    /**
     * Raises the count to 6 only when it is lower. Values already above 6 are kept.
     */
    fun setBeginnerGuideFinished() {
        if (getBeginnerGuideNum() < 6) {
            // 设置新手引导已经完成常量是6
            beginnerGuideNum = 6
            MemoryMmkvManager.setBeginnerGuideNum(6)
        }
    }

    /**
     * Repeated calls with the same value neither log nor assign.
     */
    fun setLegalTime(legalTime: Boolean) {
        if (isLegalTime == legalTime) {
            return
        }
        Logger.i("MemoryManager", "My_Memory isLegalTime change from $isLegalTime to $legalTime")
        isLegalTime = legalTime
    }

    private fun setHasCard(hasCard: Boolean) {
        Logger.i("MemoryManager", "My_Memory isHasCard change from $isHasCard to $hasCard")
        isHasCard = hasCard
    }

    /**
     * The job runs only when none exists or the previous one has finished. networkTimeCheck runs
     * before fetchData because fetchData reads the isLegalTime flag it sets. checkCard(true) runs
     * last so it sees any rows the uploads inserted. The job lives in its own scope, and nothing
     * here cancels it.
     */
    fun initCard(isInitUserKey: Boolean = false) {
        Logger.i("MemoryManager", "My_Memory initCard isActive: ${cardJob?.isActive}")
        if (cardJob == null || !cardJob!!.isActive) {
            cardJob =
                CoroutineScope(Dispatchers.Default).launch {
                    if (isInitUserKey) {
                        initUserKey()
                    }
                    networkTimeCheck()
                    fetchData(false)
                    checkCard(true)
                }
        }
    }

    /**
     * Checks the time again just before uploading. If the time is invalid, it registers the
     * time-change receiver and stops. A missing pair or an empty URL also stops the upload.
     */
    private suspend fun checkTimeAndGetData(type: String, time: Long) {
        val isRightTime = networkTimeCheck()
        Logger.i("MemoryManager", "My_Memory checkUploadDayData isRightTime: $isRightTime")
        if (!isRightTime) {
            // 时间不合法时监听系统时间变化
            registerTimeReceiver()
            return
        }
        val urlUploadData = getUploadUrlData(type, time)
        // A null pair also counts as empty here, because the chained safe calls yield null.
        if (urlUploadData?.first?.url.isNullOrEmpty()) {
            Logger.d("MemoryManager", "My_Memory checkUploadDayData uploadUrl is null")
            return
        }
        uploadMemoryData(urlUploadData)
    }

    /**
     * Polls only rows whose period window is currently open, and only after maxProcessingTime
     * seconds have passed since createTime. For example, with a value of 60 and an age of 49,000
     * ms it returns, while at 69,000 ms it polls. A positive result marks the card present and
     * asks for a refresh that carries the hot-point flag and dt.
     */
    private suspend fun checkPreProcessResult(memoryData: MemoryDataEntity) {
        val timerCheck =
            when (memoryData.type) {
                "day" -> CardTimeChecker.getNightState().first
                "week" -> CardTimeChecker.getWeekWindowState().first
                "month" -> CardTimeChecker.getMonthWindowState().first
                else -> false
            }

        if (!timerCheck) {
            Logger.d(
                "MemoryManager",
                "My_Memory checkPreProcessResult type: %s, isCheck: %s",
                memoryData.type,
                timerCheck,
            )
            return
        }
        val createTime = memoryData.createTime
        val currentTimeMillis = System.currentTimeMillis()
        // A null limit becomes 0, so polling starts at the first check inside the window.
        val maxProcessingTime = (memoryData.maxProcessingTime ?: 0) * 1000
        Logger.d(
            "MemoryManager",
            "My_Memory checkPreProcessResult createTime: %s, currentTimeMillis: %s, maxProcessingTime: %s",
            createTime,
            currentTimeMillis,
            maxProcessingTime,
        )
        if (currentTimeMillis - createTime <= maxProcessingTime) return
        if (memoryRepository.getPreProcessResult(memoryData.sessionID)) {
            setHasCard(true)
            getContentCardUtil()?.notifyHihBoardMine(
                mutableMapOf(
                    "notifyType" to "refreshData",
                    "memoryType" to memoryData.type,
                    "pushHotPoint" to "pushHotPoint",
                    "dt" to memoryData.dt,
                )
            )
        }
    }

    /**
     * Clears the card flag and asks the card to refresh with the destroy marker.
     */
    fun notifyDestroyCard() {
        setHasCard(false)
        // 刷新卡片
        getContentCardUtil()?.notifyHihBoardMine(
            mutableMapOf("notifyType" to "refreshData", "DestroyCard" to "DestroyCard")
        )
    }

    /**
     * Listens for manual clock and time-zone changes after networkTimeCheck has found the time
     * invalid.
     */
    fun registerTimeReceiver() {
        val filter =
            IntentFilter().apply {
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
        getContext().registerReceiver(timeChangeReceiver, filter)
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets delete call this method unconditionally.
     */
    fun unregisterTimeReceiver() {
        try {
            getContext().unregisterReceiver(timeChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.e("MemoryManager", "timeChangeReceiver not registered: ${e.message}")
        }
    }

    /**
     * Looks up the preset space with the matching code, then the config of the matching type, and
     * parses its configMeta JSON. A missing space or config leaves the result null.
     */
    private fun getWeekMonthSceneConfig(): WeekMonthSceneConfig? {
        weekMonthSceneConfig ?: run {
            val presetSpaceInfos = getPresetSpaceInfos()
            val presetSpaceInfo =
                presetSpaceInfos?.find {
                    it.presetSpaceCode == "SC_HIBOARD_MY_MODULE"
                }
            val configList = presetSpaceInfo?.configs ?: emptyList<ConfigListJson>()

            Logger.d("MemoryManager", "My_Memory presetSpaceInfos configList: $configList")
            val weekMonthConfig =
                configList.find {
                    it.configType == "my_ai_summary_week_month_scene_config"
                }
            weekMonthSceneConfig =
                weekMonthConfig?.configMeta?.let {
                    MoshiUtils.fromJson(
                        json = it,
                        type = WeekMonthSceneConfig::class.java,
                    )
                }
        }
        return weekMonthSceneConfig
    }

    /**
     * The day, week and month checks run one after another. Each has its own window, rule and time
     * gates, so one can upload while another is skipped.
     */
    private suspend fun fetchData(isRefresh: Boolean) {
        if (!isLegalTime) {
            Logger.i("MemoryManager", "My_Memory uploadRemoteData isLegalTime: $isLegalTime")
            // 非法时间不处理预加载的功能
            return
        }
        checkUploadDayData(isRefresh)
        checkUploadWeekData(isRefresh)
        checkUploadMonthData(isRefresh)
    }

    /**
     * Clears local rows, the shown cache, the time receiver and the stored switches, in that
     * order.
     */
    private suspend fun delete() {
        memoryDao.deleteAll()
        postClearCard()
        unregisterTimeReceiver()
        MemorySwitchHelper.clearSwitch()
    }

    fun postClearCard() {
        MainThreadUtils.runOnMainThread { memoryDataCache.value = emptyList() }
    }

    /**
     * Clears the user keys before the shared local cleanup.
     */
    suspend fun deleteAll() {
        MemoryMmkvManager.clearUserKeys()
        delete()
    }

    /**
     * Resets stored state and requests deletion of remote history before the shared local cleanup.
     */
    suspend fun deleteForUnsubscribe() {
        MemoryMmkvManager.reset()
        deleteRemoteHistory()
        delete()
    }

    /**
     * The key is stored per auth code, so a stored key skips the request. initCard ignores the
     * returned result.
     */
    private suspend fun initUserKey(): Boolean {
        val uInfo = AccountUtil.getAuthCode()
        if (!MemoryMmkvManager.getUserKey(uInfo).isNullOrEmpty()) {
            Logger.i("MemoryManager", "My_Memory initUserKey exist userKey")
            return true
        }
        Logger.d("MemoryManager", "My_Memory initUserKey start")
        val userKeyModel = memoryRepository.getUserKey()
        if (userKeyModel?.userKey.isNullOrEmpty()) {
            Logger.d("MemoryManager", "My_Memory initUserKey not userKey")
            return false
        }
        MemoryMmkvManager.saveUserKey(uInfo, userKeyModel?.userKey)
        Logger.i("MemoryManager", "My_Memory initUserKey save success")
        return true
    }

    private suspend fun deleteRemoteHistory() {
        val pageDeleteHistoryRequestParam =
            PageDeleteHistoryRequestParam(
                udid = HnInterceptorUtil.getUdid(),
                sessionId = emptyList(),
            )
        memoryRepository.deletePageHistory(pageDeleteHistoryRequestParam)
    }

    suspend fun getMemoryCount(status: String): Int {
        return memoryDao.countByStatus(status)
    }

    /**
     * When DeviceConfig.isApiAtLeast38() is true, the stored mock validity decides the result and
     * no request is made. Otherwise a failed request, which returns null, counts as legal time,
     * and only an expired server timestamp makes the time invalid. isLegalTime is updated on both
     * paths.
     */
    private suspend fun networkTimeCheck(): Boolean {
        var timeStatus = true
        if (DeviceConfig.isApiAtLeast38()) {
            timeStatus = MemoryMmkvManager.isMockMemoryValid()
            setLegalTime(timeStatus)
            return timeStatus
        }
        val currentTimeModel = memoryRepository.getCurrentTime()
        if (currentTimeModel != null && CardTimeChecker.isTimeExpired(currentTimeModel.timestamp)) {
            timeStatus = false
        }

        setLegalTime(timeStatus)
        return timeStatus
    }

    /**
     * The gates are checked in order: some period window open, any switch on, logged in, not in
     * the uninterested period, and a card present. The first one that fails returns false.
     */
    fun isCanShowMemoryCard(): Boolean {
        if (
            !CardTimeChecker.getNightState().first &&
                !CardTimeChecker.getWeekWindowState().first &&
                !CardTimeChecker.getMonthWindowState().first
        ) {
            Logger.i("MemoryManager", "My_Memory isCanShowMemoryCard not time")
            return false
        }
        if (!isManageSwitchOn()) {
            Logger.i("MemoryManager", "My_Memory isCanShowMemoryCard is not manage switch")
            return false
        }
        if (!AccountFacade.isLoggedIn()) {
            Logger.i("MemoryManager", "My_Memory isCanShowMemoryCard not login")
            return false
        }
        if (MemoryMmkvManager.isInUninterestedTime()) {
            Logger.i("MemoryManager", "My_Memory isCanShowMemoryCard not interest")
            return false
        }
        if (!isHasCard) {
            Logger.i("MemoryManager", "My_Memory isCanShowMemoryCard not Card")
            return false
        }
        return true
    }

    /**
     * first tells whether the night window is open. second is the period time that becomes dt.
     */
    private suspend fun checkUploadDayData(isRefresh: Boolean) {
        val dataEntity = CardTimeChecker.getNightState()
        if (!dataEntity.first) {
            Logger.i("MemoryManager", "My_Memory checkUploadDayData dayCheck not")
            return
        }

        if (!ruleCheck("day", isRefresh)) {
            Logger.d("MemoryManager", "My_Memory checkUploadDayData ruleCheck not")
            return
        }
        checkTimeAndGetData(type = "day", time = dataEntity.second)
    }

    /**
     * The month upload additionally needs the scene config's monthSummary to be true. A missing
     * config skips it.
     */
    private suspend fun checkUploadMonthData(isRefresh: Boolean) {
        // 如果不满足场景条件，不做处理
        if (getWeekMonthSceneConfig()?.monthSummary != true) {
            Logger.d("MemoryManager", "My_Memory uploadWeekData no month")
            return
        }
        val dataEntity = CardTimeChecker.getMonthWindowState()
        if (!dataEntity.first) {
            Logger.i("MemoryManager", "My_Memory uploadWeekData monthCheck not")
            return
        }

        if (!ruleCheck("month", isRefresh)) {
            Logger.d("MemoryManager", "My_Memory uploadMonthData ruleCheck not")
            return
        }
        checkTimeAndGetData(type = "month", time = dataEntity.second)
    }

    /**
     * The week upload additionally needs the scene config's weekSummary to be true. A missing
     * config skips it.
     */
    private suspend fun checkUploadWeekData(isRefresh: Boolean) {
        // 如果不满足场景条件，不做处理
        if (getWeekMonthSceneConfig()?.weekSummary != true) {
            Logger.d("MemoryManager", "My_Memory uploadWeekData no week")
            return
        }
        val dataEntity = CardTimeChecker.getWeekWindowState()
        if (!dataEntity.first) {
            Logger.i("MemoryManager", "My_Memory uploadWeekData weekCheck not")
            return
        }

        if (!ruleCheck("week", isRefresh)) {
            Logger.d("MemoryManager", "My_Memory uploadWeekData ruleCheck not")
            return
        }

        checkTimeAndGetData(type = "week", time = dataEntity.second)
    }

    /**
     * Checks run in order, and the first failing one returns false. The last check rejects a type
     * that already has a local session, so each period uploads at most once while its row stays
     * effective.
     */
    private suspend fun ruleCheck(type: String, isRefresh: Boolean): Boolean {
        if (!MemoryMmkvManager.isMemoryExists()) {
            Logger.i("MemoryManager", "My_Memory ruleCheck is not memory")
            return false
        }
        if (!MemoryMmkvManager.isAiPrivacyWindow()) {
            Logger.i("MemoryManager", "My_Memory ruleCheck is not agreement")
            return false
        }
        if (!isManageSwitchOn()) {
            Logger.i("MemoryManager", "My_Memory ruleCheck is not manage switch")
            return false
        }
        val isSubscribed =
            AppDiHolder.instance.mineData?.isSubscribed("memory_module") ?: false
        // Refresh calls bypass the subscription check. For example, not subscribed with isRefresh
        // true continues to the next check.
        if (!isSubscribed && !isRefresh) {
            Logger.i("MemoryManager", "My_Memory ruleCheck cancel subscription")
            return false
        }
        if (MemoryMmkvManager.isInUninterestedTime()) {
            Logger.i("MemoryManager", "My_Memory ruleCheck not interest")
            return false
        }

        if (checkSessionId(type)) {
            Logger.i("MemoryManager", "My_Memory ruleCheck exist %s sessionID", type)
            return false
        }
        return true
    }

    /**
     * Uploads only when both the URL model and the period data are present. With null data, the
     * URL has been applied for but nothing is sent.
     */
    private suspend fun uploadMemoryData(
        remoteData: Pair<ApplyUploadUrlModel, MemoryData?>?
    ) {
        remoteData?.let { remotePair ->
            remotePair.second?.let { memoryData ->
                memoryRepository.uploadJson(
                    remotePair.first.sessionId,
                    remotePair.first.url,
                    memoryData,
                )
            }
        }
    }

    /**
     * Passes 6 when cancelled and 1 otherwise. 6 is also the exposureCount limit below which
     * remoteMemory and checkCard show a row.
     */
    fun updateSession(sessionId: String, isCancel: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            increaseExposureCount(sessionId, if (isCancel) 6 else 1)
        }
    }

    /**
     * A guide count of 0 or less shows the guide card as an empty list. No effective rows defers
     * to refreshGuide. Otherwise the showable rows go to updateCacheAndCard.
     */
    suspend fun remoteMemory(isRefresh: Boolean) {
        Logger.i("MemoryManager", "My_Memory remoteMemory isCheckTime: $isRefresh")
        if (getBeginnerGuideNum() <= 0) {
            // 新手引导没有完成，优先展示新手引导card
            setHasCard(true)
            MainThreadUtils.runOnMainThread { memoryDataCache.value = emptyList() }
            return
        }
        val memoryDataList = memoryDao.queryEffectiveMemoryData()
        if (memoryDataList.isEmpty()) {
            refreshGuide(isRefresh)
            Logger.d("MemoryManager", "My_Memory remoteMemory not card, show GuideView")
            return
        }
        val uiList = mutableListOf<MemoryDataEntity>()
        memoryDataList.forEach {
            // For example, a "complete" row with exposureCount 5 is shown, one with 6 is not, and
            // a "processing" row never is.
            if ((it.preTaskResult == "complete" || it.preTaskResult == "finish") && it.exposureCount < 6) {
                uiList.add(it)
            }
        }
        updateCacheAndCard(uiList, isRefresh)
    }

    /**
     * Reads the pushed session's row and replaces any cached entry with the same id by it,
     * appended at the end. It also marks the guide finished, since a real card is now shown.
     */
    private suspend fun pushSwitchCard(sessionId: String) {
        Logger.d("MemoryManager", "My_Memory pushSwitchCard, sessionId: %s", sessionId)
        val cardData = memoryDao.queryMemoryData(sessionId)
        if (cardData == null) {
            Logger.d("MemoryManager", "My_Memory pushSwitchCard queryMemoryData is null")
            return
        }
        val uiList =
            memoryDataCache.value?.filter {
                it.sessionID != cardData.sessionID
            }?.toMutableList() ?: ArrayList()
        uiList.add(cardData)
        setBeginnerGuideFinished()
        MainThreadUtils.runOnMainThread { memoryDataCache.value = uiList }
    }

    /**
     * Messages without a session id are ignored.
     */
    fun pushCard(memoryMessage: HonorBoardMemoryMessage) {
        Logger.i(
            "MemoryManager",
            "My_Memory pushCard  sessionId: ${memoryMessage.sessionId}, preTaskResult: ${memoryMessage.preTaskResult}, dt: ${memoryMessage.dt}",
        )
        CoroutineScope(Dispatchers.Default).launch {
            memoryMessage.sessionId?.let { pushSwitchCard(it) }
        }
    }

    /**
     * Errors are logged and swallowed, so callers such as updateSession never fail on them.
     */
    suspend fun increaseExposureCount(sessionId: String, coldTime: Int) {
        try {
            memoryDao.increaseExposureCount(sessionId, coldTime)
        } catch (error: Exception) {
            Logger.e("MemoryManager", "My_Memory increaseExposureCount error=$error")
        }
    }

    /**
     * The guide card is shown only while the count is below 6 and refresh is true. Otherwise the
     * card flag is cleared and a destroy refresh is sent.
     */
    fun refreshGuide(refresh: Boolean) {
        Logger.d(
            "MemoryManager",
            "My_Memory refreshGuide isCheckTime: %s, beginnerGuideNum: %s",
            refresh,
            getBeginnerGuideNum(),
        )
        if (getBeginnerGuideNum() < 6 && refresh) {
            // 新手引导没有完成，展示新手引导card
            setHasCard(true)
            MainThreadUtils.runOnMainThread { memoryDataCache.value = emptyList() }
        } else {
            // 新手引导完成不再展示新手引导卡
            setHasCard(false)
            notifyDestroyCard()
        }
    }

    /**
     * The method compares the sets of session ids only, so a reordered or edited list with the
     * same ids is not republished. For example, cached {a,b} and new {b,a} return early. An empty
     * cache never returns early.
     */
    private fun updateCacheAndCard(uiList: List<MemoryDataEntity>, isRefresh: Boolean) {
        val newSessionSet = uiList.map { it.sessionID }.toSet()
        val cacheSessionSet = memoryDataCache.value?.map { it.sessionID }?.toSet()
        Logger.d(
            "MemoryManager",
            "My_Memory updateCacheAndCard newList: %s, cacheList: %s",
            newSessionSet.size,
            cacheSessionSet?.size,
        )

        if (!cacheSessionSet.isNullOrEmpty() && newSessionSet == cacheSessionSet) {
            return
        }

        // A non-empty list publishes the cards and ends the guide. An empty list falls back to the
        // guide logic.
        if (newSessionSet.isNotEmpty()) {
            setBeginnerGuideFinished()
            setHasCard(true)
            MainThreadUtils.runOnMainThread { memoryDataCache.value = uiList }
        } else {
            refreshGuide(isRefresh)
        }
    }

    /**
     * Collects showable rows and polls each "processing" row. If no card was marked, it sets the
     * flag and sends a plain refresh. Otherwise, when isCheckTime is true, it publishes the rows
     * or decides on the guide.
     */
    private suspend fun checkCard(isCheckTime: Boolean) {
        Logger.i("MemoryManager", "My_Memory checkCard start isHasCard: $isHasCard")
        // 只查有效显示的数据
        val memoryData = memoryDao.queryEffectiveMemoryData()

        val showListCard = ArrayList<MemoryDataEntity>()
        memoryData.forEach {
            if ((it.preTaskResult == "complete" || it.preTaskResult == "finish") && it.exposureCount < 6) {
                showListCard.add(it)
            }
            if (it.preTaskResult == "processing") {
                checkPreProcessResult(it)
            }
        }

        if (!isHasCard) {
            // The card flag stays false only when nothing is showable and the guide is done. For
            // example, 0 rows with guide count 6 gives false, and 0 rows with count 3 gives true.
            setHasCard(!(showListCard.size <= 0 && getBeginnerGuideNum() >= 6))
            getContentCardUtil()?.notifyHihBoardMine(mutableMapOf("notifyType" to "refreshData"))
        } else if (isCheckTime) {
            if (showListCard.size > 0) {
                // 设置新手引导已经完成
                setBeginnerGuideFinished()
                MainThreadUtils.runOnMainThread { memoryDataCache.value = showListCard }
            } else {
                // The guide is offered only while some period window is open.
                val checkShowGuide =
                    CardTimeChecker.getNightState().first ||
                        CardTimeChecker.getWeekWindowState().first ||
                        CardTimeChecker.getMonthWindowState().first
                refreshGuide(checkShowGuide)
            }
        }
        Logger.d(
            "MemoryManager",
            "My_Memory checkCard end isPrivacySign: %s, isHasCard: %s, showListCard: %s",
            isCheckTime,
            isHasCard,
            showListCard,
        )
    }

    /**
     * Removes the session from the shown list only. The local table row is left untouched.
     */
    fun deleteSession(sessionId: String) {
        CoroutineScope(Dispatchers.Default).launch {
            // An unset cache becomes an empty list, which shows the guide state.
            val uiList = memoryDataCache.value?.filter { it.sessionID != sessionId }.orEmpty()
            MainThreadUtils.runOnMainThread { memoryDataCache.value = uiList }
        }
    }
}
