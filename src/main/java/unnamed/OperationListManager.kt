package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.AbTestExpRule
import com.hihonor.intelligent.iconservicecard.model.AppIconUrl
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The icon-service card's local lists (the user's fixed DIY services, cold-start, operation
 * recommendations, recently used, YOYO, push, the operation distribution slots and the commercial
 * slots), loaded from the card's database at start and kept there as the remote lists replace
 * them. The assemblers read copies of them while no remote list has loaded.
 */
class OperationListManager private constructor() {

    /** The card's database. */
    val recommendRepository: DatabaseRepository by lazy { DatabaseRepository.getInstance() }

    /** Held while a list is cleared and refilled, so no reader sees it half filled. */
    @Suppress("PropertyName")
    val CardListLock = Any()

    /** Set once the local lists are loaded. */
    val initFinished = AtomicBoolean(false)

    /** The experiment rule that came with the last remote list. */
    @Volatile
    var abTestRule: AbTestExpRule? = null
        private set

    private val diyList = mutableListOf<ServiceCard>()
    private val coldList = mutableListOf<ServiceCard>()
    private val operationRecommendList = mutableListOf<ServiceCard>()
    private val recentList = mutableListOf<ServiceCard>()
    private val yoyoList = mutableListOf<ServiceCard>()
    private val pushList = mutableListOf<ServiceCard>()
    private val distributionMap = mutableMapOf<String, List<ServiceCard>>()
    private val operationMap = mutableMapOf<String, List<ServiceCard>>()
    private val appIconUrls = mutableListOf<AppIconUrl>()

    val coldListCopy: List<ServiceCard>
        get() = synchronized(CardListLock) { coldList.toList() }

    @get:JvmName("diyListSnapshot")
    val diyListCopy: List<ServiceCard>
        get() = getDiyListCopy()

    val operationRecommendCopy: List<ServiceCard>
        get() = synchronized(CardListLock) { operationRecommendList.toList() }

    val recentListCopy: List<ServiceCard>
        get() = synchronized(CardListLock) { recentList.toList() }

    val yoyoListCopy: List<ServiceCard>
        get() = synchronized(CardListLock) { yoyoList.toList() }

    val distributionMapCopy: Map<String, List<ServiceCard>>
        get() = synchronized(CardListLock) { distributionMap.mapValues { it.value.toList() } }

    val operationMapCopy: Map<String, List<ServiceCard>>
        get() = synchronized(CardListLock) { operationMap.mapValues { it.value.toList() } }

    @get:JvmName("allServicesSnapshot")
    val allServicesCopy: List<ServiceCard>
        get() = getAllServicesCopy()

    fun getDiyListCopy(): List<ServiceCard> = synchronized(CardListLock) { diyList.toList() }

    fun getPushListCopy(): List<ServiceCard> = synchronized(CardListLock) { pushList.toList() }

    fun getAppIconUrlsCopy(): List<AppIconUrl> = synchronized(CardListLock) { appIconUrls.toList() }

    /** Every service that the lists hold, each once. */
    fun getAllServicesCopy(): List<ServiceCard> = synchronized(CardListLock) {
        (diyList + coldList + operationRecommendList + recentList + yoyoList + pushList +
            distributionMap.values.flatten() + operationMap.values.flatten()).distinct()
    }

    /** Loads every list from the database, then runs [block]. */
    suspend fun loadLocalData(block: suspend () -> Unit) {
        LocalUsecaseGetListNotTimeSensitive(RecommendSource.COLD, this, coldList)
        LocalUsecaseGetListNotTimeSensitive(RecommendSource.OPERATION_RECOMMEND, this, operationRecommendList)
        LocalUsecaseGetListNotTimeSensitive(RecommendSource.RECENTLY, this, recentList)
        LocalUsecaseGetListNotTimeSensitive(RecommendSource.PUSH, this, pushList)
        val diy = DiyDeferred(this)
        val yoyo = LocalUsecaseYoyoDeferred(this)()
        val commercial = CommercialDeferred(this)
        val iconUrls = recommendRepository.getAllAppIconUrl()
        synchronized(CardListLock) {
            diyList.replaceWith(diy)
            yoyoList.replaceWith(yoyo)
            operationMap.clear()
            operationMap.putAll(commercial.groupBy { it.slotCode })
            appIconUrls.clear()
            appIconUrls.addAll(iconUrls)
        }
        initFinished.set(true)
        Logger.d(TAG, "loadLocalData diy=${diy.size} yoyo=${yoyo.size} commercial=${commercial.size}")
        block()
    }

    /** Runs [block] on the local lists, loading them first when they are not yet loaded. */
    suspend fun checkLocalData(block: () -> Unit) {
        if (initFinished.get()) block() else loadLocalData(block)
    }

