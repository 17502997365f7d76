/*
 * Builds the suggested-apps folder category by first running data modules concurrently and then
 * passing the gathered TotalModuleResult through a fixed chain of suggest strategies. Every public
 * loader follows the same order: checkBrainAndRecentNumber loads the slot counts, module handlers
 * queue Deferred loaders into a list, that list is awaited, and runDealResultPipeline assembles a
 * FolderAppsCategory with id 100. loadYoYoSuggestAppResource also starts a detached job on its own
 * scope, which reports through the base module's callback after the main result is built. The
 * uninstall and download paths put an extra strategy in front of the shared chain. The two slot
 * counts are cached in the instance after the first successful read.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.BaseSuggestBusinessStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SettingChangedDataStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestBlackAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestBrainAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestBusinessStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestBusinessStrategyB
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestFolderUnInstallOrDownloadDataStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestLocalAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.intercept.suggest.SuggestRecentAddAppStrategy
import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeBaseAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.SuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.BrainSuggestModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleExpandParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.SuggestHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CommonModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.ExpandModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The four modules come in through the constructor, while the two Provider fields below are
 * assigned after construction; both must be set before any loader runs, because reading an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
class SuggestAppResourceUseCase(
    private val baseAppModule: InitializeBaseAppModule,
    private val brainSuggestAppModule: BrainSuggestAppModule,
    private val initializeAppModule: InitializeAppModule,
    private val suggestHosAdAppModule: SuggestHosAdAppModule,
) {

    /**
     * Read in getBusinessStrategy, which calls get() once for each business strategy it builds, so
     * every suggest pipeline asks this provider twice.
     */
    lateinit var businessAppIconRepository: Provider<BitmapLoader>

    /**
     * Only read by the lazy appTagUseCase initializer, so it must be assigned before the first
     * call to handleInitializeAppModule.
     */
    lateinit var appTypeRepository: Provider<AppTypeDataSource>

    /**
     * Created on first access and reused afterwards, so the repository is fetched from the
     * provider only once for the life of this instance.
     */
    private val appTagUseCase: AppTypeUseCase by lazy {
        AppTypeUseCase(appTypeRepository.get())
    }

    /**
     * -1 marks a count that is not loaded yet; checkBrainAndRecentNumber replaces both, and the
     * values are then copied into every SuggestStrategyParams.
     */
    private var brainCount = -1
    /**
     * Also handed to InitializeAppModuleExpandParam, which is why each loader calls
     * checkBrainAndRecentNumber before queuing any module.
     */
    private var recentCount = -1

    /**
     * Builds the parameter object shared by every strategy in the chain, carrying the current
     * brain and recent counts. A null needDisplayedApps becomes an empty list both for the
     * constructor and for prepareSuggestAppData.initData, so the chain always starts from a
     * defined, possibly empty, set of cells, with each displayed app wrapped in its own CellData.
     */
    private fun setCommonParams(
        startId: Long,
        invokeFrom: String,
        tag: String,
        needDisplayedApps: List<AppResource2>?
    ): SuggestStrategyParams {
        Logger.d("SuggestAppResourceUseCase setCommonParams dealId=$startId invokeFrom=${invokeFrom} tag=${tag} displayedApps.size=${needDisplayedApps?.size}, content=${needDisplayedApps?.map { "${it.appName()}_${it.packageName()}" }}")
        return SuggestStrategyParams(
            startId,
            invokeFrom,
            brainCount,
            recentCount,
            needDisplayedApps ?: emptyList()
        ).also { params ->
            needDisplayedApps?.map { CellData(it) }.let { params.prepareSuggestAppData.initData(it ?: emptyList()) }
        }
    }

    /**
     * Reads the rules only while either count is still -1, so after one successful run later calls
     * return at once. Missing BRAIN or RECENT rules fall back to 6 and 2. If the rules give
     * BRAIN=5 and no RECENT rule, 5+2=7 fails the require with IllegalArgumentException before the
     * fields are written, so both stay -1 and the next call reads the rules again.
     */
    private suspend fun checkBrainAndRecentNumber() {
        if (brainCount != -1 && recentCount != -1) {
            return
        }
        SuggestStrategyRuleUtils.getInstance().initRules().let {
            val brain = it["BRAIN"]?.minPresentationNum ?: 6
            val recent = it["RECENT"]?.minPresentationNum ?: 2
            Logger.i("SuggestAppResourceUseCase", "checkBrainAndRecentNumber=[$brain, $recent]")
            // brain and recent slots together must fill all 8 positions
            require(brain + recent == 8) {
                "SuggestAppResourceUseCase checkBrainAndRecentNumber present data config error"
            }
            // Written only after the check passes, so the fields never hold a pair that fails the
            // sum check.
            brainCount = brain
            recentCount = recent
        }
    }

    /**
     * Queues the brain suggest module under the folder method name. Without a scope/list pair it
     * goes through CommonModuleParams; with one, MultiModuleParams also carries the separate scope
     * and list, whose deferreds loadYoYoSuggestAppResource later awaits in its detached job.
     */
    private suspend fun handleBrainSuggestModule(
        invokeFrom: String,
        coroutineScope: CoroutineScope,
        moduleResult: TotalModuleResult,
        dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>>,
        withModuleScopeAndList: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>? = null
    ) {
        val suggestModuleParam =
            BrainSuggestModuleParam("method_handle_brain_with_suggest_folder").apply {
                this.invokeFrom = invokeFrom
                // Keeps the parameter's own default installAppCount when the initialize module
                // reports null.
                installAppCount = initializeAppModule.getInstalledAppNum() ?: installAppCount
            }
        if (withModuleScopeAndList == null) {
            brainSuggestAppModule.handle(
                CommonModuleParams(
                    coroutineScope,
                    moduleResult,
                    suggestModuleParam,
                    dataLoaderList
                )
            )
        } else {
            brainSuggestAppModule.handle(
                MultiModuleParams(
                    coroutineScope,
                    moduleResult,
                    suggestModuleParam,
                    dataLoaderList,
                    withModuleScopeAndList
                )
            )
        }
    }

    /**
     * Queues the initialize module with the cached recentCount in its expand parameter and the
     * lazily created appTagUseCase. When cellData is null the module parameter itself is null;
     * only loadYoYoSuggestAppResource passes a renderer and a caller-chosen
     * isGetAllLauncherAppList, while the other loaders pass null and false.
     */
    private suspend fun handleInitializeAppModule(
        coroutineScope: CoroutineScope,
        isGetAllLauncherAppList: Boolean,
        moduleResult: TotalModuleResult,
        dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>>,
        cellData: CardRenderer?
    ) {
        val expandParam =
            InitializeAppModuleExpandParam("method_from_suggest", recentCount)
        Logger.d("SuggestAppResourceUseCase", "handleInitializeAppModule isGetAllLauncherAppList=$isGetAllLauncherAppList")
        val params = cellData?.let {
            InitializeAppModuleParam(
                isGetAllLauncherAppList,
                it
            )
        }
        initializeAppModule.handle(
            ExpandModuleParams(
                coroutineScope,
                moduleResult,
                params,
                dataLoaderList,
                expandParam,
                appTagUseCase
            )
        )
    }

    /**
     * Mirrors handleBrainSuggestModule for the HOS ad module: a supplied pair selects
     * MultiModuleParams over CommonModuleParams. Only loadYoYoSuggestAppResource passes a load
     * callback; the other loaders pass null.
     */
    private suspend fun handleSuggestHosAdModule(
        coroutineScope: CoroutineScope,
        moduleResult: TotalModuleResult,
        hosLoadCallback: HosLoadFunction?,
        dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>>,
        withModuleScopeAndList: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>? = null
    ) {
        val suggestHosAdParam = SuggestHosAdAppModuleParam(hosLoadCallback)
        if (withModuleScopeAndList == null) {
            suggestHosAdAppModule.handle(
                CommonModuleParams(
                    coroutineScope,
                    moduleResult,
                    suggestHosAdParam,
                    dataLoaderList
                )
            )
        } else {
            suggestHosAdAppModule.handle(
                MultiModuleParams(
                    coroutineScope,
                    moduleResult,
                    suggestHosAdParam,
                    dataLoaderList,
                    withModuleScopeAndList
                )
            )
        }
    }

    /**
     * Sets isCompleted before running the block, so from that moment the async callback treats the
     * request as completed even while the strategy chain is still assembling apps.
     */
    private suspend fun dealResult(
        moduleResult: TotalModuleResult,
        block: suspend () -> FolderAppsCategory
    ): FolderAppsCategory {
        moduleResult.isCompleted = true
        return block.invoke()
    }

    /**
     * Builds the callback that startAsyncJob runs once its deferreds finish, capturing the outer
     * callback when it is created. If the synchronous pipeline has already entered dealResult,
     * isCompleted is true and the shared FolderAsyncAppData is re-sent with the start-sync call
     * type; otherwise it is re-sent with the remove call type. With a null callback only the log
     * lines run.
     */
    private fun createModuleResultCallback(
        folderAsyncAppData: FolderAsyncAppData,
        callback: ItemCallback?
    ): ModuleResultCallback<TotalModuleResult> {
        return object : ModuleResultCallback<TotalModuleResult> {
            override suspend fun invoke(source: String, moduleResult: TotalModuleResult) {
                val requestId = folderAsyncAppData.requestId
                Logger.d("SuggestAppResourceUseCase loadAsyncApp_$source moduleResultCallback, requestId=$requestId")
                if (moduleResult.isCompleted) {
                    Logger.d("SuggestAppResourceUseCase loadAsyncApp_$source moduleResultCallback start invoke")
                    folderAsyncAppData.callType = SourceTag("async_call_type_start_sync")
                    callback?.invoke(folderAsyncAppData)
                } else {
                    Logger.i("SuggestAppResourceUseCase loadAsyncApp_$source moduleResultCallback not completed")
                    folderAsyncAppData.callType = SourceTag("async_call_type_remove")
                    callback?.invoke(folderAsyncAppData)
                }
            }
        }
    }

    /**
     * Launches on the pair's own scope rather than the caller's, so cancelling the request scope
     * does not stop it. It first announces folderAsyncAppData through baseAppModule.callback,
     * still carrying the add call type, then waits for every deferred in the pair's list before
     * handing type and result to moduleResultCallback. The logged duration counts from startTime,
     * the request's start timestamp.
     */
    private fun startAsyncJob(
        folderAsyncAppData: FolderAsyncAppData,
        startTime: Long,
        withModuleScopeAndList: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>,
        moduleResultCallback: ModuleResultCallback<TotalModuleResult>
    ) {
        withModuleScopeAndList.first.launch {
            val result = folderAsyncAppData.result
            Logger.d("SuggestAppResourceUseCase startAsyncJob start: $startTime, resultId=${result.startId}")
            baseAppModule.callback?.invoke(folderAsyncAppData)
            // awaitAll throws as soon as one deferred fails, and in that case moduleResultCallback
            // is not reached.
            withModuleScopeAndList.second.awaitAll()
            val endTime = System.currentTimeMillis()
            Logger.d("SuggestAppResourceUseCase startAsyncJob end: $startTime, duration=${endTime - startTime}, resultId=${result.startId}")
            moduleResultCallback.invoke(folderAsyncAppData.type, folderAsyncAppData.result)
        }
    }

    /**
     * Each call makes a fresh scope backed by a plain Job plus an empty list, so separate requests
     * never share detached loaders.
     */
    private fun createInitialModuleParams(): Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>> {
        val moduleResultList = mutableListOf<Deferred<IBaseModuleResult<*>>>()
        val moduleScope = CoroutineScope(Job())
        return Pair(moduleScope, moduleResultList)
    }

    /**
     * The default empty list is what downloadInstallAppResource relies on;
     * unInstallSuggestAppResources passes the apps being removed.
     */
    private fun createFolderUnInstallStrategy(moduleResult: TotalModuleResult, invokeFrom: SourceTag, unInstallAppList: List<AppResource2> = emptyList()) =
        SuggestFolderUnInstallOrDownloadDataStrategy(
            UnInstallOrDownloadAppStrategyConstructor(
                moduleResult, invokeFrom, unInstallAppList
            )
        )

    private fun createLocalStrategy(moduleResult: TotalModuleResult, tag: String, invokeFrom: SourceTag) = SuggestLocalAppStrategy(
        LocalDataStrategyConstructor(
            moduleResult, tag, invokeFrom
        )
    )

    private fun createBlackAppStrategy(moduleResult: TotalModuleResult, tag: String, invokeFrom: SourceTag) = SuggestBlackAppStrategy(
        BlackAppStrategyConstructor(
            moduleResult, tag, invokeFrom
        )
    )

    private fun createRecentAddStrategy(invokeFrom: SourceTag, moduleResult: TotalModuleResult) =
        SuggestRecentAddAppStrategy(RecentAddStrategyConstructor(moduleResult, invokeFrom))

    private fun createSettingChangedStrategy(moduleResult: TotalModuleResult) =
        SettingChangedDataStrategy(SettingChangedStrategyConstructor(moduleResult))

    private fun createBrainAppStrategy(invokeFrom: SourceTag, moduleResult: TotalModuleResult) =
        SuggestBrainAppStrategy(BrainStrategyConstructor(moduleResult, invokeFrom))

    /**
     * Chooses SuggestBusinessStrategyB when the ad module's mAdFillStrategy is 1 and
     * SuggestBusinessStrategy for any other value, such as 0. The value is read on each call, so
     * the two business steps of one pipeline each follow whatever it is at the moment they are
     * built. The tag goes into the constructor alongside a loader fetched from
     * businessAppIconRepository.
     */
    private fun getBusinessStrategy(invokeFrom: SourceTag, from: String, moduleResult: TotalModuleResult, tag: String): BaseSuggestBusinessStrategy<*> = let {
        val mAdFillType = suggestHosAdAppModule.mAdFillStrategy
        Logger.d("SuggestAppResourceUseCase", "dealId=${moduleResult.startId} getBusinessStrategy mAdFillStrategy=$mAdFillType method=$tag")
        if (mAdFillType == 1) {
            SuggestBusinessStrategyB(
                SuggestStrategyConstructor(
                    from, invokeFrom, moduleResult, tag,
                    businessAppIconRepository.get()
                )
            )
        } else {
            SuggestBusinessStrategy(
                SuggestStrategyConstructor(
                    from, invokeFrom, moduleResult, tag,
                    businessAppIconRepository.get()
                )
            )
        }
    }

    /**
     * Builds a new strategy chain per call and runs it over params made from the cached counts and
     * the displayed apps. Black-list and local strategies each appear twice, once with an init tag
     * and once with a deal tag, around the setting, business, brain and recent steps; the business
     * strategy comes first for fixed booths and last for replace booths.
     */
    private suspend fun runDealResultPipeline(
        invokeFrom: SourceTag, startId: Long, sourceFrom: String, moduleResult: TotalModuleResult,
        needDisplayedApps: List<AppResource2>? = null,
        childSuggestChain: AppStrategyChain<*, SuggestStrategyParams, *>? = null
    ): FolderAppsCategory {
        // Going through dealResult marks moduleResult completed before any strategy runs.
        return dealResult(moduleResult) {
            Logger.d("SuggestAppResourceUseCase dealResult start tag=${invokeFrom.value} invokeFrom=$sourceFrom, dealId=$startId")
            Logger.d("Hilibrary library_data_time_line library_suggest_assemble_data_start ${System.currentTimeMillis()}")

            val suggestAppChain = createBlackAppStrategy(moduleResult, "method_black_init_data", invokeFrom)
                .addNext(createLocalStrategy(moduleResult, "method_suggest_local_init_data", invokeFrom))
                .addNext(createSettingChangedStrategy(moduleResult))
                .addNext(getBusinessStrategy(invokeFrom, sourceFrom, moduleResult, "method_fill_fix_booth"))
                .addNext(createBrainAppStrategy(invokeFrom, moduleResult))
                .addNext(createLocalStrategy(moduleResult, "method_suggest_local_deal_data", invokeFrom))
                .addNext(createBlackAppStrategy(moduleResult, "method_black_deal_data", invokeFrom))
                .addNext(createRecentAddStrategy(invokeFrom, moduleResult))
                .addNext(getBusinessStrategy(invokeFrom, sourceFrom, moduleResult, "method_fill_replace_booth"))

            // a given child chain runs first and then hands over to the suggest chain
            childSuggestChain?.addNext(suggestAppChain)

            val strategyParams = setCommonParams(startId, sourceFrom, invokeFrom.value, needDisplayedApps)

            (childSuggestChain ?: suggestAppChain).process(strategyParams)
            // Read after process returns, so it holds whatever the strategies left in the shared
            // params.
            val suggestApps = strategyParams.prepareSuggestAppData.getAllApps()
            // startId is itself a millisecond timestamp, so this is elapsed time: a request
            // started at 1000 and logged at 1250 reports 250.
            val time = System.currentTimeMillis() - startId
            Logger.i(
                "SuggestAppResourceUseCase",
                "dealResult end tag=${invokeFrom.value} invokeFrom=$sourceFrom, duration=$time, dealId=$startId size=${suggestApps.size} suggestApps=%s",
                strategyParams.entries.toString()
            )
            Logger.d("Hilibrary library_data_time_line library_suggest_assemble_data_end ${System.currentTimeMillis()}")
            // Category id 100 with the name FolderTypeChecker gives for it; the apps are copied
            // into a CopyOnWriteArrayList, a list separate from the one the strategies filled.
            FolderAppsCategory(
                100,
                FolderTypeChecker.getTypeName(100),
                apps = CopyOnWriteArrayList(suggestApps)
            )
        }
    }

    /**
     * Unlike the other loaders it takes an existing TotalModuleResult from the caller instead of
     * creating one, and queues only the initialize module before the pipeline.
     */
    suspend fun loadAsyncCompletedAppResource(
        coroutineScope: CoroutineScope,
        type: String,
        needDisplayedApps: List<AppResource2>?,
        moduleResult: TotalModuleResult
    ): FolderAppsCategory {
        val dealId = System.currentTimeMillis()
        val sourceFrom = moduleResult.invokeFrom
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadAsyncCompletedAppResource type=$type invokeFrom=$sourceFrom, dealId=$dealId")

        // Must run before handleInitializeAppModule, which reads recentCount.
        checkBrainAndRecentNumber()


        val dataLoaderList = mutableListOf<Deferred<IBaseModuleResult<*>>>()

        handleInitializeAppModule(
            coroutineScope = coroutineScope,
            isGetAllLauncherAppList = false,
            moduleResult = moduleResult,
            dataLoaderList = dataLoaderList,
            cellData = null
        )

        dataLoaderList.awaitAll()
        val stopTime = System.currentTimeMillis()
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadAsyncCompletedAppResource end duration=${stopTime - dealId} type=$type, dealId=$dealId")

        val invokeFrom = SourceTag("loadAsyncCompletedAppResource")
        // Joins type and the result's invokeFrom, so type "a" with invokeFrom "b" gives "a_b",
        // which becomes the pipeline's source label.
        val outSideTag = "${type}_${sourceFrom}"

        val dealResult = runDealResultPipeline(
            invokeFrom, dealId, outSideTag, moduleResult,
            needDisplayedApps
        )
        return dealResult
    }

    /**
     * The only loader with a detached second phase. HOS ad and brain modules receive the separate
     * scope/list pair, startAsyncJob is launched next, and the initialize module is queued last.
     * Only dataLoaderList is awaited here, so the returned category does not wait for the pair's
     * list; the detached job reports through the base module callback afterwards.
     */
    suspend fun loadYoYoSuggestAppResource(
        createAppConfigParams: RequestAppResourceInfo,
        isGetAllLauncherAppList: Boolean,
        needDisplayedApps: List<AppResource2>?,
        cellData: CardRenderer,
        hosLoader: HosLoadFunction?
    ): FolderAppsCategory {
        val startId = System.currentTimeMillis()
        val sourceFrom = createAppConfigParams.invokeFrom
        val coroutineScope = createAppConfigParams.coroutineScope
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadYoYoSuggestAppResource invokeFrom=${sourceFrom}, dealId=$startId")

        checkBrainAndRecentNumber()

        val dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>> = mutableListOf()

        val moduleResult =
            TotalModuleResult(false, startId, invokeFrom = sourceFrom)

        // Starts with the add call type; the same object is later re-sent by the module result
        // callback with its call type overwritten.
        val folderAsyncAppData = FolderAsyncAppData(
            SourceTag("async_call_type_add"),
            createAppConfigParams.requestId,
            type = "suggest_reloadAppIcon-async-job-refresh",
            result = moduleResult
        )

        // Captures baseAppModule.callback as it is now, while startAsyncJob reads the property
        // again when its job starts.
        val moduleResultCallback = createModuleResultCallback(folderAsyncAppData, baseAppModule.callback)

        val withModuleScopeAndList = createInitialModuleParams()

        handleSuggestHosAdModule(
            coroutineScope = coroutineScope,
            moduleResult = moduleResult,
            hosLoadCallback = hosLoader,
            dataLoaderList = dataLoaderList,
            withModuleScopeAndList = withModuleScopeAndList
        )


        handleBrainSuggestModule(
            sourceFrom,
            coroutineScope,
            moduleResult,
            dataLoaderList,
            withModuleScopeAndList
        )

        // Launched before the initialize module is queued, so the detached job may already be
        // waiting while the main path continues.
        startAsyncJob(folderAsyncAppData, startId, withModuleScopeAndList, moduleResultCallback)


        handleInitializeAppModule(
            coroutineScope,
            isGetAllLauncherAppList,
            moduleResult,
            dataLoaderList,
            cellData
        )

        // If any queued loader fails, awaitAll throws and no category is produced.
        dataLoaderList.awaitAll()
        val stopTime = System.currentTimeMillis()
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadYoYoSuggestAppResource end duration=${stopTime - startId} invokeFrom=$sourceFrom, dealId=$startId")

        val invokeFrom = SourceTag("loadYoYoSuggestAppResource")
        val dealResult = runDealResultPipeline(
            invokeFrom, startId, sourceFrom, moduleResult,
            needDisplayedApps
        )
        return dealResult
    }

    /**
     * Runs the same three modules as the full loader but all through CommonModuleParams, with no
     * HOS callback and no renderer, so every loader is awaited before the pipeline and nothing
     * reports later.
     */
    suspend fun loadYoYoSuggestLocalAppResource(
        createAppConfigParams: RequestAppResourceInfo,
        needDisplayedApps: List<AppResource2>?
    ): FolderAppsCategory {
        val startId = System.currentTimeMillis()
        val sourceFrom = createAppConfigParams.invokeFrom
        val coroutineScope = createAppConfigParams.coroutineScope
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadYoYoSuggestLocalAppResource invokeFrom=${sourceFrom}, dealId=$startId")

        checkBrainAndRecentNumber()

        val dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>> = mutableListOf()

        val moduleResult =
            TotalModuleResult(false, startId, invokeFrom = sourceFrom)

        handleSuggestHosAdModule(coroutineScope, moduleResult, null, dataLoaderList)

        handleBrainSuggestModule(sourceFrom, coroutineScope, moduleResult, dataLoaderList)

        handleInitializeAppModule(coroutineScope, false, moduleResult, dataLoaderList, null)

        dataLoaderList.awaitAll()
        val stopTime = System.currentTimeMillis()
        Logger.d("DATA_MODULE", "SuggestAppResourceUseCase loadYoYoSuggestLocalAppResource end duration=${stopTime - startId} invokeFrom=$sourceFrom, dealId=$startId")

        val invokeFrom = SourceTag("loadYoYoSuggestLocalAppResource")

        val dealResult = runDealResultPipeline(
            invokeFrom, startId, sourceFrom, moduleResult, needDisplayedApps
        )
        return dealResult
    }

    /**
     * After the modules finish, brainSuggestAppModule.unInstallSuggestApp receives the removed
     * apps before the pipeline runs, and an uninstall strategy built from the same list is passed
     * as child chain so it handles the params ahead of the shared chain.
     */
    suspend fun unInstallSuggestAppResources(
        createAppConfigParams: RequestAppResourceInfo,
        unInstallAppList: List<AppResource2>,
        needDisplayedApps: List<AppResource2>,
    ): FolderAppsCategory {
        val startId = System.currentTimeMillis()

        val sourceFrom = createAppConfigParams.invokeFrom
        val coroutineScope = createAppConfigParams.coroutineScope

        Logger.d("SuggestAppResourceUseCase", "unInstallSuggestAppResources invokeFrom=${sourceFrom}, dealId=$startId unInstallAppList=${unInstallAppList.size}")

        checkBrainAndRecentNumber()

        val moduleResult =
            TotalModuleResult(false, startId, invokeFrom = sourceFrom)

        val dataLoaderList: MutableList<Deferred<IBaseModuleResult<*>>> = mutableListOf()

        handleSuggestHosAdModule(coroutineScope, moduleResult, null, dataLoaderList)

        handleBrainSuggestModule(sourceFrom, coroutineScope, moduleResult, dataLoaderList)

        handleInitializeAppModule(
            coroutineScope,
            false,
            moduleResult,
            dataLoaderList,
            null
        )

        dataLoaderList.awaitAll()
        val stopTime = System.currentTimeMillis()
        Logger.d("SuggestAppResourceUseCase", "unInstallSuggestAppResources end duration=${stopTime - startId} invokeFrom=$sourceFrom, dealId=$startId")
        brainSuggestAppModule.unInstallSuggestApp(unInstallAppList)


        val outSideTag = SourceTag("unInstallYoYoSuggestAppResource")
        val childChain = createFolderUnInstallStrategy(moduleResult, outSideTag, unInstallAppList)
        val dealResult = runDealResultPipeline(
            outSideTag, startId, sourceFrom, moduleResult, needDisplayedApps, childChain
        )
        return dealResult
    }

    /**
     * Follows the uninstall path, but builds the child strategy with the default empty app list
     * and does not call unInstallSuggestApp.
     */
    suspend fun downloadInstallAppResource(
        createAppConfigParams: RequestAppResourceInfo,
        needDisplayedApps: List<AppResource2>,
    ): FolderAppsCategory {
        val startId = System.currentTimeMillis()
        val sourceFrom = createAppConfigParams.invokeFrom
        val coroutineScope = createAppConfigParams.coroutineScope
        Logger.d("SuggestAppResourceUseCase", "downloadInstallAppResource invokeFrom=${sourceFrom}, dealId=$startId")

        checkBrainAndRecentNumber()


        val dataLoaderList = mutableListOf<Deferred<IBaseModuleResult<*>>>()

        val moduleResult = TotalModuleResult(false, startId, invokeFrom = sourceFrom)

        handleSuggestHosAdModule(coroutineScope, moduleResult, null, dataLoaderList)

        handleBrainSuggestModule(sourceFrom, coroutineScope, moduleResult, dataLoaderList)

        handleInitializeAppModule(coroutineScope, false, moduleResult, dataLoaderList, null)

        dataLoaderList.awaitAll()
        val stopTime = System.currentTimeMillis()
        Logger.d("SuggestAppResourceUseCase", "downloadInstallAppResource end duration=${stopTime - startId} invokeFrom=$sourceFrom, dealId=$startId")

        val outSideTag = SourceTag("downloadInstallYoYoSuggestAppResource")
        val childChain = createFolderUnInstallStrategy(moduleResult, outSideTag)
        val dealResult = runDealResultPipeline(
            outSideTag, startId, sourceFrom, moduleResult, needDisplayedApps, childChain
        )
        return dealResult
    }

    /**
     * Passes the click straight to the brain module; no state of this class is touched.
     */
    public fun clickBrainAd(
        requestId: String,
        adStrategyId: String?,
        fromSpaceCode: String,
        businessInfo: String,
        operationResource: OperationResource
    ) {
        brainSuggestAppModule.clickBrainAd(requestId, adStrategyId, fromSpaceCode, businessInfo, operationResource)
    }

    /**
     * Delegates to the HOS ad module by package name without touching the cached counts or any
     * pending request.
     */
    fun removeDownloadAds(packageName: String) {
        suggestHosAdAppModule.removeSuggestDownloadAds(packageName)

    }

    companion object

}
