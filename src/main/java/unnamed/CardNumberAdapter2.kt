/*
 * Adapter for a single full-width floor whose row is a data-bound card-number layout tied to the
 * shared scene view model. onCreateViewHolder inflates the binding, attaches the view model
 * singleton and a lifecycle owner, and makes the row span every column of a staggered layout.
 * bindItem measures the title text height against the screen height and stores it in
 * ViewParams.titleHeight.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.servicecore.utils.Logger

class CardNumberAdapter2 (context: Context): FloorAdapter<SceneDataViewModel, CardNumberLayout2Binding>(context) {

    /**
     * Inflates with the application-wide context rather than the constructor's context, which is
     * kept separately for measuring the screen height.
     */
    private val inflater by lazy { LayoutInflater.from(AppContext.getGlobalContext()) }

    private val context12 = context

    private var title = "Scene"

    /**
     * The view model singleton is fetched on first use and bound to every holder this adapter
     * creates.
     */
    private val item by lazy { SceneDataViewModel.getInstance() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.i("CardNumberAdapter", "CardNumberAdapter onCreateViewHolder")
        val binding = DataBindingUtil.inflate<CardNumberLayout2Binding>(inflater, getLayoutId(viewType), parent, false)
        binding.viewModel = item
        // The binding needs a lifecycle owner so that LiveData expressions in the layout can
        // update the view.
        binding.lifecycleOwner = SceneDiRegistry.hiboardLifecycleOwner

        // 让该 item 占满整行
        val lp = binding.root.getLayoutParams()
        // Only staggered layout params carry isFullSpan, so other kinds of layout params are left
        // unchanged.
        if (lp is CustomStaggeredLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
        return BaseBindingAdapter.BindingHolder(binding)
    }

    /**
     * Every position returns the same layout resource ID. onCreateViewHolder receives that ID as
     * the view type and passes it to getLayoutId.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.card_number_layout2
    }

    override fun getFloorName(): String {
        return title
    }

    override fun bindItem(
        viewDataBinding: CardNumberLayout2Binding,
        item: SceneDataViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        // The height depends on the current text and the screen height, and each bind overwrites
        // the single shared ViewParams.titleHeight.
        val height = TextViewUtils.measureTitleHeight(viewDataBinding.cardNumberText, viewDataBinding.cardNumberText.text, ViewUtils.getScreenHeight(context12))
        ViewParams.titleHeight = height
    }

    /**
     * Public entry point that runs the same title measurement as bindItem.
     */
    fun bindView(
        viewDataBinding: CardNumberLayout2Binding,
        item: SceneDataViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        bindItem(viewDataBinding, item, holder)
    }
}
