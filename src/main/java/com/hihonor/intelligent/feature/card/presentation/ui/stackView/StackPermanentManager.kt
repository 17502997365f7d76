package com.hihonor.intelligent.feature.card.presentation.ui.stackView

import android.view.ViewGroup
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppContext
import unnamed.StackViewCache
import unnamed.findPermanent

/**
 * Keeps the state of the manual card stacks: the ordered card ids of each stack, the card last
 * and currently shown on top, the card pinned for the next rebuild, and the exposure and click
 * records of stacked cards. It also fills stack views with their cards.
 */
class StackPermanentManager private constructor() {

    companion object {
        private const val TAG = "StackPermanentManager"
        private const val PROP_ID = "HIBOARD_COMMON_PROP"
        private const val LAST_CARD_PREFIX = "last_card_"
        private const val EXPOSURE_NUM_PREFIX = "stack_card_exposure_"
        private const val CLICK_NUM_PREFIX = "stack_card_click_"
        private const val EVENT_CLICK = "1"

        @get:JvmName("instanceValue")
        val instance: StackPermanentManager by lazy { StackPermanentManager() }

        @JvmStatic
        fun getInstance(): StackPermanentManager = instance
    }

    /** Card id to put on top of a stack at its next rebuild, by stack id. */
    val pinnedCardIdCache = HashMap<String, String?>()

    /** Card ids of each stack in their order, by stack id. */
    val orderedStackCardsMap = ConcurrentHashMap<String, List<String>>()

    /** Card id last left on top of each stack (saved as "last_card_<stackId>"). */
    val lastCardMap = HashMap<String, String?>()

    /** Card id on top of each stack now. */
    val currentCardMap = HashMap<String, String?>()

    /** Last exposure time of each stack. */
    private val exposureTimeMap = ConcurrentHashMap<String, Long>()

    /** Whether the express card's phone binding is done, as the card events report it. */
    var expressHasBind: String = "0"

    private val prop: MMKV
        get() = MMKV.mmkvWithID(PROP_ID, MMKV.MULTI_PROCESS_MODE)

    fun groupCardsByStack(list: List<IPermanent>): Map<String, List<IPermanent>> =
        list.filter { !it.getStackId().isNullOrBlank() }.groupBy { it.getStackId().orEmpty() }

    fun updateOrderedStackCardsMap(list: List<IPermanent>) {
        groupCardsByStack(list).forEach { (stackId, cards) ->
            orderedStackCardsMap[stackId] = cards.map { it.cardId() }
        }
        Logger.d(TAG, "updateOrderedStackCardsMap $orderedStackCardsMap")
    }

    /**
     * Fills [view] with one item per card, [layer] (when given) on top; a card inserted by the
     * user jumps from the current top card.
     */
    fun updateStackPermanentSet(
        view: HiBoardManualStackView,
        cards: List<IPermanent>,
        layer: Int?,
        isInsert: Boolean,
        isTriggerByUser: Boolean
    ) {
        val items = cards.map { createStackItem(view, it) }
        view.updateManualStack(items, layer, "updateStackPermanentSet", isInsert, isTriggerByUser)
        orderedStackCardsMap[view.stackId] = cards.map { it.cardId() }
        (layer?.let { cards.getOrNull(it) } ?: cards.firstOrNull())?.let {
            currentCardMap[view.stackId] = it.cardId()
        }
    }

    /** Puts [permanent] on top of stack [stackId] at its next rebuild; [save] keeps it as the last card. */
    fun pinStackPermanent(permanent: IPermanent, stackId: String, save: Boolean) {
        if (stackId.isEmpty()) return
        val cardId = permanent.cardId()
        pinnedCardIdCache[stackId] = cardId
        currentCardMap[stackId] = cardId
        if (save) {
            lastCardMap[stackId] = cardId
            prop.encode(LAST_CARD_PREFIX + stackId, cardId)
        }
        Logger.i(TAG, "pinStackPermanent stackId=$stackId, card=${permanent.cardName()}, save=$save")
    }

