/*
 * Adapts the scene floor's single card-number layout into a RecyclerView and, after binding,
 * records where the number text sits. Each created holder gets a binding wired to
 * CardNumberViewModel.instance and to the lifecycle owner taken from the application DI container.
 * On bind, the text position is computed against the display width and pushed to
 * CardNumberPosition.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.CardNumberLayout2Binding
import unnamed.CardNumberPosition
import unnamed.CardNumberViewModel
import unnamed.DisplayUtils
import unnamed.TextPositionUtils

internal class CardNumberAdapter(
    private val context: Context,
) : FloorAdapter<CardNumberViewModel, CardNumberLayout2Binding>(context) {

    override var floorId: String = "Scene"

    private val inflater by lazy(InflaterFactory.INFLATER_FACTORY)
    private val viewModel by lazy(ViewModelFactory.VIEW_MODEL_FACTORY)
    private val lifeCycleOwner by (AppContextProvider.context() as DIAware).di.instance<LifecycleOwner>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtils.i("CardNumberAdapter onCreateViewHolder")
        val binding = DataBindingUtil.inflate<CardNumberLayout2Binding>(
            inflater, getLayoutResId(viewType), parent,
            false
        )
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = lifeCycleOwner
        val itemLayoutParams = binding.root.layoutParams
        // Stretches the item across all columns when the parent uses CustomStaggeredLayoutManager;
        // other layout managers keep their own params.
        if (itemLayoutParams is CustomStaggeredLayoutManager.LayoutParams) {
            itemLayoutParams.isFullSpan = (true)
        }
        return FloorAdapter.ItemViewHolder(binding.root)
    }

    override fun onBindItem(
        binding: CardNumberLayout2Binding,
        item: CardNumberViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        // The item argument is not used; the position comes only from the bound view's current
        // text and the display width.
        val numPosition = TextPositionUtils.calculateTextPosition(
            binding.cardNumber,
            binding.cardNumber.text,
            DisplayUtils.getDisplayWidth(context, true)
        )
        CardNumberPosition.update(numPosition)
    }

    /**
     * Every position uses the same layout id as its view type, which onCreateViewHolder passes to
     * getLayoutResId.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.card_number_layout2
    }

    /**
     * Public entry that runs the same logic as onBindItem.
     */
    fun onBind(binding: CardNumberLayout2Binding, item: CardNumberViewModel, holder: RecyclerView.ViewHolder) {
        onBindItem(binding, item, holder)
    }
}
