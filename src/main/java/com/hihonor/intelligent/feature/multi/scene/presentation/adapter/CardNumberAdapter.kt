/*
 * Provides the card-number row of a multi-scene floor list and keeps a shared title-card height in
 * step with it. Creating a holder inflates the layout, seeds default number data, attaches the
 * lifecycle owner and records the root for the companion accessor. Binding measures the number
 * text against the title width, posts any height change, then stores it, and hides the row when
 * screen adaptation is removed.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.feature.multi.scene.MultiSceneInitializer
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardNumberAnimationListenerImpl
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AppContextProvider
import unnamed.CardUtils
import unnamed.FloorData
import unnamed.IntelligentHiBoardInterface
import unnamed.MultiCardNumberLayoutBinding
import unnamed.SettingUtils
import unnamed.SystemWrapper
import unnamed.ViewUtils
import unnamed.getHeightOnCurrentScreenChange

class CardNumberAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) : FloorAdapter<FloorData, MultiCardNumberLayoutBinding>(context) {
    companion object Companion {
        /**
         * Reads the root recorded by the adapter held in the initializer's multi-scene adapter, so
         * it is null until that adapter has created a holder.
         */
        val cardNumberLayout: View?
            get() = MultiSceneInitializer.get()
                .multiSceneAdapter.cardNumberAdapter.cardNumberLayout
    }

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(AppContextProvider.getContext()) }
    private var floorId = "Scene"
    /**
     * Set in onCreateViewHolder; each new holder overwrites it with its own root.
     */
    private var cardNumberLayout: View? = null
    private var animationListener: CardNumberAnimationListenerImpl = CardNumberAnimationListenerImpl()

    init {
        // Registered once per adapter instance, at construction.
        IntelligentHiBoardInterface.getInstance().setAnimationListener(animationListener)
    }

    fun onBind(
        binding: MultiCardNumberLayoutBinding,
        item: FloorData,
        holder: RecyclerView.ViewHolder,
    ) {
        // Delegates unchanged, letting callers bind without going through the overridden hook.
        onBindItem(binding, item, holder)
    }

    override fun onBindItem(
        binding: MultiCardNumberLayoutBinding,
        item: FloorData,
        holder: RecyclerView.ViewHolder,
    ) {
        val titleCardHeight = binding.cardNumber.getHeightOnCurrentScreenChange(
            binding.cardNumber.text,
            CardUtils.getTitleMaxWidth(context, true)
        )
        // Only an actual change is posted, so rebinding with an equal height sends no event.
        if (SystemWrapper.titleCardHeight != titleCardHeight) {
            LogUtils.i("title height changed from ${SystemWrapper.titleCardHeight} to $titleCardHeight")
            LiveEventBus
                .get("title_card_reset", Int::class.java)
                .post(titleCardHeight)
            SystemWrapper.titleCardHeight = titleCardHeight
        }
        if (SettingUtils.isRemoveScreenAdapt()) {
            // Collapses the holder to zero height and hides the recorded layout as well as this
            // binding's root.
            ViewUtils.adapterHeight(holder.itemView, 0)
            ViewUtils.setUnVisibleView(cardNumberLayout)
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtils.i("CardNumberAdapter onCreateViewHolder")
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            getLayoutResId(viewType),
            parent,
            false
        )
        // The cast holds only while the inflated layout is the card-number layout, which is what
        // getItemViewType returns for every position.
        val floorDataBinding = binding as MultiCardNumberLayoutBinding
        floorDataBinding.setNumberFloorData(FloorData.Defaults.numberFloorData)
        floorDataBinding.lifecycleOwner = lifecycleOwner
        cardNumberLayout = floorDataBinding.root
        val layoutParams = floorDataBinding.root.layoutParams
        if (layoutParams is CustomStaggeredLayoutManager.LayoutParams) {
            // Makes the row span every column of the staggered layout; other layout params are
            // left untouched.
            layoutParams.isFullSpan = true
        }
        return BindingAdapter.BindingViewHolder(floorDataBinding)
    }

    override fun getFloorId(): String = floorId

    override fun setFloorId(floorId: String) {
        this.floorId = floorId
    }

    /**
     * The layout resource id doubles as the view type and is handed to getLayoutResId when holders
     * are created.
     */
    override fun getItemViewType(position: Int): Int = R.layout.multi_card_number_layout
}
