/*
 * Tracks the permanent cards and card sets shown on the board, as one instance per process.
 * Lookups read the permanent manager's in-memory snapshot and fall back to the use case when that
 * snapshot is empty. refreshCardSetKeys builds an ordered list of keys, one per card set.
 * getCardPosition and clearUnusedCardSets read that list, so it must be refreshed before they can
 * give real answers. The class also copies per-stack carousel settings into an MMKV file once,
 * guarded by a persisted flag, and clears all local card data partly at once and partly in a
 * background coroutine.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackViewItemView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.BaseCardUseCaseHolder
import unnamed.CardHelperUtils
import unnamed.CardSetNotifyEventManager
import unnamed.CardUtils
import unnamed.DependencyRegistry2
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.PermanentFactory
import unnamed.PermanentManagerHolder
import unnamed.PermanentUseCase
import unnamed.PermanentValidator
import unnamed.copyMap
import unnamed.findPermanent
import unnamed.findValue
import unnamed.toMap
import unnamed.toSimpleString

/**
 * The constructor is private, so the only instance is the one the Holder object creates; creating
 * it registers that instance with PermanentManagerHolder.
 */
class PermanentEventManager private constructor() : BaseCardUseCaseHolder() {

    companion object {
        val instance: PermanentEventManager
            get() = Holder.instance
    }

    /**
     * Holds one key per card set, in map order. A key with a valid card id stores that id. Any
     * other set stores its handled member ids, each followed by "-", then its stack id. For
     * example, members A and B in stack S give "A-B-S".
     */
    private val cardSetKeys = mutableListOf<String>()
    /**
     * Set to true only by a migration run in this process; hasCarouselRecord reads the persisted
     * flag instead.
     */
    var carouselRecorded = false
    /**
     * Loaded from the MMKV file on first access and maps stack id to carousel value; the migration
     * below adds to it in step with the file.
     */
    val carouselMap: ConcurrentHashMap<String, String> by lazy {
        val stackViewAutoCarousel =
            MMKV.mmkvWithID("STACKVIEW_AUTO_CAROUSEL_FILE", MMKV.MULTI_PROCESS_MODE)
        ConcurrentHashMap<String, String>().also {
            stackViewAutoCarousel.toMap()?.toList()?.forEach { (key, value) ->
                // The map holds no nulls; a key without a value fails here as the map's put would.
                it[key] = value!!
            }
        }
    }

    init {
        PermanentManagerHolder.instance.register(this)
    }

    /**
     * 将轮播信息记录在mmkv
     */
    suspend fun transCarouselRecordToMMKV(source: String) {
        // The flag lives in a multi-process file, so once any process has migrated, every later
        // call returns here.
        if (hasCarouselRecord()) {
            return
        }
        Logger.i(
            "PermanentEventManager", "transCarouselRecordToMMKV ,"
                + " source = $source, carouselMap = $carouselMap"
        )

        val permanentSets = permanentUseCase.get().getCardSets()
        // Returning before the flag is written means the migration is tried again on the next
        // call.
        if (permanentSets.isEmpty()) {
            Logger.d("PermanentEventManager", "transCarouselRecordToMMKV permanentSets is empty")
            return
        }

        permanentSets.forEach { set ->
            Logger.d(
                "PermanentEventManager",
                "transCarouselRecordToMMKV set = $set, ${set.getStackId()}, ${set.carousel()}"
            )
            // Sets without a stack id are skipped. A stack already in the map keeps its stored
            // value, and a missing carousel value is stored as "1".
            set.getStackId()?.let {
                if (!carouselMap.containsKey(it)) {
                    MMKV.mmkvWithID("STACKVIEW_AUTO_CAROUSEL_FILE", MMKV.MULTI_PROCESS_MODE)
                        .encode(set.getStackId(), set.carousel() ?: "1")
                    carouselMap[it] = (set.carousel() ?: "1")
                }
            }
        }
        MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
            .encode("recordCarouselTag", "1")
        carouselRecorded = true

        Logger.i("PermanentEventManager", "transCarouselRecordToMMKV carouselMap = $carouselMap")
    }

    /**
     * Only the presence of the key counts; its value is never read.
     */
    fun hasCarouselRecord(): Boolean {
        return MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
            .containsKey("recordCarouselTag")
    }

