/*
 * Keeps in memory the card type shown at each of three card positions and rotates them. Each
 * position has a MutableLiveData that the switch methods write and that getCardLiveData exposes
 * through distinctUntilChanged. Position 1 takes cards from firstCardQueue: switchFirstCard pops
 * its head and rebuilds it from getShowListForFirst, which uses exposureRecordList, and
 * setCardSelected counts exposures in those same records and sends them to MyPhoneManager.
 * Position 2 cycles through secondCardQueue and position 3 through family members, and switchCard
 * is the fallback when a position has no type to show. The switch methods set value directly,
 * which LiveData allows only on the main thread, while postCardType works from any thread.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.contentcard.myphone.presentation.manager.MyPhoneManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 3 卡位卡片轮播 Helper，内存存储
 */
object CardLoopHelper {

    /**
     * The property exposureRecords compiles to a JVM getter also named getExposureRecords, so this
     * function gets another JVM name to avoid the signature clash; both return the same live list.
     */
    @JvmName("exposureRecordsOf")
    fun getExposureRecords(): List<ExpoRecord> = exposureRecords

    /**
     * Holds the card types still to come for position 1, with the next card at the head;
     * copy-on-write lets readers iterate while another thread replaces the contents.
     */
    private val firstCardQueue = CopyOnWriteArrayList<String>()
    /**
     * Holds the rotation order for position 2; switchSecondCard walks it cyclically and never pops
     * from it.
     */
    private val secondCardQueue = CopyOnWriteArrayList<String>()

    /**
     * A null value means no card is chosen yet, which switchSecondCard and switchThirdCard treat
     * as "start from the first entry".
     */
    private val firstPositionCardType = MutableLiveData<String?>(null)
    private val secondPositionCardType = MutableLiveData<String?>(null)
    private val thirdPositionCardType = MutableLiveData<String?>(null)

    /**
     * Observers are notified only when the type differs from the previous one, so setting the same
     * card again causes no redraw.
     */
    private val firstPositionCard: LiveData<String?> = firstPositionCardType.distinctUntilChanged()
    private val secondPositionCard: LiveData<String?> = secondPositionCardType.distinctUntilChanged()
    private val thirdPositionCard: LiveData<String?> = thirdPositionCardType.distinctUntilChanged()

    // 曝光卡片记录
    private val exposureRecordList = CopyOnWriteArrayList<ExpoRecord>()

    /**
     * A read-only view of the backing list, not a snapshot, so later setExposureRecords calls show
     * through it.
     */
    val exposureRecords: List<ExpoRecord>
        get() = exposureRecordList

    val baseCardList: List<String> by lazy {
        listOf(
            "SYSTEM_UPDATE",
            "PRIVACY",
            "PRIVACY_REPORT",
            "STORAGE",
            "SYSTEM_SCORE",
            "BATTERY_HEALTH",
            "APP_UPDATE",
            "APP_SAFE"
        )
    }

    /**
     * Evaluated once on first access, so a later change in BorderManager's answer is not picked
     * up.
     */
    val phoneFlowCardList: List<String> by lazy {
        if (BorderManager.isSpaceNotPreInstalled()) {
            listOf("PHONE_FLOW")
        } else {
            listOf(
                "PHONE_FLOW",
                "PHONE_USAGE_SECOND"
            )
        }
    }

    val extendedCardList: List<String> by lazy {
        listOf(
            "SYSTEM_UPDATE",
            "PRIVACY",
            "PRIVACY_REPORT",
            "STORAGE",
            "SYSTEM_SCORE",
            "BATTERY_HEALTH",
            "APP_UPDATE",
            "APP_SAFE",
            "PHONE_FLOW",
            "PHONE_USAGE_SECOND"
        )
    }

    /**
     * switchFirstCard moves a card from this set to the queue head instead of inserting a second
     * copy.
     */
    private val priorityCardSet: Set<String> by lazy {
        setOf(
            "SYSTEM_UPDATE",
            "PRIVACY",
            "PRIVACY_REPORT"
        )
    }

    /**
     * Falls back to the type BorderManager.getHonorTip returns for this position, and a null
     * result leaves the position unchanged. Positions other than 1 to 3 set nothing but are still
     * logged.
     */
    fun switchCard(position: Int) {
        val currentType = BorderManager.getHonorTip(
            position,
            BorderManager.getHonorStateValue(),
            BorderManager.getSpaceStateValue()
        )
        if (currentType == null) {
            return
        }
        when (position) {
            1 -> {
                firstPositionCardType.value = currentType
            }
            2 -> {
                secondPositionCardType.value = currentType
            }
            3 -> {
                thirdPositionCardType.value = currentType
            }
        }
        Logger.i("CardLoopHelper", "MY_PHONE switchCard nextCardType is null, use $currentType for $position")
    }

