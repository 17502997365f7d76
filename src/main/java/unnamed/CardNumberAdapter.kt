/*
 * Binds the scene card item of a floor list, using the one CardStateProvider instance as the
 * binding model. createItemViewHolder stores the most recently created root in cardView, which
 * bindItem's hidden branch and getCurrentCardView both read; getCurrentCardView reaches it through
 * the adapter held by MultiSceneInitializer's floor client. Each bind records the measured text
 * height with FloorHeightConfig and shows or hides the item according to SceneStateController.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardNumberAnimationListenerImpl
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenWidth

class CardNumberAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val widgetNumber: Int,
    private val singleRowSpan: Int
) : BaseDataBindingAdapter<CardStateProvider, ModelBinding>(context, widgetNumber, singleRowSpan) {
    companion object {
        fun getCurrentCardView(): View? {
            return MultiSceneInitializer.getFloorClient().floorAdapter.cardNumberAdapter.cardView
        }
    }

    private var cardView: View? = null
    private val cardNumberAnimationListener = CardNumberAnimationListenerImpl()

    /**
     * Registers the animation listener with the SceneAnimationManager instance once per adapter,
     * at construction.
     */
    init {
        SceneAnimationManager.getInstance().addListener(cardNumberAnimationListener)
    }


     override fun bindItem(binding: ModelBinding, item: CardStateProvider, holder: RecyclerView.ViewHolder) {
        FloorHeightConfig.setCardNumberHeight(
            binding.textView.measureTextHeight(binding.textView.text, holder.itemView.context.getScreenWidth()
            )
        )
        // When hidden, the item height and cardView's top margin both get 0 and the root is GONE;
        // otherwise only visibility is restored, so height and margin keep whatever was last set.
        if (SceneStateController.isHide()){
            setViewHeight(holder.itemView, 0)
            setViewMargins(cardView, top = 0)
            binding.root.visibility = View.GONE
        }else{
            binding.root.visibility = View.VISIBLE
        }
    }

     override fun createItemViewHolder(parent: ViewGroup, binding: ModelBinding): RecyclerView.ViewHolder {
        Logger.i("CardNumberAdapter", "CardNumberAdapter onCreateViewHolder")
        binding.model = CardStateProvider.getInstance() //单例
        binding.lifecycleOwner = lifecycleOwner
        cardView = binding.root
        val layoutParams = binding.root.layoutParams
        // Only params from CustomStaggeredLayoutManager are marked full span; any other layout
        // params are left unchanged.
        if (layoutParams is CustomStaggeredLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
        return BaseBindingAdapter.BindingViewHolder(binding)    }

    fun bindItemWithPayload(
        binding: ModelBinding,
        item: CardStateProvider,
        holder: RecyclerView.ViewHolder
    ) {
        bindItem(binding, item, holder)
    }

    /**
     * Every position returns layoutResId, so all items share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return layoutResId
    }

    override fun getFloorName(): String {
        return "Scene"
    }

}
