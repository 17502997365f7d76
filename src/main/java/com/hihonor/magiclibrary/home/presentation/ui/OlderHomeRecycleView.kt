/*
 * Drives the home screen's app grid from the home data manager. Attaching the view installs the
 * scroll listener and exposure tracking. It then runs, in one coroutine, the one-time data load,
 * the suggest-folder settings and the folder callbacks. updateAdapter subscribes to the app list,
 * folder list, single-folder and sliding-state results, and turns each delivery into a suspend
 * call launched on the given scope. Two injected configs feed exposure: the special-code result
 * goes to the expose helper, and the space-code result replaces exposureTags on every change. A
 * touch listener closes an open folder when a press lands in the grid's left band below its top
 * band.
 */
package com.hihonor.magiclibrary.home.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.MagicLibraryGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppInfo2
import unnamed.CardShelfState
import unnamed.ExposeHelper
import unnamed.FolderViewPool
import unnamed.GridConfig
import unnamed.HomeAppsRecyclerView
import unnamed.HomeDataProvider
import unnamed.LibraryConfigProvider
import unnamed.MainInterfaceManager
import unnamed.MatrixAdapter
import unnamed.ResultData2
import unnamed.ServiceRegistry
import unnamed.SlidingStateManager

class HomeRecycleView(context: Context) {

    private var onScrollListener: RecyclerView.OnScrollListener? = null
    private var rootView: View? = null
    /**
     * Read from the view on each access, so it is null until a MatrixAdapter is set and follows
     * any later replacement.
     */
    val adapter: MatrixAdapter? get() = view.adapter as? MatrixAdapter
    private val exposeHelper by lazy {
        ExposeHelper()
    }

    /**
     * Written only by hosSpaceCodeCallback, which clears it and then adds the new keys, so a
     * reader between those two calls sees an empty list.
     */
    private val exposureTags = CopyOnWriteArrayList<String>()

    private val folderViewPool by lazy {
        FolderViewPool("folderPoolType")
    }

    private val libraryConfigProvider by lazy {
        ServiceRegistry.getInstance().get(LibraryConfigProvider::class.java)
    }

    private val homeAppsRecyclerView by lazy {
        HomeAppsRecyclerView(context, this)
    }

    private val homeDataManager by lazy {
        HomeDataProvider.getInstance().getHomeDataManager()
    }

    /**
     * The span count is taken from GridConfig once, at first use; the lookup gets this instance so
     * it can size spans from its data.
     */
    private val layoutManager by lazy {
        val manager = FolderGridLayoutManager(context, GridConfig.getSpanCount())
        manager.spanSizeLookup = FolderSpanSizeLookup(this)
        manager
    }

    /**
     * Seeded with whether the sliding state was 1 when first read; later state changes are not
     * written here.
     */
    private val realSlidingStateData by lazy {
        val currentState = SlidingStateManager.getInstance().getSlidingState().getCurrentState()
        Logger.d("HomeRecycleViewTAG realSlidingStateData init currentState=$currentState")
        MutableLiveData(currentState == 1)
    }

    private val hosSpecialConfig by inject<ResultCallback4<SpecialConfig>>(qualifier = named(FeatureToggle.HOS_SPECIAL_CODE))

    private val hosSpaceCodeCallback by lazy {
        object : ResultData2<Map<String, List<String>>> {
            override fun onConfigUpdated(config: Map<String, List<String>>?) {
                Logger.d("HomeRecycleViewTAG", "onHosSpaceCodeConfigChanged map=$config")
                // For a config with keys "a" and "b" the tags become [a, b]; a null config leaves
                // the list empty.
                exposureTags.clear()
                exposureTags.addAll(config?.keys ?: emptyList())
            }
        }
    }

    fun onViewAttachedToWindow() {
        setOnScrollListener()
        exposeHelper.enableExpose(view, activity)
        homeDataManager.observerFolderChanged()
        lifecycleScope.launch {
            // initData runs before the flag is cleared and before the settings and callbacks
            // below, so on the first attach these bind against loaded data; later attaches skip
            // it.
            if (onApplicationFirstLaunch) {
                homeDataManager.initData()
                onApplicationFirstLaunch = false
            }

            bindSuggestFolderSettings()
            adapter?.clearCallback = { app ->
                homeDataManager.clearAppNumber(app.packageName)
                refreshNewAppSiteMaxOneByOne()
            }
            setFolderItemCallback()
        }
        // Seeds the special-code tag from the current result before observing, so the helper has
        // codes even if no update follows; no result gives an empty list.
        exposeHelper.addTag(FeatureToggle.HOS_SPECIAL_CODE, hosSpecialConfig.getResult()?.code ?: emptyList())
        hosSpecialConfig.observerResult(SpecialCodeConfigListener(this, exposeHelper))
        hosSpaceCodeConfig.observerResult(hosSpaceCodeCallback)
    }

    @MainThread
    fun removeOnScrollListener() {
        // Until the first attach's initData has finished and cleared the shared flag, the listener
        // is kept.
        if (onApplicationFirstLaunch) {
            return
        }
        onScrollListener?.let { view.removeOnScrollListener(it) }
        onScrollListener = null
    }

    fun bindRootView(rootView: View, root: HomeRoot) {
        this.rootView = rootView
        homeAppsRecyclerView.init(rootView, root)
    }

