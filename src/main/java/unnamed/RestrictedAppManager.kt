/*
 * Watches restricted-app and student-mode content URIs and turns each change into a reload task
 * for app icons and folders. One shared instance, created through Holder, injects its dependencies
 * and starts a collector in init. The ContentObserver forwards each changed URI into an unlimited
 * channel. While the lifecycle owner is resumed, the collector queries the restricted apps for
 * that URI and submits either a bulk folder reload or an app-level job to eventTaskManager. URIs
 * reach the channel only after registerRestrictedAppObserver has run, and that call also seeds one
 * initial load.
 */
package unnamed

import javax.inject.Provider
import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.servicecore.utils.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

@Suppress("UNUSED")
class RestrictedAppManager private constructor() : BaseComponent() {

    /**
     * getInstance and get both return Holder.instance, so every caller shares one object;
     * getInstance is also a static method for Java callers.
     */
    companion object {
        @JvmStatic
        fun getInstance(): RestrictedAppManager = Holder.instance

        private const val TAG = "RestrictedAppManager"
        private const val RESTRICTED_PROVIDER = "com.hihonor.parentcontrol.permission.provider"

        fun get(): RestrictedAppManager {
            return Holder.instance
        }
    }

    /**
     * The instance is built when Holder is first accessed, so the constructor, with its injection
     * and collector start, runs once.
     */
    object Holder {
        @get:JvmName("instanceValue")
        val instance = RestrictedAppManager()
    }

    /**
     * Set by the inject call in init; every use below goes through get() on this provider.
     */
    @Inject
    lateinit var restrictedAppUseCase: Provider<RestrictedAppProvider>

    private val contentResolver: ContentResolver by lazy(LazyThreadSafetyMode.NONE) { AppContext3.context.contentResolver }

    /**
     * True until the collector handles its first recognised URI. While it is true, handling always
     * takes the folder reload path.
     */
    private var initialSync = true

    /**
     * Computed once on first use. When it is false, registration and unregistration both return
     * early and no URI ever reaches the channel.
     */
    private val hasRestrictedProvider by lazy(LazyThreadSafetyMode.NONE) {
        PermissionChecker2.hasPermissions(
            AppContext3.context,
            arrayListOf(RESTRICTED_PROVIDER),
        )
    }

    /**
     * Declared above init so it is already set when init starts the collector. Because it is
     * unlimited, send never suspends, and URIs sent while the collector is paused wait here until
     * the next resume.
     */
    private val contentObserverChannel =
        Channel<Uri?>(Channel.UNLIMITED)

    init {
        EventManagerComponentHolder.component.inject(this)
        // Runs after injection because the collector dereferences restrictedAppUseCase.
        registerFlowCollect()
    }

