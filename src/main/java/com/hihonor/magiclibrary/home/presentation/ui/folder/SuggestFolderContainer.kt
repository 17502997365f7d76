/*
 * Shows up to eight suggested app cards for a folder in a grid, built on BaseFolderContainer's
 * list machinery. refreshViews records whether there are cards to show. initViewConfig then sets
 * the layout manager, the decoration and the adapter, and registers exposure tracking. Because
 * initAdapter reads the flag refreshViews sets, refreshViews must run first. Without cards, a
 * preview adapter is shown. With cards, a SuggestFolderAppAdapter is created once and reused, and
 * updateFolderData loads and refreshes its items. recycle clears the layout manager and the
 * adapter's contents.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.MagicLibraryGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.BaseCard
import unnamed.RecycleViewExposeHelper
import unnamed.ItemExposeInfo
import unnamed.FolderViewFactory
import unnamed.ItemListSource
import unnamed.SuggestFolderAppAdapter
import unnamed.FolderSuggestDecoration
import unnamed.SuggestPreviewAdapter

class SuggestFolderContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseFolderContainer(context, attrs) {
    /**
     * One instance serves the container's lifetime, and recycle calls recyclerAndClear on it.
     */
    private val viewLayoutManager by lazy {
        MagicLibraryGridLayoutManager(
            context, 4, 1, false
        )
    }

    private val previewSuggestAdapter by lazy {
        SuggestPreviewAdapter()
    }

    private var suggestAdapter: ItemListSource? = null
    /**
     * Kept so that a repeated initViewConfig removes the old decoration before adding a new one,
     * rather than stacking them.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Written by refreshViews and read by initViewConfig and updateFolderData.
     */
    private var hasViewList = false

    override val sTag = "SuggestFolderContainer"

    // Upper limit of suggested apps shown in the folder
    private val maxItemCount = 8

    /**
     * With 11 apps, only the first 8 become cards, but each card still receives the full list of
     * 11. With fewer than 8, every app gets a card.
     */
    override fun buildShowViews(id: Int, folderName: String, from: Int, viewList: MutableList<AppResource2>): List<BaseCard<*>> {
        return viewList.take(maxItemCount)
            .map { appInfo ->
            FolderViewFactory.createSuggestFolderView(
                id,
                folderName,
                from,
                appInfo,
                viewList
            )
        }
    }

    override fun getFolderAppAdapter() = suggestAdapter

    /**
     * Reports the fixed cap of 8, not the number of cards actually built.
     */
    override fun getFolderItemCount() = maxItemCount

    override fun getFolderPoolType(): String {
       return "suggestAppPoolType"
    }

    /**
     * Runs asyncLoadView on the cards before passing them to the adapter. originList is used only
     * in the log line.
     */
    private suspend fun refreshNormalView(
        originList: List<AppResource2>,
        showViewList: List<BaseCard<*>>
    ) {
        Logger.i(
            "SuggestFolderContainer",
            "refreshNormalView position=$position;size=${originList.size}, current content=%s",
            suggestAdapter?.getItems()?.toList()
        )
        asyncLoadView(showViewList)
        suggestAdapter?.refresh(showViewList)
    }

    /**
     * There are three cases. Without a view list, the preview adapter is shown. If the suggest
     * adapter is already attached, it is kept. Otherwise a new adapter is created and stored as
     * both adapter and suggestAdapter, so the equality check matches on later calls.
     */
    private fun initAdapter(hasViewList: Boolean, folderName: String, position: Int) {
        if (!hasViewList) {
            adapter = previewSuggestAdapter
            Logger.i("SuggestFolderContainer initAdapter preview")
            return
        }
        if (adapter != null && adapter == suggestAdapter) {
            Logger.i("SuggestFolderContainer initAdapter has adapter=$adapter")
            return
        } else {
            Logger.i("SuggestFolderContainer initAdapter suggest")
            val adapter = SuggestFolderAppAdapter(
                this, folderViewPool, folderName,
                position
            )
            this.adapter = adapter
            this.suggestAdapter = adapter
        }
    }

    override fun refreshViews() {
        Logger.d("SuggestFolderContainer initCompleted")
        // An empty showViewList sets this to false, so the next initViewConfig shows the preview
        // adapter.
        this.hasViewList = showViewList.isNotEmpty()
    }

    override fun initViewConfig(refreshInfo: ItemExposeInfo) {
        super.initViewConfig(refreshInfo)
        // 关闭默认动画效果
        (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Item changes then appear without any animation.
        itemAnimator = null
        layoutManager = viewLayoutManager
        itemDecoration?.apply {
            removeItemDecoration(this)
        }
        val decoration = FolderSuggestDecoration(folderViewModel)
        addItemDecoration(decoration)
        itemDecoration = decoration
        // The folder id is passed as the adapter's position argument.
        initAdapter(hasViewList, refreshInfo.folderName, refreshInfo.folderId)
        // Skipped when exposeHelper is null. Otherwise the list is tracked under the folder name
        // and position.
        exposeHelper?.addRecycleView(
            this,
            tag = folderName,
            position = position
        )
        exposeHelper?.registerExposeObserver(this, this)
    }

    override fun recycle() {
        super.recycle()
        viewLayoutManager.recyclerAndClear(this)
        suggestAdapter?.clear()
    }

    override suspend fun updateFolderData(refreshInfo: ItemExposeInfo) {
        val from = refreshInfo.from
        Logger.d("SuggestFolderContainer refreshView folderName=$folderName, position=$position from=$from")
        // Without a view list, the preview adapter stays and nothing is refreshed.
        if (hasViewList) {
            refreshNormalView(
                originDataList,
                showViewList
            )
        }
    }
}
