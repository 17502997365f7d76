/*
 * Tracks which items of registered RecyclerViews are on screen, how much of each shows, and for
 * how long, and reports the changes to ExposeObserver instances. A parent list holds folder items
 * that carry FolderExposureData. A folder view whose own hash code keys a registered entry is
 * handled as a child list of app items that carry ExposureData2. Show, settled scroll, zero-offset
 * scroll and adapter changes all lead to dealExposeVisible. It reads the visible position range,
 * measures each item's on-screen share less the largest covering shaded view, and diffs the result
 * against the last cached set. Observers then hear of items that appeared, vanished or were
 * replaced. One visibility flag, caches keyed by RecyclerView hash code and one folder cache are
 * shared by all views, and addRecycleView must run for a view before observers are registered on
 * it.
 */
package unnamed

import android.database.Observable
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every public entry point looks a view up by its hashCode(), so the same RecyclerView instance
 * must be passed to add, register, show, hide and destroy calls.
 */
class RecycleViewExposeHelper {
    /**
     * Entries are replaced with data-class copies rather than mutated, so an ExposeViewInfo read
     * earlier can be stale after dealExposeVisible or a shadow-view change.
     */
    private val viewInfos: ConcurrentHashMap<Int, ExposeViewInfo> = ConcurrentHashMap()
    /**
     * One flag for the whole helper. showOnVisible sets it and destroyOnHide clears it. The
     * adapter and scroll listeners of every registered view read it before starting a pass.
     */
    private val isVisible = AtomicBoolean(false)
    /**
     * Per view, the app items seen in the last pass. reportViewExposure diffs against it to find
     * new and vanished items, then refills it.
     */
    private val viewExposureCache: ConcurrentHashMap<Int, CopyOnWriteArrayList<ExposureData2>> = ConcurrentHashMap<Int, CopyOnWriteArrayList<ExposureData2>>()
    /**
     * The folders seen in the last folder pass. It is one list shared by every parent view, not
     * one per view.
     */
    private val folderExposureCache: CopyOnWriteArrayList<FolderExposureData> = CopyOnWriteArrayList()
    /**
     * Per view, the app items gathered through addIfAbsentMatching since the last refresh (type
     * 3); getTotalExposureViewDataList reads it out.
     */
    private val totalExposureCache: ConcurrentHashMap<Int, CopyOnWriteArrayList<ExposureData2>> = ConcurrentHashMap<Int, CopyOnWriteArrayList<ExposureData2>>()
    /**
     * folderUnique keys of the folders reported so far. onDestroyView clears it, and so does a
     * refresh of a parent view.
     */
    private val folderUniqueCache: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    /**
     * validRang stays null until a dealExposeVisible pass finds a range, and dealExposeHide
     * reports nothing without it. isParentView selects folder handling over app handling.
     * Re-adding the same view keeps dataChangeListener, but a fresh exposeObservable is created
     * each time.
     */
    data class ExposeViewInfo constructor(
        val view: RecyclerView,
        val position: Int,
        val tag: String?,
        val validRang: Pair2<Int, Int>?,
        val shadedViewList: List<View>?,
        val isParentView: Boolean,
        val dataChangeListener: DataChangeListener,
        val exposeObservable: ExposeObservable
    )

    /**
     * The bodies are empty defaults, so an observer overrides only what it needs. The type
     * argument tells what started the pass: 0 show, 1 scroll settled, 2 hide, 3 adapter refresh, 4
     * zero-offset scroll on the EXPAND_RECOMMEND list.
     */
    interface ExposeObserver {
        fun onRangeExposedDefault(range: Pair2<Int, Int>, type: Int) {
        }

        // Receives the apps that appeared, the apps that vanished (with exposureTime filled in)
        // and the apps re-sent because isUpdateApp held. notifyVisibleChanged does not read the
        // return value.
        fun onViewExposureChanged(
            visibleList: List<ExposureData2>,
            invisibleList: List<ExposureData2>,
            replacedList: List<ExposureData2>
        ): Boolean {
            return false
        }

        // invalidViewList carries the apps of child lists that vanished along with their folder
        // and that no child observer received. It is null when there were none.
        fun onFolderExposureChanged(
            type: Int,
            visibleFolderList: List<FolderExposureData>,
            invisibleFolderList: List<FolderExposureData>,
            invalidViewList: List<ExposureData2>?
        ) {
        }
    }

    /**
     * The observer list for one registered view. Each method locks the base class's mObservers, so
     * notification and registration do not interleave, and observer callbacks run while that lock
     * is held.
     */
    inner class ExposeObservable : Observable<ExposeObserver>() {
        /**
         * Only dealExposeHide calls this, with type 2 and the view's last valid range.
         */
        fun notifyExpose(range: Pair2<Int, Int>, type: Int) {
            synchronized(this.mObservers) {
                Logger.d("HiLibraryRecycleViewExposeHelper expose observer size=" + this.mObservers.size)
                for (observer in this.mObservers) {
                    observer.onRangeExposedDefault(range, type)
                }
            }
        }

        /**
         * Returns true when at least one observer was called, whatever the observers return. On
         * false, reportViewExposure hands the vanished items back to the folder level instead.
         */
        fun notifyVisibleChanged(
            visibleList: List<ExposureData2>,
            invisibleList: List<ExposureData2>,
            replacedList: List<ExposureData2>
        ): Boolean {
            synchronized(this.mObservers) {
                Logger.d("HiLibraryRecycleViewExposeHelper expose observer size=" + this.mObservers.size)
                if (!this.mObservers.isEmpty()) {
                    var observer: ExposeObserver
                    val iterator = this.mObservers.iterator()

                    while (iterator.hasNext()) {
                        observer = iterator.next() as ExposeObserver
                        observer.onViewExposureChanged(visibleList, invisibleList, replacedList)
                    }
                    return true
                } else {
                    return false
                }
            }
        }

        fun notifyFolderExposure(
            type: Int,
            visibleFolderList: List<FolderExposureData>,
            invisibleFolderList: List<FolderExposureData>,
            invalidViewList: List<ExposureData2>?
        ) {
            synchronized(this.mObservers) {
                Logger.d("HiLibraryRecycleViewExposeHelper expose observer size=" + this.mObservers.size)
                for (observer in this.mObservers) {
                    observer.onFolderExposureChanged(type, visibleFolderList, invisibleFolderList, invalidViewList)
                }
            }
        }

        /**
         * The base Observable throws IllegalStateException when the same observer is registered
         * twice; the contains check turns a repeat call into a no-op.
         */
        override fun registerObserver(observer: ExposeObserver?) {
            synchronized(this.mObservers) {
                if (!this.mObservers.contains(observer)) {
                    super.registerObserver(observer)
                }
            }
        }

        /**
         * The base class also throws when asked to remove an observer it does not hold, so an
         * unknown observer is ignored here.
         */
        override fun unregisterObserver(observer: ExposeObserver?) {
            synchronized(this.mObservers) {
                if (this.mObservers.contains(observer)) {
                    super.unregisterObserver(observer)
                }
            }
        }
    }

