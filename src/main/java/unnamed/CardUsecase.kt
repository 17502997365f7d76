/*
 * Coordinates the icon-service card: it fetches items from the remote, commercial and yoyo
 * sources, runs them through an assembler chain built from a snapshot of the policy ranks, and
 * returns the assembled icons in a ProviderState. Every assembly stores its pool in lastResult.
 * That pool is the fallback when a source reports itself disabled, the base that feedback
 * reassembly reruns over, and what refreshItems replays. Event methods (clicks, exposures, closes,
 * uninstalls, pushes) forward to the matching sources and reassemble where something changed,
 * while the policy ranks are replaced from A/B-test configuration and read only through copies
 * taken under one lock.
 */
package unnamed

import android.graphics.Bitmap
import com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.hihonor.intelligent.iconservicecard.data.model.AbTestExpRule
import com.hihonor.intelligent.iconservicecard.data.model.ExpConf

/**
 * Reached only through getInstance; the private constructor keeps other code from creating a
 * second instance with its own lastResult and ranks.
 */
class CardUsecase private constructor() : ShortcutStore {
    private var abTestRule: AbTestExpRule? = null
    /**
     * Pool from the most recent assembly of any kind. While it is null, disabled-source fallbacks
     * and feedback return empty states, and refreshItems never calls back.
     */
    private var lastResult: IconServicePool? = null

    /**
     * The same instance is handed to commercialUsecase and used here for HOS clicks, exposures and
     * closes, so both work on one recorder.
     */
    private val hosIconRecorder: NewsDataSink by lazy { FrequencyUsecase() }

    /** The remote requests' reporter, which their responses carry on (ProviderState.session). */
    private val remoteReporter = IconServiceAnalyticsReporter()

    private val remoteUsecase: RemoteUsecase by lazy {
        RemoteUsecase(remoteReporter)
    }

    private val yoyoUsecase: YoyoUsecase by lazy {
        YoyoUsecase(TrackingReporter())
    }

    private val commercialUsecase: CommercialUsecase by lazy {
        CommercialUsecase(ReportManager(), hosIconRecorder)
    }

    private val nativeAppRepository: CardListLoader by lazy {
        PresetUsecase.getInstance()
    }

    private val frequencyUsecase: PushUsecase by lazy {
        PushUsecase()
    }

    private val redDotRepository: IconCardService by lazy {
        RedDotUsecase.getInstance()
    }

    private val operationListManager = OperationListManager.getInstance()

    /**
     * Built lazily on the first assembly; reading the lazy sources as arguments creates any of
     * them not yet created.
     */
    private val assembler: AssemblerManager by lazy {
        AssemblerManager(
            operationListManager,
            remoteUsecase,
            yoyoUsecase,
            commercialUsecase,
            frequencyUsecase,
            nativeAppRepository
        )
    }

    /**
     * Default weights before any A/B configuration, with every channel at 100. updatePolicyConfig
     * replaces the whole list, after which PRESET is gone and PUSH drops to 1.
     */
    private val policyRanks: MutableList<TypedCount> = mutableListOf(
        TypedCount(CardType2.DIY, 100),
        TypedCount(CardType2.HOS, 100),
        TypedCount(CardType2.PUSH, 100),
        TypedCount(CardType2.OPERATION_DISTRIBUTION, 100),
        TypedCount(CardType2.NATIVE, 100),
        TypedCount(CardType2.PRESET, 100)
    )

    /**
     * Guards policyRanks so a rewrite in updatePolicyConfig and a snapshot in copyPolicyRanks
     * never interleave.
     */
    private val lock = Any()

    companion object {
        fun getInstance(): CardUsecase {
            return InstanceHolder.instance
        }
    }

    /**
     * Kotlin initialises this object on first access, so the single instance is created when it is
     * first read.
     */
    object InstanceHolder {
        val instance: CardUsecase = CardUsecase()
    }

