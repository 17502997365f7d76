/*
 * Shows a folder's recommended apps in a horizontal, page-snapping RecyclerView and tracks which
 * of them were actually exposed. initRecyclerView, reached through reinitRecyclerView, must run
 * first to build the view, layout manager and adapter. updateAppList then copies apps into
 * mAppList, and refreshViews wraps them as adapter items and registers the view with the expose
 * helper. The helper calls back onFolderExposureChanged, which removes seen apps from the pending
 * list, while onHide and cached refreshes report apps never seen. mCurrentFirstPosition drives
 * paging, and recycle resets the shared state.
 */
package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.MagicLibraryLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.home.presentation.utils.FolderParams
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppGlobals
import unnamed.AppResource
import unnamed.AppResourceWrapper
import unnamed.CardExpandable
import unnamed.ExpandFolderPagerAdapter
import unnamed.ExposureData
import unnamed.FolderExposureData
import unnamed.FolderTrackerUtils
import unnamed.HomeBusinessTrackerUtil
import unnamed.MainInterfaceHolder
import unnamed.PageSnapHelper
import unnamed.RecycleViewExposeHelper
import unnamed.Releasable

class HiFolderCustomizeContainer(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), RecycleViewExposeHelper.ExposeObserver {
    private var mRecyclerView: HiFolderRecyclerView? = null
    private var mAdapter: HiFolderRecyclerViewAdapter? = null
    private var mLayoutManager: MagicLibraryLinearLayoutManager? = null
    /**
     * First visible adapter position. It is set when scrolling settles and by scrollToPosition,
     * and reset to 0 on an empty list and in recycle.
     */
    private var mCurrentFirstPosition = 0
    private var mFolderId = 0
    private var mFolderPosition = 0
    /**
     * Incremented on each setDisplayNextPage call and passed to the click and exposure trackers;
     * only recycle resets it.
     */
    private var mPageNumber = 0
    /**
     * getItems hands out this same instance, so callers see later clears and additions.
     */
    private var mAppList = CopyOnWriteArrayList<AppResource>()
    private var mFolderName = ""
    /**
     * Snapshot of mAppList taken on a non-cached refresh; it shrinks as exposure callbacks report
     * apps that were seen.
     */
    private val mCurrentAllNotExposureAppList = CopyOnWriteArrayList<AppResource>()
    private val exposeHelper by lazy { RecycleViewExposeHelper() }

    /**
     * When isCacheData is true and the adapter has valid apps, no new snapshot is taken and
     * missing exposures are reported instead; null or false takes the snapshot branch.
     */
    private fun refreshViews(localAppPkgName: Set<String>, isCacheData: Boolean?) {
        Logger.d(
            FOLDER_TAG,
            "refreshViews mAppList=${mAppList.size} isCacheData=$isCacheData ${mAdapter?.countValidApps()}"
        )
        if (isCacheData == true && (mAdapter?.countValidApps() ?: 0) > 0) {
            //出现常用App曝光补偿缺失
            Logger.d(
                FOLDER_TAG,
                "reportFolderExposure_recommend mCurrentAllNotExposureAppList=%s",
                mCurrentAllNotExposureAppList.map { it.appName() to it.packageName() }
            )
            Logger.d(FOLDER_TAG, "refreshViews mAppList=$%s}",
                mAppList.map { it.appName() to it.packageName() })
            // Keeps pending apps that no longer appear in mAppList, matched by package name. With
            // pending A, B, C, mAppList A, D and local {B}, this gives B and C, and the filter
            // below keeps only B.
            val hasNotExistApp = mCurrentAllNotExposureAppList.filterNot {
                mAppList.any { mCurrentAllNotExposureAppList ->
                    mCurrentAllNotExposureAppList.packageName() == it.packageName()
                }
            }
            val hasExistApp = hasNotExistApp.filter {
                localAppPkgName.contains(it.packageName())
            }
            Logger.d(
                FOLDER_TAG,
                "refreshViews hasExistApp=%s",
                hasExistApp.map { it.appName() to it.packageName() })
            if (hasExistApp.isNotEmpty()) {
                HomeBusinessTrackerUtil.reportExposureFailed(
                    hasExistApp.map { it.getRecord() }, "20013"
                )
            }
        } else {
            // A fresh snapshot replaces the pending list, so exposure state from the previous list
            // is dropped.
            mCurrentAllNotExposureAppList.clear()
            mCurrentAllNotExposureAppList.addAll(mAppList)
            if (mAppList.isNotEmpty()) {
                mRecyclerView?.let { mRecyclerView ->
                    exposeHelper.addRecycleView(
                        mRecyclerView,
                        isVertical = true,
                        isGlobalLayoutListener = true,
                        viewName = FOLDER_TAG,
                        isFolder = true
                    )
                    exposeHelper.registerExposeObserver(mRecyclerView, this)
                }
            }
        }
        // Runs in both branches, so the adapter always reflects mAppList, placeholders included.
        updateAdapterItems()
        if (mAppList.isEmpty()) {
            mCurrentFirstPosition = 0
        }
    }

