/*
 * Manages a fast-app editing screen with two lists: the user's pinned apps (the permanent list)
 * and a catalogue grouped by category. The catalogue leaves out pinned apps and apps that cannot
 * run. Category data is first loaded locally, then fetched remotely on IO coroutines, and each
 * result is applied to categoryLiveData on the main thread. The view model's state is set from
 * whether categories are cached and whether the network is connected. Edits go into tempList while
 * permanentList keeps the committed selection; saveData commits, restoreData discards and
 * cloneData starts an edit from copies. Both adapters must be bound before their callbacks run,
 * because they are lateinit.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppCategory
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfoLogUtils
import hiboard.AppContextProvider
import hiboard.AppNavigator
import hiboard.FastAppDiffCallback
import hiboard.FastAppLimit
import hiboard.FastAppLocalSource
import hiboard.FastAppRepository
import hiboard.FastAppViewModel
import hiboard.FullAdapter
import hiboard.MainThreadHelper
import hiboard.OnItemClickListener
import hiboard.PermanentAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.instance

class FastAppListManager : DIAware {
    /**
     * Resolved on first use from the application context, which must implement DIAware or the cast
     * throws ClassCastException.
     */
    override val di by lazy {
        val appContext = AppContextProvider.getContext()
        (appContext as DIAware).di
    }

    private val repository by lazy { FastAppRepository(FastAppLocalSource()) }
    private lateinit var permanentAdapter: PermanentAdapter
    private lateinit var fullAdapter: FullAdapter
    private var viewModel: FastAppViewModel? = null
    lateinit var fullRecyclerView: RecyclerView
    val categoryLiveData = MutableLiveData<List<FastAppCategory>>()
    /**
     * The first network callback after observing only flips this to false and does nothing else;
     * later callbacks act on the connection state.
     */
    private var networkChangeEnabled = true

    /**
     * Working copy while editing. saveData and restoreData replace it with a new list, while
     * cloneData clears and refills it in place.
     */
    var tempList: MutableList<FastApp> = mutableListOf()
        private set
    /**
     * Committed selection that is shown outside edit mode, saved through fastAppManager and
     * excluded from the catalogue.
     */
    var permanentList: List<FastApp> = mutableListOf()
        private set
    private val fastAppManager: IInnerFastAppManager by instance()

    fun bindFullAdapter(adapter: FullAdapter) {
        this.fullAdapter = adapter
        // Returns false to refuse an add once tempList holds FastAppLimit.MAX_COUNT entries.
        // Otherwise it appends the app and notifies the new last slot; with 3 items, the add makes
        // the size 4 and notifies position 3.
        adapter.setOnItemAddPredicate { fastApp ->
            if (tempList.size == FastAppLimit.MAX_COUNT) {
                false
            } else {
                tempList.add(fastApp)
                permanentAdapter.notifyItemChanged(tempList.size - 1)
                permanentAdapter.notifyItemRangeChanged(tempList.size - 1, 1)
                true
            }
        }
        fullAdapter.setOnItemClickListener { fastApp ->
            fastAppManager.saveRecentFastApp(fastApp, "10")
        }
    }

    fun bindPermanentAdapter(adapter: PermanentAdapter) {
        this.permanentAdapter = adapter

        // The scroll decision is computed before setData, because getData returns the new list
        // afterwards and the comparison would then always see equal lists.
        permanentAdapter.setOnRefreshListener {
            val newFullList = getFilterList(tempList, categoryLiveData.value)
            val shouldScrollToTop = hasDataChanged(fullAdapter.getData(), newFullList)
            val callback = FastAppDiffCallback(fullAdapter.getData(), newFullList)
            // Move detection is enabled, so reordered catalogue entries animate as moves instead
            // of as a remove and an insert.
            val diffResult = DiffUtil.calculateDiff(callback, true)
            fullAdapter.setData(newFullList)
            diffResult.dispatchUpdatesTo(fullAdapter)
            // After the diff is dispatched, every row is marked changed, so rows the diff callback
            // judged unchanged are still rebound.
            fullAdapter.notifyItemRangeChanged(0, newFullList.size)
            // The list jumps to the top only when its first entry changed; see hasDataChanged.
            if (shouldScrollToTop) {
                fullRecyclerView.scrollToPosition(0)
            }
        }
        permanentAdapter.setOnItemClickListener { fastApp ->
            fastAppManager.saveRecentFastApp(fastApp, "10")
        }
    }

    fun filterInstalledApps(fastAppList: List<FastApp>): List<FastApp> {
        val data = ArrayList<FastApp>()
        // Records a sensitive-information access before the installed-app list is read below.
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "示例负一屏",
            "hiboard",
            "com.hihonor.hiboard",
            "fastAppListScreen_second",
            "读取应用软件列表",
            ""
        )
        // Keep apps with at least one usable action; app-based actions need the app installed
        val filterFastAppList = fastAppList.filter { fastApp ->
            fastApp.actionlist?.any { fastAppAction ->
                when (fastAppAction.actionType) {
                    "2",
                    "4",
                        -> {
                        // A null pkgName becomes the string "null" through toString, so the check
                        // runs against that name.
                        HonorCardUtils.isExistOfApp(
                            AppContextProvider.getContext(),
                            fastAppAction.pkgName.toString()
                        )
                    }

                    else -> true
                }
            } ?: false
        }
        data.addAll(filterFastAppList)
        return data
    }

    /**
     * Compares only the first entries' serviceName. An empty old list counts as changed. For
     * example, old [A, B] and new [] gives true, while old [A, B] and new [A, C] gives false.
     */
    private fun hasDataChanged(preList: List<FastApp>, nowList: List<FastApp>): Boolean {
        if (preList.size != 0) {
            return nowList.isEmpty() || preList[0].serviceName != nowList[0].serviceName
        }
        return true
    }

    fun initViewModel(viewModel: FastAppViewModel, context: Context, owner: LifecycleOwner) {
        Logger.d(TAG, "initViewModel")
        this.viewModel = viewModel

        // Both the permanent and the state holder route their retry clicks to onRetryClick with
        // the clicked status.
        viewModel.permanentHolder.clickListener.value = object : OnItemClickListener {
            override fun onClick(view: View, status: Int, errorCode: Int) {
                onRetryClick(status, context)
            }
        }

        viewModel.stateHolder.clickListener.value = object : OnItemClickListener {
            override fun onClick(view: View, status: Int, errorCode: Int) {
                onRetryClick(status, context)
            }
        }

        // The observer is bound to owner's lifecycle. When offline with no cached categories, no
        // branch matches and nothing changes.
        NetworkStateManager.observeNetworkState(
            { isNetworkConnected ->
                Logger.d(TAG, "observeNetworkChange")
                if (networkChangeEnabled) {
                    networkChangeEnabled = false
                } else if (isNetworkConnected && categoryLiveData.value.isNullOrEmpty()) {
                    Logger.d(TAG, "observeNetworkChange getRemoteFastApps")
                    getRemoteFastApps()
                } else if (!isNetworkConnected && !categoryLiveData.value.isNullOrEmpty()) {
                    Logger.i(TAG, "observeNetworkChange NETWORK_ERROR")
                    viewModel.stateHolder.stateLiveData.value = 2
                } else if (isNetworkConnected && !categoryLiveData.value.isNullOrEmpty()) {
                    viewModel.stateHolder.stateLiveData.value = 0
                }
            }, owner
        )
    }

    /**
     * A non-negative status opens the fast-app list screen. A negative status retries the remote
     * fetch, but only while connected.
     */
    private fun onRetryClick(clickState: Int, context: Context) {
        if (clickState >= 0) {
            AppNavigator.openFastAppList(context)
        } else if (NetworkStateManager.isNetworkConnected()) {
            getRemoteFastApps()
        }
    }

    /**
     * Only applies when no categories are cached. showNetworkNotice then sets Empty and stores an
     * empty category list.
     */
    private fun refreshEmptyState() {
        Logger.i(TAG, "refreshAsServiceContentEmpty")
        if (categoryLiveData.value.isNullOrEmpty()) {
            showNetworkNotice("EMPTY DATA", 1)
        }
    }

    /**
     * Status 1 is used when no categories are cached, which gives a full-screen state. Status 2 is
     * used when data exists, which only updates stateLiveData. When offline, the server message is
     * replaced by the disconnect notice.
     */
    private fun refreshErrorState(msg: String) {
        Logger.i(TAG, "refreshAsServiceError")
        if (categoryLiveData.value.isNullOrEmpty()) {
            // 2.do not has localdata
            Logger.i(TAG, "refreshAsServiceError do not has localdata")
            if (!NetworkStateManager.isNetworkConnected()) {
                showNetworkNotice("NETWORK DISCONNECT", 1)
            } else {
                showNetworkNotice(msg, 1)
            }
        } else {
            // 3.has localdata
            Logger.i(TAG, "refreshAsServiceError has localdata")
            if (!NetworkStateManager.isNetworkConnected()) {
                showNetworkNotice("NETWORK DISCONNECT", 2)
            } else {
                showNetworkNotice(msg, 2)
            }
        }
    }

    /**
     * Only acts when offline. When connected, the state is left for the remote fetch to set.
     */
    private fun refreshLocalState() {
        Logger.i(TAG, "refreshLocal")
        if (categoryLiveData.value.isNullOrEmpty()) {
            // 2.do not has localdata
            if (!NetworkStateManager.isNetworkConnected()) {
                Logger.d(TAG, "refreshLocal network error")
                showNetworkNotice("NETWORK DISCONNECT", 1)
            }
        } else {
            // 3.has localdata
            if (!NetworkStateManager.isNetworkConnected()) {
                Logger.i(TAG, "refreshLocal network error show tips")
                showNetworkNotice("NETWORK DISCONNECT", 2)
            }
        }
    }

    /**
     * Discards edits. Both adapters are reset from permanentList, so the catalogue again hides
     * exactly the committed apps.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun restoreData() {
        Logger.i(TAG, "restoreData")
        tempList = mutableListOf()
        permanentAdapter.setData(permanentList)
        permanentAdapter.notifyDataSetChanged()
        val newFullList = getFilterList(permanentList, categoryLiveData.value)
        fullAdapter.setData(newFullList)
        fullAdapter.notifyDataSetChanged()
    }

    fun saveData() {
        Logger.i(TAG, "saveData")
        // Kotlin list equality compares contents, so an edit that ends in the same apps in the
        // same order is not saved or uploaded.
        if (tempList == permanentList) {
            Logger.d(TAG, "save data is same")
            tempList = mutableListOf()
        } else {
            // permanentList takes over the tempList object itself, and tempList is then given a
            // fresh list so later edits do not alias the committed one.
            permanentList = tempList
            fastAppManager.saveAndUploadDiyFastApp(permanentList)
            tempList = mutableListOf()
            permanentAdapter.setData(permanentList)
        }
    }

    /**
     * A null isInChangeState takes the non-editing branch. Outside edit mode, columnNum 5 with 7
     * pinned apps keeps the first 5. In edit mode, both lists are capped at 4 and the adapter
     * shows tempList.
     */
    fun trimToColumnSize(columnNum: Int, isInChangeState: Boolean?) {
        if (isInChangeState == true) {
            tempList = if (tempList.size <= 4) tempList else tempList.subList(0, 4)
            permanentList = if (permanentList.size <= 4) permanentList else permanentList.subList(
                0,
                4
            )
            permanentAdapter.setData(tempList)
        } else {
            permanentList =
                if (permanentList.size <= columnNum) permanentList else permanentList.subList(
                    0,
                    columnNum
                )
            permanentAdapter.setData(permanentList)
        }
    }

    /**
     * The callback runs only when isDataReady passes. permanentList is filled from the manager's
     * saved list only if it is still empty, so an existing selection is kept.
     */
    fun checkData(checkSuccess: (() -> Unit)?) {
        Logger.d(TAG, "checkData start")
        checkServerStatus()
        if (isDataReady()) {
            if (permanentList.isEmpty()) {
                fastAppManager.diyFastAppLiveData.value?.let {
                    permanentList = it.toList()
                }
            }
            checkSuccess?.invoke()
        }
    }

    /**
     * Unlike checkData, this reloads the selection from the manager whenever it differs, after
     * setting Refreshing.
     */
    fun checkPermanentData(checkSuccess: (() -> Unit)?) {
        Logger.d(TAG, "checkPermentData start")
        checkServerStatus()
        if (isDataReady()) {
            viewModel?.setState(FastAppViewModel.ViewState.Refreshing)
            updatePermanentData(checkSuccess)
        }
    }

    /**
     * Not ready without categories. Also not ready when the manager has no apps, the device is
     * online and the server status is not "response". When offline with categories cached, it
     * counts as ready.
     */
    private fun isDataReady(): Boolean {
        var isDataReady = true
        if (categoryLiveData.value.isNullOrEmpty()) {
            isDataReady = false
        } else if (fastAppManager.actualFastAppLiveDataAll.value.isNullOrEmpty()
            && NetworkStateManager.isNetworkConnected()
            && fastAppManager.serverRequestStatus != "response"
        ) {
            isDataReady = false
        }
        if (!isDataReady) {
            Logger.d(TAG, "checkData one data is null")
        }
        return isDataReady
    }

    /**
     * The callback runs when the manager's list is null or empty (permanentList is left as is) or
     * when the list differs. It does not run when the list equals the current selection.
     */
    private fun updatePermanentData(checkSuccess: (() -> Unit)?) {
        fastAppManager.diyFastAppLiveData.value.let { it ->
            if (it.isNullOrEmpty()) {
                checkSuccess?.invoke()
            } else {
                if (it.toList() != permanentList) {
                    permanentList = it.toList()
                    Logger.d(TAG, "checkPermentData SET")
                    checkSuccess?.invoke()
                }
            }
        }
    }

    fun getFilterList(
        localDataList: List<FastApp>,
        categoryServiceList: List<FastAppCategory>?
    ): List<FastApp> {
        Logger.d(
            TAG,
            "getfilterList prelist ${localDataList.size} , originList ${categoryServiceList?.size}"
        )
        // A null category list yields an empty catalogue, with no headers.
        if (categoryServiceList == null) {
            return mutableListOf()
        }
        val data: MutableList<FastApp> = mutableListOf()
        // 0.75 是 HashMap 的默认负载因子
        val initialCapacity = (localDataList.size / 0.75f + 1).toInt()
        // Only the keys are read below, for a membership test by serviceId.
        val localDataMap =
            LinkedHashMap<String?, String>(initialCapacity.coerceAtLeast(16)).apply {
                localDataList.forEach { fastApp ->
                    put(fastApp.serviceId, fastApp.serviceName)
                }
            }
        // Example: a category with services [A, B, C], where A is pinned and C has an app-based
        // action whose package is missing, contributes [header, B].
        categoryServiceList.forEach { category ->
            val filterServiceList = category.services
                ?.filterNot { fastApp -> localDataMap.containsKey(fastApp.serviceId) }
            val actualFastAppList = filterServiceList?.let { filterInstalledApps(filterServiceList) }
            // A category left with no apps gets no header, so empty sections never appear.
            if (!actualFastAppList.isNullOrEmpty()) {
                // Category title row shown before the category's apps
                data.add(
                    FastApp(
                        "",
                        "0",
                        "",
                        "",
                        category.categoryName,
                        "",
                        category.categoryId,
                        ArrayList(),
                        null,
                        null,
                        null,
                        "0"
                    )
                )
                data.addAll(actualFastAppList)
            }
        }
        return data
    }

    /**
     * Does nothing until initViewModel has set viewModel. Both outcomes go on to refreshLocalState
     * and the remote fetch.
     */
    fun getFullFastAppData() {
        Logger.d(TAG, "getFullFastAppData start")
        viewModel?.viewModelScope?.launch(Dispatchers.IO) {
            val result = repository.fetchFullList()
            // LiveData.value may only be set on the main thread, so the IO result is handed over
            // before it is applied.
            MainThreadHelper.runOnMainThread {
                if (result is FastAppRepository.FetchResult.Success) {
                    categoryLiveData.value = result.list
                } else if (result is FastAppRepository.FetchResult.Failure) {
                    // On failure, categories are stored as an empty list, which makes the later
                    // checks treat the screen as having no data.
                    categoryLiveData.value = arrayListOf()
                }
                refreshLocalState()
                getRemoteFastApps()
            }
        }
    }

    /**
     * When offline, it returns before any state change, leaving that to refreshLocalState or the
     * network observer.
     */
    private fun getRemoteFastApps() {
        Logger.d(TAG, "getRemoteFastApps start")
        if (!NetworkStateManager.isNetworkConnected()) {
            Logger.d(TAG, "getRemoteFastApps network error")
            return
        }
        // Loading is shown only when nothing is cached, so existing content stays visible during a
        // refresh.
        if (categoryLiveData.value.isNullOrEmpty()) {
            viewModel?.setState(FastAppViewModel.ViewState.Loading)
        }
        viewModel?.viewModelScope?.launch(Dispatchers.IO) {
            val result = repository.fetchRemoteList()
            MainThreadHelper.runOnMainThread {
                if (result is FastAppRepository.FetchResult.Success) {
                    Logger.d(TAG, "getRemoteFastApps success")
                    if (result.list.isEmpty()) {
                        refreshEmptyState()
                    } else {
                        // Identical data skips the catalogue update and pinned-list pruning, but
                        // the state is still reset to 0 below.
                        if (result.list != categoryLiveData.value) {
                            categoryLiveData.value = result.list
                            updateFastAppList(result.list)
                        }
                        viewModel?.stateHolder?.stateLiveData?.value = 0
                    }
                } else if (result is FastAppRepository.FetchResult.Failure) {
                    // A failure whose error has no message leaves the state unchanged.
                    result.error.message?.let { refreshErrorState(it) }
                }
            }
        }
    }

    /**
     * Keeps only the pinned apps whose serviceId still appears in some category, in their current
     * order. For example, pinned [A, B, C] with a catalogue holding A and C becomes [A, C], which
     * is saved and uploaded.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateFastAppList(categoryFastApps: List<FastAppCategory>) {
        val flattenFastApps = ArrayList<FastApp>()
        for (category in categoryFastApps) {
            category.services?.let { services ->
                flattenFastApps.addAll(services)
            }
        }
        val newDiyPeList: MutableList<FastApp> = mutableListOf()
        newDiyPeList.addAll(permanentList.filter { permanenApp ->
            flattenFastApps.any { service ->
                service.serviceId == permanenApp.serviceId
            }
        }.toMutableList())
        if (permanentList != newDiyPeList) {
            permanentList = newDiyPeList
            Logger.i(TAG, "saveDataForFastAppList")
            fastAppManager.saveAndUploadDiyFastApp(permanentList)
            // In edit mode, tempList is rebuilt from the pruned selection, which replaces any
            // in-progress edits.
            if (permanentAdapter.isEditMode()) {
                cloneData()
            } else {
                permanentAdapter.setData(permanentList)
            }
            permanentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Clones each committed app so that edits to tempList entries do not change the objects in
     * permanentList.
     */
    fun cloneData() {
        Logger.i(TAG, "cloneData")
        tempList.clear()
        for (localApp in permanentList) {
            val tempApp = localApp.createClone()
            tempList.add(tempApp)
        }
        permanentAdapter.setData(tempList)
    }

    /**
     * Refreshing is set only when categories are cached and the server status is "response";
     * otherwise the state is left alone.
     */
    private fun checkServerStatus() {
        if (!categoryLiveData.value.isNullOrEmpty()) {
            if (fastAppManager.serverRequestStatus == "response") {
                viewModel?.setState(FastAppViewModel.ViewState.Refreshing)
            }
        }
    }

    /**
     * Messages are matched by exact text. "EMPTY DATA" ignores currentStatus and clears the
     * categories. Any other unrecognised message is treated as a service error, giving
     * ServiceError for status 1 or state 4 otherwise.
     */
    private fun showNetworkNotice(msg: String, currentStatus: Int) {
        Logger.i(TAG, "showNetWorkNoticeView message=$msg")
        if (msg == "EMPTY DATA") {
            viewModel?.setState(FastAppViewModel.ViewState.Empty)
            categoryLiveData.value = arrayListOf()
        } else if (msg == "NETWORK DISCONNECT") {
            if (currentStatus == 1) {
                viewModel?.setState(FastAppViewModel.ViewState.NetworkError)
            } else {
                viewModel?.stateHolder?.stateLiveData?.value = 2
            }
        } else {
            if (currentStatus == 1) {
                viewModel?.setState(FastAppViewModel.ViewState.ServiceError)
            } else {
                viewModel?.stateHolder?.stateLiveData?.value = 4
            }
        }
    }

    companion object {
        private const val TAG = "FastAppListManager"
    }
}