    /**
     * Builds the chain for the given type (null for a plain reassembly) from a rank snapshot and
     * runs it from index 0 over spc. spc is then kept as lastResult for fallbacks and feedback.
     */
    private suspend fun executeAssemble(struct: ServiceType?, spc: IconServicePool) {
        // only commercial requests hand the pool to the assembler
        val newSpc = if (struct == ServiceType.COMMERCIAL) spc else null
        val chain = assembler.getAssemblerList(struct, copyPolicyRanks(), newSpc)
        AssembleChain(chain, 0, spc).onClick()
        lastResult = spc
    }

    /**
     * Runs the feedback chain over the previous pool itself rather than a new one, and the caller
     * reads the icons back from that same pool.
     */
    private suspend fun executeFeedbackAssemble(result: IconServicePool, iconService: ServiceCard, feedbackType: Int) {
        val chain = assembler.getFeedbackAssemblerList(
            iconService,
            feedbackType,
            copyPolicyRanks()
        )
        AssembleChain(chain, 0, result).onClick()
        lastResult = result
    }

    /**
     * Differs from executeAssemble only in never passing a pool to getAssemblerList; syncAll uses
     * it for local data.
     */
    private suspend fun executeLocalAssemble(struct: ServiceType?, spc: IconServicePool) {
        val chain = assembler.getAssemblerList(struct, copyPolicyRanks())
        AssembleChain(chain, 0, spc).onClick()
        lastResult = spc
    }

    private suspend fun getFeedbackSortAndDeduplicateResult(
        iconService: ServiceCard,
        feedbackType: Int
    ): ProviderState {
        val spcState = ProviderState()
        // With no earlier assembly there is nothing to re-rank, so an empty state returns and no
        // chain runs.
        val result = lastResult ?: return spcState
        executeFeedbackAssemble(result, iconService, feedbackType)
        spcState.items.addAll(result.iconList)
        return spcState
    }

    private suspend fun getLocalSortAndDeduplicateResult(): ProviderState {
        val spc: IconServicePool = IconServicePool()
        executeLocalAssemble(null, spc)
        val spcState = ProviderState()
        spcState.items.addAll(spc.iconList)
        return spcState
    }

    /**
     * Runs a full assembly into a new pool and copies its icons into the state, attaching
     * remoteState as config and localState as session. With all defaults, as the event methods
     * call it, the chain is built for a null type and the state has no config or session.
     */
    private suspend fun getSortAndDeduplicateResult(
        struct: ServiceType? = null,
        remoteState: CardStateData? = null,
        localState: ExposureListener4? = null
    ): ProviderState {
        val spc: IconServicePool = IconServicePool()
        executeAssemble(struct, spc)
        val spcState = ProviderState()
        spcState.config = remoteState
        spcState.session = localState
        // 对组装结果做排序和去重
        spcState.items.addAll(spc.iconList)
        if (remoteState != null) {
            // Timing runs from the request's startTime up to this point, so it covers both the
            // fetch and the assembly: startTime 1000 and now 1250 give costTime 250. endTime reads
            // the clock again and can land slightly after startTime + costTime.
            remoteState.costTime = System.currentTimeMillis() - remoteState.startTime
            remoteState.endTime = System.currentTimeMillis()
        }
        return spcState
    }

    private suspend fun requestRemoteData(request: RequestHolder): ProviderState {
        // The operation list is prepared before the fetch, and the card state goes in as the tab
        // config.
        OperationListManager.getInstance().prepareRemoteRequest()
        request.serviceTabConfig.config = request.cardStateData
        val remoteState = remoteUsecase.getRemoteList(request.serviceTabConfig)

        // The stored rule is replaced even when the response carries none, but the ranks change
        // only for a non-empty expConfValues list. This happens before assembling, so this same
        // request already uses the new ranks.
        val newAbTestRule = remoteState.abTestRule
        abTestRule = newAbTestRule
        newAbTestRule?.policy?.expConfValues?.let { updatePolicyConfig(it) }

        // A disabled response skips assembly and returns the last pool's icons without config or
        // session, leaving lastResult untouched.
        if (!remoteState.enabled) {
            val spcState = ProviderState()
            lastResult?.let { result ->
                spcState.items.addAll(result.iconList)
            }
            return spcState
        }

        return getSortAndDeduplicateResult(
            ServiceType.REMOTE,
            remoteState.timeRecord,
            remoteReporter
        )
    }

