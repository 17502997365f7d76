/*
 * Pager adapter for an expanded folder, where each page is one list of AppResource2 items shown by
 * its own NoScrollRecycleView inside a PageViewHolder. refreshPages or syncDiff must run before
 * any page is created or bound, because they set the folder id, name and position that
 * onCreateViewHolder and bindPage read. bindingRecyclerViewMap links page positions to the inner
 * lists that are currently bound. Through it, refreshSingleData, removeItemInPage and syncDiff
 * update visible pages in place instead of rebinding the whole pager. destroy and refreshPages
 * clear both the page data and that map.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.NoScrollRecycleView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

/**
 * classes : ExpandFolderPagerAdapter
 * description : 展开文件夹分页适配器
 */
@NBSInstrumented
class ExpandFolderPagerAdapter(private var emptyAreaClickListener: (() -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * This tag is also used by the nested PageViewHolder.
         */
        private const val LOG_TAG: String = "MODULE_HOME_TAG"
    }
    
    // 按页拆分后当前文件夹应用列表数据
    private val divideDataList: CopyOnWriteArrayList<List<AppResource2>> = CopyOnWriteArrayList()
    
    /**
     * This is set only by refreshPages or syncDiff, and reading it before then throws
     * IllegalStateException.
     */
    private var folderId: Int by Delegates.notNull()
    
    /**
     * lateinit, so onCreateViewHolder, which logs it, throws if no refresh has run yet.
     */
    private lateinit var folderName: String
    
    /**
     * The folder's position is passed to each page's inner list through bindView and, like
     * folderId, throws if read before it is set.
     */
    private var folderPosition: Int by Delegates.notNull()
    
    /**
     * Maps a page position to the inner list bound for it, and bindPage keeps each view under at
     * most one key.
     */
    private val bindingRecyclerViewMap: HashMap<Int, NoScrollRecycleView> = HashMap()
    /**
     * Clears the folder views of all bound pages, forgets both the views and the data, and then
     * notifies so the pager shows no pages.
     */
    fun destroy() {
        Logger.d(LOG_TAG, "ExpandFolderPagerAdapter destroy")
        divideDataList.clear()
        bindingRecyclerViewMap.forEach {
            it.value.clearFolderView()
        }
        bindingRecyclerViewMap.clear()
        notifyDataSetChanged()
    }
    
    private fun bindPage(holder: PageViewHolder, position: Int) {
        Logger.d(LOG_TAG, "ExpandFolderPagerAdapter onBindViewHolder position=${position}")
        holder.bindView(folderId, folderName, folderPosition)
        // A recycled holder can still be mapped under the page it showed before, so removing it by
        // identity stops updates for that old page from reaching this view.
        bindingRecyclerViewMap.values.removeAll { it === holder.binding.noscrollRecyclerView }
        bindingRecyclerViewMap[position] = holder.binding.noscrollRecyclerView
        // Each bind gets a fresh animator, with change animations turned off so that item change
        // updates are not animated.
        holder.binding.noscrollRecyclerView.itemAnimator = PageItemAnimator().apply {
            supportsChangeAnimations = false
        }
        // For a position past the data this is null, and it is passed to refreshView as it is.
        val pageAppList = getPageAppList(position)
        holder.binding.noscrollRecyclerView.refreshView(pageAppList)
        holder.binding.noscrollRecyclerView.onEmptyAreaClickListener = emptyAreaClickListener
    }
    
    
    /**
     * The layout is inflated from AppContext.globalContext rather than parent.context, and
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = DataBindingUtil.inflate<FolderExpandFragmentBinding>(
            LayoutInflater.from(AppContext.globalContext),
            R.layout.magic_library_folder_expand_fragment_layout, parent, false
        )
        Logger.d("ExpandFolderPagerAdapter onCreateViewHolder folderName=${folderName}")
        return PageViewHolder(binding)
    }
    
    
    /**
     * Resets everything: it stores the folder details, replaces all pages, clears the old inner
     * lists and rebinds through notifyDataSetChanged. The map is emptied because its positions may
     * now point to other pages, and bindPage fills it again.
     */
    @MainThread
    fun refreshPages(folderId: Int, folderName: String, position: Int, pagersAppList: List<List<AppResource2>>) {
        Logger.d(LOG_TAG, "ExpandFolderPagerAdapter refresh papers size=${pagersAppList.size} folder=${folderName}")
        this.folderId = folderId
        this.folderName = folderName
        folderPosition = position
        divideDataList.clear()
        divideDataList.addAll(pagersAppList)
        bindingRecyclerViewMap.forEach {
            it.value.clearFolderView()
        }
        bindingRecyclerViewMap.clear()
        Logger.d(LOG_TAG, "ExpandFolderPagerAdapter refresh divideDataList size=${divideDataList.size}")
        notifyDataSetChanged()
    }
    
    /**
     * Replaces a single item in a single page. If page is outside the data, nothing changes, while
     * an index outside that page's list throws IndexOutOfBoundsException from set.
     */
    @MainThread
    fun refreshSingleData(singleAppInfo: AppResource2, index: Int, page: Int) {
        for (i in 0 until divideDataList.size) {
            if (i == page) {
                val oldData = divideDataList[i]
                //防止oldData是immutable
                val newData = oldData.toMutableList()
                newData.set(index, singleAppInfo)
                Logger.d(
                    LOG_TAG,
                    "ExpandFolderPagerAdapter refreshSingleData before i:$i divideDataList[i]:${divideDataList[i]}"
                )
                divideDataList[i] = newData
                Logger.d(
                    LOG_TAG,
                    "ExpandFolderPagerAdapter refreshSingleData after i:$i divideDataList[i]:${divideDataList[i]}"
                )
                break
            }
        }
        // A page that is not bound only gets its data changed, and bindPage reads the new list
        // when it later shows that page.
        val recyclerView = bindingRecyclerViewMap[page]
        recyclerView?.refreshSingleItem(singleAppInfo, index)
    }
    
    @MainThread
    fun removeItemInPage(newPages: List<List<AppResource2>>, index: Int, page: Int) {
        // This is read before the data is replaced, because itemCount comes from
        // divideDataList.size.
        val oldSize = itemCount
        divideDataList.clear()
        divideDataList.addAll(newPages)
        Logger.i(
            LOG_TAG,
            "ExpandFolderPagerAdapter removeItemInPage newPages.size:${newPages.size}  oldPageSize:$oldSize  index:$index page:$page bindingRecyclerViewMap.size:${bindingRecyclerViewMap.size}"
        )
        
        //刷新有数据的页面
        for (pageIndex in page until divideDataList.size) {
            Logger.i(LOG_TAG, "ExpandFolderPagerAdapter removeItemInPage refreshView bindingRecyclerViewMap $pageIndex")
            // Only pages from page onward are refreshed in place, and earlier pages keep what they
            // show.
            val recyclerView = bindingRecyclerViewMap[pageIndex]
            recyclerView?.refreshView(divideDataList.getOrNull(pageIndex))
        }
        // For example, going from 3 pages to 2 reports the removed range (2, 1) and drops map keys
        // of 2 and above, so no view stays registered for a removed page.
        if (newPages.size < oldSize) {
            Logger.i(LOG_TAG, "ExpandFolderPagerAdapter removeItemInPage newPages.size < oldPageSize, notifyItemRangeRemoved")
            notifyItemRangeRemoved(newPages.size, oldSize - newPages.size)
            bindingRecyclerViewMap.keys.removeAll { it >= newPages.size }
        } else if (newPages.size > oldSize) {
            // For example, going from 2 pages to 3 reports the inserted range (2, 1), and the new
            // page is then filled by bindPage.
            Logger.i(LOG_TAG, "ExpandFolderPagerAdapter removeItemInPage newPages.size > oldPageSize, notifyItemRangeInserted")
            notifyItemRangeInserted(oldSize, newPages.size - oldSize)
        }
    }
    
    /**
     * Works like refreshPages but keeps the map and does not call notifyDataSetChanged, so bound
     * pages receive their new lists in place.
     */
    @MainThread
    fun syncDiff(folderId: Int, folderName: String, position: Int, pagersAppList: List<List<AppResource2>>) {
        Logger.i(LOG_TAG,"ExpandFolderPagerAdapter folder=$folderName syncDiff papersSize=${pagersAppList.size} divideDataList.size:${divideDataList.size} bindingRecyclerViewMap.size:${bindingRecyclerViewMap.size}" )
        this.folderId = folderId
        this.folderName = folderName
        folderPosition = position
        divideDataList.clear()
        divideDataList.addAll(pagersAppList)
        // Walks keys from 0 up to the map's size, and a key that is not in the map or has no page
        // data is skipped.
        for (index in 0 until bindingRecyclerViewMap.size) {
            Logger.i(LOG_TAG,"ExpandFolderPagerAdapter syncDiff divideDataList.size:${divideDataList.size} index:$index" )
            val diffData = divideDataList.getOrNull(index)
            diffData?.let {
                bindingRecyclerViewMap[index]?.refreshView(it)
            }
        }
    }
    
    /**
     * Returns null when that page is not currently bound.
     */
    fun getRecyclerViewAt(page: Int): NoScrollRecycleView? {
        return bindingRecyclerViewMap[page]
    }
    
    fun getPageAppList(page: Int): List<AppResource2>? {
        return divideDataList.getOrNull(page)
    }
    
    /**
     * The holder is tagged with its position for NBS instrumentation, and the cast relies on
     * onCreateViewHolder always returning a PageViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindPage(holder as PageViewHolder, position)
    }
    
    
    /**
     * There is one adapter item per page.
     */
    override fun getItemCount(): Int {
        return divideDataList.size
    }
    
    /**
     * classes :PageViewHolder
     * description : 每一页的View
     */
    class PageViewHolder(val binding: FolderExpandFragmentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Gives the inner list the folder's identity before bindPage hands it its items.
         */
        fun bindView(folderId: Int, folderName: String, position: Int) {
            Logger.d(LOG_TAG, "ExpandFolderPagerAdapter PageViewHolder bindView folder=[$folderName,$folderId] position=${position}")
            binding.noscrollRecyclerView.initView(folderId, folderName, position)
        }
        
    }
    
    /**
     * Only moves are animated, while adds and removes finish at once without animation.
     */
    class PageItemAnimator : DefaultItemAnimator() {
        override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
            val view = holder.itemView
            // For example, a move from x 0 to x 200 gives deltaX 200, so the view starts at
            // translationX -200, which is its old spot, and slides to 0.
            val deltaX = toX - fromX
            val deltaY = toY - fromY
            
            // 先偏移回起始位置，再动画移到目标位置
            if (deltaX != 0) view.translationX = -deltaX.toFloat()
            if (deltaY != 0) view.translationY = -deltaY.toFloat()
            // The alpha target of 1 only shows as a fade if the view was already partly
            // transparent.
            view.animate().translationX(0f).translationY(0f).alpha(1.0f) // 增加淡入效果
            .setDuration(moveDuration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchMoveFinished(holder)
                }
                
                // On cancel the view jumps back to its resting offset and full opacity.
                override fun onAnimationCancel(animation: Animator) {
                    view.translationX = 0f
                    view.translationY = 0f
                    view.alpha = 1.0f
                }
            }).start()
            return true
        }
        
        /**
         * The view's own animator is cancelled first, so a running move stops before the base
         * class clears its pending state.
         */
        override fun endAnimation(item: RecyclerView.ViewHolder) {
            item.itemView.animate().cancel() // 保证旧动画终止
            super.endAnimation(item)
        }
        
        override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
            dispatchAddFinished(holder)
            return true
        }
        
        override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
            dispatchRemoveFinished(holder)
            return true
        }
    }
    
}