    /**
     * 重置卡片队列
     */
    fun resetCardQueues() {
        // Both queues go through the setters, so the same list objects stay in place for any
        // holder of a reference.
        setFirstCardQueue(emptyList())
        setSecondCardQueue(emptyList())
    }

    /**
     * 构建卡片队列
     * @param isInitial 是否为初始化
     */
    fun buildCardQueue(
        position: Int,
        honorData: Data?,
        isInitial: Boolean
    ): List<String> {
        honorData ?: return emptyList()
        // Only an initial build reuses the saved first queue. Otherwise an empty queue is passed,
        // so once every card has been shown the list is rebuilt from scores. Position 2 keeps the
        // priority order without exposure history, and position 3 and unknown positions get an
        // empty list.
        val firstQueue = if (isInitial) firstCardQueue else emptyList()
        return when (position) {
            1 -> {
                // toList passes a snapshot, so record changes on other threads don't alter the
                // list during the calculation.
                getShowListForFirst(honorData, exposureRecordList.toList(), firstQueue)
            }
            2 -> {
                PriorityHelper.getCardListPriority(position, honorData, emptyList()).map { it.first }
            }
            3 -> {
                emptyList()
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * 合并历史曝光数据
     */
    fun mergeExposureRecords(
        oldData: Data,
        oldExpoList: List<ExpoRecord>,
        newData: Data
    ): List<ExpoRecord> {
        // For each position-1 card in newData that also existed in oldData with unchanged content,
        // shownTimes, hasShownWithAbnormalState and lastSelected carry over to the new record.
        // Changed or new cards keep whatever buildCards gave them. exposureRecordList itself is
        // not touched.
        val types = CardDataUtils.getCardTypes(newData, 1)
        val newExpoList = CardDataUtils.buildCards(newData)
        for (type in types) {
            // 卡片存在且内容相同
            if (
                CardDataUtils.isCardAvailable(oldData, type)
                && !CardDataUtils.isCardDataChanged(oldData, type, newData)
            ) {
                val oldRecord = oldExpoList.firstOrNull() {
                    it.cardType == type
                }
                val newRecord: ExpoRecord? = newExpoList.firstOrNull() {
                    it.cardType == type
                }
                // When either side lacks a record for the type, the new record keeps its built
                // values.
                if (oldRecord != null && newRecord != null) {
                    newRecord.shownTimes = oldRecord.shownTimes
                    newRecord.hasShownWithAbnormalState = oldRecord.hasShownWithAbnormalState
                    newRecord.lastSelected = oldRecord.lastSelected
                }
            }
        }
        return newExpoList
    }

    /**
     * 获取卡位数据的 LiveData
     */
    fun getCardLiveData(position: Int): LiveData<String?> {
        // Unknown positions fall back to position 1's LiveData.
        return when (position) {
            1 -> firstPositionCard
            2 -> secondPositionCard
            3 -> thirdPositionCard
            else -> firstPositionCard
        }
    }

    /**
     * 计算第一卡位可展示卡片列表（公开方法）
     * @param homeData 荣耀侧数据
     * @param expoList 曝光记录
     * @return 可展示的卡片列表（已排序）
     */
    fun getShowListForFirst(
        homeData: Data,
        expoList: List<ExpoRecord>,
        cardQueue: List<String>
    ): List<String> {
        val showList = ArrayList<String>()
        val scoreList = PriorityHelper.getCardListPriority(1, homeData, expoList)
        if (scoreList.isEmpty()) {
            return emptyList()
        }
        val filterList = mutableListOf<Pair<String, Float>>()
        scoreList.forEach {
            val shownTimes = expoList.firstOrNull { record ->
                it.first == record.cardType
            }?.shownTimes ?: 0
            // A card with no record counts as never shown.
            if (shownTimes == 0) {
                // 优先展示无曝光记录的卡片
                filterList.add(it)
            }
        }
        if (filterList.isEmpty()) {
            // 全部卡片都展示过，展示高优卡片
            val queue = ArrayList(cardQueue)
            // Cards in the saved queue that are no longer available in homeData are dropped and
            // the rest keep their order, so the result can be empty even when scoreList is not.
            if (queue.isNotEmpty()) {
                // 队列存在且有效，原有顺序
                val filtered = queue.filter { type ->
                    CardDataUtils.isCardAvailable(homeData, type)
                }
                showList.addAll(filtered)
            } else {
                // 队列无效重新生成
                showList.addAll(scoreList.map { it.first })
            }
        } else {
            // 至少有一个卡片未展示过，展示空展示机会高优卡片
            showList.addAll(filterList.map { it.first })
            // For example, with scoreList [(A,9),(B,7),(C,5),(D,3)], where A and D were shown and
            // B and C were not, filterList is [B,C] and lastScore is 5. A (9 > 5) is then appended
            // and D (3) is not, giving [B,C,A].
            val lastScore = filterList.last().second
            // 未展示过的卡片之后，分数大于队列尾的展示，即 showList > cardQueue
            scoreList.forEach {
                val type = it.first
                val score = it.second
                // The contains check keeps unshown cards from being added twice.
                if (!showList.contains(type) && score > lastScore) {
                    // 按照原有顺序添加
                    showList.add(type)
                }
            }
        }
        Logger.i("CardLoopHelper", "MY_PHONE getShowListForFirst list=$showList, recordList=$expoList")
        return showList
    }

    /**
     * 计算初始化第一卡位可展示卡片列表（公开方法）
     * @param homeData 荣耀侧数据
     * @param recordList 曝光记录
     * @return 可展示的卡片列表（已排序）
     */
    fun getShowListForLocalInit(
        homeData: Data?,
        recordList: List<ExpoRecord>
    ): List<String> {
        homeData ?: return emptyList()
        val scoreList = PriorityHelper.getCardListPriority(
            1,
            homeData,
            recordList
        )
        if (scoreList.isEmpty()) {
            return emptyList()
        }
        val filterList: MutableList<Pair<String, Float>> = mutableListOf()
        scoreList.forEach {
            val shownTimes = recordList.firstOrNull { record ->
                it.first == record.cardType
            }?.shownTimes ?: 0
            if (shownTimes == 0) {
                // 优先展示无曝光记录的卡片
                filterList.add(it)
            }
        }
        val showList: MutableList<String> = ArrayList()
        // The record flagged lastSelected gives the card shown last before this start, so the
        // rotation can resume from it.
        val lastCard = recordList.firstOrNull { it.lastSelected }?.cardType
        if (filterList.isEmpty()) {
            // 全部卡片都展示过，展示高优卡片
            val list = scoreList.map { it.first }
            if (lastCard != null) {
                // When every card has been shown, with list [A,B,C,D] and lastCard C, the result
                // is [C,D]. Cards ranked before the last one are left out, and a lastCard no
                // longer scored falls back to the full list.
                val startIndex = list.indexOf(lastCard)
                if (startIndex != -1) {
                    showList.addAll(list.subList(startIndex, list.size))
                } else {
                    showList.addAll(list)
                }
            } else {
                showList.addAll(list)
            }
        } else {
            // 至少有一个卡片未展示过，展示空展示机会高优卡片
            showList.addAll(filterList.map { it.first })
            val lastScore = filterList.last().second
            // 未展示过的卡片之后，分数大于队列尾的展示，即 showList > cardQueue
            scoreList.forEach {
                val type = it.first
                val score = it.second
                if (!showList.contains(type) && score > lastScore) {
                    // 按照原有顺序添加
                    showList.add(type)
                }
            }
            // 上次选中的卡片移到队首
            if (
                lastCard != null
                && CardDataUtils.isCardAvailable(homeData, lastCard)
            ) {
                // Removing first keeps the card from appearing twice. If it wasn't in showList, it
                // is still inserted at the front because it is available.
                showList.remove(lastCard)
                showList.add(0, lastCard)
            }
        }
        Logger.i(
            "CardLoopHelper",
            "MY_PHONE getShowListForLocalInit lastCard=$lastCard, showList=$showList, cardList=$scoreList, recordList=$recordList"
        )
        return showList
    }

    /**
     * 添加曝光记录
     */
    fun setCardSelected(position: Int, cardType: String?) {
        // Exposure is recorded only for position 1, and only when MyPhoneTrackHelper reports that
        // position as exposed.
        if (position != 1 || cardType == null) {
            return
        }
        val inExpose = MyPhoneTrackHelper.isExposed(1)
        Logger.d("CardLoopHelper", "MY_PHONE setCardSelected cardType=$cardType, inExpose=$inExpose")
        if (!inExpose) {
            return
        }
        val honorData = MyPhoneManager.getInstance().honorData
        var isAbnormal = false
        if (honorData != null) {
            // 该类型卡片为异常状态
            if (CardDataUtils.isCardWarning(honorData, cardType)) {
                isAbnormal = true
            }
        }
        // toMutableList copies the list but not the records, so the lastSelected and shownTimes
        // changes below also change the objects inside exposureRecordList.
        val recordList = exposureRecords.toMutableList()
        recordList.forEach { it.lastSelected = it.cardType == cardType }
        var recordToUpdate = recordList.firstOrNull { it.cardType == cardType }
        // 不存在该记录手动添加
        if (
            recordToUpdate == null
            && cardType != "FAMILY_ABNORMAL"
            && !FamilyCardHelper.isHonorType(cardType)
        ) {
            // "FAMILY_ABNORMAL" and types accepted by FamilyCardHelper.isHonorType get no new
            // record, so they stay uncounted. setExposureRecords is needed only here because
            // existing records are already shared.
            recordToUpdate = ExpoRecord(
                cardType = cardType,
                dataSource = "MY_HONOR_SIDE"
            )
            recordList.add(recordToUpdate)
            setExposureRecords(recordList)
        }
        // 曝光次数加一
        if (recordToUpdate != null) {
            // The increment runs after the insert, so a new record's first exposure is counted
            // too.
            recordToUpdate.shownTimes += 1
        }
        // 异常状态标记为已曝光
        if (isAbnormal && recordToUpdate != null) {
            recordToUpdate.hasShownWithAbnormalState = true
        }
        // Persisting runs in a new scope on the default dispatcher without waiting, so this method
        // returns before the update finishes.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            MyPhoneManager.getInstance().updateExpoRecords(recordList)
        }
    }

    /**
     * postValue delivers the type to observers later on the main thread; an unknown position drops
     * it.
     */
    fun postCardType(position: Int, type: String?) {
        when (position) {
            1 -> firstPositionCardType
            2 -> secondPositionCardType
            3 -> thirdPositionCardType
            else -> null
        }?.postValue(type)
    }

    /**
     * Replaces the contents in place, so the exposureRecords view sees the new list.
     */
    fun setExposureRecords(list: List<ExpoRecord>) {
        exposureRecordList.clear()
        exposureRecordList.addAll(list)
    }

    fun setFirstCardQueue(cardList: List<String>) {
        firstCardQueue.clear()
        firstCardQueue.addAll(cardList)
    }

    fun setSecondCardQueue(cardList: List<String>) {
        secondCardQueue.clear()
        secondCardQueue.addAll(cardList)
    }

    fun isPriorityCard(cardType: String) = cardType in priorityCardSet

    /**
     * An available exposeCardType is first put at the head of firstCardQueue, and the head is then
     * popped and shown, so a requested card takes the next turn.
     */
    fun switchFirstCard(honorData: Data?, exposeCardType: String?) {
        if (exposeCardType != null && honorData != null) {
            // 目标卡片可见
            if (CardDataUtils.isCardAvailable(honorData, exposeCardType)) {
                // 高优卡片先移除
                if (exposeCardType in priorityCardSet) {
                    firstCardQueue.remove(exposeCardType)
                }
                // Cards outside priorityCardSet are checked only against the head, so a copy
                // further back in the queue remains.
                if (firstCardQueue.firstOrNull() != exposeCardType) {
                    // 目标卡片补到队列头
                    firstCardQueue.add(0, exposeCardType)
                }
            }
        }
        // 队列有效取头
        val nextCardType: String? = if (firstCardQueue.isNotEmpty()) {
            // The null branch is reached only if the queue was emptied between the isNotEmpty
            // check and the removal.
            firstCardQueue.removeFirstOrNull()?.also {
                Logger.d("CardLoopHelper", "MY_PHONE switchFirstCard nextCardType=$it, queue=$firstCardQueue")
                firstPositionCardType.value = it
            } ?: run {
                Logger.e("CardLoopHelper", "MY_PHONE switchFirstCard nextCardType is null!")
                switchCard(1)
                null
            }
        } else {
            // 队列无效重新获取展示列表
            val scoreList = buildCardQueue(
                1,
                honorData,
                false
            )
            // The rebuilt list's head is shown and the rest becomes the new queue; for example
            // [B,C,A] shows B and leaves [C,A].
            if (scoreList.isNotEmpty()) {
                // 取头同时移除
                val queue = ArrayList(scoreList)
                queue.removeFirst().also {
                    setFirstCardQueue(queue)
                    Logger.d("CardLoopHelper", "MY_PHONE switchFirstCard nextCardType=$it, queue=$firstCardQueue")
                    firstPositionCardType.value = it
                }
            } else {
                Logger.w("CardLoopHelper", "MY_PHONE switchFirstCard no card can show in position first!")
                switchCard(1)
                null
            }
        }
        // 设置卡片选中
        exposureRecordList.forEach {
            it.lastSelected = it.cardType == nextCardType
        }
    }

    fun switchSecondCard(honorData: Data?, exposeCardType: String?) {
        // queue refers to the same object as secondCardQueue, so after setSecondCardQueue it holds
        // the rebuilt contents that the log and the steps below read.
        val queue = secondCardQueue
        if (queue.isEmpty()) {
            setSecondCardQueue(buildCardQueue(2, honorData, false))
            Logger.i("CardLoopHelper", "MY_PHONE switchSecondCard generate card queue, queue=$queue")
        }
        // 原顺序轮播
        if (exposeCardType != null && queue.contains(exposeCardType)) {
            // A focus card that is in the queue is shown directly and leaves the order as it is.
            secondPositionCardType.value = exposeCardType
            Logger.d("CardLoopHelper", "MY_PHONE switchSecondCard with focusCard=$exposeCardType")
        } else {
            val currentType = secondPositionCardType.value
            if (currentType == null) {
                val nextType = queue.firstOrNull()
                Logger.i("CardLoopHelper", "MY_PHONE switchSecondCard init nextCardType=$nextType")
                nextType?.let { secondPositionCardType.value = it } ?: run {
                    switchCard(2)
                }
            } else {
                val queueCopy = ArrayList(queue)
                // With queue [X,Y,Z] and current Z at index 2, (2 + 1) % 3 = 0 selects X. A
                // current type not in the queue restarts at the head.
                val currentIndex = queueCopy.indexOf(currentType)
                val nextType = if (currentIndex == -1) {
                    queue.firstOrNull()
                } else {
                    // getOrNull guards against the live queue having shrunk since the snapshot was
                    // taken.
                    queue.getOrNull((currentIndex + 1) % queueCopy.size)
                }
                Logger.i("CardLoopHelper", "MY_PHONE switchSecondCard nextCardType=$nextType")
                nextType?.let { secondPositionCardType.value = it } ?: run {
                    switchCard(2)
                }
            }
        }
    }

    fun switchThirdCard(familyList: List<FamilyData>?) {
        // Outside the normal space state, position 3 takes whatever switchCard gives it.
        val spaceState = BorderManager.isSpaceNormal()
        if (!spaceState) {
            Logger.i("CardLoopHelper", "MY_PHONE switchThirdCard but spaceState=$spaceState")
            switchCard(3)
            return
        }
        if (familyList.isNullOrEmpty()) {
            thirdPositionCardType.value = "FAMILY_EMPTY"
            Logger.d("CardLoopHelper", "MY_PHONE switchThirdCard family empty")
            return
        }
        // The stored value is compared as a family id after FamilyCardHelper.stripFamilyPrefix. A
        // null result starts again from the first member.
        val currentCardType = FamilyCardHelper.stripFamilyPrefix(thirdPositionCardType.value)
        if (currentCardType == null) {
            // 展示第一位家庭成员
            val nextCardType = familyList.firstOrNull()?.familyId
            Logger.d("CardLoopHelper", "MY_PHONE switchThirdCard init nextCardType=$nextCardType, familyList=$familyList")
            thirdPositionCardType.value = FamilyCardHelper.toFamilyMemberType(nextCardType)
        } else {
            // 轮播家庭成员
            val idList = ArrayList(familyList).map { it.familyId }
            val currentIndex = idList.indexOf(currentCardType)
            val nextCardType = if (currentIndex == -1) {
                familyList.firstOrNull()?.familyId
            } else {
                // With ids [f1,f2] and current f2, (1 + 1) % 2 = 0 wraps back to f1.
                idList.getOrNull((currentIndex + 1) % idList.size)
            }
            Logger.d("CardLoopHelper", "MY_PHONE switchThirdCard current=%sd, nextCardType=%s, familyList=%s", currentCardType, nextCardType, familyList)
            thirdPositionCardType.value = FamilyCardHelper.toFamilyMemberType(nextCardType)
        }
    }

}