    private suspend fun requestCommercialData(request: RequestHolder): ProviderState {
        request.cardStateHolder.state = request.cardStateData
        val cs = commercialUsecase.getCommercialResources(request.cardStateHolder)

        // Runs whether or not the commercial response turns out to be enabled.
        frequencyUsecase.dismissFirstServiceOnStart()

        if (!cs.enabled) {
            val spcState = ProviderState()
            lastResult?.let { result ->
                spcState.items.addAll(result.iconList)
            }
            return spcState
        }

        return getSortAndDeduplicateResult(
            ServiceType.COMMERCIAL,
            cs.timeRecord,
            commercialUsecase.requestLinkCallback
        )
    }

    private suspend fun requestYoyoData(request: RequestHolder): ProviderState {
        // The yoyo request carries a snapshot of the current ranks in its items along with the
        // card state.
        request.itemsState.items.addAll(copyPolicyRanks())
        request.itemsState.config = request.cardStateData

        val yoyoState = yoyoUsecase.getYoyoApps(request.itemsState)

        // A null result is treated the same as a disabled one.
        if (yoyoState == null || !yoyoState.enabled) {
            val spcState = ProviderState()
            lastResult?.let { result ->
                spcState.items.addAll(result.iconList)
            }
            return spcState
        }
        return getSortAndDeduplicateResult(
            ServiceType.YOYO,
            yoyoState.timeRecord,
            yoyoUsecase.requestLinkCallback
        )
    }

    override suspend fun fetchExisting(iconService: ServiceCard): ProviderState {
        // The card is fixed in the remote source and the first service dismissed before the full
        // reassembly.
        remoteUsecase.fixIconService(iconService)
        frequencyUsecase.dismissFirstService()
        return getSortAndDeduplicateResult()
    }

    override suspend fun findByItem(iconService: ServiceCard): ProviderState {
        // The unfix must reach both the remote source and the operation list before the reassembly
        // reads them.
        remoteUsecase.unfixIconService(iconService)
        operationListManager.unfixIconService(iconService)
        return getSortAndDeduplicateResult()
    }

    override fun release() {
        frequencyUsecase.onStart()
    }

    override fun clearAll() {
        frequencyUsecase.endAllServices()
    }

    override fun saveIcon(data: ServiceCard, bitmap: Bitmap?) {
        // The installed app's icon image stays on the card and is stored as its icon row's new
        // version (OperationListManager has no member of its own for it).
        data.extraInfo.bitmap = bitmap
        // The bitmap is set on the card at once on the caller's thread; only the repository write
        // moves to the data-handle thread, so this returns before the row is stored.
        ThreadUtil.asyncInDataHandleThread {
            operationListManager.recommendRepository.updateYoyoDataInfo(data)
        }
    }

    override fun removeEntry(iconService: ServiceCard) {
        val channel = iconService.multiChannel()

        if (channel == CardType2.HOS) {
            val resource = iconService.serviceInfo.operationResource
            val resourceSource = resource?.getBaseInfo()?.resourceSource
            // Only HOS cards whose base info names the ad platform as their source are released to
            // the commercial source, and a null resource or base info skips the release. Every HOS
            // card, ad or not, is still recorded in hosIconRecorder.
            if (resourceSource == PlatformType.AD_PLATFORM.code) {
                commercialUsecase.releaseIcon(iconService)
            }
            hosIconRecorder.insert(iconService)
        }

        val serviceInfo = iconService.serviceInfo
        // Cards showing a red dot or red number stop being observed once used.
        if (serviceInfo.hasRedDot() || serviceInfo.hasRedNumber()) {
            redDotRepository.removeObserver(iconService)
        }

        // HOS cards never reach the operation list here, even when wrapped in a ServiceIcon.
        if (iconService.wrapper is ServiceIcon && channel != CardType2.HOS) {
            operationListManager.onServiceIconClick(iconService)
        }
    }

