/*
 * Drives a quick letter index beside a RecyclerView: construction attaches the QuickIndexView to
 * the list and AlphaSectionView and seeds the overlay with "#", and setupListeners must then be
 * called to wire the scroll and click callbacks. Scrolling takes the first visible position, asks
 * AlphaSectionView for that section's title and shows it on the overlay, while clicks on an index
 * letter go through onSectionSelected, which scrolls the list and marks the letter chosen.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.search.presentation.ui.QuickIndexView
import com.hihonor.servicecore.utils.Logger

/**
 * 搜索快速字母索引控制器
 */
internal class SearchIndexController(
    private var recyclerView: RecyclerView?,
    private var alphaSectionView: AlphaSectionView?,
    private var quickIndexView: QuickIndexView?
) {
    private var isDragging: Boolean = false
    /**
     * Set to the first visible position when a drag starts; it is read only by the onScrolled log.
     */
    private var flingStartPosition = 0
    /**
     * Resolved lazily by findFirstVisiblePosition and then reused; a null result is retried on the
     * next call.
     */
    private var layoutManagerType: LayoutManagerType? = null

    enum class LayoutManagerType {
        LINEAR,
        GRID
    }

    init {
        initRecyclerView(recyclerView)
    }

    /**
     * 选择索引
     *
     * @param section  选中的section，即#或A或B等
     * @param position 索引位置
     */
    fun onSectionSelected(section: String?, position: Int) {
        Logger.d(MODULE_SEARCH_TAG, "QuickAlphaIndexController ,section:$section,pos:$position")
        if (section == null) {
            return
        }
        var selectIndex: String? = null
        // alphaSectionView is dereferenced with !! here, so it must be set whenever a non-null
        // section arrives; the first section name that QuickIndexView matches against the click
        // wins.
        for (name in alphaSectionView!!.getAllSections()) {
            // 查找与当前选中项匹配的索引
            if (quickIndexView?.matchesItem(section, name, position) == true) {
                selectIndex = name
                break
            }
        }
        // The "#" check comes before the match result, so "#" always scrolls to the top even if a
        // name matched, then falls through to mark "#" chosen.
        if ("#" == section) {
            alphaSectionView?.scrollToTop()
        } else if (selectIndex != null) {
            // 显示居中索引浮动面板
            quickIndexView?.showPopup(selectIndex)
            alphaSectionView?.scrollToSection(selectIndex)
            // 设置选中
            quickIndexView?.setChosenAndOverlay(position, selectIndex)
            // Returning skips the final call, which would otherwise overwrite the chosen entry
            // with the raw clicked section instead of the matched name.
            return
        } else if (quickIndexView?.isSwitchIndex(position) == true) {
            if (quickIndexView?.isReversed == true) {
                // 倒序时清除选中
                alphaSectionView?.clearSelection()
            } else {
                // 默认落在#号处
                alphaSectionView?.scrollToTop()
            }
        }
        // 设置选中
        quickIndexView?.setChosenAndOverlay(position, section)
    }

    /**
     * 获取当前ReclyclerView屏幕的第一个item
     */
    private fun findFirstVisiblePosition(): Int {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView?.layoutManager
        if (layoutManagerType == null) {
            layoutManagerType = resolveLayoutManagerType(layoutManager)
            if (layoutManagerType == null) {
                Logger.w(MODULE_SEARCH_TAG, "QuickAlphaIndexController , get layout manager type fail")
                // Falls back to 1 when the layout manager is missing or of another type, the same
                // value used as the default below.
                return 1
            }
        }

        var firstVisibleItemPosition = 1
        if (layoutManagerType == LayoutManagerType.LINEAR) {
            firstVisibleItemPosition =
                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else if (layoutManagerType == LayoutManagerType.GRID) {
            firstVisibleItemPosition =
                (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        }
        return firstVisibleItemPosition
    }

    private fun resolveLayoutManagerType(layoutManager: RecyclerView.LayoutManager?): LayoutManagerType? {
        return when (layoutManager) {
            is LinearLayoutManager -> {
                LayoutManagerType.LINEAR
            }

            is GridLayoutManager -> {
                LayoutManagerType.GRID
            }

            else -> {
                Logger.w(MODULE_SEARCH_TAG, "QuickAlphaIndexController ,Unsupported LayoutManager used. " +
                        "valid are LinearLayoutManager, GridLayoutManager")
                null
            }
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(recyclerView: RecyclerView?) {
        val sectionView = alphaSectionView
        if (recyclerView != null && sectionView != null) {
            // Attaching needs both the list and the section view; the "#" overlay is set either
            // way.
            quickIndexView?.attachToRecycleView(recyclerView, sectionView)
        }
        // 初始悬停框的字母
        quickIndexView?.setOverLayInfo("#")
    }

    /**
     * 设置其他的监听器
     */
    fun setupListeners() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Idle schedules the popup to hide; the start of a drag records the first
                    // visible position.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isDragging = false
                        quickIndexView?.postDismiss()
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                        flingStartPosition = findFirstVisiblePosition()
                    }

                    else -> {}
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While AlphaSectionView reports getIsAlphaItemEvent as true, scroll updates are
                // ignored and the overlay is left alone.
                if (alphaSectionView?.getIsAlphaItemEvent() == true) {
                    return
                }
                quickIndexView?.invalidate()
                val firstVisiblePos = findFirstVisiblePosition()
                // The overlay changes only when AlphaSectionView reports a visible section at the
                // first visible position; otherwise the previous letter stays.
                if (alphaSectionView?.isSectionVisible(firstVisiblePos) != true) {
                    return
                }
                val currentIndex = alphaSectionView?.getSectionTitle(firstVisiblePos)
                Logger.d(MODULE_SEARCH_TAG,
                    "QuickAlphaIndexController , firstVisiblePos = "
                            + firstVisiblePos
                            + "; currentIndex = "
                            + currentIndex
                            + "; mFlingStartPos = "
                            + flingStartPosition)
                quickIndexView?.setOverLayInfo(currentIndex)
            }
        })
        quickIndexView?.setOnItemClickListener(object : QuickIndexView.OnItemClickListener {
            // Routes index clicks into onSectionSelected with the clicked section and position.
            override fun onItemClick(s: String?, position: Int) {
                onSectionSelected(s, position)
            }
        })
    }

    /**
     * 清除索引选中
     */
    fun clearHighlight() {
        quickIndexView?.resetHighlight()
    }

    companion object {
        private const val MODULE_SEARCH_TAG = "MODULE_SEARCH_TAG"
    }
}