    /**
     * 刷新卡片集合keys
     */
    fun refreshCardSetKeys(set: LinkedHashMap<IPermanent, List<IPermanent>>?) {
        // A null map leaves the current keys untouched.
        set?.let {
            val m = mutableListOf<String?>()
            it.forEach { (key, values) ->
                if (CardHelperUtils.hasValidCardId(key)) {
                    if (
                        PermanentFactory.shouldHandle("PERMANENT", key)
                        && !key.isOpShielded()
                    ) {
                        m.add(key.cardId())
                    }
                    return@forEach
                }
                val keyBuilder = StringBuilder()
                values.forEach { value ->
                    if (
                        PermanentFactory.shouldHandle("PERMANENT", value)
                        && !value.isOpShielded()
                    ) {
                        keyBuilder.append(value.cardId() + "-")
                    }
                }
                // If no member passes the filter, the set adds no key, so the positions of later
                // sets move up by one.
                if (keyBuilder.isNotEmpty()) {
                    m.add(keyBuilder.append(key.getStackId() ?: "").toString())
                }
            }
            // The list is replaced as a whole; mapNotNull drops entries whose card id was null.
            cardSetKeys.clear()
            m.mapNotNull { s -> s }.apply {
                cardSetKeys.addAll(this)
            }
        }
    }

    /** The floor is released: the positions of its card sets go with it. */
    fun release() {
        cardSetKeys.clear()
    }

    fun clearAllPermanents() {
        // 清空前先将展开设置为no
        CardHelperUtils.setFoldAttrValue("no")
        // Observers get an empty map together with the current snapshot, or an empty map if there
        // is none.
        DependencyRegistry2.getPermanentObserverManager().notifyPermanentChange(
            null,
            linkedMapOf(),
            DependencyRegistry2.getPermanentManager().initPermanents().value
                ?: linkedMapOf()
        )

        // The job's callback always yields an empty map; it runs through the manager's
        // collapse-job path.
        val job = LoadPermanentCardSetJobInfo(
            "clear_local_data",
            object : IGetPermanentCardSetCallBack {
                override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>> {
                    return linkedMapOf()
                }
            })
        DependencyRegistry2.getPermanentManager().executeCollapseCardJob(job)

        // The rest runs later on Default in a new scope, in this order: contents, set refresh,
        // operate card, smart space. The method returns before any of it finishes.
        CoroutineScope(Dispatchers.Default).launch {
            cardMessageUseCase.get().clearCardContents()
            permanentUseCase.get().refreshCardSets()
            // 清空操作卡
            permanentUseCase.get().deleteOperatePermanent()
            SmartSpaceEventManager.instance.clearPermanents()
        }
    }

    fun clearUnusedCardSets() {
        val cardSetContainCardId = mutableListOf<String>()
        // Splitting on "-" yields member ids and the stack id; "A-B-S" gives [A, B, S].
        cardSetKeys.forEach {
            cardSetContainCardId.addAll(it.split("-"))
        }
        Logger.d(
            "PermanentEventManager",
            "cardSetContainCardId = %s  cardSetPushCardIds =%s",
            cardSetContainCardId,
            CardSetNotifyEventManager.cardSetPushIds
        )
        CardSetNotifyEventManager.cardSetPushIds.forEach { cardSetPushCardId ->
            val pushCardId = cardSetPushCardId.cardId
            // A push whose card id is in no current key is cancelled and reported. After release()
            // the key list is empty, so every push is cancelled.
            if (!cardSetContainCardId.contains(pushCardId)) {
                Logger.d(
                    simpleClassName,
                    "clearCardSetNotify pushCardId = $pushCardId, cardSetPushCardId = $cardSetPushCardId"
                )
                CardSetNotifyEventManager.cancelResourceId(
                    AppContext.globalContext,
                    cardSetPushCardId.cardSetId, cardSetPushCardId.weight
                )
                PermanentTrackHelper.instance.trackCardSetPushReport(cardSetPushCardId)
            }
        }
    }

    suspend fun getCardIdPermanent(cardId: String): IPermanent? {
        // Only set members are searched, not set keys; the match ignores case and the first hit in
        // map order wins.
        return loadLocalPermanentCardAndSetCards().values.flatten()
            .firstOrNull { cardId.equals(it.cardId(), true) }
    }