    /** A remote request marks its cards against the local lists: they are loaded first. */
    suspend fun prepareRemoteRequest() {
        if (!initFinished.get()) {
            loadLocalData {}
        }
    }

    /** Takes the lists of a remote answer and stores them. */
    fun updateAllData(
        rule: AbTestExpRule?,
        diy: List<ServiceCard>,
        cold: List<ServiceCard>,
        recommend: List<ServiceCard>,
        distribution: Map<String, List<ServiceCard>>,
        distributionRule: String?
    ) {
        synchronized(CardListLock) {
            abTestRule = rule
            diyList.replaceWith(diy)
            coldList.replaceWith(cold)
            operationRecommendList.replaceWith(recommend)
            distributionMap.clear()
            distributionMap.putAll(distribution)
        }
        ThreadUtil.launchInIOThread {
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.DIY, this)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.COLD, this)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.OPERATION_RECOMMEND, this)
            LocalUsecaseUpdateRemoteDataSave(this, distributionRule)
        }
    }

    fun updateDiyList(cards: List<ServiceCard>) {
        synchronized(CardListLock) { diyList.replaceWith(cards) }
        saveDiyList()
    }

    fun addDiyData(card: ServiceCard) {
        synchronized(CardListLock) { diyList.add(card) }
        saveDiyList()
    }

    /** The user unfixed a service: it leaves the DIY list. */
    fun unfixIconService(card: ServiceCard) {
        synchronized(CardListLock) {
            diyList.find { it.subtitle == card.subtitle }?.let { diyList.remove(it) }
        }
        saveDiyList()
    }

    fun updateYoyoList(cards: List<ServiceCard>) {
        synchronized(CardListLock) { yoyoList.replaceWith(cards) }
        ThreadUtil.launchInIOThread {
            recommendRepository.deleteAllYoyoData()
            recommendRepository.insertYoyoList(cards)
        }
    }

    /** The commercial slots, by slot code. */
    fun updateCommercialData(slots: Map<String, List<ServiceCard>>) {
        synchronized(CardListLock) {
            operationMap.clear()
            operationMap.putAll(slots)
        }
        ThreadUtil.launchInIOThread {
            recommendRepository.deleteAllCommercialData()
            recommendRepository.insertCommercialList(slots.values.flatten())
        }
    }

    /** A pushed service takes the push place. */
    fun replacePushData(card: ServiceCard) {
        synchronized(CardListLock) { pushList.replaceWith(listOf(card)) }
        ThreadUtil.launchInIOThread {
            recommendRepository.deleteAllPushData()
            LocalUsecaseUpdatePushService(card, this)
        }
    }

    /** A clicked service goes to the front of the recently used list. */
    fun onServiceIconClick(card: ServiceCard) {
        synchronized(CardListLock) {
            recentList.removeAll { it.subtitle == card.subtitle }
            recentList.add(0, card)
        }
        ThreadUtil.launchInIOThread { recommendRepository.insertRecentData(card) }
    }

    /** A service the user gave feedback on leaves the recommendation lists. */
    fun onFeedback(card: ServiceCard) {
        synchronized(CardListLock) {
            coldList.removeAll { it.subtitle == card.subtitle }
            operationRecommendList.removeAll { it.subtitle == card.subtitle }
            pushList.removeAll { it.subtitle == card.subtitle }
        }
        ThreadUtil.launchInIOThread {
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.COLD, this)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.OPERATION_RECOMMEND, this)
        }
    }

    /** Drops the services of an uninstalled app from every list; true when one held any. */
    suspend fun onAppUninstall(packageName: String): Boolean {
        val changed = synchronized(CardListLock) {
            val lists = listOf(diyList, coldList, operationRecommendList, recentList, yoyoList, pushList)
            var removed = false
            lists.forEach { if (it.removeAll { card -> card.packageName() == packageName }) removed = true }
            removed
        }
        if (changed) {
            recommendRepository.deleteRecentData(packageName)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.DIY, this)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.COLD, this)
            LocalUsecaseUpdateCacheListAndInsert(RecommendSource.OPERATION_RECOMMEND, this)
        }
        return changed
    }

    private fun saveDiyList() {
        ThreadUtil.launchInIOThread { LocalUsecaseUpdateCacheListAndInsert(RecommendSource.DIY, this) }
    }

    private fun MutableList<ServiceCard>.replaceWith(cards: List<ServiceCard>) {
        clear()
        addAll(cards)
    }

    companion object {
        private const val TAG = "OperationListManager"

        @get:JvmName("instanceValue")
        val instance: OperationListManager by lazy { OperationListManager() }

        @JvmStatic
        fun getInstance(): OperationListManager = instance
    }
}
