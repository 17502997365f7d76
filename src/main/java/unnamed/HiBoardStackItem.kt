/*
 * Wraps one stack entry: a master card view, an optional secondary view, and the card entities
 * shown in them. create builds the views from a scene card and then calls updateSceneCard. When
 * the scene yields both a master and a secondary entity, create makes two 2x2 views; otherwise it
 * makes one 2x4 view. updateSceneCard stores the entities through applySceneCard, fills each card
 * item and assigns stack view ids. collectCardViews gives the order first mini (or master),
 * secondary, second mini, and loadItem and hasVisibleCard walk that list. cancel sets a volatile
 * flag that stops loadItem before its next card.
 */
package unnamed

import androidx.annotation.MainThread
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.intelligent.feature.multi.scene.presentation.view.PlaceHolderView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.StackItem
import java.util.concurrent.CountDownLatch

/**
 * HiBoard 堆叠项类
 */
class HiBoardStackItem : StackItem {

    /**
     * Set by applySceneCard only when the scene yields a master entity; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var masterCardEntity: RelatableItem
    /**
     * Becomes non-null once a scene with that entity is applied, and applySceneCard never sets it
     * back to null; collectCardViews checks it to decide whether the view is included.
     */
    var secondaryCardEntity: RelatableItem? = null
    var secondMiniCardEntity: RelatableItem? = null

    val masterCard: CardItemView?
        get() = masterCardView as? CardItemView

    val firstMiniCard: CardItemView?
        get() = masterCard?.firstMiniView

    val secondMiniCard: CardItemView?
        get() = masterCard?.secondMiniView

    val secondaryCard: CardItemView?
        get() = secondaryCardView as? CardItemView

    /**
     * Holds the latest scene passed to applySceneCard; it must already be set before
     * updateInnerView is called with null, because the log line reads it.
     */
    lateinit var sceneCardInfo: CardItem2

    constructor(masterCardView: CardItemView) : super(masterCardView)

    constructor(masterCardView: CardItemView, multiCardView: CardItemView, isMultiCard: Boolean)
            : super(masterCardView, multiCardView, isMultiCard)

    /**
     * 收集主卡与子卡视图列表
     */
    fun collectCardViews(): List<CardItemView> {
        val cards = mutableListOf<CardItemView>()

        // 第一张小卡，没有时取主卡
        val primary = firstMiniCard ?: masterCard
        primary?.let { cards.add(it) }

        // 副卡
        if (secondaryCardEntity != null) {
            secondaryCard?.let { cards.add(it) }
        }

        // 第二张小卡
        if (secondMiniCardEntity != null) {
            secondMiniCard?.let { cards.add(it) }
        }

        return cards
    }

    /**
     * 依次加载各卡片，一旦某张卡片加载失败，后续卡片不再加载
     */
    @MainThread
    suspend fun loadItem(): Boolean {
        var hasData = true
        // Each card is loaded only while every earlier one succeeded and cancel has not been
        // called. With three views where the second returns false, the third is skipped and false
        // is returned. An empty list returns true.
        collectCardViews().forEach { cardItemView ->
            if (hasData && !cancelled) {
                hasData = cardItemView.loadInnerCard()
            }
        }
        return hasData
    }

    /** Set when the adapter is destroyed: a load still running fills no further card. */
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    /** The item still has a card to fill, so the adapter preloads it. */
    fun needPreload(): Boolean = hasVisibleCard()

    /**
     * 判断主卡与子卡中是否有需要重新填充的卡片
     * @return 有一张满足即返回 true
     */
    fun hasVisibleCard(): Boolean {
        return collectCardViews()
            .any { it.needsRefill() }
    }

    /**
     * 更新主卡与副卡的显示状态
     */
    fun setCardShown(isOpen: Boolean) {
        // Only the master and secondary views are notified; mini views get no call from here.
        if (isOpen) {
            masterCard?.onCardShow()
            secondaryCard?.onCardShow()
        } else {
            masterCard?.onCardHide()
            secondaryCard?.onCardHide()
        }
    }

    fun updateSceneCard(
        sceneCard: CardItem2,
        viewIds: Pair2<String?, String?>? = null,
        showPlaceHolder: Boolean = false,
        latch: CountDownLatch? = null,
        stackItem: HiBoardStackItem? = null,
        forceFill: Boolean = false
    ) {
        // Entities are stored before filling so fillView works on the new data.
        applySceneCard(sceneCard)
        Logger.i("HiBoardStackItem", "HIBOARD_SCENE_DATA update, cards=${sceneCardInfo.getCardKeyList()}")
        forEachCardItem {
            // When showPlaceHolder is false, a PlaceHolderView is still added to each item with
            // addViewMatchParent before fillView runs.
            if (!showPlaceHolder) {
                addViewMatchParent(
                    PlaceHolderView(AppContext.globalContext),
                    it
                )
            }
            it.fillView(showPlaceHolder, latch, stackItem, forceFill)
        }
        // The secondary view takes viewIds.first and the master takes viewIds.second. Without
        // them, each id is the log card id plus the next counter value, so a log id of 12 with
        // counter 5 gives "12-5" for the secondary and "12-6" for the master.
        secondaryCard?.apply {
            val currentId = viewIds?.first
                ?: "${cardEntity.getLogCardId()}-${viewIdCounter++}"
            setHnStackViewItemViewId(currentId)
        }
        masterCard?.apply {
            val currentId = viewIds?.second
                ?: "${cardEntity.getLogCardId()}-${viewIdCounter++}"
            setHnStackViewItemViewId(currentId)
        }
    }