    fun deleteStackPermanentSet(stackId: String, list: List<IPermanent>) {
        orderedStackCardsMap.remove(stackId)
        pinnedCardIdCache.remove(stackId)
        currentCardMap.remove(stackId)
        lastCardMap.remove(stackId)
        exposureTimeMap.remove(stackId)
        prop.removeValueForKey(LAST_CARD_PREFIX + stackId)
        StackViewCache.removeStackView(stackId)
        list.forEach { forgetCardRecords(it.cardId()) }
    }

    fun deleteStackPermanent(permanent: IPermanent) {
        val cardId = permanent.cardId()
        val stackId = permanent.getStackId()
        if (stackId != null) {
            orderedStackCardsMap[stackId]?.let { ids -> orderedStackCardsMap[stackId] = ids - cardId }
            if (pinnedCardIdCache[stackId] == cardId) pinnedCardIdCache.remove(stackId)
            if (currentCardMap[stackId] == cardId) currentCardMap.remove(stackId)
            if (lastCardMap[stackId] == cardId) {
                lastCardMap.remove(stackId)
                prop.removeValueForKey(LAST_CARD_PREFIX + stackId)
            }
        }
        forgetCardRecords(cardId)
    }

    /** A stack was shown at [timeStamp]: its top card counts one exposure. */
    fun updateExposureTime(stackId: String, timeStamp: Long) {
        exposureTimeMap[stackId] = timeStamp
        currentCardMap[stackId]?.let { addCount(EXPOSURE_NUM_PREFIX + it) }
    }

    /** Records a card event: "1" a click, any other type an exposure. */
    fun reportCardEvent(type: String, permanent: IPermanent, extra: String) {
        val prefix = if (type == EVENT_CLICK) CLICK_NUM_PREFIX else EXPOSURE_NUM_PREFIX
        addCount(prefix + permanent.cardId())
        Logger.d(TAG, "reportCardEvent type=$type, card=${permanent.cardName()}, extra=$extra")
    }

    fun queryExposureNum(permanent: IPermanent?): Int =
        permanent?.let { prop.decodeInt(EXPOSURE_NUM_PREFIX + it.cardId(), 0) } ?: 0

    /**
     * The stack's visible part changed ([top] to [bottom], [end] the last fully shown layer): a
     * new top card that shows is counted as exposed.
     */
    fun dealExposurePositionChange(view: HiBoardManualStackView, end: Int, top: Int, bottom: Int) {
        val current = view.currentExposedCard ?: return
        if (bottom <= top || end < 0) return
        if (currentCardMap[view.stackId] != current.cardId()) {
            currentCardMap[view.stackId] = current.cardId()
            updateExposureTime(view.stackId, System.currentTimeMillis())
        }
    }

    fun showIndicator(view: HiBoardManualStackView) = view.showIndicator()

    /** Puts the dragged card [root] on top of [view]; returns its index in the stack. */
    fun insertDragCard(view: HiBoardManualStackView, root: HonorCardViewRoot, permanent: IPermanent): Int {
        val item = createStackItem(view, permanent)
        (root.parent as? ViewGroup)?.removeView(root)
        item.manualCardView?.setContentViewWithoutPadding(root)
        val items = listOf(item) + view.currentItemList.filter { it.findPermanent()?.cardId() != permanent.cardId() }
        view.updateManualStack(items, 0, "insertDragCard", isAddCard = true)
        orderedStackCardsMap[view.stackId] = items.mapNotNull { it.findPermanent()?.cardId() }
        pinStackPermanent(permanent, view.stackId, true)
        return 0
    }