    override fun removeItem(event: String) {
        frequencyUsecase.onEvent(event)
    }

    override fun updateItem(showTime: Long, iconService: ServiceCard) {
        // This is the exposure counterpart of removeEntry: HOS cards report their show time to
        // both the commercial source and the recorder, and badged cards start being observed.
        if (iconService.multiChannel() == CardType2.HOS) {
            commercialUsecase.sendExposureTime(showTime, iconService)
            hosIconRecorder.updateTime(showTime, iconService)
        }
        val serviceInfo = iconService.serviceInfo
        if (serviceInfo.hasRedDot() || serviceInfo.hasRedNumber()) {
            redDotRepository.addObserver(iconService)
        }
    }

    override fun insertItem(iconService: ServiceCard) {
        // HOS cards get a close action and leave the recorder, NATIVE cards leave the yoyo pending
        // list, and any other channel does nothing.
        when (iconService.multiChannel()) {
            CardType2.HOS -> {
                commercialUsecase.sendCloseAction(iconService)
                hosIconRecorder.delete(iconService)
            }
            CardType2.NATIVE -> {
                yoyoUsecase.removePendingService(iconService)
            }
            else -> return
        }
    }

    override suspend fun processTask(
        time: Long,
        key: String,
        formatter: (NotificationParams?, PushInfo?) -> String
    ) {
        // Push handling is left to PushUsecase; the formatter is only wrapped, not altered.
        frequencyUsecase.handlePushMessage(time, key) { params, info -> formatter(params, info) }
    }

    override suspend fun getItemsPage(iconService: ServiceCard, feedbackType: Int): ProviderState {
        // The feedback time is stamped first, so the card carries it when it is passed to
        // commercial, push, yoyo, remote and the operation list in that order. After that, the
        // last pool is re-ranked with the feedback chain.
        iconService.serviceInfo.feedbackTime = System.currentTimeMillis()

        commercialUsecase.removeIcon(iconService, feedbackType)
        frequencyUsecase.removeService(iconService)

        yoyoUsecase.addIconService(iconService)

        remoteUsecase.addToLists(iconService)

        operationListManager.onFeedback(iconService)

        return getFeedbackSortAndDeduplicateResult(iconService, feedbackType)
    }

    /**
     * A recently used service, as its JSON (RecentUseIconEntity) gives it, with the source it was
     * opened from, goes to the recent-use records.
     */
    override suspend fun moveItem(id: String, action: String): Boolean {
        // When fromJson yields null, false returns and nothing is stored.
        val entity = MoshiUtils.fromJson(id, RecentUseIconEntity::class.java) ?: return false
        val card = entity.toCard()
        card.extraInfo.source = action
        operationListManager.recommendRepository.insertRecentData(card)
        return true
    }

    override suspend fun getByName(key: String): ProviderState? {
        // Returns null rather than an empty state when the push click is not handled, so callers
        // can tell that no refresh happened.
        if (!frequencyUsecase.handlePushClick(key)) {
            return null
        }
        return getSortAndDeduplicateResult()
    }

    override suspend fun deleteItem(key: String) {
        frequencyUsecase.shouldFilterPackage(key)
    }

    override suspend fun findItem(key: String): ProviderState {
        // The DIY list is updated for the key and the first service dismissed before the
        // reassembly.
        remoteUsecase.updateDiyList(key)
        frequencyUsecase.dismissFirstService()

        return getSortAndDeduplicateResult()
    }