    companion object {
        /**
         * Shared by every instance and never reset, so generated ids keep growing for the life of
         * the process.
         */
        private var viewIdCounter = 0L
        fun create(
            sceneCard: CardItem2,
            viewIds: Pair2<String?, String?>? = null,
            showPlaceHolder: Boolean = false,
            latch: CountDownLatch? = null,
            forceFill: Boolean = true,
            stackItem: HiBoardStackItem? = null,
        ): HiBoardStackItem {
            // The triple's components are read as master, secondary and second mini entities; any
            // of them may be null.
            val (masterCard, secondaryCard, secondMiniCard) = sceneCard.toTriple()
            // A two-view stack is built only when both master and secondary exist. In that case
            // the second mini entity goes into the master view; otherwise the whole scene's card
            // info backs a single view.
            val (masterCardView, secondaryCardView) = if (masterCard != null && secondaryCard != null) {
                CardItemView(
                    AppContext.globalContext,
                    null,
                    0,
                    masterCard,
                    secondMiniCard
                ) to CardItemView(
                    AppContext.globalContext,
                    null,
                    0,
                    secondaryCard,
                    null
                )
            } else {
                CardItemView(
                    AppContext.globalContext,
                    null,
                    0,
                    sceneCard.getCardInfo(),
                    null
                ) to null
            }
            val multiCardView = secondaryCardView
            val hiBoardStackItem = if (multiCardView != null) {
                HiBoardStackItem(masterCardView, multiCardView, true)
            } else {
                HiBoardStackItem(masterCardView)
            }
            // Two views share the 2x2 size; a lone view is 2x4.
            val cardSize = if (multiCardView != null) "2x2" else "2x4"
            masterCardView.apply {
                cardViewSize = cardSize
                this.hiBoardStackItem = hiBoardStackItem
                isMasterCard = true
            }
            secondaryCardView?.apply {
                cardViewSize = cardSize
                this.hiBoardStackItem = hiBoardStackItem
                isMasterCard = false
            }
            // forceFill defaults to true here, unlike the false default of updateSceneCard.
            hiBoardStackItem.updateSceneCard(sceneCard, viewIds, showPlaceHolder, latch, stackItem, forceFill)
            return hiBoardStackItem
        }
    }

    fun updateInnerView(em: CardItem2? = null, latch: CountDownLatch? = null) {
        applySceneCard(em)
        Logger.d("HiBoardStackItem", "HIBOARD_SCENE_DATA updateInnerView, cards=${sceneCardInfo.getCardKeyList()}")
        forEachCardItem {
            // Always asks fillView for placeholders and passes this item itself as the stack item.
            it.fillView(true, latch, this)
        }
    }

    fun applySceneCard(em: CardItem2?) {
        // A null scene leaves every stored entity and view unchanged.
        if (em == null) return
        sceneCardInfo = em
        val (masterCard, secondaryCard, secondMiniCard) = em.toTriple()
        // The master entity goes to the first mini view when the master view has one, else to the
        // master view itself.
        if (masterCard != null) {
            masterCardEntity = masterCard
            (this@HiBoardStackItem.firstMiniCard ?: this@HiBoardStackItem.masterCard)?.cardEntity = masterCard
        }
        if (secondaryCard != null) {
            secondaryCardEntity = secondaryCard
            this@HiBoardStackItem.secondaryCard?.cardEntity = secondaryCard
        }
        if (secondMiniCard != null) {
            secondMiniCardEntity = secondMiniCard
            this@HiBoardStackItem.secondMiniCard?.cardEntity = secondMiniCard
        }
    }

    /**
     * This method and the three below each forward a single call to every item that
     * forEachCardItem visits.
     */
    fun refillInnerCards() {
        forEachCardItem { it.refillInner() }
    }

    fun fillWidgetOrJsCards() {
        forEachCardItem { it.fillWidgetOrJs() }
    }

    fun reloadRemoteViews() {
        forEachCardItem { it.reloadRemoteView() }
    }

    fun setWidgetBackgrounds() {
        forEachCardItem { it.setWidgetBackground() }
    }
}