    /**
     * Scrolls only when the target falls outside the window from mCurrentFirstPosition to
     * mCurrentFirstPosition + PAGE_OFFSET. With first = 4, positions 4 through 8 leave the list
     * still, while 3 or 9 scroll.
     */
    fun setCurrentItemPosition(position: Int) {
        Logger.d(
            FOLDER_TAG, "setCurrentItemPosition position=$position mCurrentFirstPosition=${mCurrentFirstPosition}"
        )
        if (position > mCurrentFirstPosition + PAGE_OFFSET || position < mCurrentFirstPosition) {
            scrollToPosition(position)
        }
    }

    /**
     * removeAllViews first, so a repeated call through reinitRecyclerView replaces the old list
     * instead of stacking a second one. Counters and lists are not reset here.
     */
    private fun initRecyclerView(context: Context) {
        Logger.d(FOLDER_TAG, "initRecyclerView")
        removeAllViews()

        mRecyclerView = HiFolderRecyclerView(context).apply {
            tag = "EXPAND_RECOMMEND"
            //移除文件夹相关悬浮窗（拖拽）图层相关动画效果
            itemAnimator = ExpandFolderPagerAdapter.PageItemAnimator()
        }

        mLayoutManager = MagicLibraryLinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        mRecyclerView?.layoutManager = mLayoutManager

        addView(
            mRecyclerView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppGlobals.context.resources.getDimensionPixelSize(
                    R.dimen.magic_library_folder_recommend_app_item_height
                )
            )
        )

        mAdapter = HiFolderRecyclerViewAdapter()
        mRecyclerView?.adapter = mAdapter
        //增加自定义对齐方式
        PageSnapHelper().attachToRecyclerView(mRecyclerView)
        mAdapter?.setAppClickListener {
            handleAppClick(it)
        }
        mAdapter?.setMoreClickListener {
            processRecommendMoreClick()
        }

