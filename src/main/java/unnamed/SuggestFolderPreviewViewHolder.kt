/*
 * Shows a suggested folder preview as a four-column grid in a RecyclerView. The adapter, layout
 * manager and view model are created lazily, once per holder. Binding installs them on first use,
 * and each bind resubmits the same eight fixed entries.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class SuggestFolderPreviewViewHolder(
    binding: FullFolderBinding,
    viewType: Int,
    root: ViewGroup
) : BaseBindingViewHolder<FullFolderBinding>(binding, viewType, root) {
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(
            itemView.context,
            FULL_FOLDER_SPAN_COUNT,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * An application-level view model that feeds both the data binding and the item decoration.
     */
    private val previewHelper: FolderViewModel by lazy {
        AppGlobals.getApplicationProvider().get(FolderViewModel::class.java)
    }
    private val adapter: SuggestPreviewAdapter by lazy {
        SuggestPreviewAdapter()
    }
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        binding.folderData = previewHelper
    }

    override fun bind(position: Int, data: SuggestFolderItem) {
        Logger.d(TAG, "onBindViewHolder position=$position")

        binding.recyclerView?.apply {
            // Setup runs only while the view lacks this holder's adapter, and any earlier
            // decoration is removed first so decorations do not stack.
            if (this.adapter != this@SuggestFolderPreviewViewHolder.adapter) {
                this.adapter = this@SuggestFolderPreviewViewHolder.adapter
                this.layoutManager = this@SuggestFolderPreviewViewHolder.layoutManager

                itemDecoration?.let {
                    removeItemDecoration(it)
                }
                val decoration = FolderSuggestDecoration(previewHelper)
                addItemDecoration(decoration)
                itemDecoration = decoration
            }
        }

        val iconList = mutableListOf<Int>()
        // Produces the values 1 through 8, since until excludes 9.
        for (p in 1 until 9) {
            iconList.add(p)
        }

        adapter.submitList(iconList)

        // Applies pending binding changes now instead of at the next frame.
        binding.executePendingBindings()
    }

    override fun release() {
        Logger.i("SuggestFolderPreviewViewHolder recycled")
        binding.folderContainer.onRecycled()
    }

    private companion object {
        private const val TAG = "SuggestFolderPreviewViewHolder"

        private const val FULL_FOLDER_SPAN_COUNT = 4
    }
}