    fun getCardPosition(cardIdOrStackId: String?): Int {
        Logger.d(simpleClassName, "getCardPosition: cardIdOrStackId=$cardIdOrStackId  $cardSetKeys")
        if (!cardIdOrStackId.isNullOrEmpty()) {
            // Keys are matched by substring, so a stack id or any member id finds its set. With
            // keys [X, A-B-S], "B" returns 2. The result is 1-based, and 0 means no match or empty
            // input.
            for ((index, value) in cardSetKeys.withIndex()) {
                if (value.contains(cardIdOrStackId)) {
                    return index + 1
                }
            }
        }
        return 0
    }

    suspend fun getClassNamePermanent(className: String): IPermanent? {
        // Compares class names ignoring case, with the same first-hit order as the card-id lookup.
        return loadLocalPermanentCardAndSetCards().values.flatten()
            .firstOrNull { className.equals(it.className(), true) }
    }

    suspend fun getPermanentCardIds(): List<String> {
        val set = loadLocalPermanentCardAndSetCards()
        return CardUtils.getCardIds(set.values.flatten()).toList()
    }

    suspend fun getPermanentServiceIds(): List<String> {
        val set = loadLocalPermanentCardAndSetCards()
        return CardUtils.getServiceIds(set.values.flatten())
    }

    /**
     * Reloads the local cards from the use case (not the in-memory snapshot) and refreshes the
     * card set keys from them.
     */
    suspend fun refreshPermanents(reason: String) {
        val set = loadLocalPermanentCardAndSetCards(false)
        Logger.i("PermanentEventManager", "refreshPermanents reason=$reason, size=${set.size}")
        refreshCardSetKeys(set)
    }

    suspend fun loadLocalPermanentCardAndSetCards(exec: Boolean = true):
            LinkedHashMap<IPermanent, List<IPermanent>> {
        // A non-empty snapshot is returned as a copy; an empty or missing one falls through to the
        // use case.
        if (exec) {
            val initPermanents = DependencyRegistry2.getPermanentManager()
                .initPermanents().value
            val permanents = initPermanents?.copyMap() ?: linkedMapOf()
            if (permanents.isNotEmpty()) {
                return permanents
            }
        }
        val result = permanentUseCase.get().getPermanents()
        // Any non-success result becomes an empty map.
        return when (result) {
            is PermanentUseCase.Result2.Success -> {
                // The use case types the sets' lists as mutable; they are the same lists.
                result.data as LinkedHashMap<IPermanent, List<IPermanent>>
            }

            else -> {
                linkedMapOf()
            }
        }
    }

    fun queryPermanentCards(key: Any?): List<IPermanent> {
        return permanentUseCase.get().getCardsByKey(key)
    }

    suspend fun loadAllPermanents(): List<IPermanent> {
        return permanentUseCase.get().getRepositoryPermanents(false)
    }

    suspend fun queryPermanents(path: String, className: String): List<IPermanent> {
        return permanentUseCase.get().getCardSetPermanents(path, className)
    }

    fun deleteOperatePermanent() {
        CoroutineScope(Dispatchers.Default).launch {
            permanentUseCase.get().deleteOperatePermanent()
        }
    }

    fun getPermanentTargets(): MutableList<String> {
        val list = mutableListOf<String>()
        // Only set members are walked, not keys. Type "2" adds "package/class" when both parts are
        // non-blank, and type "3" adds the card id. Other types add nothing, and with no snapshot
        // the list is empty.
        DependencyRegistry2.getPermanentManager().initPermanents().value?.values?.flatten()
            ?.forEach { permanent ->
                when (permanent.type()) {
                    "2" -> {
                        val packageName = permanent.packageName()
                        val className = permanent.className()
                        if (
                            className.isNotBlank()
                            && !packageName.isNullOrBlank()
                        ) {
                            list.add("$packageName/$className")
                        }
                    }

                    "3" -> {
                        list.add(permanent.cardId())
                    }
                }
            }
        return list
    }

    fun getPermanentServiceTargets(): MutableList<String> {
        val list = mutableListOf<String>()
        DependencyRegistry2.getPermanentManager().initPermanents().value?.values?.flatten()
            ?.forEach { permanent ->
                when (permanent.type()) {
                    "2" -> {
                        val packageName = permanent.packageName()
                        val className = permanent.className()
                        val serviceId = permanent.serviceId()
                        serviceId?.let {
                            list.add(it)
                        }
                        if (
                            className.isNotBlank()
                            && !packageName.isNullOrBlank()
                        ) {
                            list.add("$packageName/$className")
                        }
                    }

                    "3" -> {
                        permanent.serviceId()?.let {
                            list.add(it)
                        }
                    }
                }
            }
        return list
    }