        // Records the first visible item only once scrolling stops, so paging is computed from the
        // settled page.
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager != null) {
                    val firstPosition = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    Logger.d(
                        FOLDER_TAG,
                        "onScrollStateChanged mCurrentFirstPosition=$mCurrentFirstPosition firstPosition=$firstPosition"
                    )
                    if (mCurrentFirstPosition != firstPosition) {
                        mCurrentFirstPosition = firstPosition
                    }
                }
            }
        })
    }

    /**
     * Passes true to processCloseExpendFolder on the main interface, cast to CardExpandable.
     */
    private fun processRecommendMoreClick() {
        (MainInterfaceHolder.getInstance().mainInterface.get() as CardExpandable).processCloseExpendFolder(
            true
        )
    }

    fun reinitRecyclerView() {
        initRecyclerView(context)
    }

    /**
     * The item count passed to the tracker is mAppList.size, which leaves placeholders out.
     */
    private fun handleAppClick(appResource: AppResource) {
        //极速应用文件夹打点
        FolderTrackerUtils.trackItemClick(
            appResource,
            FolderParams(mFolderId, mFolderName, mFolderPosition),
            mPageNumber,
            getItemCount()
        )
    }

    /**
     * For visible entries, the first data element of each entry is read as an AppResource, and
     * pending apps with a matching record appId are removed. Pending apps with no record or appId
     * are never removed, because mapNotNull drops null ids. Invisible entries are reported as
     * ending exposure, together with the folder info.
     */
    override fun onFolderExposureChanged(
        isCacheData: Int,
        visibleFolderList: List<FolderExposureData>,
        invisibleFolderList: List<FolderExposureData>,
        appList: List<ExposureData>?
    ) {
        Logger.d(
            FOLDER_TAG,
            "reportFolderExposure_recommend" + "->visibleFolderList=${visibleFolderList.size}, " + "content=${visibleFolderList.map { it.geFolderContentName() }}; " + "invisibleFolderList=${invisibleFolderList.size}, " + "content=${invisibleFolderList.map { it.geFolderContentName() }}"
        )
        if (visibleFolderList.isNotEmpty()) {
            //极速应用文件夹闭环打点
            FolderTrackerUtils.trackFolderExposureEndStart(visibleFolderList)

            //出现常用App曝光补偿缺失
            val currentNotExposureAppIdList = visibleFolderList.mapNotNull {
                (it.data.getOrNull(0) as? AppResource)?.getRecord()?.appId
            }
            //移除已曝光应用
            mCurrentAllNotExposureAppList.removeAll {
                currentNotExposureAppIdList.contains(it.getRecord()?.appId)
            }
            Logger.d(
                FOLDER_TAG,
                "reportFolderExposure_recommend mCurrentAllNotExposureAppList=${
                    mCurrentAllNotExposureAppList.map { it.appName() to it.packageName() }
                }"
            )
        }
        if (invisibleFolderList.isNotEmpty()) {
            FolderTrackerUtils.trackFolderExposureEnd(
                invisibleFolderList, FolderParams(
                    mFolderId,
                    mFolderName,
                    mFolderPosition
                ), mPageNumber, getItemCount()
            )
        }
    }

    /**
     * A null or empty list still clears mAppList and refreshes, so the adapter ends up with
     * placeholders only.
     */
    fun updateAppList(
        appList: List<AppResource>?, localAppList: Set<String>, isCacheData: Boolean?
    ) {
        mAppList.clear()
        if (appList?.isNotEmpty() == true) {
            mAppList.addAll(appList)
        }
        refreshViews(localAppList, isCacheData)
    }

    fun setFolderInfo(folderName: String, folderId: Int, folderPosition: Int) {
        Logger.d(
            FOLDER_TAG,
            "setFolderInfo folderName=$folderName folderId=$folderId position=$folderPosition"
        )
        this.mFolderName = folderName
        this.mFolderId = folderId
        this.mFolderPosition = folderPosition
    }

    /**
     * The page counter rises even when no scroll follows. The target is mCurrentFirstPosition +
     * PAGE_OFFSET, so 0 goes to 4. scrollToPosition drops out-of-range targets: with first = 4 and
     * 7 adapter items, target 8 is ignored.
     */
    fun setDisplayNextPage() {
        mPageNumber++
        mAdapter?.let { adapter ->
            Logger.d(
                FOLDER_TAG,
                "setDisplayNextPage mCurrentFirstPosition=$mCurrentFirstPosition itemCount=${adapter.countValidApps()} size=${mAppList.size}"
            )
            if (adapter.countValidApps() > 0 && mCurrentFirstPosition < adapter.countValidApps()) {
                var nextPagePosition: Int
                mCurrentFirstPosition.let {
                    nextPagePosition = it + PAGE_OFFSET
                    Logger.d(
                        FOLDER_TAG,
                        "setDisplayNextPage mCurrentFirstPosition=$it nextPagePosition=$nextPagePosition"
                    )
                }
                scrollToPosition(nextPagePosition)
            }
        }
    }

    /**
     * Bounds are checked against the adapter's itemCount, which includes placeholders.
     * scrollToPositionWithOffset with offset 0 aligns the target item to the start edge, while
     * scrollToPosition only brings it into view.
     */
    private fun scrollToPosition(position: Int) {
        Logger.d(FOLDER_TAG, "scrollToPosition position=$position")
        if (position >= 0 && position < (mRecyclerView?.adapter?.itemCount ?: 0)) {
            mCurrentFirstPosition = position
            mRecyclerView?.scrollToPosition(mCurrentFirstPosition)
            this.mLayoutManager?.scrollToPositionWithOffset(mCurrentFirstPosition, 0)
        }
    }

    /**
     * Counts real apps only, not placeholder items.
     */
    fun getItemCount(): Int {
        return mAppList.size
    }

    fun getItems(): CopyOnWriteArrayList<AppResource> {
        return mAppList
    }

    /**
     * Does nothing unless the folder is visible. Otherwise it ends exposure tracking on the view,
     * then reports apps in mAppList that are missing from the exposed list.
     */
    fun onHide(from: String, hiFolderIsVisible: Boolean) {
        Logger.d(FOLDER_TAG, "onHide recommend from=$from hiFolderIsVisible=$hiFolderIsVisible")
        if (!hiFolderIsVisible) {
            return
        }
        mRecyclerView?.let { recycleView ->
            exposeHelper.destroyOnHide(recycleView)
        }
        trackExposeFailedAds(mAppList)
    }

    /**
     * Every app except the last is wrapped with type 1000003, and the last one with 1000001.
     * Null-resource items of type 1000002 then pad the list to five. Three apps give two 1000003
     * items, one 1000001 and two placeholders; six apps get no padding.
     */
    private fun updateAdapterItems() {
        val insertItems = CopyOnWriteArrayList<AppResourceWrapper>()
        mAppList.forEachIndexed { index, appResource ->
            if (index != (mAppList.size - 1)) {
                insertItems.add(
                    AppResourceWrapper(
                        1000003, appResource
                    )
                )
            } else {
                insertItems.add(
                    AppResourceWrapper(
                        1000001, appResource
                    )
                )
            }
        }

        // Negative when there are more than five apps; the size check below keeps the loop from
        // running in that case.
        val needPlaceholderSize = 5 - mAppList.size
        if (mAppList.size < 5) {
            //占位符
            for (i in 0 until needPlaceholderSize) {
                insertItems.add(
                    AppResourceWrapper(
                        1000002, null
                    )
                )
            }
        }
        mAdapter?.updateList(insertItems)
    }

    /**
     * Tears down in order: it drops cached item views, stops exposure tracking, releases
     * Releasable descendants, unregisters this observer and lets the layout manager clear the
     * view. It then resets paging and lists and releases the adapter.
     */
    fun recycle() {
        Logger.d(FOLDER_TAG, "recycled recommend")
        mRecyclerView?.let { mRecycleView ->
            mRecycleView.setItemViewCacheSize(0)
            exposeHelper.onDestroyView(mRecycleView)
            trimChildViews(mRecycleView)
            exposeHelper.unregisterExposeObserver(mRecycleView, this)
            mLayoutManager?.let { mLayoutManager ->
                mLayoutManager.recyclerAndClear(mRecycleView)
            }
        }
        mPageNumber = 0
        mCurrentFirstPosition = 0
        mAppList.clear()
        mCurrentAllNotExposureAppList.clear()
        mAdapter?.release()
    }

    /**
     * Walks the tree depth-first and releases each Releasable view. Any exception ends the walk at
     * that point and is only logged.
     */
    private fun trimChildViews(viewGroup: ViewGroup) {
        try {
            val count = viewGroup.childCount
            for (index in 0 until count) {
                val view = viewGroup.getChildAt(index)
                if (view is Releasable) {
                    view.release()
                }
                if (view is ViewGroup) {
                    trimChildViews(view)
                }
            }
        } catch (e: Exception) {
            Logger.d(FOLDER_TAG, "onTrimMemory exception:$e")
        }
    }

    fun onVisible(from: String) {
        Logger.d(FOLDER_TAG, "onVisible recommend from=$from")
        // Resumes exposure tracking for the list when it becomes visible again.
        mRecyclerView?.let {
            exposeHelper.showOnVisible(it)
        }
    }

    /**
     * Each exposed entry is split on "-", and its second segment is compared with an app's package
     * name, so "a-b" matches package b. Entries without "-" match nothing. Apps with no match are
     * reported with code "20024".
     */
    private fun trackExposeFailedAds(currentRecommendList: List<AppResource>) {
        val notExposureAppList = mutableListOf<AppResource>()
        val exposureFolderList: List<String> =
            exposeHelper.getExposedFolderList()
        Logger.d(
            FOLDER_TAG,
            "trackerExposeFailedAd exposureFolderList size=${exposureFolderList.size} exposureFolderList=$exposureFolderList"
        )
        Logger.d(
            FOLDER_TAG, "trackerExposeFailedAd currentRecommendList=${
                currentRecommendList.map { appResource ->
                    appResource.appName() to appResource.id
                }
            }"
        )
        currentRecommendList.forEach { appResource ->
            val exposure = exposureFolderList.find { folder ->
                appResource.packageName() == folder.split("-").let { if (it.size > 1) it[1] else "" }
            }
            if (exposure == null) {
                notExposureAppList.add(appResource)
            }
        }
        Logger.d(
            FOLDER_TAG, "trackerExposeFailedAd notExposureAppList=${
                notExposureAppList.map { appResource ->
                    appResource.appName() to appResource.id
                }
            }"
        )
        if (notExposureAppList.isNotEmpty()) {
            HomeBusinessTrackerUtil.reportExposureFailed(
                notExposureAppList.map { it.getRecord() },
                "20024"
            )
        }
    }

    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        private const val FOLDER_TAG = "HiFolderCustomizeContainer"
        /**
         * Both the step setDisplayNextPage advances and the width of the window
         * setCurrentItemPosition tolerates without scrolling.
         */
        private const val PAGE_OFFSET = 4
    }
}
