package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import unnamed.CardPresenter
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.SceneCardManager
import unnamed.SceneDataViewModel
import unnamed.SceneManager
import unnamed.UiUtils2

/**
 * The single-scene floor's card stack adapter. Its items are the current scene state's list (the
 * top card first); binding, recycling and removal follow the state, the stack animations run
 * through the stack view's AnimationStackController, and a touch roll holds the stack until it
 * is released.
 */
class HiBoardStackViewAdapter(
    private val context: Context,
    val viewModel: SceneDataViewModel,
    val cardManager: SceneCardManager
) : RecyclerView.Adapter<HiBoardStackViewAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** Set once the item's view is in the container; a recycled holder is filled again. */
        var viewSet = false
        var item: HiBoardItemView? = null
    }

    var stackView: HiBoardStackView? = null
        private set

    /** 0 while no one rolls the stack; a roll stores its owner (1: touch) until released. */
    private var rollState = 0

    private val boundHolders = LinkedHashSet<ViewHolder>()

    /** The current scene state's items, the top card first. */
    val adapterList2: MutableList<HiBoardItemView>
        get() = SceneManager.currentSceneState.itemList

    val cardCount: Int
        get() = adapterList2.count { it.hasCardEntity() }

    /** A group title row has no card entity. */
    val isFirstItemTitle: Boolean
        get() = adapterList2.firstOrNull()?.hasCardEntity() == false

    /** Each bound container with the item it shows. */
    val holderViewList: List<Pair<CardContainer?, HiBoardItemView?>>
        get() = boundHolders.map { (it.itemView as? CardContainer) to it.item }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        stackView = recyclerView as? HiBoardStackView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (stackView === recyclerView) {
            stackView = null
        }
    }

    override fun getItemCount(): Int = SceneManager.currentSceneState.getItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val container = CardContainer(context)
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(container)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = SceneManager.currentSceneState.getItemViewForPosition(position) ?: return
        if (holder.item !== item) {
            holder.viewSet = false
        }
        holder.item = item
        boundHolders.add(holder)
        if (holder.viewSet) {
            return
        }
        val container = holder.itemView as ViewGroup
        container.removeAllViews()
        val view = if (item.hasCardEntity()) obtainCardView(item) else item.getTitleView()
        view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        holder.viewSet = true
        (container as? CardContainer)?.let {
            setBackgroundColor(it, item.getCardEntity(), item.isJsType(), item.isWidgetType())
        }
    }

    private fun obtainCardView(item: HiBoardItemView): View? {
        val cardItemView = item.obtainCardItemView() ?: return null
        val inner = item.obtainInnerView()
        if (inner != null && inner.parent !== cardItemView) {
            (inner.parent as? ViewGroup)?.removeView(inner)
            cardItemView.removeAllViews()
            cardItemView.addView(inner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return cardItemView
    }

    override fun onViewRecycled(holder: ViewHolder) {
        boundHolders.remove(holder)
        holder.item = null
        SceneManager.currentSceneState.onViewRecycled(holder)
    }

    /** Drops the views that the items and holders keep (memory trim while slid out). */
    fun release() {
        adapterList2.forEach {
            it.clearInnerView()
            it.clearCardItemView()
        }
        boundHolders.forEach {
            it.viewSet = false
            it.item = null
        }
        boundHolders.clear()
    }

    /** The view that shows the card at [index] of the stack (0 the top), or null. */
    fun findItemViewAt(index: Int): View? = stackView?.findViewHolderForAdapterPosition(index)?.itemView

    /** Native cards take the card background of the theme; JS and widget cards draw their own. */
    fun setBackgroundColor(container: CardContainer, cardEntity: CardPresenter?, isJs: Boolean, isWidget: Boolean) {
        HiBoardSceneLogger.debugBackground("setBackgroundColor card=${cardEntity?.getCardId()} js=$isJs widget=$isWidget")
        if (cardEntity == null || isJs || isWidget) {
            container.background = null
            return
        }
        container.setBackgroundResource(
            if (UiUtils2.isDarkMode()) R.drawable.yoyo_card_raduis_dark_16 else R.drawable.yoyo_card_raduis_16
        )
    }

    fun setBackgroundAlpha(container: CardContainer, cardEntity: CardPresenter?, isJs: Boolean, isWidget: Boolean, alpha: Float) {
        if (container.background == null) {
            setBackgroundColor(container, cardEntity, isJs, isWidget)
        }
        container.background?.mutate()?.alpha = (alpha.coerceIn(0f, 1f) * 255).toInt()
    }

    /** True when the stack is free or already held by [owner]. */
    fun shouldRefresh(owner: Int): Boolean = rollState == 0 || rollState == owner

    /** Releases the stack when [owner] holds it. */
    fun resetRollState(owner: Int) {
        if (rollState == owner) {
            rollState = 0
        }
    }

    /** The top card goes to the bottom of the stack (a touch roll). */
    fun rollNext() {
        val list = adapterList2
        if (list.size < 2) {
            return
        }
        rollState = 1
        list.add(list.removeAt(0))
        notifyItemMoved(0, list.size - 1)
        logState("rollNext")
    }

    /** The bottom card comes back on top (a touch roll). */
    fun rollPre() {
        val list = adapterList2
        if (list.size < 2) {
            return
        }
        rollState = 1
        list.add(0, list.removeAt(list.size - 1))
        notifyItemMoved(list.size - 1, 0)
        logState("rollPre")
    }

    /** Rebinds the top card in place (one card whose content changed). */
    fun replaceFirstItemView() {
        stackView?.findViewHolderForAdapterPosition(0)?.let { (it as? ViewHolder)?.viewSet = false }
        notifyItemChanged(0)
    }

    /** An update animates when the top card is another card than the old top [oldTopCard]. */
    fun shouldUpdateAnimator(oldTopCard: HiBoardItemView?): Boolean =
        adapterList2.firstOrNull { it.hasCardEntity() }?.getCardId() != oldTopCard?.getCardId()

    /** Animates [item], just removed from the state, out of the top of the stack. */
    @SuppressLint("NotifyDataSetChanged")
    fun animateDelete(item: HiBoardItemView) {
        val animator = stackView?.animator
        if (animator == null) {
            notifyDataSetChanged()
        } else {
            animator.deleteViewAtTop(item)
        }
    }

    /** Animates the stack from [newList] (the cards shown before) to the state's current list. */
    @SuppressLint("NotifyDataSetChanged")
    fun animateInsert(newList: List<HiBoardItemView>) {
        val animator = stackView?.animator
        if (animator == null) {
            notifyDataSetChanged()
        } else {
            animator.animateUpdateStackView(newList)
        }
    }

    suspend fun handleRemoveCard(item: HiBoardItemView): Boolean =
        SceneManager.currentSceneState.handleRemoveCard(item, this)

    fun logState(tag: String) {
        HiBoardSceneLogger.debugAdapter(
            "$tag rollState=$rollState cards=$cardCount items=${adapterList2.map { it.getCardId() }}"
        )
    }

    fun logStateChange(change: String) {
        HiBoardSceneLogger.infoAdapter("state change $change, items=${adapterList2.size}")
    }
}
