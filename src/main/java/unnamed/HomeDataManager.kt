/*
 * Collects home-screen data updates from several LiveData sources into a keyed cache and passes
 * them on to a DataChangedListener. Each observer wraps its update in a KeyedItem, saveData swaps
 * out older entries with a matching key, and sendData starts a coroutine that drains a snapshot of
 * the deque through sendCacheData. Delivery only begins when canStartJob accepts the scroll, init
 * and slide state, and only one drain job runs at a time. The deque and the job reference are
 * shared between the observers and that background job, and the instance monitor guards them.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HomeDataManager(private val context: Context, private val onDataChangedListener: DataChangedListener) {
    /**
     * Pending updates in arrival order. Every insert goes through saveData, so at most one entry
     * per key is waiting, and sendCacheData removes each entry as it is delivered.
     */
    private val dataDeque = ConcurrentLinkedDeque<KeyedItem<*>>()
    /**
     * Only isHalfOpen is read from this, to hold back folder-list updates.
     */
    private val cardExpandable by lazy { MainInterfaceHolder.getInstance().mainInterface.get() }
    /**
     * Written from outside this class. The observer here and canStartJob both read it, and a null
     * value counts as idle.
     */
    val scrollStateLiveData by lazy { MutableLiveData<Int>() }
    private val homeCardSource by lazy { AppManagers.getInstance().appDataManager.get() }
    /**
     * Written from outside this class. canStartJob treats a null value as not ready.
     */
    val initResultLiveData by lazy { MutableLiveData<Boolean>() }
    val hotFolderManager by lazy { AppManagers.getInstance().hotFolderManager.get() }
    val uiEventManager by lazy { AppManagers.getInstance().uiEventManager.get() }

    /**
     * Reaching the idle state retries a drain that canStartJob may have blocked earlier.
     */
    private val scrollStateObserver by lazy {
        Observer<Int> {
            Logger.i("$TAG homeViewScrollState change to $it")
            if (it == RecyclerView.SCROLL_STATE_IDLE) {
                sendData(from = "homeViewScrollState")
            }
        }
    }

    private val initResultObserver by lazy {
        Observer<Boolean> {
            Logger.i("$TAG homeViewInitResultObserver change to $it")
            if (it) {
                sendData(from = "homeViewInitResultObserver")
            }
        }
    }

    /**
     * State 2 records the timing and then retries the drain, and state 3 only reports stats.
     * canStartJob separately refuses to start while the state is 1.
     */
    private val slideStateObserver by lazy {
        Observer<Int> {
            Logger.d("$TAG slideStateObserver state=$it")
            when (it) {
                2 -> {
                    LaunchTimingStats.setFullEnterTime(System.currentTimeMillis().toString())
                    sendData(from = "homeViewSlideIn")
                }

                3 -> LaunchTimingStats.reportStats()
                else -> {}
            }
        }
    }

    private val localFolderAppObserver by lazy {
        Observer<List<CardShelfState>> {
            // A null or empty folder list is dropped, so the listener never gets an empty folder
            // list.
            if (it.isNullOrEmpty()) {
                Logger.e("$TAG localFolderAppObserver null")
                return@Observer
            }
            Logger.d("Hilibrary library_data_time_line library_folders_observer folders ${System.currentTimeMillis()}")
            Logger.d("MODULE_HOME_TAG", "$TAG localFolderAppObserver update size=${it.size} localContent=%s", it.map {
                describeFolder(it)
            })
            with(MoreFolderCacheData(it, "local_data_update_type")) {
                saveData(this)
                sendData(this, key)
            }
        }
    }
    private val suggestFolderObserver by lazy {
        Observer<CardShelfState?> {
            if (it == null) {
                Logger.e("$TAG yoyoFolderAppObserver null")
                return@Observer
            }
            Logger.d("Hilibrary library_data_time_line library_folders_observer suggest ${System.currentTimeMillis()}")
            Logger.d("MODULE_HOME_TAG", "$TAG yoyoFolderAppObserver update localContent=%s", describeFolder(it))
            // Suggested folder updates always use index 0.
            with(SingleFolderCacheData(0, "suggest_data_update_type", it)) {
                saveData(this)
                sendData(this, key)
            }
        }
    }

    private val folderAppObserver by lazy {
        Observer<FolderLayoutSource?> {
            if (it == null) {
                Logger.e("$TAG folderAppObserver null")
                return@Observer
            }
            val folder = it.getLayoutItem()
            // The index comes from rowCount and goes to onFolderChanged. The from text embeds
            // folder.count, so a count of 3 gives folder_data_update_type_3.
            val index = it.rowCount
            val from = "folder_data_update_type_${folder.count}"
            Logger.d("MODULE_HOME_TAG", "$TAG folderAppObserver update from=$from index=$index, localContent=%s", describeFolder(folder))
            with(SingleFolderCacheData(index, from, folder)) {
                saveData(this)
                sendData(this, key)
            }
        }
    }

    private val downloadAppResourceObserver by lazy {
        Observer<AppResource2?> {
            if (it == null) {
                Logger.e("$TAG downloadAppResourceObserver home null")
                return@Observer
            }
            Logger.d("$TAG downloadAppResourceObserver home it=$it")
            with(SingleAppCacheData(it, "appResourceUpdateDownload")) {
                saveData(this)
                sendData(this, key)
            }
        }
    }

    private val unReadNumberOrRedDotObserver by lazy {
        Observer<List<AppResource2>?> {
            // Both null and empty lists are dropped before caching.
            if (it == null) {
                Logger.e("$TAG unReadNumberOrRedDotObserver null")
                return@Observer
            }
            if (it.isEmpty()) {
                Logger.i("$TAG unReadNumberOrRedDotObserver empty")
                return@Observer
            }
            with(MoreAppCacheData(it, "appResourceUpdateRedDot")) {
                saveData(this)
                sendData(this, key)
            }
        }
    }

    private val appRestrictedObserver by lazy {
        Observer<List<AppResource2>?> {
            if (it == null) {
                Logger.e("$TAG appRestrictedObserver null")
                return@Observer
            }
            if (it.isEmpty()) {
                Logger.i("$TAG appRestrictedObserver empty")
                return@Observer
            }
            with(MoreAppCacheData(it, "appRestrictedUpdate")) {
                saveData(this)
                sendData(this, key)
            }
        }
    }

    private var job: Job? = null
    /**
     * Does nothing when LifecycleHolder has no owner, so no updates are collected until it is
     * called with one present.
     */
    fun registerDataChanged() {
        Logger.d("$TAG registerDataChanged")
        LifecycleHolder.getInstance().owner?.also { owner ->
            scrollStateLiveData.observeOnMain(owner, scrollStateObserver)
            initResultLiveData.observeOnMain(owner, initResultObserver)
            homeCardSource.selectedCardLive.observeOnMain(owner, suggestFolderObserver)
            homeCardSource.cardState.observeOnMain(owner, folderAppObserver)
            homeCardSource.cardListLiveAll.observeOnMain(owner, localFolderAppObserver)
            homeCardSource.cardLive.observeOnMain(owner, downloadAppResourceObserver)
            homeCardSource.cardListLive.observeOnMain(owner, unReadNumberOrRedDotObserver)
            homeCardSource.cardList.observeOnMain(owner, appRestrictedObserver)
            AppStateHolder.getInstance().store.registerStickyObserver(slideStateObserver)
        }
    }

    // Replaces any cached entry with the same key before queueing the new one.
    @Synchronized
    private fun saveData(data: KeyedItem<*>) {
        // Matches are gathered first and removed afterwards. For example, if a
        // SingleFolderCacheData whose isSameKey matches the new item is waiting, it is removed and
        // the new item goes to the tail.
        data.let {
            val instantData = ArrayList<KeyedItem<*>>()
            for (item in dataDeque) {
                if (item.isSameKey(it)) {
                    instantData.add(item)
                }
            }
            for (data2 in instantData) {
                dataDeque.remove(data2)
            }
        }
        Logger.d(TAG, "saveData before cache size=${dataDeque.size}, data=%s", data)
        dataDeque.offer(data)
    }

    /**
     * Each item runs in an async block on the job's scope and is awaited before the next one
     * starts, so listener callbacks happen one at a time in deque order. Returns false at the
     * first MoreFolderCacheData found while isHalfOpen is true. Items delivered before that point
     * are already removed, and that item and the ones after it stay cached.
     */
    private suspend fun sendCacheData(list: List<KeyedItem<*>>, scope: CoroutineScope): Boolean {
        Logger.d("$TAG sendCacheData list size=${list.size}")
        for (cacheData in list) {
            Logger.d(TAG, "sendCacheData start cacheData=%s", cacheData)
            if (cacheData is MoreFolderCacheData && cardExpandable.isHalfOpen()) {
                Logger.d("$TAG sendCacheData MoreFolderCacheData is folder opened,ignore ui update")
                return false
            }
            scope.async {
                when(cacheData) {
                    is MoreFolderCacheData -> {
                        // Removing just before the callback means a retry does not deliver this
                        // item again.
                        dataDeque.remove(cacheData)
                        Logger.d("$TAG sendCacheData MoreFolderCacheData")
                        onDataChangedListener.onFolderListChanged(cacheData.items, cacheData.key)
                    }

                    is SingleFolderCacheData -> {
                        dataDeque.remove(cacheData)
                        Logger.d("$TAG sendCacheData SingleFolderCacheData")
                        onDataChangedListener.onFolderChanged(cacheData.folder, cacheData.key, cacheData.index)
                    }

                    is MoreAppCacheData -> {
                        dataDeque.remove(cacheData)
                        Logger.d("$TAG sendCacheData MoreAppCacheData")
                        onDataChangedListener.onAppListChanged(cacheData.items, cacheData.key)
                    }

                    is SingleAppCacheData -> {
                        dataDeque.remove(cacheData)
                        Logger.d("$TAG sendCacheData SingleAppCacheData")
                        onDataChangedListener.onAppListChanged(listOf(cacheData.app), cacheData.key)
                    }

                    else -> {
                        Logger.i("$TAG sendCacheData exception data=$cacheData")
                    }
                }
            }.await()
            Logger.d(TAG, "sendCacheData end cacheData=%s", cacheData)
        }
        return true
    }

    // Only one job drains the cache at a time; when it finishes normally it runs again to pick up newer data.
    @Synchronized
    private fun sendData(data: KeyedItem<*>? = null, from: String) {
        Logger.d(TAG, "sendData from=$from, data=%s", data)

        // A null job counts as inactive.
        val isActive = job?.isActive ?: false
        Logger.d("$TAG sendData isActive=$isActive")

        // A running job will call sendData again when it completes normally, so this call does not
        // need to queue anything.
        if (isActive) {
            Logger.i("$TAG sendData Job is isActive")
            return
        }

        // Works on a snapshot, so items saved while the job runs wait for the next pass.
        val list = dataDeque.toList()
        if (list.isEmpty()) {
            Logger.d("$TAG sendData empty dataDeque")
            return
        }

        if (!canStartJob()) {
            return
        }

        // Each call creates a new scope on DispatcherHolder's default dispatcher.
        val current = CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            if (!sendCacheData(list, this)) {
                // Cancelling with UtilCancellationException tells the completion handler not to
                // retry. The next attempt then waits for a trigger such as an idle scroll or
                // onHomeFolderAnimationEnd.
                cancel(UtilCancellationException())
            }
        }
        job = current
        current.invokeOnCompletion {
            synchronized(this@HomeDataManager) {
                // The identity check keeps a newer job from being cleared by an older job's
                // handler.
                if (job === current) {
                    job = null
                }
            }
            // Any other outcome, including normal completion, leads to another sendData. That call
            // returns at once if the deque is empty.
            if (it != null && it is UtilCancellationException) {
                Logger.d("$TAG sendData job canceled")
                return@invokeOnCompletion
            }
            Logger.d("$TAG sendData job completed")
            sendData(from = "invokeOnCompletion")
        }
    }

    private fun canStartJob(): Boolean {
        val currentScrollState = scrollStateLiveData.value
        val currentHomeInitResult = initResultLiveData.value
        val slideState = AppStateHolder.getInstance().store.currentStateValue
        // For example, a null scroll state with init true and slide state 2 gives true. If init is
        // null, or slide state is 1, the result is false.
        val result = (currentScrollState == null || currentScrollState == RecyclerView.SCROLL_STATE_IDLE)
            && (currentHomeInitResult ?: false) && slideState != 1
        Logger.i("$TAG enableStartJob result=$result, currentScrollState=$currentScrollState & currentHomeInitResult=$currentHomeInitResult & slideState=$slideState")
        return result
    }

    fun getFolders(): List<CardShelfState> {
        // The result of getCardForContext comes first, followed by the list from
        // getCardsForContext.
        val folderAll = homeCardSource.getCardForContext(context)
        val layoutFoldList = homeCardSource.getCardsForContext(context)
        return ArrayList<CardShelfState>().apply {
            add(folderAll)
            addAll(layoutFoldList)
        }
    }

    /**
     * Used only to build log text, listing each card's name, download status, type, icon URL and
     * create time.
     */
    private fun describeFolder(folder: CardShelfState): String {
        val apps = folder.cards.map { app ->
            val appName = app.appName()
            val downloadStatus = app.getExtra()?.getStatus()
            val appType = app.getAppType()
            val iconHashKey = app.getIconUrl()
            val installTime = app.getCreateTime()
            "{appName=$appName downloadStatus=$downloadStatus appType=$appType appIconHashKey=$iconHashKey installTime=$installTime}"
        }
        return "folderName=${folder.title} foldType=${folder.count}apps=$apps"
    }

    /**
     * Retries the drain, for example after a MoreFolderCacheData was held back while isHalfOpen
     * was true.
     */
    fun onHomeFolderAnimationEnd() {
        sendData(from = "onHomeFolderAnimationEnd")
    }

    companion object {
        private const val TAG = "HomeDataLog_HomeDataManager"
    }
}