    private suspend fun onAppsChangedAsync(newApps: List<AppInfo2>, logFrom: String) {
        // Each app is handled in turn, and the suggest folder is re-read from the adapter for
        // every app before the suggest and normal folder updates run one after the other.
        newApps.forEach { newApp: AppInfo2 ->
            Logger.d("MODULE_HOME_TAG", "HomeRecycleViewTAG onAppsChanged from=${logFrom} update app=%s", newApp)
            val suggestFolder = adapter?.suggestFolderItem
            updateSuggestFolderAsync(suggestFolder, newApp, logFrom)
            updateNormalFolderAsync(suggestFolder, newApp, logFrom)
        }
        Logger.d("HomeDataLog_ onAppsChanged from=${logFrom} end apps")
    }

    private suspend fun onFolderChangedAsync(folder: CardShelfState, logFrom: String, index: Int) {
        Logger.d("HomeDataLog_ onFolderChanged from=${logFrom}, index=${index} start folder=${folder.count}")
        folderChangedAsync(folder, index)
    }

    private suspend fun onFoldersChangedAsync(logFrom: String, folders: List<CardShelfState>) {
        val folderCountList = folders.map { folder -> folder.count }
        Logger.d("HomeDataLog_ onFoldersChanged from=${logFrom} start folders=${folderCountList}")
        localFolderChangedAsync(folders)
    }

    private suspend fun slidingStateObserverAsync() {
        getDefaultDataAsync()
    }

    private fun updateAdapter(launchType: String, lifecycleScope: LifecycleCoroutineScope) {
        val context = view.context ?: return
        // Each delivery launches its own coroutine; the list is copied first, so the coroutine
        // works on the data as delivered.
        homeDataManager.appItemsLiveData.observerResult { newApps ->
            lifecycleScope.launch {
                onAppsChangedAsync(ArrayList(newApps.data), newApps.flag)
            }
        }

        // The second let yields the companion's onFolderChangedCallback rather than the pool
        // result, so the presenter is set only when both the pool result and that callback are
        // non-null.
        folderViewPoolProvider.getResult()?.let { onFolderChangedCallback }?.let { callback2 ->
            SuggestFolderPresenter.getInstance(context).setNotifyCallback(callback2)
        }

        homeDataManager.folderData().folderListLiveData.observerResult { folders ->
            lifecycleScope.launch {
                onFoldersChangedAsync(folders.flag, folders.data)
            }
        }

        homeDataManager.folderData().onFolderChangedLiveData.observerResult { newFolder ->
            lifecycleScope.launch {
                onFolderChangedAsync(newFolder!!.data, newFolder.flag, newFolder.type)
            }
        }

        // Only state 1 triggers the default-data work; any other value returns at once.
        homeDataManager.slidingStateData().observerResult { newValue ->
            if (newValue != 1) {
                return@observerResult
            }
            lifecycleScope.launch {
                slidingStateObserverAsync()
            }
        }

        adapter!!.bindFolderData(homeDataManager.suggestFolderLiveData, homeDataManager.folderItemsLiveData())
        adapter!!.appItemCallback = { appItem ->
            appItem?.let {
                libraryConfigProvider.getResult()?.configChanged(it)
            }
        }
        setOnTouchListener(context)
    }

    @UiThread
    private suspend fun getDefaultDataAsync() {
        homeDataManager.initRemovedSystemApps()
        // The saved package set is read, checked and cleared on the database dispatcher, so a
        // later state-1 event does nothing until a new set is saved.
        withContext(AppDispatchers.updateDbDispatcher) {
            val lastPkgSet = Preferences.getLastPackageSet()
            if (lastPkgSet.isNotEmpty()) {
                SuggestFolderUtils.runSplitAppCheckAsync(lastPkgSet, "slidingStateObserver")
                Preferences.setLastPackageSet(emptySet())
            }
        }
    }

    private fun setOnTouchListener(folderContext: Context) {
        view.setOnTouchListener { _, event ->
            when {
                // Returns false, leaving the touch to others, unless the folder controller has
                // started, the action is a down (0) and the folder value is true. The press must
                // also lie left of the left margin plus 30 in dark mode or 40 otherwise, and below
                // the top margin plus 40. Example: margins converting to 16 and 60 in light mode
                // give bounds 56 and 100, so a down at (30, 200) closes the folder and one at (30,
                // 80) passes on. The close result is returned as consumed.
                !homeDataManager.folderController().isFolderStarted() -> false
                event.action != 0 -> false
                !homeDataManager.folderController().getValue() ||
                        event.x >= DensityUtils.px2dp(folderContext, folderContext.resources.getDimension(R.dimen.magic_library_app_recycle_margin_left)) + (
                                if (AppContext3.isDarkMode()) 30 else 40
                                ) || event.y <= DensityUtils.px2dp(folderContext, folderContext.resources.getDimension(R.dimen.magic_library_home_cnt_container_margin_top)) + 40 -> false
                else -> {
                    homeDataManager.folderController().closeFolder().also {
                        if (!it) {
                            Logger.d("HomeDataLog_ onTouch isHandle close folder fail!")
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Shared by all instances and cleared only by this class after the first initData.
         */
        var onApplicationFirstLaunch = true
            private set

        /**
         * Read by updateAdapter when handing the folder callback to SuggestFolderPresenter; held
         * on the companion, so it is shared by all instances.
         */
        @SuppressLint("StaticFieldLeak")
        var onFolderChangedCallback: SuggestFolderPresenter.OnFolderChangedCallback? = null

        /**
         * Injected lazily on the companion, so every instance observes the same space-code config.
         */
        private val hosSpaceCodeConfig: ResultCallback4<Map<String, List<String>>>
            by inject(qualifier = named(FeatureToggle.HOS_SPACE_CODE))
    }

}
