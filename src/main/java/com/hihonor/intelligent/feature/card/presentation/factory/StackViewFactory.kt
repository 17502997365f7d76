/*
 * Creates, caches and loads the card views that back a stacked card view, and decides which cards
 * in a stack get loaded now, later or not at all. Each card's HonorCardViewRoot is created once by
 * getOrCreateCardView and kept in CardCache under the card's cardKey. loadCard records in-flight
 * loads in loadingList and binds data through PermanentFactory. preloadIfLoading clears finished
 * loads from that list. Neighbour preloads wait in idleQueue and are drained by a MessageQueue
 * idle handler, one card per idle pass, only while nothing is loading. The slide state reported by
 * the observer decides whether the top card and its neighbours may preload.
 */
package com.hihonor.intelligent.feature.card.presentation.factory

import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.view.get
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.CardObject
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import com.hihonor.servicecore.utils.Logger
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import unnamed.PermanentFloorAdapterHolder
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.CardPreloadUtil
import unnamed.CardCache
import unnamed.CardInfo4
import unnamed.DependencyRegistry2
import unnamed.HiBoardFloorAdapterImpl
import unnamed.PermanentFactory
import unnamed.Provider5
import unnamed.SlideState
import unnamed.StackViewCache
import unnamed.bindCloseCallback
import unnamed.findHonorCardViewRoot
import unnamed.findPermanent
import unnamed.isCloseAllowed
import unnamed.toSimpleString

/**
 * One shared instance is reached through the companion's instance, so the queues, loadingList and
 * slideState below are shared by every stack view.
 */
