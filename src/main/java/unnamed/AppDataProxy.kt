/*
 * Sits between the card and folder store held in dataManager and its callers: it exposes the
 * store's card LiveData through HomeCardSource and pushes new folder lists, suggestion folders and
 * single-app updates back into that store. Install and suggestion requests either post their data
 * at once or first have AppIconManager load icons, posting partial and then complete folder lists
 * as loading goes on. Every local folder list goes through postLocalData, which writes the
 * matching folder into statusLiveData before it sets localFolderLiveData on the main thread.
 * Folder-based loading first waits in awaitIconSlideState for the shared slide state to reach 1 or
 * 2; two atomic references hold the one pending observer and continuation, so a new wait ends the
 * previous one with false.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Every HomeCardSource member here delegates to dataManager, and the other methods write into the
 * same LiveData objects that those members expose.
 */
class AppDataProxy(private val dataManager: AppDataManager) : HomeCardSource {

    /**
     * Observer that awaitIconSlideState has currently registered on the slide state store, or
     * null; it is kept so the next call can unregister it.
     */
    private val slideStateObserverRef = AtomicReference<Observer<Int>?>(null)

    /**
     * Continuation of the pending awaitIconSlideState call; whichever side resumes it first also
     * clears it atomically, so these paths resume it at most once.
     */
    private val slideStateContinuationRef = AtomicReference<CancellableContinuation<Boolean>?>(null)

    /**
     * These reads keep no cache here, so each one returns dataManager's current value.
     */
    override fun getCardForContext(context: Context) = dataManager.getCardForContext(context)

    override fun getCardsForContext(context: Context) = dataManager.getCardsForContext(context)

    override val cardList: LiveData<List<AppResource2>> get() = dataManager.cardList

    override val cardState: LiveData<FolderLayoutSource> get() = dataManager.cardState

    override val cardListLive: LiveData<List<AppResource2>> get() = dataManager.cardListLive

    override val cardListLiveAll: LiveData<List<CardShelfState>>
        get() = dataManager.cardListLiveAll

    override val cardLive: LiveData<AppResource2> get() = dataManager.cardLive

    override val cards: List<AppResource2> get() = dataManager.cards

    override fun getCardsForItem(folder: CardShelfState) = dataManager.getCardsForItem(folder)

    override val selectedCardLive: LiveData<CardShelfState?>
        get() = dataManager.selectedCardLive

    /**
     * Resets the local folder list to an empty list and the other four values to null; postValue
     * lets this run from any thread, and the values land on a later main-thread pass.
     */
    fun clearLiveData() {
        dataManager.localFolderLiveData.postValue(ArrayList())
        dataManager.yoYoLiveData.postValue(null)
        dataManager.folderAppsLiveData.postValue(null)
        dataManager.singleAppLiveData.postValue(null)
        dataManager.recommendAppsLiveData.postValue(null)
    }


    /**
     * When enable is false the result is empty; otherwise only cards with a creation time above
     * zero are kept, each passed through copy(), so a card with time 0 is dropped.
     */
    fun getFilteredApps(enable: Boolean): List<AppResource2> {
        if (!enable) {
            return emptyList()
        }
        // 只保留已安装的应用
        return cards.mapNotNull { if (it.getCreateTime() > 0L) it.copy() else null }
    }