    fun findEntryByStackId(
        stackId: String?,
        permanents: LinkedHashMap<IPermanent, List<IPermanent>>? = null
    ): Map.Entry<IPermanent, List<IPermanent>>? {
        val map = permanents ?: DependencyRegistry2.getPermanentManager()
            .initPermanents().value
        // A null stackId matches the first key whose own stack id is null.
        return map?.entries?.firstOrNull { it.key.getStackId() == stackId }
    }

    fun getTargetPermanentCard(
        view: View,
        permanent: IPermanent?,
        serviceId: String?
    ): IPermanent? {
        val stackPermanent = permanent
        stackPermanent?.let {
            // Only a set with at least one valid member is handled; any other permanent returns
            // null.
            if (isPermanentCardSet(it).first) {
                val stackView = (view as? CardContainerLayout)?.getStackView()
                Logger.i(
                    simpleClassName,
                    "getTargetPermanentCard stackView is null " +
                        "${stackView}, permanent $permanent serviceId = $serviceId"
                )

                val permanents = stackView?.let { currentStackView ->
                    val itemView =
                        currentStackView.adapter?.currentLayerStackItem?.manualCardView as? HiBoardManualStackViewItemView
                    // The view's current top item is the starting target.
                    itemView?.getPermanent()?.let { viewPermanent ->
                        var targetPermanent: IPermanent = viewPermanent
                        Logger.i(
                            simpleClassName,
                            "getTargetPermanentCard targetViewPermanent" +
                                " = ${targetPermanent.toSimpleString()}"
                        )
                        // When a service id is asked for and the top item has a different one, the
                        // stack item with that service id is pinned for this stack and becomes the
                        // target.
                        if (serviceId != null && targetPermanent.serviceId() != serviceId) {
                            val findStackViewItem = currentStackView.stackViews.find { item ->
                                serviceId == item.findPermanent()?.serviceId()
                            }
                            findStackViewItem?.findPermanent()?.let { defaultPermanent ->
                                StackPermanentManager.instance.pinStackPermanent(
                                    defaultPermanent, it.getStackId() ?: "", true
                                )
                                targetPermanent = defaultPermanent
                            }
                        }
                        // The result is the snapshot entry with the target's stack id and card id,
                        // not the object held by the view.
                        DependencyRegistry2.getPermanentManager()
                            .initPermanents().value?.findValue { key ->
                                key.getStackId() != null && key.getStackId() == targetPermanent.getStackId()
                            }?.find { entry ->
                                entry.cardId() == targetPermanent.cardId()
                            }
                    }
                }
                // If any step of the view path yields null, this falls back to the first valid
                // member of the set with the given permanent's stack id.
                return permanents ?: DependencyRegistry2.getPermanentManager()
                    .initPermanents().value?.findValue { key ->
                        it.getStackId() != null && it.getStackId() == key.getStackId()
                    }?.find { entry ->
                        PermanentValidator.isValidPermanent(entry)
                    }
            }
        }
        return null
    }

    /**
     * Returns whether the matching set has valid members and how many. Blank stack ids never
     * match. A set with three members, two of them valid, gives (true, 2).
     */
    fun isPermanentCardSet(permanent: IPermanent): Pair<Boolean, Int> {
        val map = DependencyRegistry2.getPermanentManager().initPermanents().value
        val find = map?.findValue { key ->
            !key.getStackId().isNullOrBlank()
                && key.getStackId() == permanent.getStackId()
        }
        val results = find?.let {
            val ps = mutableListOf<IPermanent>()
            it.forEach { e ->
                if (PermanentValidator.isValidPermanent(e)) {
                    ps.add(e)
                }
            }
            Pair(ps.isNotEmpty(), ps.size)
        } ?: Pair(false, 0)
        Logger.d(simpleClassName, "isPermanentCardSet result = %s", results)
        return results
    }

    /**
     * Built on first access to instance; class initialization runs this only once.
     */
    private object Holder {
        val instance = PermanentEventManager()
    }
}
