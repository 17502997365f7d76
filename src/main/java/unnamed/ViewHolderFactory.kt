/*
 * Maps layout resource ids to RecyclerView view holders for app items, folders and suggested
 * folders. There are two paths. The bind methods wrap an already inflated view with
 * DataBindingUtil.bind and give null when that returns null. The inflate methods inflate the
 * layout into a new binding under root without attaching it. The create methods pick a path by
 * viewType and throw IllegalArgumentException for any layout they don't list, so a new layout
 * needs both a branch and a holder method.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger

object ViewHolderFactory {

    /**
     * 创建viewHolder
     */
    fun createHolder(@LayoutRes viewType: Int, view: View): BindingViewHolder2<*>? = when (viewType) {

        // createHolder handles only the normal and stack app layouts, and its null result comes
        // from a failed bind.
        R.layout.magic_library_normal_app_view_layout -> {
            bindNormalAppHolder(view)
        }

        R.layout.magic_library_stack_app_view_layout -> {
            bindStackAppHolder(view)
        }

        else -> throw IllegalArgumentException("createHolder with viewType=$viewType not founded")
    }

    /**
     * 创建viewHolder
     */
    fun createFolderHolder(
        @LayoutRes viewType: Int,
        view: View,
        root: ViewGroup,
        exposeHelper: RecycleViewExposeHelper
    ): BaseBindingViewHolder<*>? =
        when (viewType) {
            // Only the folder item and suggested folder layouts are handled here, and both holders
            // also receive viewType, root and exposeHelper.
            R.layout.magic_library_folder_item_layout -> {
                bindFolderItemHolder(viewType, view, root, exposeHelper)
            }

            R.layout.magic_library_layout_folder_suggest -> {
                bindSuggestFolderHolder(viewType, view, root, exposeHelper)
            }

            else -> throw IllegalArgumentException("createHolder with viewType=$viewType not founded")
        }

    /**
     * 普通应用样式holder
     */
    fun bindNormalAppHolder(view: View): NormalAppViewHolder? {
        // The elvis return makes a missing binding a null holder rather than an exception, so
        // callers of createHolder must handle null.
        val binding = DataBindingUtil.bind<NormalAppViewBinding>(view) ?: return null
        return NormalAppViewHolder(binding)
    }

    /**
     * 叠加应用样式holder
     */
    internal fun bindStackAppHolder(view: View): StackAppViewHolder? {
        val binding = DataBindingUtil.bind<StackAppViewBinding>(view) ?: return null
        return StackAppViewHolder(binding)
    }

    /**
     * folder -> holder
     */
    fun bindFolderItemHolder(
        @LayoutRes viewType: Int, view: View, root: ViewGroup, exposeHelper: RecycleViewExposeHelper
    ): FolderViewHolder? {
        // Unlike the app holders, folder holders get the layout id, parent group and exposure
        // helper along with the binding.
        val binding = DataBindingUtil.bind<FolderItemBinding>(view) ?: return null
        return FolderViewHolder(binding, viewType, root, exposeHelper)
    }

    /**
     * 推荐分组并内容的holder
     */
    fun bindSuggestFolderHolder(
        @LayoutRes viewType: Int, view: View, root: ViewGroup, exposeHelper: RecycleViewExposeHelper
    ): SuggestFolderViewHolder? {
        val binding = DataBindingUtil.bind<FolderContentBinding>(view) ?: return null
        return SuggestFolderViewHolder(binding, viewType, root, exposeHelper)
    }

    /**
     * 推荐分组中的单个App的Holder
     */
    fun bindFolderHolder(
        @LayoutRes viewType: Int, folderName: String, view: View
    ): SuggestFolderItemViewHolder? {
        // None of this object's create methods reach this method; the caller supplies the layout
        // id and folder name, and both go straight to the holder.
        val binding = DataBindingUtil.bind<ItemSuggestBinding>(view) ?: return null
        return SuggestFolderItemViewHolder(viewType, folderName, binding)
    }

    /**
     * Inflating counterpart of createHolder for the same two app layouts; it never returns null
     * and throws for any other viewType.
     */
    fun createAppHolder(@LayoutRes viewType: Int, root: ViewGroup): BindingViewHolder2<*> = when (viewType) {
        R.layout.magic_library_normal_app_view_layout -> {
            inflateNormalAppHolder(viewType, root)
        }

        R.layout.magic_library_stack_app_view_layout -> {
            inflateStackAppHolder(viewType, root)
        }

        else -> throw IllegalArgumentException("createAppHolder with viewType=$viewType not founded")
    }

    /**
     * viewHolder 入口
     */
    fun createViewHolder(
        @LayoutRes viewType: Int, root: ViewGroup, exposeHelper: RecycleViewExposeHelper
    ): BaseBindingViewHolder<*> {
        // Five folder-style layouts are handled here, and only the folder item and suggested
        // folder holders are given exposeHelper.
        return when (viewType) {
            R.layout.magic_library_folder_item_layout -> {
                inflateFolderHolder(viewType, root, exposeHelper)
            }

            R.layout.magic_library_folder_full_item_layout -> {
                inflateFullFolderHolder(viewType, root)
            }

            R.layout.magic_library_layout_folder_suggest -> {
                inflateSuggestFolderHolder(viewType, root, exposeHelper)
            }

            R.layout.magic_library_layout_folder_suggest_preview -> {
                inflateSuggestPreviewHolder(viewType, root)
            }

            R.layout.magic_library_folder_preview_item_layout -> {
                inflatePreviewFolderHolder(viewType, root)
            }

            else -> throw IllegalArgumentException("createHolder with viewType=$viewType not founded")
        }
    }

    /**
     * 分组中的普通应用样式holder
     */
    fun inflateFolderHolder(
        @LayoutRes viewType: Int, root: ViewGroup, exposeHelper: RecycleViewExposeHelper
    ): FolderViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create folder item holder")
        // attachToRoot is false so RecyclerView attaches the item itself, while root still
        // supplies the layout params for the new view.
        val view = DataBindingUtil.inflate<FolderItemBinding>(
            LayoutInflater.from(AppGlobals.context), viewType, root, false
        )
        return FolderViewHolder(view, viewType, root, exposeHelper)
    }

    /**
     * 全屏类型的普通应用样式holder
     */
    fun inflateFullFolderHolder(@LayoutRes viewType: Int, root: ViewGroup): FullFolderViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create full folder item holder")
        val binding = DataBindingUtil.inflate<FullItemBinding>(
            LayoutInflater.from(AppGlobals.context), viewType, root, false
        )
        // Full span makes the item stretch across every column of a StaggeredGridLayoutManager;
        // under any other layout manager the params are another type and the item keeps its normal
        // span.
        val lp = binding.root.layoutParams
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory create full folder item holder lp=$lp")
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.setFullSpan(true)
        }
        return FullFolderViewHolder(binding, viewType, root)
    }

    /**
     * 推荐分组并内容的holder
     */
    fun inflateSuggestFolderHolder(
        @LayoutRes viewType: Int, root: ViewGroup, exposeHelper: RecycleViewExposeHelper
    ): SuggestFolderViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create suggest folder item holder")
        // The fixed suggest layout is inflated whatever viewType is passed, so viewType only
        // reaches the holder.
        val binding = DataBindingUtil.inflate<FolderContentBinding>(
            LayoutInflater.from(AppGlobals.context), R.layout.magic_library_layout_folder_suggest, root, false
        )
        val lp = binding.root.layoutParams
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.setFullSpan(true)
        }
        return SuggestFolderViewHolder(binding, viewType, root, exposeHelper)
    }

    /**
     * 推荐分组图标预览的holder
     */
    fun inflateSuggestPreviewHolder(
        @LayoutRes viewType: Int, root: ViewGroup
    ): SuggestFolderPreviewViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create suggest preview folder item holder")
        // Likewise, the preview layout is fixed here, and viewType is only passed on to the
        // holder.
        val binding = DataBindingUtil.inflate<FullFolderBinding>(
            LayoutInflater.from(AppGlobals.context), R.layout.magic_library_layout_folder_suggest_preview, root, false
        )
        val lp = binding.root.layoutParams
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.setFullSpan(true)
        }
        return SuggestFolderPreviewViewHolder(binding, viewType, root)
    }

    /**
     * 叠加应用样式holder
     */
    internal fun inflateStackAppHolder(@LayoutRes viewType: Int, root: ViewGroup): StackAppViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create stack app item holder")
        // Stack app items get no full span, so in a staggered grid they take a single column.
        val binding = DataBindingUtil.inflate<StackAppViewBinding>(
            LayoutInflater.from(AppGlobals.context), viewType, root, false
        )
        return StackAppViewHolder(binding)
    }

    /**
     * 普通应用样式holder
     */
    fun inflateNormalAppHolder(@LayoutRes viewType: Int, root: ViewGroup): NormalAppViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create normal app item holder")
        val binding = DataBindingUtil.inflate<NormalAppViewBinding>(
            LayoutInflater.from(AppGlobals.context), viewType, root, false
        )
        return NormalAppViewHolder(binding)
    }

    /**
     * 分组预览holder
     */
    fun inflatePreviewFolderHolder(
        @LayoutRes viewType: Int, root: ViewGroup
    ): FolderPreviewViewHolder {
        Logger.i("MODULE_HOME_TAG", "ViewHolderFactory inflate create preview folder item holder")
        // Like normal folder items, preview folder items keep their default single-column span.
        val binding = DataBindingUtil.inflate<FolderPreviewItemBinding>(
            LayoutInflater.from(AppGlobals.context), viewType, root, false
        )
        return FolderPreviewViewHolder(binding, viewType, root)
    }
}
