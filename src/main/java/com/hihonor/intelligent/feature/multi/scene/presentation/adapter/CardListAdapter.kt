package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.intelligent.feature.multi.scene.presentation.view.SceneContainer
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import unnamed.BaseDataBindingAdapter
import unnamed.CardStateProvider
import unnamed.FloorAdapter
import unnamed.MultiCardListLayoutBinding
import unnamed.StatusParams

/**
 * The multi-scene floor's card row (multi_card_list_layout): one full-width item whose scene
 * container holds the card stack view, fed by [HiBoardStackViewAdapter], and its indicator. The
 * companion reaches the row that was created last.
 */
class CardListAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    viewType: Int,
    layoutResId: Int
) : BaseDataBindingAdapter<CardStateProvider, MultiCardListLayoutBinding>(context, viewType, layoutResId) {

    override fun bindItem(
        binding: MultiCardListLayoutBinding,
        item: CardStateProvider,
        holder: RecyclerView.ViewHolder
    ) {
        val stackView = binding.cardList
        // The stack keeps its adapter across binds; only a new row gets one.
        if (stackView.getAdapter() == null) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER set stack adapter")
            stackView.setAdapter(HiBoardStackViewAdapter(holder.itemView.context, lifecycleOwner))
        }
        stackView.setIndicatorStatus(item.getCardNumber())
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        binding: MultiCardListLayoutBinding
    ): RecyclerView.ViewHolder {
        currentBinding = WeakReference(binding)
        (binding.root.layoutParams as? CustomStaggeredLayoutManager.LayoutParams)?.setFullSpan(true)
        return FloorAdapter.AnimatedViewHolder(binding.root)
    }

    override fun getItemViewType(position: Int): Int = R.layout.multi_card_list_layout

    override fun getFloorName(): String = "Scene"

    /** The main list that holds the row, or null before the row is attached. */
    fun getMainRv(): RecyclerView? = getRootView()?.parent as? RecyclerView

    /** The indicator shows the card number again (after the hidden state is left). */
    fun refreshIndicator() {
        getStackView()?.setIndicatorStatus(CardStateProvider.getInstance().getCardNumber())
    }

    companion object {
        private const val TAG = "CardListAdapter"

        private var currentBinding: WeakReference<MultiCardListLayoutBinding>? = null

        /** The card stack view of the current row, or null before the row is created. */
        fun getStackView(): HiBoardStackView? = currentBinding?.get()?.cardList

        /** The row's scene container (the spring-back root), or null before the row is created. */
        fun getRootView(): SceneContainer? = currentBinding?.get()?.root as? SceneContainer

        /** True when there is no stack view or it is not scrolling. */
        fun isStackViewIdle(): Boolean =
            (getStackView()?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) == RecyclerView.SCROLL_STATE_IDLE

        /** The number of stack items (layers) the stack view shows. */
        fun getLayerCount(): Int = getStackView()?.getStackViews()?.size ?: 0

        /** On a new slide-in the stack opens afresh: the scroll state saved on leaving is dropped. */
        fun reset() {
            StatusParams.savedState = null
        }
    }
}