class StackViewFactory {
    /**
     * Keeps idleHandler from being added to the looper queue more than once. It is reset only when
     * the handler returns false, which makes MessageQueue drop it, so the next addIdleTask can add
     * it again.
     */
    private var idleHandlerScheduled = false
    /**
     * Written by the slide observer and read by canPreload and preloadTopCard to allow loading
     * while the board is sliding in.
     */
    var slideState: SlideState = SlideState.STATE_SLIDE_INIT
    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, offset: Float, extra: String?) {
            slideState = state
        }
    }

    /**
     * Cards passed to loadCard and not yet reported finished through preloadIfLoading, with at
     * most one entry per cardId. While it is non-empty, idle preloading pauses.
     */
    private val loadingList = ArrayList<IPermanent>()
    /**
     * Neighbour cards waiting for an idle moment, with at most one entry per cardId. loadCard
     * removes a card from here when it is loaded directly.
     */
    private val idleQueue = ConcurrentLinkedQueue<IPermanent>()

    /**
     * loadCard reads this lateinit provider, and nothing in this class assigns it. The inject call
     * in init receives this instance and must fill it before any load, or get() fails.
     */
    lateinit var permanentFloorAdapter: Provider5<PermanentFloorAdapter>
    /**
     * Returning true keeps the handler registered. While a load is in flight it does no work and
     * waits for the next idle pass. Otherwise it loads one queued card and stays registered only
     * if more are queued. Example: with A and B queued and nothing loading, the first pass loads A
     * and returns true; B waits until loadingList is empty again.
     */
    private val idleHandler = MessageQueue.IdleHandler {
        when {
            //仅当loadingList为空时，才执行预加载
            loadingList.isNotEmpty() -> true
            else -> {
                val permanent = idleQueue.poll()
                if (permanent != null) {
                    Logger.d(
                        TAG,
                        "now is idle, preload card=${permanent.toSimpleString()}"
                    )
                    loadCard(permanent)
                }
                idleQueue.isNotEmpty().also { isNotEmpty ->
                    if (!isNotEmpty) {
                        idleHandlerScheduled = false
                    }
                }
            }
        }
    }

    /**
     * The slide observer is registered on the main thread so that slideState changes arrive there.
     */
    init {
        PermanentFloorAdapterHolder.permanentFloorAdapter.inject(this)
        HiBoardFloorAdapterImpl.instance.registerCallback(this)
        BackgroundExecutor.runOnMain {
            DependencyRegistry2.serviceSlideStateDispatcher?.registerObserver(
                slideStateObserver
            )
        }
    }

    /**
     * Everything runs on the main thread. First any idle-queued copy of the card is dropped so it
     * is not loaded twice. Then the card is recorded as loading, a view root is ensured in
     * CardCache, and the data is bound using the adapter's item-change callback, cast to the
     * function type bindView takes.
     */
    fun loadCard(permanent: IPermanent) {
        BackgroundExecutor.runOnMain {
            //移除预加载闲置任务
            idleQueue.removeAll { it.cardId() == permanent.cardId() }
            if (loadingList.map { it.cardId() }.contains(permanent.cardId()).not()) {
                loadingList.add(permanent)
            }
            getOrCreateCardView(permanent)
            @Suppress("UNCHECKED_CAST")
            PermanentFactory.bindView(
                "PERMANENT",
                permanent,
                permanentFloorAdapter.get().getItemChangeCallBack() as (CardInfo4, String?, View?) -> Unit
            )
        }
    }

    @MainThread
    private fun addIdleTask(permanent: IPermanent) {
        // Deduplicates by cardId, so repeated requests for a card already waiting are ignored.
        val cardIds = idleQueue.map { it.cardId() }
        if (cardIds.contains(permanent.cardId()).not()) {
            idleQueue.offer(permanent)
            // 当前card没有正在加载，则自行触发预加载
            Logger.d(
                TAG,
                "addIdleTask to idleHandler, card=${permanent.toSimpleString()}"
            )
            if (idleHandlerScheduled.not()) {
                // Looper.myQueue() returns the queue of the calling thread, which is why this must
                // run on the main thread.
                Looper.myQueue().addIdleHandler(idleHandler)
                idleHandlerScheduled = true
            }
        }
    }

    /**
     * A non-null view updates the cached root, and a null view releases the card's cache entry.
     */
    fun onStackCardViewChanged(permanent: IPermanent, view: View?) = when {
        view != null -> onStackCardViewUpdated(permanent, view)
        else -> onCardViewRemoved(permanent)
    }

    /**
     * Releasing the cache entry and clearing the view id means the next getOrCreateCardView for
     * this card builds a fresh root. value is used only for the log line.
     */
    private fun onCardViewRemoved(permanent: IPermanent, value: View? = null) {
        val key = permanent.cardKey
        Logger.i(TAG, "onCardViewRemoved updateCardCache (run)remove:%s, value:%s", permanent, value)
        CardCache.release(key, true)
        permanent.setViewId(null)
    }

    /**
     * 栈卡片的view更新时，同步数据
     */
    private fun onStackCardViewUpdated(permanent: IPermanent, view: View) {
        val key = permanent.cardKey
        // The incoming content view's hash becomes the id used to detect a repeated update with
        // the same view.
        val viewId = view.hashCode().toString()
        val cardObject = CardCache.get(key)?.also {
            if (it.view?.viewId == viewId) {
                Logger.i(TAG, "onStackCardViewUpdated, same view, permanent:$permanent")
                // Returns early without touching the content, so a repeated call with the same
                // view does nothing.
                return
            }
        } ?: run {
            // With no cached entry, a new root is built and cached here before the content is
            // attached below. The card's view id then becomes the content view's hash.
            permanent.setViewId(viewId)
            val isFirstStartSafe =
                CardPreloadUtil.isFirstStartSafe() && canPreload(permanent)
            HonorCardViewRoot(
                AppContext.application,
                permanent,
                isFirstStartSafe
            ).let { holder ->
                CardObject(holder, permanent, 0, isFirstStartSafe).also {
                    CardCache.put(key, it)
                    val viewText =
                        "HonorCardViewRoot(name:${permanent.cardName()}, hash:${holder.hashCode()})"
                    Logger.i(
                        TAG,
                        "onStackCardViewUpdated generate new $viewText, permanent:$permanent"
                    )
                }
            }
        }

        // The cached root, whether existing or just created, takes the new content view.
        cardObject.view?.updateContentView(view)
        // Exposure is reported only for cards of type "2" whose root already sits inside a
        // CardContainerLayout.
        if (permanent.type() == "2" && cardObject.view?.parent is CardContainerLayout) {
            cardObject.view?.let { reportExposure(permanent, it) }
        }
        Logger.i(TAG, "onStackCardViewUpdated updateCardCache update:%s, value:%s", permanent, view)
    }

    /**
     * 上报曝光
     */
    private fun reportExposure(permanent: IPermanent, view: HonorCardViewRoot) {
        // The widget id comes from the first child only when that child is a widget holder.
        // Otherwise it is an empty string.
        val appWidgetId = if ((view.childCount) > 0 && (view[0] is HonorBoardWidgetViewHolder)) {
            (view[0] as HonorBoardWidgetViewHolder).getAppWidgetId().toString()
        } else ""
        Logger.d(
            TAG,
            "HiBoardStackView exposure appwidgetId=${appWidgetId}  name=${permanent.serviceName()}"
        )
        // Null values are stored as empty strings, so every key is always present.
        LinkedHashMap<String, String>().apply {
            put("packageName", permanent.packageName() ?: "")
            put("isAllowUpdateCard", permanent.isAllowUpdateCard() ?: "")
            put("fingerPrint", permanent.fingerPrint() ?: "")
            put("appwidgetId", appWidgetId)
        }
    }

    private fun canPreload(permanent: IPermanent): Boolean {
        // Preloading is allowed while sliding in, when default preloading is on, or when this card
        // itself needs it.
        return slideState == SlideState.STATE_SLIDE_IN || CardPreloadUtil.isNeedPreloadDefault() || CardPreloadUtil.isPreloadNeeded(permanent)
    }

    @MainThread
    fun preloadNearCards(stackView: HiBoardManualStackView): Boolean {
        // An empty stack counts as finished, so true is returned.
        val permanentList = stackView.originStackViews.mapNotNull { it.findPermanent() }
        if (permanentList.isEmpty()) {
            return true
        }
        val totalSize = permanentList.size
        // Four positions around the current layer wrap around the list: previous, current, next
        // and the one after. Example: with 5 cards and current 0 the set is {4,0,1,2}. With 2
        // cards and current 1 it is {0,1,1,0}, which the set reduces to {0,1}.
        val current = stackView.adapter?.currentLayer?.coerceIn(0, totalSize - 1) ?: 0
        val preloadSet = setOf(
            (current - 1 + totalSize) % totalSize,
            current,
            (current + 1) % totalSize,
            (current + 2) % totalSize
        )
        Logger.d(
            TAG,
            "preloadNearCards totalSize=$totalSize, current=$current, preloadPosition=$preloadSet"
        )
        // Stays true only if no card in the window was still a placeholder. A false result means
        // loads were started.
        var isFinish = true
        preloadSet.forEach { position ->
            val permanent = permanentList.getOrNull(position)
            if (permanent != null) {
                val cardView = getOrCreateCardView(permanent)
                var note = "${permanent.cardName()}(position=$position, isPlaceHolder=${cardView.isPlaceHolder()})"
                var findStackItem = false
                val stackItem =
                    stackView.originStackViews?.find { item ->
                        val candidatePermanent = item.findPermanent()
                        // A blank cardId never matches, so cards without an id are never injected.
                        candidatePermanent?.cardId() == permanent.cardId() &&
                                permanent.cardId().isBlank().not()
                    }
                if (stackItem != null) {
                    val cardViewRoot = stackItem.manualCardView?.findHonorCardViewRoot()
                    if (cardViewRoot != cardView) {
                        findStackItem = true
                        (cardView.parent as? ViewGroup)?.removeView(cardView)
                        stackItem.manualCardView?.removeAllViews()
                        stackItem.manualCardView?.setContentViewWithoutPadding(cardView)
                    }
                }
                if (stackItem == null) {
                    Logger.e(TAG, "preloadNearCards $note, not found stackItem in stackView")
                } else {
                    if (findStackItem) {
                        note += ", insert cardView to stackItem"
                    } else {
                        note += ", cardView already in stackItem"
                    }
                    Logger.d(TAG, "preloadNearCards $note")
                    // A load starts only for cards that have a stack item. Unmatched cards are
                    // just logged.
                    if (cardView.isPlaceHolder()) {
                        loadCard(permanent)
                        isFinish = false
                    }
                }
            }
        }
        return isFinish
    }

    private fun preloadAdjacentCards(stackView: HiBoardManualStackView) {
        val permanentList = stackView.originStackViews.mapNotNull { it.findPermanent() }
        if (permanentList.isEmpty()) {
            return
        }
        val totalSize = permanentList.size
        val current = stackView.adapter?.currentLayer?.coerceIn(0, totalSize - 1) ?: 0
        // Only the previous and next cards are queued. Removing current covers one-card stacks:
        // with 1 card both positions are 0, so the set ends up empty. With 2 cards and current 0
        // it is {1}.
        val preloadSet =
            mutableSetOf((current - 1 + totalSize) % totalSize, (current + 1) % totalSize).apply {
                remove(current)
            }
        // These cards are queued for idle time rather than loaded now.
        preloadSet.forEach { position ->
            permanentList.getOrNull(position)?.let { addIdleTask(it) }
        }
    }

    @MainThread
    fun preloadTopCard(stackView: HiBoardManualStackView, forcePreload: Boolean = false) {
        val topItem = stackView.currentLayerStackItem
        val topPermanent = topItem?.let { item ->
            item.findPermanent()
        }
        if (topItem == null || topPermanent == null) {
            Logger.e(TAG, "preloadTopCard fail, topPermanent is null, topItem=$topItem")
            return
        }
        val cardView: HonorCardViewRoot = getOrCreateCardView(topPermanent)
        val note =
            "${topPermanent.cardName()}(isPlaceHolder=${cardView.isPlaceHolder()})"
        // The top item is rewired only when it does not already hold this card's root.
        if (topItem.manualCardView?.findHonorCardViewRoot() != cardView) {
            (cardView.parent as? ViewGroup)?.removeView(cardView)
            topItem.manualCardView?.removeAllViews()
            topItem.manualCardView?.setContentViewWithoutPadding(cardView)
            Logger.d(TAG, "preloadTopCard $note, insert cardView to stackItem")
        } else {
            Logger.d(TAG, "preloadTopCard $note, cardView already in stackItem")
        }
        if (cardView.isPlaceHolder()) {
            val isFirstStartSafe =
                CardPreloadUtil.isFirstStartSafe() && canPreload(topPermanent)
            // A placeholder loads only when first start is safe, the board is sliding in, or the
            // caller forces it.
            if (!isFirstStartSafe && slideState != SlideState.STATE_SLIDE_IN && !forcePreload) {
                Logger.d(TAG, "preloadTopCard $note not allow preload")
            } else {
                loadCard(topPermanent)
            }
        }
        // Neighbours are queued only while sliding in, whether or not the top card loaded.
        if (slideState == SlideState.STATE_SLIDE_IN) {
            preloadAdjacentCards(stackView)
        }
    }

    /**
     * 预加载栈卡片的数据，并绑定已加载的view到栈卡片上
     */
    @MainThread
    fun preloadStackViewCards(
        stackView: HiBoardManualStackView,
        validCards: List<IPermanent>,
        needInsertCard: Boolean = false,
        isTriggerByUser: Boolean = false,
    ) {
        // A stack needs at least two cards, so a single card or an empty list is ignored.
        if (validCards.size <= 1) {
            Logger.e(TAG, "preloadStackViewCards cardCount should be more than 1")
            return
        }
        val cardIds = validCards.map { it.cardId() }
        val stackView1 = stackView
        Logger.d(
            TAG,
            "preloadStackViewCards stackView=${stackView1}, stackView.parent=${stackView1.parent}"
        )
        val oldCardIds =
            stackView.originStackViews?.mapNotNull { it.findPermanent()?.cardId() }

        // The stack's item set is rebuilt only when the card order or membership changed. A null
        // old list also counts as changed.
        if (oldCardIds != cardIds) {
            Logger.i(TAG, "preloadStackViewCards oldCardIds=%s, cardIds=%s", oldCardIds, cardIds)
            if (stackView.isCloseAllowed()) {
                Logger.d(
                    TAG,
                    "stackView(${stackView.stackId}) isOutTouchAnimating, preload after animation"
                )
                // While a close animation is possible, the rebuild waits for the close callback.
                // The retry uses the default false values for needInsertCard and isTriggerByUser.
                stackView.bindCloseCallback {
                    preloadStackViewCards(stackView, validCards)
                }
                return
            }
            val topPermanent = validCards.firstOrNull()
            // A commercial card pinned to the stack is forced to layer 0. Otherwise the layer
            // comes from the pinned id cached for this stack, or null when none is cached or that
            // id is no longer in the list, because indexOf returns -1.
            val currentLayer = if (topPermanent?.commercial() == 1 && topPermanent.stick() == 1) {
                0
            } else {
                val cachePinnedCardId =
                    StackPermanentManager.instance.pinnedCardIdCache.getOrDefault(stackView.stackId, null)
                Logger.d(TAG, "preloadStackViewCards cachePinnedCardId = $cachePinnedCardId")
                cardIds.indexOf(cachePinnedCardId).takeIf { it >= 0 }
            }
            Logger.d(
                TAG,
                "preloadStackViewCards newCardIds = $cardIds, currentLayer = $currentLayer"
            )
            StackPermanentManager.instance.updateStackPermanentSet(
                stackView,
                validCards,
                currentLayer,
                needInsertCard,
                isTriggerByUser
            )
            // The pinned id is dropped after one use, so later rebuilds fall back to the default
            // layer.
            StackPermanentManager.instance.pinnedCardIdCache.remove(stackView.stackId)
        }
        Logger.i(
            TAG,
            "preloadStackViewCards validCards=%s",
            validCards.map { it.toSimpleString() })
        //仅预加载栈顶卡片
        preloadTopCard(stackView)
        stackView.hnStackViewMoveIndicator?.visibility = View.VISIBLE
    }

    @MainThread
    fun loadAllCards(stackView: HiBoardManualStackView) {
        val start = System.currentTimeMillis()
        // Cards already cached are attached to their stack item. Every other card is loaded, and
        // its name is collected in newLoaded.
        val permanentList: MutableList<IPermanent> = stackView.currentItemList.mapNotNull {
            it.findPermanent()
        }.toMutableList()
        val currentPosition = stackView.currentLayerStackItem?.position ?: 0
        val newLoaded = permanentList.mapNotNull {
            if (CardCache.contains(it.cardKey)) {
                CardCache.get(it.cardKey)?.let { cardObject ->
                    attachCardToStackItem(it, cardObject)
                }
                return@mapNotNull null
            }
            loadCard(it)
            return@mapNotNull it.cardName() ?: ""
        }
        val cost = System.currentTimeMillis() - start
        // unLoad lists the cards still missing from CardCache after the pass.
        val unLoad = permanentList.filter { CardCache.contains(it.cardKey).not() }
        Logger.i(
            TAG,
            "loadAllCards cost=$cost, topPosition=${currentPosition}, newLoaded=${newLoaded}, unLoad=${unLoad.map { it.cardName() }}"
        )
    }

    fun preloadIfLoading(permanent: IPermanent) {
        // Emptying loadingList here lets the idle handler resume queued preloads.
        if (loadingList.isEmpty()) {
            return
        }
        val cardId = permanent.cardId()
        // Removes every entry with this cardId, and the result tells whether any was present.
        val isPreloadFinish = loadingList.removeAll { it.cardId() == cardId }
        if (isPreloadFinish) {
            Logger.i(
                TAG,
                "preload ${permanent.cardName()} finish, loadingList size=${loadingList.size}"
            )
        }
    }

    @MainThread
    private fun getOrCreateCardView(permanent: IPermanent): HonorCardViewRoot {
        // A cache miss creates a root whose first-start flag depends on slide state and preload
        // settings at creation time. The card's view id then becomes the root's own viewId.
        var cardView = CardCache.get(permanent.cardKey)?.view
        if (cardView == null) {
            val isFirstStartSafe =
                CardPreloadUtil.isFirstStartSafe() && canPreload(permanent)
            cardView = HonorCardViewRoot(
                AppContext.application,
                permanent,
                isFirstStartSafe
            )
            CardCache.put(
                permanent.cardKey,
                CardObject(cardView, permanent, 0, isFirstStartSafe)
            )
            permanent.setViewId(cardView.viewId)
        }
        return cardView
    }

    private fun attachCardToStackItem(permanent: IPermanent, cardObject: CardObject) {
        // The stack is looked up by the card's stack id, and the item is matched by a non-blank
        // cardId.
        val stackView = StackViewCache.getStackView(permanent.getStackId())
        val stackItem = stackView?.originStackViews?.find { candidate ->
            val candidatePermanent = candidate.findPermanent()
            candidatePermanent?.cardId() == permanent.cardId() &&
                    permanent.cardId().isBlank().not()
        }
        //向栈卡片注入view
        if (stackItem == null || stackItem.manualCardView?.findHonorCardViewRoot() != null
        ) {
            return
        }
        (cardObject.view ?: return).run {
            stackItem.manualCardView?.removeAllViews()
            (parent as? ViewGroup)?.removeView(this)
            stackItem.manualCardView?.setContentViewWithoutPadding(this)
        }
    }

    companion object {
        const val TAG = "StackViewFactory"
        /**
         * Kotlin's default lazy is synchronized, so only one instance is ever built.
         */
        val instance: StackViewFactory by lazy { StackViewFactory() }
    }
}
