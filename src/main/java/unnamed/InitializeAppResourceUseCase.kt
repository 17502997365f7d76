/*
 * Builds the folder-and-app list for display by sending work to several injected modules and then
 * running a chain of strategies over what they produce. Each load entry point creates one
 * TotalModuleResult and a list of Deferreds that every module receives; the caller awaits that
 * list, and dealResult turns the filled result into FolderAppsCategory lists. The hos ad,
 * hot-folder and suggestion modules also receive a second, detached scope and list. A job in that
 * scope reports to baseAppModule.callback when it finishes, and its message depends on whether
 * dealResult has already marked the shared result completed. The last non-empty assembled list is
 * kept and fed into the next assembly, while the remaining methods forward single-app updates and
 * hot-folder calls to the modules.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.AppSortStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.BaseBusinessAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.BusinessAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.BusinessAppStrategyB
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.BusinessFolderStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.DealAppIFolderInfoStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.FolderSortStrategy
import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeBaseAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.BrainSuggestModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleExpandParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHotFolderAdModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CommonModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.ExpandModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The eight constructor modules are the only sources of module data. The four lateinit providers
 * below are assigned from outside after construction and are read only when strategies or the
 * app-type helper are first needed.
 */
class InitializeAppResourceUseCase(
    private val baseAppModule: InitializeBaseAppModule,
    private val hosAdModule: InitializeHosAdAppModule,
    private val hotFolderAdModule: InitializeHotFolderAdModule,
    private val brainSuggestAppModule: BrainSuggestAppModule,
    private val initializeAppModule: InitializeAppModule,
    private val recentUsedTimeModule: RecentUsedTimeModule,
    private val redDotOrUnReadNumberModule: RedDotOrUnReadNumberModule,
    private val restrictedAppModule: RestrictedAppModule
) : HotFolderService {
    /**
     * Must be assigned before any dealResult runs, or Kotlin throws
     * UninitializedPropertyAccessException. get() is called afresh each time the folder-info
     * strategy is built.
     */
    lateinit var localAppResourceRepository: Provider5<LocalAppResourceRepository>

    lateinit var unReadNumberRedDotRepository: Provider5<UnReadRedDotRepository>

    /**
     * Supplies a bitmap loader to both the business-folder and the business-app strategy. Each
     * strategy calls get() separately, once per assembly.
     */
    lateinit var businessAppIconRepository: Provider5<BitmapLoader>

    /**
     * Read only once, inside the lazy strategyHelper below. Assigning it again after that first
     * use does not reach the helper.
     */
    lateinit var appTypeRepository: Provider5<AppTypeDataSource>

    /**
     * Built on first use and then reused. It serves both the folder-info strategy and
     * createAppResourceByPackage, so appTypeRepository must be set before either runs.
     */
    private val strategyHelper: AppTypeUseCase by lazy { AppTypeUseCase(appTypeRepository.get()) }

    /**
     * Fetched from the library config singleton on the first folder sort. The same instance is
     * then handed to every later FolderSortStrategy.
     */
    private val dataSource: CardStateSource by lazy {
        LibraryConfigManager.getInstance().libraryGeneralConfigRepository
    }

    /**
     * A single comparator instance shared by every AppSortStrategy this use case builds, so any
     * state it keeps carries over from one load to the next.
     */
    private val sortCache: SessionComparator = SessionComparator()

    /**
     * Not stored here: every read goes to baseAppModule. The value is captured when each
     * FolderSortStrategy is created.
     */
    val recentUsedRefreshLastDate: String
        get() = baseAppModule.recentUsedRefreshLastDate

    /**
     * Owned by baseAppModule. This class only fills it when it is empty (see
     * updateFolderOrderCache) and passes it to the app-sort, business-folder and folder-sort
     * strategies.
     */
    val folderOrderCache: CopyOnWriteArrayList<Int>
        get() = baseAppModule.folderOrderCache

    /**
     * Holds the last non-empty list produced by dealResult. It is passed as foldersMap into the
     * next strategy run and replaced after that run, so each assembly sees the previous one's
     * output.
     */
    private var asyncResults = CopyOnWriteArrayList<FolderAppsCategory>()

    /**
     * Local load. The three modules that take the async context are registered first, then the
     * async job is launched, then the four synchronous modules are registered, and only the
     * request list is awaited. The method can return while the async job is still running, and
     * that job reports separately through the callback.
     */
    suspend fun loadLocalAppResource(
        requestInfo: RequestAppResourceInfo,
        hosLoadFunction: HosLoadFunction? = null,
        visibilityPolicy: SceneVisibilityPolicy? = null,
        isSlideIn: Boolean = false,
        isColdStart: Boolean = false
    ): List<FolderAppsCategory> {
        // The start timestamp doubles as the id in logs and as the base for durations. For
        // example, a start at 1000 ms and an await ending at 1250 ms logs duration=250.
        val dealId = System.currentTimeMillis()
        val from = requestInfo.invokeFrom
        val coroutineScope = requestInfo.coroutineScope
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadLocalAppResource start dealId=$dealId from=$from isColdStart=${isColdStart}, isSlideIn=${isSlideIn}"
        )
        val list: MutableList<Deferred<IBaseModuleResult<*>>> = arrayListOf();
        // The single result object shared by all modules, the async job and dealResult. It starts
        // with its completed flag false, and only dealResultMethod flips that flag.
        val result = TotalModuleResult(false, dealId, from, isSlideIn, isColdStart)
        // Starts with the add call type. createAsyncCallback later overwrites callType on this
        // same object with remove or start_sync, so the ItemCallback receives one instance whose
        // tag changes.
        val asyncAppData = FolderAsyncAppData(
            callType = SourceTag("async_call_type_add"),
            requestId = requestInfo.requestId,
            type = "initialize_reloadAppIcon-async-job-refresh",
            result = result
        )
        // Wraps baseAppModule.callback as read now. A callback assigned later is not seen by this
        // wrapper, although startAsyncJob still reads baseAppModule.callback directly for its
        // first notification.
        val resultCallback = createAsyncCallback(asyncAppData, baseAppModule.callback)
        val asyncJobContext = createAsyncJobContext()
        handleHosAdModule(coroutineScope, from, isSlideIn, result, list, hosLoadFunction, asyncJobContext)
        handleHotFolderAdModule(coroutineScope, from, result, list, visibilityPolicy, asyncJobContext)
        handleBrainSuggestModule(coroutineScope, result, list, asyncJobContext)
        // Launched only after the three modules above have received asyncJobContext, so any
        // Deferred they add to its list is present when the job calls awaitAll. Moving this call
        // earlier could let the job await a shorter list.
        startAsyncJob(asyncAppData, dealId, asyncJobContext, resultCallback)
        handleInitializeAppModule(coroutineScope, isColdStart, result, list, null)
        handleRecentUsedTimeModule(coroutineScope, false, result, list)
        handleRedDotModule(coroutineScope, isSlideIn, result, list)
        handleRestrictedAppModule(coroutineScope, result, list)
        // Waits only for Deferreds in the request list. If one of them fails, awaitAll throws and
        // dealResult is never reached, so the result stays uncompleted and the async callback
        // later reports remove.
        list.awaitAll()
        val end = System.currentTimeMillis()
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadLocalAppResource start dealId=$dealId duration=${end - dealId} end awaitAll invokeFrom=$from isColdStart=$isColdStart isSlideIn=$isSlideIn"
        )
        return dealResult("local_app_$from,", dealId, isSlideIn, isColdStart, result)
    }

    /**
     * Same sequence as the local load. The differences are that the CardRenderer goes to the
     * initialize module (which therefore also receives isColdStart) and the recent-used module
     * runs with its remote flag set to true.
     */
    suspend fun loadRemoteAppResource(
        requestInfo: RequestAppResourceInfo,
        isSlideIn: Boolean,
        isColdStart: Boolean,
        cardRenderer: CardRenderer,
        hosLoadFunction: HosLoadFunction?,
        visibilityPolicy: SceneVisibilityPolicy?
    ): List<FolderAppsCategory> {
        val dealId = System.currentTimeMillis()
        val from = requestInfo.invokeFrom
        val coroutineScope = requestInfo.coroutineScope
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadRemoteAppResource start dealId=$dealId invokeFrom=$from isColdStart=${isColdStart} isSlideIn=${isSlideIn}"
        )
        val list = arrayListOf<Deferred<IBaseModuleResult<*>>>()
        val result = TotalModuleResult(false, dealId, from, isSlideIn, isColdStart)
        val asyncAppData = FolderAsyncAppData(
            callType = SourceTag("async_call_type_add"),
            requestId = requestInfo.requestId,
            type = "initialize_reloadAppIcon-async-job-refresh",
            result = result
        )
        val resultCallback = createAsyncCallback(asyncAppData, baseAppModule.callback)
        val asyncJobContext = createAsyncJobContext()
        handleHosAdModule(coroutineScope, from, isSlideIn, result, list, hosLoadFunction, asyncJobContext)
        handleHotFolderAdModule(coroutineScope, from, result, list, visibilityPolicy, asyncJobContext)
        handleBrainSuggestModule(coroutineScope, result, list, asyncJobContext)
        startAsyncJob(asyncAppData, dealId, asyncJobContext, resultCallback)
        handleInitializeAppModule(coroutineScope, isColdStart, result, list, cardRenderer)
        handleRecentUsedTimeModule(coroutineScope, true, result, list)
        handleRedDotModule(coroutineScope, isSlideIn, result, list)
        handleRestrictedAppModule(coroutineScope, result, list)
        list.awaitAll()
        val end = System.currentTimeMillis()
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadRemoteAppResource start dealId=$dealId  end awaitAll invokeFrom=$from, duration=${end - dealId} isColdStart=$isColdStart isSlideIn=$isSlideIn"
        )
        return dealResult("remote_app_$from", dealId, isSlideIn, isColdStart, result)
    }

    /**
     * Convenience entry point: a local load with no hos load function, no visibility policy, and
     * slide-in and cold start both false.
     */
    suspend fun loadAppResource(requestInfo: RequestAppResourceInfo): List<FolderAppsCategory> {
        return loadLocalAppResource(requestInfo)
    }

    /**
     * Reruns only the four synchronous modules against an existing result and then reassembles.
     * The remote flag and the red-dot flag are forced to false, while dealResult takes slide-in
     * and cold start from the stored result. No async context is created, so this call starts no
     * new async job or callback.
     */
    suspend fun loadAsyncCompletedAppResource(
        coroutineScope: CoroutineScope,
        type: String,
        result: TotalModuleResult
    ): List<FolderAppsCategory> {
        val dealId = System.currentTimeMillis()
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadAsyncCompletedAppResource start dealId=$dealId type=$type invokeFrom=${result.invokeFrom}"
        )
        val list: MutableList<Deferred<IBaseModuleResult<*>>> = arrayListOf();
        handleInitializeAppModule(coroutineScope, false, result, list, null)
        handleRecentUsedTimeModule(coroutineScope, false, result, list)
        handleRedDotModule(coroutineScope, false, result, list)
        handleRestrictedAppModule(coroutineScope, result, list)
        list.awaitAll()
        val end = System.currentTimeMillis()
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadAsyncCompletedAppResource start dealId=$dealId duration=${end - dealId} end awaitAll from=$type invokeFrom=${result.invokeFrom}"
        )
        return dealResult("async_app_${type}", dealId, result.isSlideIn, result.isColdStart, result)
    }

    /**
     * Runs only the hos ad module and its async job. The request list is never awaited. The method
     * marks the result completed and returns an empty list, so an async job finishing after this
     * return reports start_sync rather than remove.
     */
    suspend fun loadHosAdAppResource(
        requestInfo: RequestAppResourceInfo,
        hosLoadFunction: HosLoadFunction
    ): List<FolderAppsCategory> {
        val dealId = System.currentTimeMillis()
        val from = requestInfo.invokeFrom
        val coroutineScope = requestInfo.coroutineScope
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadHosAdAppResource start dealId=$dealId from=$from"
        )
        val list: MutableList<Deferred<IBaseModuleResult<*>>> = arrayListOf();
        val result = TotalModuleResult(false, dealId, from, false, false)
        val asyncAppData = FolderAsyncAppData(
            callType = SourceTag("async_call_type_add"),
            requestId = requestInfo.requestId,
            type = "initialize_reloadAppIcon-async-job-refresh",
            result = result
        )
        val resultCallback = createAsyncCallback(asyncAppData, baseAppModule.callback)
        val asyncJobContext = createAsyncJobContext()
        handleHosAdModule(coroutineScope, from, false, result, list, hosLoadFunction, asyncJobContext)
        startAsyncJob(asyncAppData, dealId, asyncJobContext, resultCallback)
        val end = System.currentTimeMillis()
        Logger.d(
            "DATA_MODULE",
            "InitializeAppResourceUseCase loadHosAdAppResource start dealId=$dealId duration=${end - dealId} end awaitAll invokeFrom=$from"
        )
        return dealResultMethod(result) {
            listOf()
        }
    }

    /**
     * Forwards the slide-in flag, caller tag and optional load function to the hos ad module,
     * together with both the request list and the detached async context.
     */
    private suspend fun handleHosAdModule(
        coroutineScope: CoroutineScope,
        from: String,
        isSlideIn: Boolean,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>,
        hosLoadFunction: HosLoadFunction?,
        asyncJobContext: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>
    ) {
        Logger.d(TAG, "handleHosAdModule")
        hosAdModule.handle(
            MultiModuleParams(
                coroutineScope,
                result,
                InitializeHosAdAppModuleParam(hosLoadFunction, isSlideIn, from),
                list,
                asyncJobContext
            )
        )
    }

    /**
     * Forwards the optional visibility policy and caller tag to the hot-folder module, which
     * receives both lists, just as the hos ad module does.
     */
    private suspend fun handleHotFolderAdModule(
        coroutineScope: CoroutineScope,
        from: String,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>,
        visibilityPolicy: SceneVisibilityPolicy?,
        asyncJobContext: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>
    ) {
        hotFolderAdModule.handle(
            MultiModuleParams(
                coroutineScope,
                result,
                InitializeHotFolderAdModuleParam(visibilityPolicy, from),
                list,
                asyncJobContext
            )
        )
    }

    /**
     * Uses a fixed method tag on every call. The suggestion module also receives both the request
     * list and the async context.
     */
    private suspend fun handleBrainSuggestModule(
        coroutineScope: CoroutineScope,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>,
        asyncJobContext: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>
    ) {
        val param = BrainSuggestModuleParam("method_handle_brain_with_local_folder")
        brainSuggestAppModule.handle(MultiModuleParams(coroutineScope, result, param, list, asyncJobContext))
    }

    /**
     * With a renderer, the module gets an InitializeAppModuleParam carrying isColdStart. Without
     * one, the param is null and isColdStart is dropped. Local loads therefore never pass their
     * cold-start flag to this module.
     */
    private suspend fun handleInitializeAppModule(
        coroutineScope: CoroutineScope,
        isColdStart: Boolean,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>,
        cardRenderer: CardRenderer?
    ) {
        val expandParam = InitializeAppModuleExpandParam("method_from_initialize")
        if (cardRenderer != null) {
            initializeAppModule.handle(
                ExpandModuleParams(
                    coroutineScope,
                    result,
                    InitializeAppModuleParam(isColdStart, cardRenderer),
                    list,
                    expandParam
                )
            )
        } else {
            initializeAppModule.handle(ExpandModuleParams(coroutineScope, result, null, list, expandParam))
        }
    }

    /**
     * The Boolean in CommonModuleParams means different things per module: the remote flag here,
     * the slide-in flag for red dots, and null for restricted apps.
     */
    private suspend fun handleRecentUsedTimeModule(
        coroutineScope: CoroutineScope,
        isRemote: Boolean,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>
    ) {
        recentUsedTimeModule.handle(CommonModuleParams(coroutineScope, result, isRemote, list))
    }

    private suspend fun handleRedDotModule(
        coroutineScope: CoroutineScope,
        isSlideIn: Boolean,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>
    ) {
        redDotOrUnReadNumberModule.handle(CommonModuleParams(coroutineScope, result, isSlideIn, list))
    }

    private suspend fun handleRestrictedAppModule(
        coroutineScope: CoroutineScope,
        result: TotalModuleResult,
        list: MutableList<Deferred<IBaseModuleResult<*>>>
    ) {
        restrictedAppModule.handle(CommonModuleParams(coroutineScope, result, null, list))
    }

    /**
     * Creates a fresh detached scope per load. Its SupervisorJob has no parent, so it is not
     * cancelled along with the request's scope, and a failing child does not cancel its siblings.
     * With no dispatcher given, launch runs on Dispatchers.Default. The list starts empty and
     * holds whatever Deferreds the modules add.
     */
    private fun createAsyncJobContext(): Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>> {
        val list = ArrayList<Deferred<IBaseModuleResult<*>>>()
        val coroutineScope = CoroutineScope(SupervisorJob())
        return Pair(coroutineScope, list)
    }

    /**
     * The job first announces asyncAppData to baseAppModule.callback with its initial add tag,
     * then waits for all async Deferreds, then hands the shared result to resultCallback.
     * moduleResult exists only so its startId can be logged. If an awaited Deferred fails,
     * awaitAll throws inside this coroutine and resultCallback is skipped.
     */
    private fun startAsyncJob(
        asyncAppData: FolderAsyncAppData,
        dealId: Long,
        asyncJobContext: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>,
        resultCallback: ModuleResultCallback<TotalModuleResult>
    ) {
        asyncJobContext.first.launch {
            val moduleResult = TotalModuleResult(false, dealId, asyncAppData.requestId)
            Logger.d("$TAG startAsyncJob start: $dealId, resultId=${moduleResult.startId}")
            baseAppModule.callback?.invoke(asyncAppData)
            // Waits for the asynchronously loaded modules before reporting the result
            asyncJobContext.second.awaitAll()
            val currentTimeMillis = System.currentTimeMillis()
            Logger.d(
                "$TAG startAsyncJob end: $dealId, duration=${currentTimeMillis - dealId}, resultId=${moduleResult.startId}"
            )
            resultCallback.invoke(asyncAppData.type, asyncAppData.result)
        }
    }

    /**
     * Marks the result completed before running block, not after. An async callback that checks
     * the flag while assembly is still in progress therefore already sees it as completed.
     */
    private suspend fun dealResultMethod(
        result: TotalModuleResult,
        block: suspend () -> List<FolderAppsCategory>
    ): List<FolderAppsCategory> {
        result.isCompleted = true
        return block()
    }

    /**
     * The assembly step, run after the modules' Deferreds are awaited. It fills the folder order
     * cache, links five strategies (folder info, app sort, business folder, folder sort, business
     * apps), runs them over a shared params object and returns the list they leave in params.
     */
    suspend fun dealResult(
        from: String,
        dealId: Long,
        isSlideIn: Boolean,
        isColdStart: Boolean,
        result: TotalModuleResult
    ) = dealResultMethod(result) {
        val start = System.currentTimeMillis()
        // Read on every assembly, so toggling the switch takes effect on the next load.
        val isSmartFolderSort = ServiceContainer.getInstance().getLibrarySetSwitchDispatcher().isSmartFolderSortChecked()
        Logger.d("$TAG dealResult start from=$from, dealId=$dealId slideInId=${result.startId}")
        Logger.d(
            "Hilibrary library_data_time_line library_folders_assemble_data_start ${System.currentTimeMillis()}"
        )
        // 更新等级表
        updateFolderOrderCache(from, dealId)
        //1.解析文件夹 2.按文件夹分类排序  3.文件夹之间排序
        val strategyChain = createDealAppIFolderInfoStrategy(result)
            .addNext(createAppSortStrategy(result))
            .addNext(createBusinessFolderStrategy(result))
            .addNext(createFolderSortStrategy(result, from))
            .addNext(createBusinessStrategy(result))
        Logger.d("$TAG dealResult handleAppResource from=$from dealId=$dealId")
        // foldersMap receives the previous assembly's list, which is empty on the first run and
        // whenever no non-empty list has been produced yet.
        val params = InitializeStrategyParams(
            dealId = dealId,
            isSlideIn = isSlideIn,
            isColdStart = isColdStart,
            isSmartFolderSort = isSmartFolderSort,
            foldersMap = asyncResults
        )
        // The chain reports its output through params rather than as a return value.
        // folderAppsCategoryList is read from params after this call.
        strategyChain.process(params)
        val end = System.currentTimeMillis()
        Logger.d(
            TAG,
            "dealResult end from=$from start=$start dealId=$dealId duration=${end - start}, slideInId=${result.startId} result=%s",
            params.folderAppsCategoryList
        )
        // An empty output leaves the previous list in place, so the next run still receives the
        // last non-empty assembly.
        replaceAsyncResults(params.folderAppsCategoryList)
        Logger.d("Hilibrary library_data_time_line library_folders_assemble_data_end ${System.currentTimeMillis()}")
        params.folderAppsCategoryList
    }

    /**
     * Each builder creates a new strategy per assembly. This one gets the shared comparator and
     * folder order cache.
     */
    private fun createAppSortStrategy(result: TotalModuleResult): AppSortStrategy {
        Logger.d(TAG, "RUN_STRATEGY getAppSortStrategy slideInId=${result.startId}")
        val param = AppSortStrategyConstructor(result, sortCache, folderOrderCache)
        return AppSortStrategy(param)
    }

    /**
     * Gets a fresh bitmap loader from the provider, plus the shared folder order cache.
     */
    private fun createBusinessFolderStrategy(result: TotalModuleResult): BusinessFolderStrategy {
        Logger.d(TAG, "RUN_STRATEGY getBusinessFolderStrategy slideInId=${result.startId}")
        val bitmapLoader = businessAppIconRepository.get()
        val param = BusinessFolderStrategyContext(result, bitmapLoader, folderOrderCache)
        return BusinessFolderStrategy(param)
    }

    /**
     * Chooses by hosAdModule.mAdFillStrategy at assembly time: the value 1 gives
     * BusinessAppStrategyB, and any other value, such as 0 or 2, gives BusinessAppStrategy. Both
     * branches take a fresh bitmap loader but wrap it in different constructor types.
     */
    private fun createBusinessStrategy(result: TotalModuleResult): BaseBusinessAppStrategy<*> {
        val mAdFillStrategy = hosAdModule.mAdFillStrategy
        Logger.d(TAG, "dealId=${result.startId} getBusinessStrategy mAdFillStrategy=$mAdFillStrategy")
        val strategy: BaseBusinessAppStrategy<*> = if (mAdFillStrategy == 1) {
            val bitmapLoader = businessAppIconRepository.get()
            BusinessAppStrategyB(BusinessAppStrategyBConstructor(result, bitmapLoader))
        } else {
            Logger.d(TAG, "getBusinessStrategyA initializeHosAdModuleResult")
            val bitmapLoader = businessAppIconRepository.get()
            BusinessAppStrategy(BusinessCardSource(result, bitmapLoader))
        }
        return strategy
    }

    /**
     * The first link of the chain. It takes both repositories from their providers and the lazily
     * built strategyHelper.
     */
    private fun createDealAppIFolderInfoStrategy(result: TotalModuleResult): DealAppIFolderInfoStrategy {
        Logger.d(TAG, "RUN_STRATEGY getDealAppIFolderInfoStrategy slideInId=${result.startId}")
        val localRepository = localAppResourceRepository.get()
        val redDotRepository = unReadNumberRedDotRepository.get()
        val param = InitializeStrategyConstructor(result, localRepository, redDotRepository, strategyHelper)
        return DealAppIFolderInfoStrategy(param)
    }

    /**
     * Receives the caller tag, the config source, the shared order cache, and the last refresh
     * date as read from baseAppModule at this moment.
     */
    private fun createFolderSortStrategy(result: TotalModuleResult, from: String): FolderSortStrategy {
        Logger.d(TAG, "RUN_STRATEGY getFolderSortStrategy slideInId=${result.startId}")
        val param = FolderSortStrategy2(result, dataSource, from, folderOrderCache, recentUsedRefreshLastDate)
        return FolderSortStrategy(param)
    }

    /**
     * Does nothing on an empty list. Otherwise it clears asyncResults and then adds all the new
     * entries.
     */
    private fun replaceAsyncResults(list: List<FolderAppsCategory>) {
        if (list.isEmpty()) {
            return
        }
        asyncResults.clear()
        asyncResults.addAll(list)
    }


    /**
     * Returns early on null data or a null or blank package name. For status 12 or lower, the
     * initialize module updates the download info and returns the affected resources. Each
     * resource accepted by hotFolderAdModule.replaceDownloadApp is collected, and the collected
     * list, which may be empty, is then notified. For example, three resources with one accepted
     * gives a one-element notification. Statuses above 12 do nothing here.
     */
    fun updateDownloadInfoByPackageName(scheduleData: ScheduleData?, appComponentName: String) {
        Logger.d(TAG, "updateDownloadInfoByPackageName =$scheduleData")
        if (scheduleData == null || scheduleData.packageName().isNullOrBlank()) {
            Logger.d(TAG, "updateAppResourceDb packageName is null")
            return
        }
        if (scheduleData.getStatus() <= 12) {
            val appResources =
                initializeAppModule.updateDownloadInfoByPackageName(scheduleData, appComponentName)
            val replaceDownloadApps = mutableListOf<AppResource2>()
            appResources.forEach { appResource ->
                if (hotFolderAdModule.replaceDownloadApp(appResource)) {
                    replaceDownloadApps.add(appResource)
                }
            }
            hotFolderAdModule.notifyReplaceDownloadApps(replaceDownloadApps)
        }
    }

    /**
     * Fills the shared folder order cache only when it is empty, so the first caller's data stays
     * until the cache is cleared elsewhere. An empty source leaves the cache empty, and it is read
     * again on the next call. Blank entries are skipped and null conversions are dropped, so
     * entries "4", "", "2" yield at most two cached values.
     */
    fun updateFolderOrderCache(from: String, dealId: Long) {
        Logger.d(TAG, "updateFolderOderCache from=$from, size=${folderOrderCache.size}, dealId=$dealId")
        if (folderOrderCache.isNotEmpty()) {
            return
        }
        val folderOrder = AppResourceRefreshUtils.getFolderOrder()
        val orderList: List<Int>? =
            if (folderOrder.isEmpty()) {
                null
            } else {
                folderOrder.mapNotNull { if (it.isBlank()) null else NumberUtils.toIntSafely(it) }
            }
        orderList?.let { folderOrderCache.addAll(it)  }
        Logger.d(TAG, "folderOrderCache.size=%s folderOrderCache=%s", folderOrderCache.size, folderOrderCache)
    }

    /**
     * Looks up the app type count, using 0 when the lookup returns null, and has the initialize
     * module build a resource pair. A non-null second element is offered to the hot-folder module,
     * whose Boolean answer is ignored here. The first element gets its red-dot and restricted-app
     * info updated before it is returned.
     */
    suspend fun createAppResourceByPackage(
        packageName: String,
        folderId: Int,
        sortIndex: Int,
        scheduleData: ScheduleData?,
        isShowInGrid: Boolean,
        isCreateDownloadShortCut: Boolean
    ): AppResource2? {
        val appTypeCount = strategyHelper.queryAppTypeCount(packageName)
        Logger.d(
            "$TAG createAppResourceByPackage package=$packageName appType=$appTypeCount isCreateDownloadShortCut=$isCreateDownloadShortCut"
        )
        val appResourcePair = initializeAppModule.createAppResourceByPackage(
            appType = appTypeCount ?: 0,
            packageName = packageName,
            userId = folderId,
            suggestSource = sortIndex,
            appIcon = scheduleData,
            shouldForceUpdate = isShowInGrid,
            updateUsageCount = isCreateDownloadShortCut
        )
        appResourcePair.second?.let {
            hotFolderAdModule.replaceDownloadApp(it)
        }
        val appResource = appResourcePair.first
        //更新红点
        redDotOrUnReadNumberModule.updateRedInfo(appResource)
        //更新管控icon
        restrictedAppModule.updateRestrictAppInfo(appResource)
        return appResource
    }

    /**
     * Turns a null module answer into an empty list, so callers never receive null.
     */
    suspend fun getInstallAppByPackageNames(
        packageNames: String?,
        type: Int,
    ): List<AppResource2> {
        return initializeAppModule.getInstallAppByPackageNames(packageNames, type) ?: emptyList()
    }

    /**
     * Same null-to-empty rule as above, for rows read by package name and type.
     */
    suspend fun getAppResourceFromDb(
        packageName: String,
        type: Int
    ): List<AppResource2> {
        return initializeAppModule.getAppResourceFromDb(packageName, type) ?: emptyList()
    }

    fun deleteLocalInstallApps() {
        initializeAppModule.deleteLocalInstallApps()
    }

    suspend fun updateDownloadStatus(appResource: AppResource2, scheduleData: ScheduleData?) {
        initializeAppModule.updateDownLoadStatus(appResource, scheduleData)
    }

    /**
     * The removal is done entirely by the initialize module; the hot-folder and red-dot modules
     * are not told here.
     */
    suspend fun removeUninstalledAppsData(list: List<AppResource2>) {
        initializeAppModule.unInstallAppsRemoveData(list)
    }

    suspend fun getLocalResourceAppCache(): List<AppResource2> {
        return initializeAppModule.getLocalResourceAppCache()
    }

    suspend fun getCloneApps(): List<AppResource2> {
       return initializeAppModule.getCloneApps()
    }

    fun removeHotFolderAds(packageNameList: List<String>) {
        hotFolderAdModule.removeHotFolderAds(packageNameList)
    }


    /**
     * The callback used by the async job. If the result is not completed yet, asyncAppData is
     * retagged remove; if it is completed, it is retagged start_sync. Either way, the same object
     * goes to the ItemCallback when that callback is non-null. Example: async modules that finish
     * while the synchronous ones are still running produce remove. The from argument is only the
     * type string used in logs.
     */
    private fun createAsyncCallback(
        asyncAppData: FolderAsyncAppData,
        callback: ItemCallback?
    ): ModuleResultCallback<TotalModuleResult> {
        return object : ModuleResultCallback<TotalModuleResult> {
            override suspend fun invoke(
                from: String,
                result: TotalModuleResult
            ) {
                val requestId = asyncAppData.requestId
                Logger.d("$TAG async_app_$from moduleResultCallback, requestId=$requestId")
                if (!result.isCompleted) {
                    Logger.i("$TAG async_app_$from moduleResultCallback not completed")
                    asyncAppData.callType = SourceTag("async_call_type_remove")
                    callback?.invoke(asyncAppData)
                    return
                }
                Logger.d("$TAG async_app_$from moduleResultCallback start invoke")
                asyncAppData.callType = SourceTag("async_call_type_start_sync")
                callback?.invoke(asyncAppData)
            }
        }
    }
/**
 * Holds the log tag used by most log lines in this class.
 */
companion object{
    private const val TAG = "InitializeAppResourceUseCase"

}

    /**
     * The HotFolderService members all delegate straight to hotFolderAdModule; this class adds no
     * state or checks to them.
     */
    override suspend fun getHotFolderData(
        from: String,
        folderId: Int?,
        forceRefresh: Boolean,
        visibilityPolicy: SceneVisibilityPolicy
    ) = hotFolderAdModule.getHotFolderData(from, folderId, forceRefresh, visibilityPolicy)

    override fun removeHotFolder() {
        hotFolderAdModule.removeHotFolder()
    }

    override fun removeHotFolderAd(packageName: String, isNotify: Boolean): Boolean {
        return hotFolderAdModule.removeHotFolderAd(packageName, isNotify)
    }

    override fun setHotFolderAdResourceListener(listener: StringCallback3?) {
        hotFolderAdModule.setHotFolderAdResourceListener(listener)
    }

}