    /**
     * Builds a one-line description of a folder and every card's fields, used as an argument to
     * the debug log calls.
     */
    private fun describeFolder(item: CardShelfState): String {
        return "${item.title} foldType=${item.count}" +
                "apps=${
                    item.cards.map {
                        "${it.appName()} downloadStatus=${it.getExtra()?.getStatus()} appType=${it.getAppType()} appIconHashKey=${it.getIconUrl()}  installTime=${it.getCreateTime()} businessInfo=${it.getRecord()} ${it.getUserId()}_${it.getSortOrder()}_${it.getFolderIdValue()} isChildModeAndDisableApp=${it.isFolder()}"
                    }
                }"
    }

    /**
     * Publishes a suggestion folder to yoYoLiveData on the main thread and records the post cost
     * in LaunchTimingStats.
     */
    private suspend fun postYoYoData(
        yoYoFolderAppResource: CardShelfState, invokeFrom: String
    ) {
        Logger.i(
            TAG,
            "postYoYoData invokeFrom=$invokeFrom yoYoFolderAppResource.size=${yoYoFolderAppResource.cards.size}" + " content=${yoYoFolderAppResource.cards.map { Pair2(it.appName(), it.getIconUrl()) }}"
        )
        val startTime = System.currentTimeMillis()
        // For app state change reloads only, an unchanged card list is not posted again; the check
        // is list equality, so it relies on the card type's equals.
        if (invokeFrom == "reloadAppIcon-appStateChange") {
            val new = yoYoFolderAppResource.cards
            val cur = dataManager.yoYoLiveData.value?.cards ?: emptyList()
            if (new == cur) {
                Logger.d(
                    TAG, "postYoYoData end isValueSame"
                )
                return
            }
        }
        // Setting LiveData.value directly must happen on the main thread, hence the switch before
        // the assignment.
        withContext(Dispatchers.Main) {
            dataManager.yoYoLiveData.value = yoYoFolderAppResource
            Logger.d(
                TAG,
                "postYoYoData invokeFrom=$invokeFrom " + "yoYoFolderAppResource.size=${yoYoFolderAppResource.cards.size}" + "  yoYoFolderAppResource=%s",
                describeFolder(yoYoFolderAppResource)
            )
            LaunchTimingStats.recordDataPostCost()
        }
        Logger.d(
            "$TAG postYoYoData end cost:${(System.currentTimeMillis() - startTime)}"
        )
    }

    /**
     * Each of these three updaters hands its value to one dataManager LiveData through postValue,
     * so observers see it on a later main-thread pass rather than at once.
     */
    suspend fun updateDownloadDataValue(appInfo: AppResource2) {
        withContext(Dispatchers.Main) {
            dataManager.singleAppLiveData.postValue(appInfo)
        }
    }

    suspend fun updateRedOrUnReaderDataValue(appConfigs: List<AppResource2>) {
        withContext(Dispatchers.Main) {
            dataManager.folderAppsLiveData.postValue(appConfigs)
        }
    }

    suspend fun updateRestrictedDataValue(appConfigs: List<AppResource2>) {
        withContext(Dispatchers.Main) {
            dataManager.recommendAppsLiveData.postValue(appConfigs)
        }
    }

    /**
     * Moves or refreshes a folder already in the local list; an out-of-range position is clamped
     * to the end, so with 4 folders a position of 7 or -1 becomes 4.
     */
    private suspend fun updateFolderExistData(
        invokeFrom: String,
        oldFolder: CardShelfState,
        folderWithPosition: Pair2<Int, CardShelfState>,
        folder: String,
        oldLocalFolders: List<CardShelfState>
    ) {
        val newFolder = folderWithPosition.second
        var index = folderWithPosition.first
        if (index >= oldLocalFolders.size || index < 0) {
            index = oldLocalFolders.size
        }
        // A clamped index equals the list size, which indexOf can never return, so a clamped
        // request always takes the reorder branch.
        val currentIndex = oldLocalFolders.indexOf(oldFolder)
        Logger.d(
            "$TAG handleSingleFolder local folders update folder=$folder currentIndex=$currentIndex index=${index}"
        )
        // The old folder is removed before the insert, so the index applies to the shortened list:
        // [A,B,C,D] with B moving to 3 gives [A,C,D,B'], and an appended folder gets index 3.
        if (index != currentIndex) {
            val localFolders = oldLocalFolders.toMutableList()
            localFolders.remove(oldFolder)
            if (index == oldLocalFolders.size) {
                localFolders.add(newFolder)
                index = localFolders.size - 1
            } else {
                localFolders.add(index, newFolder)
            }

            dataManager.statusLiveData.value?.setLayoutItem(index, newFolder)
            postLocalData(localFolders, invokeFrom)
        } else {
            // At the same position the existing folder object stays in the list and takes the new
            // cards in place; only statusLiveData is re-set, and localFolderLiveData keeps its
            // current list.
            oldFolder.cards = newFolder.cards
            withContext(Dispatchers.Main) {
                Logger.d(
                    TAG, "handleSingleFolder postFolderData $folderWithPosition"
                )
                dataManager.statusLiveData.value = FolderUpdateResource(index, newFolder)
            }
        }
    }

    /**
     * Entry point for installed-app folders: it posts them directly, or loads their icons first,
     * depending on preloadAppIcon and the folder action.
     */
    suspend fun handleInstallAppIconAndPostData(
        preloadAppIcon: Boolean,
        requestAppResourceInfo: RequestAppResourceInfo,
        folderAction: FolderAction,
        previousAppInfos: List<AppResource2>,
        installAppResources: List<CardShelfState>?,
    ) {
        Logger.d(
            "$TAG handleInstallAppIconAndPostData start $requestAppResourceInfo"
        )
        // The refresh flag is set before the empty check, so even an empty request changes it.
        dataManager.isBackstageRefresh = folderAction.isBackstageRefresh()

        val start = System.currentTimeMillis()
        if (installAppResources.isNullOrEmpty()) {
            Logger.i(
                "$TAG handleInstallAppIconAndPostData end installAppResources isNullOrEmpty"
            )
            return
        }

        // Without icon preloading the folders are published as they are.
        if (!preloadAppIcon) {
            Logger.d(
                "$TAG handleInstallAppIconAndPostData end, do not load icon"
            )
            postLocalData(
                installAppResources, requestAppResourceInfo.invokeFrom
            )
            return
        }

        // Folder-based loading first waits for the slide state; a false result, given when a newer
        // wait replaces this one, skips loading and posting entirely.
        if (folderAction.isLoadByFolder()) {
            if (!awaitIconSlideState()) {
                return
            }
            loadLocalAppIconAndPostData(
                requestAppResourceInfo.coroutineScope,
                installAppResources,
                folderAction.isReplaceOld(),
                requestAppResourceInfo.invokeFrom,
                false,
                previousAppInfos,
                folderAction.getLoadFolderAppChanged()
            )
        } else {
            loadLocalAppIconAndPostData(
                requestAppResourceInfo.coroutineScope,
                installAppResources,
                folderAction.isReplaceOld(),
                requestAppResourceInfo.invokeFrom,
                false,
                previousAppInfos,
                folderAction.getLoadFolderAppChanged()
            )
        }

        Logger.d(
            TAG,
            "handleInstallAppIconAndPostData end cost:${(System.currentTimeMillis() - start)}, getInstallFolderAppResources $requestAppResourceInfo result=%s",
            installAppResources
        )
    }

    /// 更新本地单个文件夹
    suspend fun handleSingleFolder(
        invokeFrom: String,
        newFolderWithPosition: Pair2<Int, CardShelfState>?,
    ) {
        // Null means the caller found no change, so nothing is posted.
        if (newFolderWithPosition == null) {
            Logger.d("$TAG handleSingleFolder folder not changed")
            return
        }
        val newFolder = newFolderWithPosition.second
        val foldType = newFolder.count
        val folderSize = newFolder.cards.size
        val folder = "${newFolder.title}_${foldType}, size=${folderSize}"
        val oldLocalFolders = dataManager.localFolderLiveData.value
        if (oldLocalFolders != null) {
            // Folders are matched by count, so the first local folder with the same count is
            // treated as the old version of the new one.
            val oldFolder = oldLocalFolders.find { it.count == foldType }
            if (oldFolder != null) {
                updateFolderExistData(
                    invokeFrom,
                    oldFolder,
                    newFolderWithPosition,
                    folder,
                    oldLocalFolders
                )
            } else {
                // No match: the new folder is inserted at its position, or appended when that is
                // out of range; with 2 folders and position -1 it is appended at index 2.
                val localFolders = oldLocalFolders.toMutableList()
                var index = newFolderWithPosition.first
                if (index >= localFolders.size || index < 0) {
                    localFolders.add(newFolder)
                    index = localFolders.size - 1
                } else {
                    localFolders.add(index, newFolder)
                }
                Logger.d(
                    "$TAG handleSingleFolder local folders not update folder=$folder, index=$index"
                )
                dataManager.statusLiveData.value?.setLayoutItem(index, newFolder)
                postLocalData(localFolders, invokeFrom)
            }
        } else {
            // With no local list yet, the new folder becomes the whole list.
            Logger.i("$TAG handleSingleFolder local folders is null")
            val newFolders = arrayListOf(newFolder)
            postLocalData(newFolders, invokeFrom)
        }
    }


    /**
     * Suggestion-folder counterpart of the install path: it posts the single folder to
     * yoYoLiveData, loading its icons first when preloadAppIcon is set.
     */
    suspend fun handleSuggestAppIconAndPostData(
        preloadAppIcon: Boolean,
        requestAppResourceInfo: RequestAppResourceInfo,
        folderAction: FolderAction,
        yoYoSuggestAppResource: CardShelfState?,
    ) {
        Logger.d(
            "$TAG handleSuggestAppIconAndPostData start $requestAppResourceInfo"
        )
        // As in the install path, the flag changes before the null check.
        dataManager.isBackstageRefresh = folderAction.isBackstageRefresh()
        val start = System.currentTimeMillis()
        if (yoYoSuggestAppResource == null) {
            Logger.i(
                "$TAG handleSuggestAppIconAndPostData end yoYoSuggestAppResource isNull"
            )
            return
        }

        if (!preloadAppIcon) {
            Logger.d(
                "$TAG handleSuggestAppIconAndPostData end, do not load icon"
            )
            postYoYoData(
                yoYoSuggestAppResource, requestAppResourceInfo.invokeFrom
            )
            return
        }
        // Icons load with a fixed total span of 8, while the local path derives its span; the
        // folder is posted only after updateIcons returns.
        AppIconManager.instance.updateIcons(
            requestAppResourceInfo.coroutineScope,
            arrayListOf(yoYoSuggestAppResource),
            emptyList(),
            replaceOld = folderAction.isReplaceOld(),
            totalSpan = 8
        )
        Logger.d(
            TAG,
            "handleSuggestAppIconAndPostData end cost:${(System.currentTimeMillis() - start)}, getYoYoSuggestFolderAppResource $requestAppResourceInfo, result=%s",
            yoYoSuggestAppResource
        )

        postYoYoData(yoYoSuggestAppResource, requestAppResourceInfo.invokeFrom)
    }

    /**
     * Returns true at once when the current state is 1 or 2; otherwise it suspends until the
     * observer sees a change from 0 or 3 to 1 or 2, or until a later call resumes it with false.
     */
    suspend fun awaitIconSlideState(): Boolean =
        suspendCancellableCoroutine { continuation ->
            val store = AppStateHolder.instance.store
            val currentSlideState = store.currentStateValue
            Logger.i(
                TAG, "loadIconSlideStateObserver currentSlideState $currentSlideState"
            )
            // 先移除上一次注册的监听
            val oldObserver = slideStateObserverRef.get()
            // A newer call replaces any pending wait: the old observer is unregistered and the old
            // continuation gets false, so only one observer is ever registered from here.
            if (oldObserver != null) {
                store.removeObserver(oldObserver)
                slideStateObserverRef.set(null)
                slideStateContinuationRef.getAndSet(null)?.resume(false)
            }
            if (1 == currentSlideState || 2 == currentSlideState) {
                continuation.resume(true)
            } else {
                val observer = SlideStateObserver2(currentSlideState) { result, _ ->
                    if (slideStateContinuationRef.compareAndSet(continuation, null)) {
                        continuation.resume(result)
                    }
                }
                // The continuation is stored before the observer is registered, so the callback
                // finds it even if the observer is called during registration.
                slideStateContinuationRef.set(continuation)
                store.registerObserver2(observer)
                slideStateObserverRef.set(observer)
            }
        }


    /**
     * Loads icons for the local folders and posts the folder list several times as the load
     * progresses.
     */
    private suspend fun loadLocalAppIconAndPostData(
        coroutineScope: CoroutineScope,
        localAppResource: List<CardShelfState>,
        replaceOld: Boolean,
        invokeFrom: String,
        isFingerprintAndTag: Boolean,
        previousAppInfos: List<AppResource2>,
        loadFolderAppChanged: FolderAppChange?,
    ) {
        Logger.d(
            "$TAG loadLocalAppIconAndPostData start"
        )

        val start = System.currentTimeMillis()
        // The span never goes below 6: a calculated total of 4 becomes 6, and 8 stays 8.
        val totalSpan =
            SpanConfig.instance.calculatedTotal.let { if (it < 6) 6 else it }
        // loadByPosition posts the folders up to and including position, so position 1 posts the
        // first two; loadCallback posts the full list with the change notifier and, when
        // replaceOld is set, preloads icons for previousAppInfos.
        AppIconManager.instance.updateIcons(
            coroutineScope,
            localAppResource,
            arrayListOf(),
            replaceOld,
            totalSpan,
            false,
            loadByPosition = { position ->
                Logger.i(TAG, "loadLocalAppIconAndPostData isLoadByFolder position $position")
                postLocalData(
                    localAppResource.toMutableList().safeSubList(0, position + 1), invokeFrom
                )
            },
            loadCallback = {
                val now = System.currentTimeMillis() - start
                Logger.d(
                    "$TAG loadLocalAppIconAndPostData end callback cost: $now"
                )
                postLocalData(
                    localAppResource, invokeFrom, loadFolderAppChanged
                )

                if (replaceOld) {
                    AppIconManager.instance.preloadAppIcons(true, previousAppInfos, invokeFrom)
                }
            },
        )
        val totalCost = System.currentTimeMillis() - start
        Logger.d("$TAG loadLocalAppIconAndPostData end cost: $totalCost")
        // Once updateIcons returns, the full list is posted again, this time without the change
        // notifier.
        postLocalData(
            localAppResource, invokeFrom
        )
    }

    /**
     * Slide state observer whose check compares each new state with the state captured when it was
     * built; that captured value never changes later.
     */
    internal inner class SlideStateObserver2(
        private val slideState: Int, private val callback: (Boolean, Int) -> Unit
    ) : Observer<Int> {
        override fun onChanged(state: Int) {
            val changeToExpect = 1 == state || 2 == state
            val inExpectState = 3 == slideState || 0 == slideState
            // Allowed only for a move from 0 or 3 to 1 or 2; with any other captured state it
            // never fires, and the wait stays pending until a later awaitIconSlideState call ends
            // it.
            val isAllowed = changeToExpect && inExpectState
            Logger.d(
                TAG,
                "loadIconSlideStateObserver currentSlideState=${slideState}, state=${state}, isAllowed=$isAllowed"
            )
            if (isAllowed) {
                // The observer removes itself before calling back, so one observer fires the
                // callback at most once.
                AppStateHolder.instance.store.removeObserver(this)
                callback(true, state)
            }
        }
    }

    /**
     * Every local folder list is published through here, and the optional notifier runs after the
     * new list is set.
     */
    private suspend fun postLocalData(
        localFolderApp: List<CardShelfState>,
        invokeFrom: String,
        loadFolderAppChanged: FolderAppChange? = null,
    ) {
        Logger.i(
            TAG,
            "postLocalData invokeFrom=$invokeFrom localFolderApp.size=${localFolderApp.size}"
        )
        val startTime = System.currentTimeMillis()
        // Before publishing, the folder whose count equals the status source's columnCount is
        // written into that source at index rowCount.
        val statusSource = dataManager.statusLiveData.value
        if (statusSource != null) {
            val it = localFolderApp.find {
                it.count == statusSource.columnCount
            }
            if (it != null) {
                val folder = "${it.title}_${it.count}, size=${it.cards.size}"
                Logger.d(
                    TAG, "postLocalData folder=$folder postFolderData %s", describeFolder(it)
                )
                statusSource.setLayoutItem(index = statusSource.rowCount, item = it)
            }
        }

        // The list is set on the main thread before notifyChange, so the change listener sees the
        // new list.
        withContext(Dispatchers.Main) {
            dataManager.localFolderLiveData.value = localFolderApp
            loadFolderAppChanged?.notifyChange()
            Logger.d(
                TAG,
                "postLocalData end invokeFrom=$invokeFrom " + "localFolderAppResourceCache.size= ${dataManager.localFolderLiveData.value?.size}" + "  localFolderAppResourceCache=%s",
                dataManager.localFolderLiveData.value?.map { describeFolder(it) })
        }
        val currentTime = System.currentTimeMillis()
        val totalCost = currentTime - startTime
        Logger.d("$TAG postLocalData end cost:${totalCost}")
        LaunchTimingStats.recordDataPostCost()
    }

    /**
     * TAG prefixes or tags the log messages written by this class.
     */
    companion object {
        private const val TAG = "AppDataProxy"
    }

}