    /**
     * Uses a Handler on the constructing thread's Looper when there is one; with a null handler,
     * Android calls onChange on a binder thread.
     */
    private val restrictedAppObserver: ContentObserver = object : ContentObserver(
        Looper.myLooper()?.let { Handler(it) },
    ) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Logger.d(TAG, "onChange selfChange: $selfChange uri: $uri")
            // Each change gets a fresh IO coroutine whose only work is handing the URI to the
            // channel, so the observer thread returns at once.
            CoroutineScope(DispatcherHolder.ioDispatcher).launch {
                contentObserverChannel.send(uri)
            }
        }
    }

    /**
     * Returns the current card list, copied into a mutable list or empty when the live value is
     * null. It is paired with the builder's local unread-change list for the given tuples, or an
     * empty list when that key is absent. No selected card is passed here, unlike the suggest
     * action.
     */
    fun fetchUnreadState(
        flattenMaxTuples: List<Pair<String, Boolean>>,
    ): Pair<List<CardShelfState>, List<AppResource2>> {
        val currentList = appProvider.cardListLiveAll.value?.toMutableList() ?: mutableListOf()
        val restrictedAppList = restrictedAppUseCase.get()
            .buildRestrictedAppMap(flattenMaxTuples, null, currentList)["un_read_num_change_local"]
                ?: arrayListOf()
        return Pair(currentList, restrictedAppList)
    }

    /**
     * Builds the per-app debug line that submitRestrictedAppJob logs.
     */
    private fun describeRestrictedApp(restrictedApp: AppResource2): String {
        return "refreshRestrictedDataSingleCode:" + restrictedApp.hashCode() +
                ";name=" + restrictedApp.appName() +
                ";RedHotState=" + restrictedApp.getUserId() +
                ";redHotColor=" + restrictedApp.getFolderIdValue() +
                ";number=" + restrictedApp.getSortOrder() +
                ";folderType=" + restrictedApp.getAppType() +
                ";isChildModeAndDisableApp=" + restrictedApp.isFolder()
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun registerRestrictedAppObserver() {
        if (!hasRestrictedProvider) {
            Logger.d(
                TAG,
                "registerRestrictedAppObserver $RESTRICTED_PROVIDER no exist",
            )
            return
        }
        // One observer is registered for three URIs with notifyForDescendants false, so only
        // changes on those exact URIs arrive. onChange is then called directly with the initialize
        // URI, which the collector handles like a student-mode change.
        AndroidUtil2.run {
            registerObserver(
                contentResolver,
                RestrictedAppManager2.getStudentModeUri(),
                false,
                restrictedAppObserver,
            )
            registerObserver(
                AppContext3.context.contentResolver,
                RestrictedAppManager2.getStudentModeNewUri(),
                false,
                restrictedAppObserver,
            )
            registerObserver(
                AppContext3.context.contentResolver,
                RestrictedAppManager2.getRestrictedAppUri(),
                false,
                restrictedAppObserver,
            )
            // Trigger an initial load
            restrictedAppObserver.onChange(true, RestrictedAppManager2.getInitializeRestrictedAppUri())
        }
    }

    fun unregisterRestrictedAppObserver() {
        if (!hasRestrictedProvider) {
            Logger.d(
                TAG,
                "registerRestrictedAppObserver $RESTRICTED_PROVIDER no exist",
            )
            return
        }
        // A single unregister call detaches the observer from all three URIs registered above.
        contentResolver.unregisterContentObserver(restrictedAppObserver)
    }

    /**
     * Chooses the path on the Default dispatcher. The first sync, or more than 10 tuples, rebuilds
     * folders in bulk; otherwise one app-level action runs. Example: 11 tuples go to
     * submitReloadFolderJob, while 4 tuples after the first sync go to submitRestrictedAppJob.
     */
    fun launchHandleRestrictedList(
        flattenMaxTuples: List<Pair<String, Boolean>>,
        isInitialSync: Boolean,
    ) = CoroutineScope(Dispatchers.Default).launch {
        if (isInitialSync || flattenMaxTuples.size > 10) {
            submitReloadFolderJob(flattenMaxTuples)
        } else {
            submitRestrictedAppJob(flattenMaxTuples)
        }
    }

    private fun submitReloadFolderJob(flattenMaxTuples: List<Pair<String, Boolean>>) {
        // Rebuilds the map against the selected card with an empty list. It returns that card only
        // when the suggest unread-change list is non-empty, otherwise null.
        val updateSuggest = FolderAction("action_suggest_folder", object : SuspendExecutor<CardShelfState> {
            override suspend fun execute(jobInfo: RequestAppResourceInfo): CardShelfState? {
                val suggestCardShelfState = appProvider.selectedCardLive.value
                val currentList = mutableListOf<CardShelfState>()
                val restrictedMap = restrictedAppUseCase.get()
                    .buildRestrictedAppMap(flattenMaxTuples, suggestCardShelfState, currentList)
                val unreadNumChangeSuggest =
                    restrictedMap["un_read_num_change_suggest"]
                        ?: arrayListOf()
                return if (unreadNumChangeSuggest.isEmpty()) null else suggestCardShelfState
            }
        })
        // Returns the whole current card list when the local restricted list is non-empty,
        // otherwise an empty list.
        val updateFolder = FolderAction("action_initialize_folder", object : SuspendExecutor<List<CardShelfState>> {
            override suspend fun execute(jobInfo: RequestAppResourceInfo): List<CardShelfState> {
                val (cardShelfStateList, restrictedAppList) = fetchUnreadState(
                    flattenMaxTuples = flattenMaxTuples,
                )
                return if (restrictedAppList.isEmpty()) arrayListOf() else cardShelfStateList
            }
        })
        // Both actions go into one level 1 task; the executors capture flattenMaxTuples and read
        // the live values only when they execute.
        val taskParams = LoadAppTaskInfo(
            task = "reloadAppIcon-restrictedApp",
            action = HomeActions.FolderActions(listOf(updateSuggest, updateFolder)),
            level = 1,
        )
        Logger.d(TAG, "updateRestricted size=${flattenMaxTuples.size}; jobInfo=%s", taskParams)
        eventTaskManager.get().setListener(taskParams)
    }

    private fun submitRestrictedAppJob(flattenMaxTuples: List<Pair<String, Boolean>>) {
        // A single app action that returns the local restricted-app list; the tuples are also
        // passed to AppAction itself.
        val updateRestrictedAppIcon = AppAction("action_restrict_app", object : SuspendExecutor<List<AppResource2>> {
            override suspend fun execute(jobInfo: RequestAppResourceInfo): List<AppResource2> {
                val restrictedAppList = fetchUnreadState(
                    flattenMaxTuples = flattenMaxTuples,
                ).second
                Logger.d(
                    TAG,
                    "restrictedAppList size=" + restrictedAppList.size + ", content=%s",
                    restrictedAppList.map { describeRestrictedApp(it) },
                )
                return restrictedAppList
            }
        }, flattenMaxTuples)
        val taskParams = LoadAppTaskInfo(
            task = "reloadAppIcon-single-restricted",
            action = HomeActions.AppActions(listOf(updateRestrictedAppIcon)),
            level = 1,
        )
        Logger.d(TAG, "updateRestrictedAppData size=${flattenMaxTuples.size}; jobInfo=%s", taskParams)
        eventTaskManager.get().setListener(taskParams)
    }

    private fun registerFlowCollect() {
        // If no lifecycle owner is available, this coroutine ends and no URI is ever handled.
        // repeatOnLifecycle cancels the collect when the owner leaves RESUMED and restarts it on
        // the next resume.
        CoroutineScope(Dispatchers.IO).launch {
            LifecycleHolder.instance.lifecycleOwner?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                contentObserverChannel.receiveAsFlow().collect {
                    try {
                        // The repository is enabled again before every query.
                        restrictedAppUseCase.get().restrictedAppRepository.get().setEnabled(true)
                        Logger.d(TAG, "registerFlowCollect contentObserverChannel collect uri:$it")
                        // The restricted-app URI queries with false, while the initialize and both
                        // student-mode URIs query with true. Any other URI is only logged and
                        // leaves initialSync unchanged.
                        when (it) {
                            RestrictedAppManager2.getRestrictedAppUri() -> {
                                launchHandleRestrictedList(
                                    isInitialSync = initialSync,
                                    flattenMaxTuples = restrictedAppUseCase.get().queryRestrictedApps(
                                        contentResolver,
                                        false,
                                    ),
                                )
                                // Cleared after the first launch, which has already received the
                                // old value, so later changes choose their path by tuple count.
                                if (initialSync) {
                                    initialSync = false
                                }
                            }

                            RestrictedAppManager2.getInitializeRestrictedAppUri(),
                            RestrictedAppManager2.getStudentModeUri(),
                            RestrictedAppManager2.getStudentModeNewUri(),
                            -> {
                                launchHandleRestrictedList(
                                    isInitialSync = initialSync,
                                    flattenMaxTuples = restrictedAppUseCase.get().queryRestrictedApps(
                                        contentResolver,
                                        true,
                                    ),
                                )
                                if (initialSync) {
                                    initialSync = false
                                }
                            }

                            else -> {
                                Logger.i(TAG, "registerFlowCollect collect uri: $it")
                            }
                        }
                    } catch (e: Throwable) {
                        // Catching per URI keeps one failing query from ending the collect, which
                        // would stop all later updates until the next resume.
                        Logger.e(TAG, "registerFlowCollect ${e.message}")
                    }
                }
            }
        }
    }
}