    override suspend fun getRecent(): ProviderState {
        // All three checks run before the test, so each source prunes even when an earlier one
        // already reports a change. The commercial source gets an empty package name here, unlike
        // in updateByKey.
        val remoteExpired = remoteUsecase.checkPriority(copyPolicyRanks())

        val commercialExpired = commercialUsecase.pruneInvalidIcons("")

        val yoyoExpired = yoyoUsecase.removeInvalidIcons(copyPolicyRanks())
        // 有一个更新就触发刷新
        if ((remoteExpired || commercialExpired || yoyoExpired) &&
            OperationListManager.getInstance().initFinished.get()
        ) {
            return getSortAndDeduplicateResult()
        }
        // Returns an empty state when nothing expired or the operation list has not finished
        // initialising.
        return ProviderState()
    }

    /** Removes a service (by its id) from the recent-use records. */
    override suspend fun isCached(message: String): Boolean {
        return operationListManager.recommendRepository.deleteRecentData(message)
    }

    /** The recent-use records as JSON, the form in which moveItem takes one. */
    override suspend fun getCurrentId(): String {
        val records = operationListManager.recommendRepository.getAllRecentData()
            .map { IconServiceMapper.toRecentUseIconEntity(it) }
        // A parameterized List<RecentUseIconEntity> type lets Moshi pick the element adapter,
        // which a raw List class would not give it.
        val type = Types.newParameterizedType(List::class.java, RecentUseIconEntity::class.java)
        return MoshiUtils.toJson(type, records)
    }

    override suspend fun updateByKey(packageName: String, callback: (ProviderState?) -> Unit) {
        // Every source is asked to drop the package before the check, so none is skipped because
        // an earlier one changed. The callback can fire twice: once after this reassembly and
        // again through the red-dot repository.
        val remoteChanged = remoteUsecase.removePackageIcons(packageName)
        val commercialChanged = commercialUsecase.pruneInvalidIcons(packageName)
        val yoyoChanged = yoyoUsecase.removeByPackageName(packageName)
        val operationChanged = operationListManager.onAppUninstall(packageName)
        val frequencyChanged = frequencyUsecase.shouldFilterCachedPackage(packageName)
        if (remoteChanged || commercialChanged || yoyoChanged || operationChanged || frequencyChanged) {
            val spcState = getSortAndDeduplicateResult()
            callback(spcState)
        }

        // Only the package compared here triggers a forced red-dot refresh, whose reassembled
        // result also goes to callback.
        if (packageName != "com.hihonor.servicecenter") {
            return
        }
        redDotRepository.execute(true) {
            callback(getSortAndDeduplicateResult())
        }
    }

    override suspend fun syncAll(forceUpdate: Boolean, callback: (ProviderState?) -> Unit) {
        // forceUpdate marks initialisation done and assembles straight away, without loading local
        // data or applying the stored rule. Otherwise the stored A/B rule is applied after loading
        // and before the local assembly, so the ranks match it.
        if (forceUpdate) {
            operationListManager.initFinished.set(true)
            callback(getLocalSortAndDeduplicateResult())
            return
        }
        operationListManager.loadLocalData {
            val rule = operationListManager.abTestRule
            if (rule != null) {
                // expConfValues may be null here, in which case updatePolicyConfig leaves the
                // ranks alone.
                updatePolicyConfig(rule.policy?.expConfValues)
            }
            callback(getLocalSortAndDeduplicateResult())
        }
    }

    override suspend fun queryByKey(packageName: String, callback: (ProviderState?) -> Unit) {
        // For any other package name this does nothing and the callback is never called.
        if (packageName == "com.hihonor.servicecenter") {
            redDotRepository.execute(true) {
                callback(getSortAndDeduplicateResult())
            }
        }
    }

    override suspend fun getAll(): ProviderState {
        // Before the operation list finishes initialising, an empty state returns instead of an
        // assembly.
        if (OperationListManager.getInstance().initFinished.get()) {
            return getSortAndDeduplicateResult()
        }
        return ProviderState()
    }

    override suspend fun findByQuery(request: RequestHolder): ProviderState {
        // A when used as an expression must cover every ServiceType, so adding a type fails to
        // compile until it gets a branch here.
        return when (request.requestType) {
            ServiceType.REMOTE -> requestRemoteData(request)
            ServiceType.YOYO -> requestYoyoData(request)
            ServiceType.COMMERCIAL -> requestCommercialData(request)
        }
    }