    /** Makes a stack [stackId] of [data] in [layout], in the place of its single card. */
    fun addStackToContainer(stackId: String, data: List<IPermanent>, layout: CardContainerLayout): HiBoardManualStackView? {
        if (data.size <= 1) {
            Logger.e(TAG, "addStackToContainer needs two cards, got ${data.size}")
            return null
        }
        val stackView = HiBoardManualStackView(layout.context, stackId = stackId)
        stackView.size = data.first().size()
        layout.removeAllViews()
        layout.addView(stackView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        StackViewCache.setStackView(stackId, stackView)
        StackViewFactory.instance.preloadStackViewCards(stackView, data, needInsertCard = true, isTriggerByUser = true)
        return stackView
    }

    /** A new stack view [stackId] for [cards], kept in the stack view cache. */
    fun createStackView(cards: List<IPermanent>, stackId: String): HiBoardManualStackView {
        val stackView = HiBoardManualStackView(AppContext.globalContext, stackId = stackId)
        cards.firstOrNull()?.let { stackView.size = it.size() }
        StackViewCache.setStackView(stackId, stackView)
        return stackView
    }

    /** The stacks' anchor cards (one per stack) are what the stacks show on top now. */
    fun updateAnchorCards(anchors: List<IPermanent>) {
        anchors.forEach { anchor ->
            anchor.getStackId()?.takeIf { it.isNotEmpty() }?.let { currentCardMap[it] = anchor.cardId() }
        }
    }

    /** A card of stack [stackId] has a new instance: the stack's item for it holds the new one. */
    fun updateStackItem(stackId: String, card: IPermanent) {
        val view = StackViewCache.getStackView(stackId) ?: return
        view.currentItemList.firstOrNull { it.findPermanent()?.cardId() == card.cardId() }
            ?.let { (it.manualCardView as? HiBoardManualStackViewItemView)?.setPermanent(card) }
    }

    /** Puts the card [cardId] of [view] on top; an unknown card leaves the stack as it is. */
    fun switchToCard(view: HiBoardManualStackView, cardId: String?) {
        val index = view.currentItemList.indexOfFirst { it.findPermanent()?.cardId() == cardId }
        if (index <= 0) return
        view.updateManualStack(view.rotateStackItems(view.currentItemList.toList(), index), 0, "switchToCard")
        currentCardMap[view.stackId] = cardId
    }

    /** The card that follows the one on top of stack [stackId] (the first after the last), for the carousel. */
    fun nextPinnedCard(stackId: String): IPermanent? {
        val cards = StackViewCache.getStackView(stackId)?.currentItemList?.mapNotNull { it.findPermanent() }
        if (cards.isNullOrEmpty() || cards.size < 2) return null
        val current = cards.indexOfFirst { it.cardId() == currentCardMap[stackId] }
        return cards[(current + 1) % cards.size]
    }

    /** Pins [permanent] and shows it on top of its stack now. */
    fun showPinnedCard(permanent: IPermanent, stackId: String, save: Boolean) {
        pinStackPermanent(permanent, stackId, save)
        StackViewCache.getStackView(stackId)?.let { switchToCard(it, permanent.cardId()) }
    }

    /** The board is back at rest: each stack shows the card last pinned for it, if another is on top. */
    fun resumeCarousel() {
        StackViewCache.getStackViews().forEach { (stackId, view) ->
            val pinned = pinnedCardIdCache[stackId] ?: return@forEach
            if (currentCardMap[stackId] != pinned) switchToCard(view, pinned)
        }
    }

    /** The board came to rest: each stack's top card is taken again as the exposed one. */
    fun checkExposure() {
        StackViewCache.getStackViews().values.forEach { it.updateExposedCard() }
    }

    /** A stack was exposed: its top card is counted and reported with the stack's [params]. */
    fun reportStackExposure(stackId: String, params: Map<String, String>) {
        updateExposureTime(stackId, System.currentTimeMillis())
        val card = StackViewCache.getStackView(stackId)?.currentExposedCard ?: return
        PermanentTrackHelper.instance.trackExposure(card, params)
    }

    private fun createStackItem(view: HiBoardManualStackView, permanent: IPermanent): HnStackItem {
        val itemView = HiBoardManualStackViewItemView(view.context)
        itemView.setPermanent(permanent)
        return HnStackItem(itemView)
    }

    private fun addCount(key: String) {
        val store = prop
        store.encode(key, store.decodeInt(key, 0) + 1)
    }

    private fun forgetCardRecords(cardId: String) {
        prop.removeValueForKey(EXPOSURE_NUM_PREFIX + cardId)
        prop.removeValueForKey(CLICK_NUM_PREFIX + cardId)
    }
}
