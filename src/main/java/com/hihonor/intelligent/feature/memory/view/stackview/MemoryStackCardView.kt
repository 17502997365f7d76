/*
 * Shows day, week and month memory entities as cards in a manual stack view and tracks which
 * entity is on top. setData turns an entity list into stack items, but only when the list differs
 * from the last one it accepted. A swipe on the stack and switchCard both update currentEntity and
 * pass the old and new top entities to swipeCallback. On the first successful attach, an indicator
 * is found in the enclosing list item and wired up. The indicator is visible only while more than
 * one entity is held, and onMeasure copies the measured size into the stack info.
 */
package com.hihonor.intelligent.feature.memory.view.stackview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.MemoryCard
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewAdapter
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewMoveAnimationIndicator
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import unnamed.AppContext
import unnamed.CardTypeMapper
import unnamed.MemoryStackItem
import unnamed.StackSwitchListener
import unnamed.StackViewHelper

class MemoryStackCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MemoryCard {

    /**
     * Each card type is created lazily once and then reused. Every rebuild calls setData on the
     * same instance, so two entities of one type share one card view.
     */
    private val memoryDailyCard by lazy { MemoryDailyCard(context) }

    private val memoryWeeklyCard by lazy { MemoryWeeklyCard(context, parentGroup = this) }
    private val memoryMonthlyCard by lazy {
        MemoryMonthlyCard(
            context,
            parentGroup = this
        )
    }
    private var stackView: HnManualStackView? = null
    private var adapter: HnManualStackViewAdapter? = null
    private var currentEntity: MemoryDataEntity? = null
    private var indicator: HnStackViewMoveAnimationIndicator? = null
    /**
     * Holds the last list accepted by setData. isDataChanged compares against it, so it must be
     * replaced only after that comparison.
     */
    private var cardEntities = arrayListOf<MemoryDataEntity>()
    /**
     * Receives the previous top entity and the new one. The previous one is null until setData or
     * a switch has set currentEntity.
     */
    var swipeCallback: ((MemoryDataEntity?, MemoryDataEntity) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.memory_stack_card_view, this, true)
        stackView = findViewById(R.id.stackview)
        stackView?.apply {
            setForbiddenMoveHorizontal(true)
            setIsDragOutEnabled(false)
            setForbiddenOpen(true)
        }
        Logger.d(TAG, "My_Memory init width $width height $height")
        // The view has not been laid out yet, so width and height are 0 here. onMeasure later
        // writes the real size into the stack info.
        stackView?.updateStackInfo(HnStackInfo(width, height))
        adapter = HnManualStackViewAdapter(AppContext.getApplication())
        stackView?.setAdapter(adapter)
        stackView?.registerStackViewListener(StackSwitchListener { swipeSwitchCard(it) }, null)
    }

    private fun swipeSwitchCard(direction: Int) {
        // After a swipe, the adapter's current layer item becomes the new top. If it is not a
        // MemoryStackItem or has no data, currentEntity stays unchanged and no callback fires.
        val newTopItem = adapter?.currentLayerStackItem as? MemoryStackItem
        val newTopCard = newTopItem?.data
        Logger.d(TAG, "My_Memory swipeSwitchCard direction=$direction, newTop=${newTopCard?.type}")
        if (newTopCard == null) return
        swipeCallback?.invoke(currentEntity, newTopCard)
        currentEntity = newTopCard
    }

    fun showIndicatorIfMultiple() {
        val cardCount = stackView?.originStackViews?.size ?: 0
        if (cardCount > 1) {
            stackView?.showIndicator()
        }
    }

    private fun getIndicator(): HnStackViewMoveAnimationIndicator? {
        // Walks up the parents until it reaches the ancestor whose own parent is a RecyclerView,
        // then searches that ancestor by tag. For this → A → B → RecyclerView, the search runs in
        // B. The walk stops at a RecyclerView, so nothing outside the list item is searched.
        var parent = parent
        while (parent != null) {
            if (parent.parent != null && parent.parent is RecyclerView) {
                return (parent as? ViewGroup)?.findViewWithTag("memory_indicator")
            }
            if (parent is RecyclerView) return null
            parent = parent.parent
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Wiring runs only once. If the lookup failed, indicator stays null and the next attach
        // tries again.
        if (indicator != null) {
            return
        }
        indicator = getIndicator()
        indicator?.let {
            stackView?.run {
                setHnStackViewMoveAnimationIndicator(it)
                setIndicatorDisplayState(false)
                setHnStackViewIndicatorColor(
                    ContextCompat.getColor(
                        AppContext.getGlobalContext(),
                        com.hihonor.hiboard.R.color.magic_color_primary_translucent
                    ),
                    ContextCompat.getColor(
                        AppContext.getGlobalContext(),
                        com.hihonor.hiboard.R.color.magic_color_quaternary_translucent
                    )
                )
            }
            updateIndicatorVisibility()
            if (cardEntities.size > 1) {
                stackView?.setIndicatorStatus(cardEntities.size)
                stackView?.showIndicator()
            }
        } ?: Logger.e(TAG, "getIndicator fail when stackView attach to window")
    }

    override fun setData(data: Any?) {
        // A null, non-list or empty input returns early and leaves the current stack as it is.
        var newList = data?.run {
            (this as? List<MemoryDataEntity>)?.toMutableList()
        } ?: emptyList()
        if (newList.isEmpty()) {
            Logger.d(TAG, "My_Memory setData return")
            return
        }

        // Must run before cardEntities is overwritten.
        val isChanged = isDataChanged(newList)
        val oldList = cardEntities.toList()

        cardEntities.clear()
        cardEntities.addAll(newList)

        val oldStackItems = adapter?.originStackViews?.mapNotNull { it as? MemoryStackItem }

        // When the list is unchanged, the views are not rebuilt. Each existing stack item just
        // takes the equal entity from the new list, or keeps its own if none is equal.
        if (!isChanged) {
            oldStackItems?.forEachIndexed { index, memoryStackItem ->
                val dataEntity = cardEntities.firstOrNull { it == memoryStackItem.data } ?: memoryStackItem.data
                memoryStackItem.data = dataEntity
            }
            Logger.d(TAG, "My_Memory setData data not changed, newDataList=$newList")
            return
        }

        val newStackItem = buildStackItems(cardEntities)
        Logger.d(TAG, "My_Memory setData \ncurrentList: %s, \nnewList: %s", oldList, newList)
        // After a rebuild, the first entity of the new list counts as the top card.
        currentEntity = newList.firstOrNull()
        stackView?.updateWithOutAnimation(newStackItem)
        updateIndicatorVisibility()
        // showIndicator is called only when the count grows from one or none to several, not on
        // every refresh of a list that already had several.
        if (oldList.size <= 1 && cardEntities.size > 1) {
            stackView?.showIndicator()
        }
    }

    fun updateIndicatorVisibility() {
        indicator?.visibility = if (cardEntities.size > 1) View.VISIBLE else View.INVISIBLE
    }

    fun isDataChanged(newDataList: List<MemoryDataEntity>): Boolean {
        // The check is order-sensitive: [day, week] against [week, day] counts as changed.
        if (newDataList.size != cardEntities.size) {
            // 如果列表大小不同，则数据已更改
            return true
        }

        cardEntities.forEachIndexed { index, cardEntity ->
            val newItem = newDataList.getOrNull(index)
            if (cardEntity != newItem) {
                return true
            }
        }

        return false
    }

    /**
     * 构建堆叠数据
     */
    fun buildStackItems(newDataList: List<MemoryDataEntity>): List<HnStackItem> {
        // Entities of any other type are skipped, so item indices can differ from entity indices.
        // For [day, x, month], month becomes item 1.
        val stackItems = arrayListOf<HnStackItem>()
        newDataList.forEach { entity ->
            val card: MemoryCard? = when (entity.type) {
                "day" -> {
                    memoryDailyCard
                }

                "week" -> {
                    memoryWeeklyCard
                }

                "month" -> {
                    memoryMonthlyCard
                }

                else -> null
            }

            if (card == null) return@forEach
            card.setData(entity)

            // Assumes each card is a FrameLayout.
            val hnStackItem = HnStackViewItemView(context, card as FrameLayout, 0)
            StackViewHelper.prepareItemView(hnStackItem)
            stackItems.add(MemoryStackItem(hnStackItem, entity))
        }
        return stackItems
    }

    override fun getShowInfo(): Pair<String, MemoryDataEntity?> {
        // Uses currentEntity first, then the adapter's current layer item. If both are null, it
        // falls back to the entity at currentLayer, or at 0, and that entity is null when the list
        // is empty.
        val currentLayerStackItem = currentEntity ?: adapter?.currentLayerStackItem.run {
            this as? MemoryStackItem?
        }?.data

        val cardType: String
        val cardData = if (currentLayerStackItem == null) {
            val currentLayer = adapter?.currentLayer
            Logger.d(
                TAG,
                "My_Memory getShowCardType, currentLayerStackItem null, currentLayer=%s, memoryDataEntities=%s",
                currentLayer,
                cardEntities
            )
            cardType = CardTypeMapper.toCardType(type = cardEntities.getOrNull(currentLayer ?: 0)?.type)
            cardEntities.getOrNull(currentLayer ?: 0)
        } else {
            cardType = CardTypeMapper.toCardType(type = currentLayerStackItem.type)
            currentLayerStackItem
        }
        return cardType to cardData
    }

    override fun getCardType(): String = "DAILY_WEEKLY_MONTHLY_CARD"

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        stackView?.hnStackInfo?.let { stackInfo ->
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // Pushes the new size only when it differs, so repeated measure passes do not
            // re-update the stack.
            if (stackInfo.closeStateCardWidth != width || stackInfo.closeStateCardHeight != height) {
                stackInfo.closeStateCardWidth = width
                stackInfo.closeStateCardHeight = height
                stackView?.updateStackInfo(stackInfo)
                Logger.d(TAG, "dispatchSizeChange to stackView, width=$width, height=$height")
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun switchCard() {
        // Counts stack views, which may be fewer than cardEntities if some types were skipped.
        val cardCount = (stackView?.originStackViews ?: emptyList()).size
        if (cardCount < 2) {
            Logger.d(TAG, "My_Memory switchCard cardCount=$cardCount, no need switch")
            return
        }

        val currentLayer = stackView?.adapter?.currentLayer ?: 0
        // Wraps around: with 3 cards on layer 2, the next layer is 0.
        val nextLayer = (currentLayer + 1) % cardCount

        // Rebuilds all items and shows them from nextLayer. newTop is then read from the same
        // rebuilt list, so it matches the card that is shown.
        val newStackItems = buildStackItems(cardEntities)
        stackView?.updateWithOutAnimation(newStackItems, nextLayer)

        val currentTop = currentEntity
        val newTop = (newStackItems.getOrNull(nextLayer) as? MemoryStackItem)?.data
        currentEntity = newTop

        Logger.d(
            TAG,
            "My_Memory switchCard currentLayer=%s, currentTop=%s, nextLayer=%s, newTop=%s",
            currentLayer,
            currentTop?.type,
            nextLayer,
            newTop?.type
        )

        // The callback fires only when an entity was found at the new layer.
        newTop?.let { swipeCallback?.invoke(currentTop, it) }
    }

    companion object {
        private const val TAG = "MemoryStackCardView"
    }
}