    /**
     * Turns adapter changes into a refresh pass (type 3) after the next layout. Its isVisible
     * property is separate from the helper's flag. It is set when the listener is registered with
     * an adapter and cleared when it is unregistered. registerAdapterObserver and
     * unregisterAdapterObserver check it so the listener is never registered or removed twice.
     */
    inner class DataChangeListener(
        private val view: RecyclerView,

        private val tag: String?,

        private val needChanged: Boolean = true,
        var isVisible: Boolean = false
    ) : RecyclerView.AdapterDataObserver() {
        /**
         * Non-null means a refresh is already queued, so further changes before the next layout
         * add no second listener.
         */
        private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // needChanged gates only in-place item changes; inserts and removes always queue a
            // refresh.
            if (this.needChanged) {
                Logger.d("HiLibraryRecycleViewExposeHelper", tag + " view data onItemRangeChanged positionStart:" + positionStart + " itemCount:" + itemCount)
                this.onChanged()
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // The animator's moveDuration is only logged. The refresh waits for the next global
            // layout, not for the animation to end.
            val itemAnimator = view.itemAnimator
            Logger.d("HiLibraryRecycleViewExposeHelper", tag + " view data onItemRangeRemoved positionStart:" + positionStart + " itemCount:" + itemCount + ", duration=" + itemAnimator?.moveDuration)
            this.onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            Logger.d("HiLibraryRecycleViewExposeHelper", tag + " view data onItemRangeInserted positionStart:" + positionStart + " itemCount:" + itemCount + ", needChanged=" + needChanged)
            this.onChanged()
        }

        /**
         * Nothing is queued while the helper is hidden. A change made then is covered by the full
         * pass that showOnVisible runs.
         */
        override fun onChanged() {
            val visible = this@RecycleViewExposeHelper.isVisible.get()
            Logger.d("HiLibraryRecycleViewExposeHelper", "$tag data item changed isVisible=$visible")
            if (visible) {
                if (this.layoutListener == null) {
                    // New positions are in place only after RecyclerView lays out again, so the
                    // pass runs from the next global layout rather than right away.
                    this.layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing itself and clearing the field first lets the next data
                            // change queue a fresh listener.
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            this@DataChangeListener.layoutListener = null
                            // Visibility is checked again because the helper may have been hidden
                            // between the data change and the layout.
                            val nowVisible = this@RecycleViewExposeHelper.isVisible.get()
                            Logger.d("HiLibraryRecycleViewExposeHelper $tag view data changed isVisible=$nowVisible")
                            if (nowVisible) {
                                Logger.d("HiLibraryRecycleViewExposeHelper $tag view data changed start dealExposeVisible refresh")
                                dealExposeVisible(view, 3)
                            }
                        }
                    }
                    this.view.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener)
                }
            }
        }
    }

    /**
     * Marks the helper visible and runs a full pass (type 0) on this view. The work is handed to
     * MainThreadUtils4.runOrLaunch, so it may run after this call returns.
     */
    fun showOnVisible(recyclerView: RecyclerView) {
        MainThreadUtils4.runOrLaunch {
            Logger.d("HiLibraryRecycleViewExposeHelper onVisible " + recyclerView.hashCode())
            this@RecycleViewExposeHelper.isVisible.set(true)
            this@RecycleViewExposeHelper.dealExposeVisible(recyclerView, 0)
        }
    }

    /**
     * The flag is cleared first, so queued layout listeners and scroll callbacks skip their
     * passes. A parent view's hide is then reported. Child lists get no separate call; their apps
     * are reported through reportFolderExposure when their folders drop out.
     */
    fun destroyOnHide(recyclerView: RecyclerView) {
        MainThreadUtils4.runOrLaunch {
            Logger.d("HiLibraryRecycleViewExposeHelper onHide " + recyclerView.hashCode())
            this@RecycleViewExposeHelper.isVisible.set(false)
            val viewInfo = this@RecycleViewExposeHelper.viewInfos[recyclerView.hashCode()]
            if (viewInfo != null) {
                this@RecycleViewExposeHelper.dealExposeHide(viewInfo)
            }
        }
    }

    /**
     * Stops adapter updates, reports the view hidden, then drops its entry. The two-argument
     * remove deletes the entry only if it still equals the info read above, so an entry that
     * addRecycleView replaced in between stays.
     */
    fun onDestroyView(recyclerView: RecyclerView) {
        MainThreadUtils4.runOrLaunch {
            Logger.d("HiLibraryRecycleViewExposeHelper destroy start " + recyclerView.hashCode())
            val viewInfo = this@RecycleViewExposeHelper.viewInfos[recyclerView.hashCode()]
            if (viewInfo != null) {
                Logger.d("HiLibraryRecycleViewExposeHelper destroy viewExposeInfo=" + viewInfo + ", " + viewInfo.dataChangeListener.isVisible)
                unregisterAdapterObserver(recyclerView, viewInfo)
                this@RecycleViewExposeHelper.dealExposeHide(viewInfo)
                val remove = this@RecycleViewExposeHelper.viewInfos.remove(recyclerView.hashCode(), viewInfo)
                Logger.d("HiLibraryRecycleViewExposeHelper destroy end " + recyclerView.hashCode() + ", result=" + remove + " with info=" + viewInfo)
            }
            // The folder key list is cleared even when the view was not registered.
            this@RecycleViewExposeHelper.folderUniqueCache.clear()
        }
    }

    /**
     * Only a parent view with a known range reports on hide; a view whose range was never found
     * reports nothing.
     */
    private fun dealExposeHide(exposeViewInfo: ExposeViewInfo) {
        if (!exposeViewInfo.isParentView) {
            return
        }

        Logger.d("HiLibraryRecycleViewExposeHelper dealExposeHide exposeViewInfo=$exposeViewInfo")
        val range = exposeViewInfo.validRang

        if (range != null) {
            // An empty current list makes reportFolderExposure treat every cached folder as gone.
            // Each one gets its exposureTime, and its child list is reported empty too.
            exposeViewInfo.exposeObservable.notifyExpose(range, 2)
            reportFolderExposure(emptyList(), exposeViewInfo, 2, exposeViewInfo.tag)
        }
    }

    /**
     * Shared by both find methods for the two item kinds. It appends realExposure only when the
     * required fields are set and realPercent is above 1, and a null percent counts as 0. Example:
     * a percent of 40 on an item whose exposureStartTime is 0 sets the start to now and adds the
     * item. A percent of 1 leaves it out, so the next diff treats it as gone.
     */
    private fun <T> updateViewExposureData(
        exposureDataList: MutableList<T>,
        realExposure: T,
        direction: Int?,
        realPercent: Int?,
        position: Int
    ) {
        var realPercent = realPercent
        if (realExposure is FolderExposureData) {
            val folderExposureData = realExposure
            // A folder without folderName is skipped entirely, neither added nor timed.
            if (folderExposureData.folderName == null) {
                return
            }
            if (realPercent == null) {
                realPercent = 0
            }
            if (realPercent > 1) {
                folderExposureData.exposurePercent = realPercent
                // The start is set only when none is running, so a folder that stays visible
                // across passes keeps its first start. This holds because the item views
                // themselves carry these fields and the same object is seen again.
                if (folderExposureData.exposureStartTime <= 0) {
                    folderExposureData.exposureStartTime = System.currentTimeMillis()
                    Logger.d(
                        "HiLibraryRecycleViewExposeHelper",
                        "updateViewExposureData position=" + position + ", update exposureStartTime IFolderExposureData=%s",
                        folderExposureData.logData()
                    )
                }
                exposureDataList.add(realExposure)
            } else {
                Logger.d(
                    "HiLibraryRecycleViewExposeHelper",
                    "updateViewExposureData position=" + position + ", realPercent < 1 IFolderExposureData=%s",
                    folderExposureData.logData()
                )
            }
        } else if (realExposure is ExposureData2) {
            val viewExposureData = realExposure
            // An app item needs folderName, position and appName; if any is null, the item is
            // dropped.
            if (viewExposureData.folderName == null || viewExposureData.position == null || viewExposureData.appName == null) {
                return
            }
            if (realPercent == null) {
                realPercent = 0
            }
            // direction is written even when the percent turns out too low for the item to be
            // added.
            viewExposureData.direction = direction
            val currentTime = System.currentTimeMillis()
            if (realPercent > 1) {
                viewExposureData.exposurePercent = realPercent
                // An existing start is kept, as for folders above, so the final exposureTime
                // covers the whole visible stretch.
                if (viewExposureData.exposureStartTime > 0) {
                    Logger.d(
                        "HiLibraryRecycleViewExposeHelper",
                        "updateViewExposureData position=" + position + ", has exposureStartTime IViewExposureData=%s",
                        viewExposureData.logData()
                    )
                } else {
                    viewExposureData.exposureStartTime = currentTime
                }
                exposureDataList.add(realExposure)
            } else {
                Logger.d(
                    "HiLibraryRecycleViewExposeHelper",
                    "updateViewExposureData position=" + position + ", realPercent < 1 IViewExposureData=%s",
                    viewExposureData.logData()
                )
            }
        } else {
            Logger.d("HiLibraryRecycleViewExposeHelper updateViewExposureData not found exposureView type=" + realExposure)
        }
    }

    /**
     * Uses the entry that addRecycleView created; if the view is not registered yet, the observer
     * is dropped. Each addRecycleView call creates a new ExposeObservable, so observers must be
     * registered again after every add.
     */
    fun registerExposeObserver(recyclerView: RecyclerView, observer: ExposeObserver) {
        val exposeViewInfo = viewInfos[recyclerView.hashCode()]
        if (exposeViewInfo != null && exposeViewInfo.exposeObservable != null) {
            exposeViewInfo.exposeObservable.registerObserver(observer)
        }
    }

    /**
     * Acts only on the current entry's observable. An observer left on an observable that
     * addRecycleView replaced can no longer be reached here.
     */
    fun unregisterExposeObserver(recyclerView: RecyclerView, observer: ExposeObserver) {
        val exposeViewInfo = viewInfos[recyclerView.hashCode()]
        if (exposeViewInfo != null && exposeViewInfo.exposeObservable != null) {
            exposeViewInfo.exposeObservable.unregisterObserver(observer)
        }
    }

    /**
     * Only the first add creates a DataChangeListener, with this call's tag and needChanged, and
     * registers it for a parent view whose adapter is already set. A re-add keeps the old
     * listener, resets validRang to null and drops the earlier observers.
     */
    fun addRecycleView(
        recyclerView: RecyclerView,
        isParentView: Boolean = false,
        needScroll: Boolean = false,
        shadedViews: List<View>? = null,
        tag: String? = null,
        position: Int = -1,
        needChanged: Boolean = true
    ) {
        val key = recyclerView.hashCode()
        Logger.d("HiLibraryRecycleViewExposeHelper addRecycleView tag=" + tag + ", position=" + position + " hash=" + key)
        // Taking the old entry out first lets its listener be reused for the new entry.
        val lastViewInfo = this.viewInfos.remove(key)
        if (lastViewInfo != null) {
            val newExposeViewInfo = ExposeViewInfo(
                recyclerView,
                position,
                tag,
                null,
                shadedViews,
                isParentView,
                lastViewInfo.dataChangeListener,
                ExposeObservable()
            )
            this.viewInfos[key] = newExposeViewInfo
        } else {
            val dataChangeListener = DataChangeListener(recyclerView, tag, needChanged)
            val newExposeViewInfo = ExposeViewInfo(
                recyclerView,
                position,
                tag,
                null,
                shadedViews,
                isParentView,
                dataChangeListener,
                ExposeObservable()
            )
            this.viewInfos[key] = newExposeViewInfo
            // Parent views watch adapter changes from the start. Child lists are hooked up by
            // dealFolderViewChildViewExposure once their folder is found on screen.
            if (isParentView) {
                val adapter = recyclerView.adapter
                if (adapter != null) {
                    dataChangeListener.isVisible = true
                    adapter.registerAdapterDataObserver(dataChangeListener)
                }
            }
        }

        // Each call with needScroll adds one more scroll listener to the view, and each of them
        // starts its own pass.
        if (needScroll) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val isVisible = this@RecycleViewExposeHelper.isVisible.get()
                    Logger.d("HiLibraryRecycleViewExposeHelper onScrollStateChanged=" + newState + " isVisible=" + isVisible)
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, so there is one pass (type 1) per
                    // settled scroll rather than one per frame.
                    if (isVisible && newState == 0) {
                        this@RecycleViewExposeHelper.dealExposeVisible(recyclerView, 1)
                    }
                }

                // RecyclerView also calls onScrolled with dx and dy both 0 when a layout changes
                // the visible range, which is the case the check below picks up.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val isVisible = this@RecycleViewExposeHelper.isVisible.get()
                    Logger.d("HiLibraryRecycleViewExposeHelper onScrolled isVisible=" + isVisible + " dx=" + dx + " dy=" + dy)
                    // A zero-offset scroll on the EXPAND_RECOMMEND list also triggers an exposure check
                    val tag = recyclerView.tag?.toString() ?: ""
                    if ("EXPAND_RECOMMEND".equals(tag, true) && isVisible && dx == 0 && dy == 0) {
                        this@RecycleViewExposeHelper.dealExposeVisible(recyclerView, 4)
                    }
                }
            })
        }
    }

    /**
     * Adds a covering view to the shaded list of every view registered now; views added later do
     * not get it. Adding the same view twice lists it twice, and removeShadowView then removes one
     * copy.
     */
    fun addShadowView(view: View) {
        viewInfos.entries.forEach {
            val key = it.key
            val value = it.value
            val shadowList = value.shadedViewList?.toMutableList() ?: ArrayList()
            shadowList.add(view)
            // The entry gets a copy holding a new list, so a list already read by a running pass
            // is not changed under it.
            viewInfos[key] = value.copy(shadedViewList = shadowList)
            Logger.d("HiLibraryRecycleViewExposeHelper", "recyclerView.hashCode(): $key, value: ${viewInfos[key]}, addShadowList: $shadowList, view: $view")
        }
    }

    /**
     * The isVisible guard stops a second call from unregistering twice. The flag is cleared before
     * the call, so the listener counts as unregistered even if unregisterAdapterDataObserver
     * throws.
     */
    private fun unregisterAdapterObserver(recyclerView: RecyclerView, viewInfo: ExposeViewInfo) {
        if (viewInfo.dataChangeListener.isVisible) {
            viewInfo.dataChangeListener.isVisible = false
            try {
                val adapter = recyclerView.adapter
                if (adapter != null) {
                    adapter.unregisterAdapterDataObserver(viewInfo.dataChangeListener)
                }
            } catch (e: Exception) {
                Logger.d("HiLibraryRecycleViewExposeHelper unregisterAdapterDataObserver e=$e")
            }
        }
    }

    /**
     * Runs one pass for a view: it finds the visible range, stores it as validRang for a later
     * hide, then hands off to dealExposureAndReport. If no range is found, nothing is stored or
     * reported and the caches stay as they were. Child lists also reach this method, from
     * dealFolderViewChildViewExposure, with their parent's type.
     */
    fun dealExposeVisible(recyclerView: RecyclerView, type: Int) {
        // A refresh clears this view's accumulated exposures and, for a parent view, all folder
        // keys before recomputing, so totals restart from the new data.
        if (type == 3) {
            Logger.d("HiLibraryRecycleViewExposeHelper", "dealExposeVisible type=ACTION_REFRESH_TYPE")
            // The per-view cache of last visible items is not reset, so items still on screen are
            // not reported as new after a refresh.
            this.totalExposureCache[recyclerView.hashCode()] = CopyOnWriteArrayList()
            if (this.viewInfos[recyclerView.hashCode()]?.isParentView == true) {
                this.folderUniqueCache.clear()
            }
        }

        val visibleRang = this.getVisibleRange(recyclerView)
        val viewExposeInfo = this.viewInfos[recyclerView.hashCode()]
        Logger.d("HiLibraryRecycleViewExposeHelper dealExposeData visible tag=" + viewExposeInfo?.tag + " position=" + visibleRang + ", type=" + type)
        if (visibleRang == null) {
            Logger.d("HiLibraryRecycleViewExposeHelper dealExposeData failed")
        } else if (viewExposeInfo != null) {
            // The stored entry is a copy with the new range. viewExposeInfo still holds the old
            // one, but below only isParentView is read from it, which the copy shares.
            val newExposeViewInfo = viewExposeInfo.copy(validRang = visibleRang)
            this.viewInfos[recyclerView.hashCode()] = newExposeViewInfo
            this.dealExposureAndReport(recyclerView, visibleRang, viewExposeInfo.isParentView, type, newExposeViewInfo.tag)
        } else {
            Logger.d("HiLibraryRecycleViewExposeHelper dealExposeData not found view in map")
        }
    }

    /**
     * Walks the range and takes each row's view as the folder if it is one, or else its descendant
     * tagged folder_exposure_tag. Qualifying folders go into exposeDataList through
     * updateViewExposureData. The returned list has one slot per position, null where no folder
     * was found. It also keeps folders whose percent was too low, so their child lists are still
     * processed. type is only logged.
     */
    private fun findCurrentFolderExposedItems(
        recyclerView: RecyclerView,
        visibleRang: Pair2<Int, Int>,
        exposeDataList: MutableList<FolderExposureData>,
        type: Int,
        tag: String?
    ): MutableList<FolderExposureData?> {
        Logger.d("HiLibraryRecycleViewExposeHelper type:$type findCurrentFolderExposedItem->start tag=$tag rang=$visibleRang")
        val folderViewList: MutableList<FolderExposureData?> = ArrayList<FolderExposureData?>()
        // IntRange is inclusive: a range of (2, 5) visits positions 2 to 5, giving four slots.
        val range = IntRange(visibleRang.first, visibleRang.second)

        for (position in range) {
            // A position in the range can have no attached view; that gives null here and an empty
            // slot.
            val childView = recyclerView.layoutManager?.findViewByPosition(position)

            var exposureView = childView as? FolderExposureData
            if (exposureView == null && childView != null) {
                exposureView = childView.findViewWithTag<View>("folder_exposure_tag") as? FolderExposureData
            }

            if (exposureView != null) {
                Logger.d("HiLibraryRecycleViewExposeHelper fillExposureData->tag=$tag position=$position start exposureView content=$exposureView")
                val viewInfo = viewInfos[recyclerView.hashCode()]
                // first is the visible percent and second the direction, so they are passed to
                // updateViewExposureData in swapped order.
                val result =
                    calculateExposurePercent(exposureView as? View, viewInfo?.shadedViewList)
                updateViewExposureData(
                    exposeDataList,
                    exposureView,
                    result?.second,
                    result?.first,
                    position
                )
            } else {
                Logger.d("HiLibraryRecycleViewExposeHelper fillExposureData->tag=$tag position=$position start exposureView content=$exposureView")
            }

            folderViewList.add(exposureView)
        }

        Logger.d("HiLibraryRecycleViewExposeHelper findCurrentFolderExposedItem->end tag=" + tag)
        return folderViewList
    }

    /**
     * The app counterpart of the folder walk. It uses the same inclusive range and lookup with
     * app_exposure_tag and ExposureData2, fills only exposeDataList and returns nothing.
     */
    private fun findCurrentViewExposedItems(
        recyclerView: RecyclerView,
        visibleRang: Pair2<Int, Int>,
        exposeDataList: MutableList<ExposureData2>,
        tag: String?
    ) {
        Logger.d("HiLibraryRecycleViewExposeHelper findCurrentFolderExposedItem->tag=$tag start rang=$visibleRang")
        val range = IntRange(visibleRang.first, visibleRang.second)

        for (position in range) {
            Logger.d("HiLibraryRecycleViewExposeHelper findCurrentFolderExposedItem->tag=" + tag + " with forEach at position=" + position)
            val childView = recyclerView.layoutManager?.findViewByPosition(position)

            var exposureView = childView as? ExposureData2
            if (exposureView == null && childView != null) {
                exposureView = childView.findViewWithTag<View>("app_exposure_tag") as? ExposureData2
            }

            if (exposureView != null) {
                Logger.d("HiLibraryRecycleViewExposeHelper fillExposureData->tag=$tag position=$position start exposureView content=$exposureView")
                val viewInfo = viewInfos[recyclerView.hashCode()]
                val result: Pair2<Int, Int>? =
                    calculateExposurePercent(exposureView as? View, viewInfo?.shadedViewList)
                updateViewExposureData(
                    exposeDataList,
                    exposureView,
                    result?.second,
                    result?.first,
                    position
                )
            } else {
                Logger.d("HiLibraryRecycleViewExposeHelper fillExposureData->tag=$tag position=$position start exposureView content=$exposureView")
            }
        }

        Logger.d(
            "HiLibraryRecycleViewExposeHelper",
            "findCurrentFolderExposedItem->tag=$tag end exposeDataList size=${exposeDataList.size}, content=%s",
            exposeDataList.map { it.logData() })
    }

    /**
     * For a parent, folders are reported first, which also reports the apps of folders that
     * dropped out. Only then does each folder on screen get its own app pass with the same type.
     */
    private fun dealExposureAndReport(
        recyclerView: RecyclerView,
        visibleRang: Pair2<Int, Int>?,
        isParentView: Boolean,
        type: Int,
        tag: String?
    ) {
        if (isParentView && visibleRang != null) {
            Logger.d("HiLibraryRecycleViewExposeHelper dealExposureAndReport $tag containerFolder visibleRang=$visibleRang with type=$type")
            val currentFolderExposureDataList = ArrayList<FolderExposureData>()
            val folderViewList = this.findCurrentFolderExposedItems(recyclerView, visibleRang, currentFolderExposureDataList, type, tag)
            this.reportFolderExposure(currentFolderExposureDataList, viewInfos[recyclerView.hashCode()], type, tag)
            this.dealFolderViewChildViewExposure(folderViewList, type, tag)
        } else if (visibleRang != null) {
            Logger.d("HiLibraryRecycleViewExposeHelper dealExposureAndReport $tag visibleRang=$visibleRang with type=$type")
            val currentAppExposureDataList = ArrayList<ExposureData2>()
            this.findCurrentViewExposedItems(recyclerView, visibleRang, currentAppExposureDataList, tag)
            this.reportViewExposure(recyclerView, currentAppExposureDataList, viewInfos[recyclerView.hashCode()], type, tag)
        }
    }

    /**
     * Hooks a child list's listener to its adapter the first time its folder is seen, and later
     * passes skip it because of the flag. The flag is set before registering, so a register that
     * throws is not tried again.
     */
    private fun registerAdapterObserver(viewInfo: ExposeViewInfo) {
        if (!viewInfo.dataChangeListener.isVisible) {
            viewInfo.dataChangeListener.isVisible = true
            try {
                val adapter = viewInfo.view.adapter
                if (adapter != null) {
                    adapter.registerAdapterDataObserver(viewInfo.dataChangeListener)
                }
            } catch (e: Exception) {
                Logger.d("HiLibraryRecycleViewExposeHelper registerAdapterDataObserver e=$e")
            }
        }
    }

    /**
     * Removes one occurrence of the view from every entry's shaded list; an entry with no list
     * gets an empty one.
     */
    fun removeShadowView(view: View) {
        viewInfos.entries.forEach {
            val key = it.key
            val value = it.value
            val shadowList = value.shadedViewList?.toMutableList() ?: ArrayList()
            shadowList.remove(view)
            viewInfos[key] = value.copy(shadedViewList = shadowList)
            Logger.d("HiLibraryRecycleViewExposeHelper", "recyclerView.hashCode(): $key, value: ${viewInfos[key]}, removeShadowList: $shadowList, view: $view")
        }
    }

    /**
     * Each folder slot that is a View registered under its own hash code gets its adapter listener
     * hooked up and a pass run on its child list. Null slots and folders that are not Views are
     * skipped, and a View that was never added is only logged.
     */
    private fun dealFolderViewChildViewExposure(
        folderViewList: List<FolderExposureData?>,
        type: Int,
        tag: String?
    ) {
        folderViewList.forEach {
            if (it is View) {
                val viewExposeInfo = viewInfos[it.hashCode()]
                if (viewExposeInfo != null) {
                    Logger.d("HiLibraryRecycleViewExposeHelper dealFolderViewChildViewExposure viewExposeInfo=" + viewExposeInfo + ", " + viewExposeInfo.dataChangeListener.isVisible)
                    registerAdapterObserver(viewExposeInfo)
                    dealExposeVisible(viewExposeInfo.view, type)
                } else {
                    Logger.i("HiLibraryRecycleViewExposeHelper findFolderExposeViewAndDealExpose->$tag null")
                }
            }
        }
    }

    /**
     * Returns the target's visible share in percent, less the largest single covering view, paired
     * with a direction. It returns null when the target is missing, not VISIBLE, entirely off
     * screen or has zero size. Example: a 200 by 100 view with 200 by 60 on screen and a cover
     * overlapping 200 by 20 of that gives (12000 - 4000) / 20000 * 100 = 40. Only the biggest
     * overlap counts; separate covers are not added together.
     */
    private fun calculateExposurePercent(targetView: View?, coverViews: List<View>?): Pair2<Int, Int>? {
        if (targetView == null) {
            return null
        }
        if (targetView.visibility != View.VISIBLE) {
            return null
        }

        val targetRect = Rect()
        if (!targetView.getGlobalVisibleRect(targetRect)) {
            return null
        }

        var maxCoverArea = 0
        if (!coverViews.isNullOrEmpty()) {
            // Covers that are not VISIBLE are ignored.
            val visibleCoverViews = coverViews.filter {
                it.visibility == View.VISIBLE
            }
            for (coverView in visibleCoverViews) {
                val coverRect = Rect()
                coverView.getGlobalVisibleRect(coverRect)

                // The cover is clipped to the target's on-screen rect below, so only the
                // overlapping part is measured.
                if (!Rect.intersects(targetRect, coverRect)) {
                    continue
                }
                if (coverRect.left < targetRect.left) {
                    coverRect.left = targetRect.left
                }
                if (coverRect.top < targetRect.top) {
                    coverRect.top = targetRect.top
                }
                if (coverRect.right > targetRect.right) {
                    coverRect.right = targetRect.right
                }
                if (coverRect.bottom > targetRect.bottom) {
                    coverRect.bottom = targetRect.bottom
                }

                val coverArea = (coverRect.right - coverRect.left) * (coverRect.bottom - coverRect.top)
                if (maxCoverArea < coverArea) {
                    maxCoverArea = coverArea
                }
            }
        }

        // The denominator is the full laid-out size, not the on-screen part, so a row half
        // scrolled out scores about 50 even with no cover.
        val targetArea = targetView.width * targetView.height
        if (targetArea == 0) {
            return null
        }

        // Multiplying by 1F makes the division floating point, and toInt then truncates, so 39.9
        // becomes 39.
        val percent = (((targetRect.right - targetRect.left) * (targetRect.bottom - targetRect.top) - maxCoverArea) * 1F / targetArea * 100).toInt()
        val localRect = Rect()
        targetView.getLocalVisibleRect(localRect)
        // A local visible rect with top 0 means the target's top edge is on screen (direction 0);
        // any other top means its top is cut off (direction 1).
        val direction = if (localRect.top == 0) 0 else 1
        return Pair2(percent, direction)
    }

    /**
     * Layout managers other than the two handled here give null. A range with a negative end also
     * gives null, so callers store and report nothing.
     */
    private fun getVisibleRange(recyclerView: RecyclerView): Pair2<Int, Int>? {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager == null) {
            Logger.d("HiLibraryRecycleViewExposeHelper getVisibleRange error: not found layoutManger")
            return null
        } else {
            var visibleRange: Pair2<Int, Int>? = null
            val tag = "HiLibraryRecycleViewExposeHelper"
            val format: String
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                Logger.d(tag, "LinearLayoutManager, visibleRange(%s, %s)", firstVisibleItem, lastVisibleItem)
                visibleRange = Pair2(firstVisibleItem, lastVisibleItem)
            } else if (layoutManager is StaggeredGridLayoutManager) {
                // One slot per span is filled. The range runs from the smallest first position to
                // the largest last position across spans. A span with no visible item reports -1
                // and is skipped; if every span does, the whole range is null.
                val firstVisibleItemArr = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(firstVisibleItemArr)
                val firstVisibleItem = firstVisibleItemArr.filter { it >= 0 }.minOrNull()
                val lastVisibleItemArr = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(lastVisibleItemArr)
                val lastVisibleItem = lastVisibleItemArr.maxOrNull()
                format = "StaggeredGridLayoutManager, visibleRange(%s, %s)"
                Logger.d(tag, format, firstVisibleItem, lastVisibleItem)
                if (firstVisibleItem != null && lastVisibleItem != null) {
                    visibleRange = Pair2(firstVisibleItem, lastVisibleItem)
                }
            } else {
                format = "layoutManager is %s"
                Logger.d(tag, format, layoutManager)
            }

            return if (visibleRange == null) {
                null
            } else {
                // Example: a linear list showing rows 3 through 7 gives (3, 7). An empty list
                // reports -1 for both ends and so gives null.
                if (visibleRange.first >= 0 && visibleRange.second >= 0) visibleRange else null
            }
        }
    }

    /**
     * Builds a new list by joining every view's totals since its last refresh. The lists are
     * joined view by view, with no matching across different views.
     */
    fun getTotalExposureViewDataList(): List<ExposureData2> {
        val viewExposureData: MutableList<ExposureData2> = mutableListOf()
        totalExposureCache.entries.forEach {
            val targetValue = it.value
            Logger.d("HiLibraryRecycleViewExposeHelper", "getTotalExposureViewDataList key=${it.key}, value size=${targetValue.size}, content=%s", targetValue.map { exposureData -> exposureData.logData() })
            viewExposureData.addAll(targetValue)
        }
        return viewExposureData
    }

    /**
     * Returns the live cache itself, not a copy, so its content changes with later passes and
     * clears.
     */
    fun getTotalExposureFolderDataList(): List<String> {
        return folderUniqueCache
    }

    /**
     * Diffs the folders on screen now against the shared folderExposureCache by isSameFolder.
     * Folders not in the last set are new, and cached folders with no current match are gone. A
     * gone folder gets exposureTime = now minus start (start 1000, now 4500 gives 3500) and its
     * start is reset. A null list does nothing at all.
     */
    private fun reportFolderExposure(
        currentFolderExposureDataList: List<FolderExposureData>?,
        viewExposeInfo: ExposeViewInfo?,
        type: Int,
        tag: String?
    ) {
        Logger.d("HiLibraryRecycleViewExposeHelper", "$tag reportFolderExposure start currentFolderExposureDataList size=${currentFolderExposureDataList?.size}, content=%s", currentFolderExposureDataList?.map { it.logData() })
        if (currentFolderExposureDataList != null) {
            val newVisibleFolderList = mutableListOf<FolderExposureData>()
            val visibleFolderList: CopyOnWriteArrayList<FolderExposureData> = folderExposureCache
            // The last set is copied before the cache is overwritten below, because both diffs
            // need the old content.
            val lastVisibleFolderList = visibleFolderList.toMutableList()

            for (item in currentFolderExposureDataList) {
                val lastFolder = lastVisibleFolderList.firstOrNull { lastItem ->
                    lastItem.isSameFolder(item)
                }

                if (lastFolder == null) {
                    newVisibleFolderList.add(item)
                }
            }

            // The cache now holds the current folders. A folder that is still visible is therefore
            // neither new nor gone next time, and it is not reported again.
            visibleFolderList.clear()
            visibleFolderList.addAll(currentFolderExposureDataList)

            currentFolderExposureDataList.forEach { folderVisibleData ->
                val key = folderVisibleData.folderUnique
                // Folders without folderUnique are left out of the key list.
                if (key != null) {
                    folderUniqueCache.addIfAbsentMatching(key) { element, item -> element == item }
                }
            }

            Logger.d("HiLibraryRecycleViewExposeHelper", "reportFolderExposure totalExposureFolderData Cache size=${folderUniqueCache.size} content=%s", folderUniqueCache)

            val fullInvisibleFolderList = mutableListOf<FolderExposureData>()
            var invalidViewList: List<ExposureData2>? = null

            for (folderExposureVisibleData in lastVisibleFolderList) {
                val newVisibleList = mutableListOf<FolderExposureData>()

                for (folder in currentFolderExposureDataList) {
                    if (folder.isSameFolder(folderExposureVisibleData)) {
                        newVisibleList.add(folder)
                    }
                }

                if (newVisibleList.isEmpty()) {
                    // A start of 0 is only logged; the time is still computed from it and the
                    // folder is still reported.
                    if (folderExposureVisibleData.exposureStartTime <= 0L) {
                        Logger.i("HiLibraryRecycleViewExposeHelper", "reportFolderExposure exposureStartTime<=0")
                    }

                    val newTime = System.currentTimeMillis()
                    folderExposureVisibleData.exposureTime = newTime - folderExposureVisibleData.exposureStartTime
                    fullInvisibleFolderList.add(folderExposureVisibleData)
                    // Resetting the start lets the next appearance of the same folder object begin
                    // a fresh interval.
                    folderExposureVisibleData.exposureStartTime = 0L

                    // Apps that a child list's observers did not take are collected across all
                    // gone folders and handed to the parent's observers along with the folder
                    // event.
                    invalidViewList = dealInvisibleFolderApp(folderExposureVisibleData, type)?.let { (invalidViewList ?: emptyList()) + it } ?: invalidViewList
                }
            }

            Logger.d("HiLibraryRecycleViewExposeHelper", "$tag reportFolderExposure type=$type invisibleFolderDataList=${fullInvisibleFolderList.map { it.logData() }}, invalidViewList=%s", invalidViewList?.map { it.logData() })

            // Without an entry for the parent, the diff and caches are still updated but no
            // observer is told.
            if (viewExposeInfo != null) {
                viewExposeInfo.exposeObservable.notifyFolderExposure(type, newVisibleFolderList, fullInvisibleFolderList, invalidViewList)
            } else {
                Logger.d("HiLibraryRecycleViewExposeHelper", "$tag reportFolderExposure invisibleFolderDataList failed")
            }
        }
    }

    /**
     * Only a folder object that is also a RecyclerView is handled, and its entry, if any, supplies
     * the observers and tag. For any other folder this returns null, which leaves the caller's
     * collected list as it was.
     */
    private fun dealInvisibleFolderApp(invisibleFolder: FolderExposureData, type: Int): List<ExposureData2>? {
        val folderView = invisibleFolder as? RecyclerView
        if (folderView != null) {
            // 文件夹已不可见：注销其数据监听，并以空的可见列表上报子项曝光
            val viewExposeInfo = viewInfos[folderView.hashCode()]
            if (viewExposeInfo != null) {
                Logger.d("HiLibraryRecycleViewExposeHelper dealInvisibleFolderApp viewExposeInfo=" + viewExposeInfo + ", " + viewExposeInfo.dataChangeListener.isVisible)
                // dealFolderViewChildViewExposure registers the listener again when the folder
                // comes back on screen.
                unregisterAdapterObserver(viewExposeInfo.view, viewExposeInfo)
            }

            // With no entry, viewExposeInfo is null, and reportViewExposure returns the whole gone
            // list for the parent to pass on.
            return reportViewExposure(folderView, emptyList(), viewExposeInfo, type, viewInfos[folderView.hashCode()]?.tag)
        } else {
            Logger.d("HiLibraryRecycleViewExposeHelper dealInvisibleFolderApp invisibleFolder is not RecyclerView, is=$invisibleFolder")
        }

        return null
    }

    /**
     * Diffs one list's current apps against its last cached set, updates that cache and the
     * totals, times the apps that vanished and notifies the view's observers. Example: last {A, B}
     * and now {B, C} give new [C] and gone [A] with A's exposureTime set; B is re-sent only if
     * isUpdateApp holds. Returns an empty list when an observer was notified, and otherwise the
     * vanished apps.
     */
    private fun reportViewExposure(
        recyclerView: RecyclerView,
        currentExposureDataList: List<ExposureData2>,
        viewExposeInfo: ExposeViewInfo?,
        type: Int,
        tag: String?
    ): List<ExposureData2> {
        Logger.d(
            "HiLibraryRecycleViewExposeHelper",
            "$tag reportViewExposure start tag=${viewExposeInfo?.tag} type=$type " + "currentExposureDataList:size=${currentExposureDataList.size}, content=%s",
            currentExposureDataList.map { it.logData() }
        )
        // The cache list is created on first use and then kept; the same list object is refilled
        // on each pass.
        var cacheExposureDataList = viewExposureCache[recyclerView.hashCode()]
        if (cacheExposureDataList == null) {
            cacheExposureDataList = CopyOnWriteArrayList<ExposureData2>()
            viewExposureCache[recyclerView.hashCode()] = cacheExposureDataList
        }

        val newVisibleDataList = mutableListOf<ExposureData2>()
        val replacedVisibleDataList = mutableListOf<ExposureData2>()
        // The old content is copied before the cache is refilled, because the gone-item check
        // further down needs it.
        val currentDataCopyList = cacheExposureDataList.toMutableList()

        // 比对当前新出现的数据
        currentExposureDataList.forEach {
            val lastExposureData = currentDataCopyList.firstOrNull { visibleData ->
                visibleData.isSameApp(it)
            }

            // An item that was also in the last cache is sent again, as both new and replaced,
            // only when isUpdateApp holds. Otherwise a still-visible item is not
            // re-notified.
            if (lastExposureData == null) {
                newVisibleDataList.add(it)
            } else if (it.isUpdateApp) {
                replacedVisibleDataList.add(it)
                newVisibleDataList.add(it)
            }
        }

        // 更新可见数据缓存
        cacheExposureDataList.clear()
        cacheExposureDataList.addAll(currentExposureDataList)
        Logger.d("HiLibraryRecycleViewExposeHelper", "$tag reportViewExposure cacheExposureDataList=%s", currentDataCopyList.map { it.logData() })
        viewExposureCache[recyclerView.hashCode()] = cacheExposureDataList

        // 获取去重后的曝光数据
        var traversAllExposures = totalExposureCache[recyclerView.hashCode()]
        // A refresh puts a fresh empty list here through dealExposeVisible, so totals count only
        // from that refresh on.
        if (traversAllExposures == null) {
            traversAllExposures = CopyOnWriteArrayList<ExposureData2>()
        }

        Logger.d("HiLibraryRecycleViewExposeHelper $tag reportViewExposure totalExposureViewData Cache current size=${traversAllExposures.size}")
        currentExposureDataList.forEach {
            val exposureData = it
            traversAllExposures.addIfAbsentMatching(exposureData) { element, item ->
                element.isSameApp(item)
            }
        }
        totalExposureCache[recyclerView.hashCode()] = traversAllExposures
        Logger.d("HiLibraryRecycleViewExposeHelper $tag reportViewExposure totalExposureViewData Cache update size=${traversAllExposures.size}")

        // 获取全量数据与当前可见数据对比，以计算当前的失效数据
        val invisibleDataList = mutableListOf<ExposureData2>()
        var invalidViewList: List<ExposureData2>? = null

        currentDataCopyList.forEach { visibleData ->
            val firstOrNull = currentExposureDataList.firstOrNull { realCurrentData ->
                realCurrentData.isSameApp(visibleData)
            }
            if (firstOrNull == null) {
                // A start of 0 is only logged; the time is still computed from it and the item is
                // still reported as gone.
                if (visibleData.exposureStartTime <= 0L) {
                    Logger.i("HiLibraryRecycleViewExposeHelper", "reportViewExposure exposureStartTime<=0")
                }

                visibleData.exposureTime = System.currentTimeMillis() - visibleData.exposureStartTime
                invisibleDataList.add(visibleData)
                // Resetting to 0 makes updateViewExposureData start a fresh interval if the same
                // item shows again.
                visibleData.exposureStartTime = 0L
            }
        }

        Logger.d(
            "HiLibraryRecycleViewExposeHelper",
            "$tag reportViewExposure newVisibleDataList=%s, invisibleDataList=%s, replacedVisibleDataList=%s",
            newVisibleDataList.map { it.logData() },
            invisibleDataList.map { it.logData() },
            replacedVisibleDataList.map { it.logData() })

        if (viewExposeInfo != null) {
            val exposeDataList = viewExposeInfo.exposeObservable.notifyVisibleChanged(
                newVisibleDataList,
                invisibleDataList,
                replacedVisibleDataList
            )
            // Observer return values play no part. Only whether any observer exists decides
            // between an empty result and the gone list.
            invalidViewList = if (exposeDataList) emptyList() else invisibleDataList
        }

        // invalidViewList stays null only when the view has no entry, and then the gone list is
        // returned as well.
        if (invalidViewList != null) {
            return invalidViewList
        } else {
            Logger.i("HiLibraryRecycleViewExposeHelper", "$tag reportViewExposure invisibleDataList failed")
            return invisibleDataList
        }
    }

    companion object
}

/** An app view's exposure as the logs show it: its folder, place and app, and what was measured. */
private fun ExposureData2.logData(): String =
    "[$folderName, $position, $appName, percent=$exposurePercent, start=$exposureStartTime, time=$exposureTime]"

/** A folder's exposure as the logs show it: its key, place, and what was measured. */
private fun FolderExposureData.logData(): String =
    "[${getFolderKey()}, $position, percent=$exposurePercent, start=$exposureStartTime, time=$exposureTime]"