    override suspend fun runTransaction(block: () -> Unit) {
        // block runs inside checkLocalData's callback, so when it runs is decided by
        // OperationListManager.
        operationListManager.checkLocalData {
            block()
        }
    }

    override suspend fun refreshItems(force: Boolean, callback: (ProviderState?) -> Unit) {
        // Callback receives the icons of lastResult as read when the red-dot task calls back,
        // without reassembling; with no earlier assembly it is never called.
        redDotRepository.execute(force) {
            val pool = lastResult
            if (pool != null) {
                val spcState = ProviderState()
                val list = pool.iconList
                spcState.items.addAll(list)
                callback(spcState)
            }
        }
    }

    override suspend fun loadAll(): ProviderState {
        val spcState = ProviderState()
        // Cards are refreshed even before initialisation finishes; only the assembly waits for
        // initFinished.
        nativeAppRepository.refreshCards()
        if (!OperationListManager.getInstance().initFinished.get()) {
            return spcState
        }
        val spc: IconServicePool = IconServicePool()
        executeAssemble(null, spc)
        spcState.items.addAll(spc.iconList)
        return spcState
    }

    /**
     * Rebuilds the ranks from the A/B entries in order, and a null or empty list keeps the current
     * ranks. The list restarts with DIY 100, HOS 100 and PUSH 1. For example, [CTR "30", MRU "x",
     * OPERATION_RECOMMEND_POS "0", COLD "20"] gives DIY 100, HOS 100, PUSH 1, CTR 30, RECENTLY
     * 100, and COLD is left out because the loop stops at the zero.
     */
    private fun updatePolicyConfig(list: List<ExpConf>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        synchronized(lock) {
            policyRanks.clear()
            policyRanks.add(TypedCount(CardType2.DIY, 100))
            policyRanks.add(TypedCount(CardType2.HOS, 100))
            policyRanks.add(TypedCount(CardType2.PUSH, 1))

            for (conf in list) {
                // A missing or non-numeric maxNum counts as 100.
                val priority = conf.maxNum?.toIntOrNull() ?: 100

                // Only a zero for the operation slot stops the loop; a non-zero one adds
                // OPERATION_DISTRIBUTION at 100.
                if (conf.serviceType == "OPERATION_RECOMMEND_POS" && priority == 0) {
                    break // 发现最低优先级运营推荐,后续配置都不再加入
                }

                // Unknown or null service types give null and add nothing, while a repeated type
                // adds a second rank for the same channel.
                val card = createPolicyRank(conf.serviceType, priority)
                if (card != null) {
                    policyRanks.add(card)
                }
            }
        }
    }

    /**
     * Maps an A/B service type to its channel with the given weight; tags match exactly, case
     * included.
     */
    private fun createPolicyRank(tag: String?, priority: Int): TypedCount? {
        return when (tag) {
            // the operation slot always keeps full weight
            "OPERATION_RECOMMEND_POS" -> TypedCount(
                CardType2.OPERATION_DISTRIBUTION,
                100
            )
            "RECOMMEND" -> TypedCount(
                CardType2.OPERATION_RECOMMEND, priority
            )
            "CTR" -> TypedCount(
                CardType2.CTR, priority
            )
            "MRU" -> TypedCount(
                CardType2.RECENTLY, priority
            )
            "COLD" -> TypedCount(
                CardType2.COLD, priority
            )
            "NATIVEAPP" -> TypedCount(
                CardType2.NATIVE,
                priority
            )
            else -> null
        }
    }

    /**
     * Each assembly and request gets its own list, so a concurrent updatePolicyConfig cannot
     * change it mid-read; the TypedCount elements themselves are shared, not copied.
     */
    private fun copyPolicyRanks(): List<TypedCount> {
        // 获取策略信息
        return synchronized(lock) {
            policyRanks.toMutableList()
        }
    }
}
