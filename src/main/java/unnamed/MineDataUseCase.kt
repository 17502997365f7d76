/*
 * Keeps the mine page's module list in step across a remote service, a local repository and an
 * in-memory cache, and filters what callers get down to modules whose app is installed or that are
 * the memory module. Remote results go through toMineModule into MineDataEntity lists. updateCache
 * writes each list to the repository but keeps only status-0 entries in memory, and
 * getCacheDataList reloads the cache from the repository when it is empty. moduleStatus is 0 for
 * subscribed, 1 for unsubscribed and 2 for invalid. Stored timestamps limit refreshSubscriptions
 * to once a day and refreshData to once an hour, and a stored check code decides whether
 * fixException's status repair still runs.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.framework.common.IoUtils
import com.hihonor.intelligent.feature.minepage.data.network.model.ModuleListRequest
import com.hihonor.intelligent.feature.minepage.data.network.model.ModuleRequest
import com.hihonor.intelligent.feature.minepage.data.network.model.RefreshDataRequest
import com.hihonor.intelligent.feature.minepage.data.network.model.SourceRequest
import com.hihonor.intelligent.feature.minepage.domain.model.InvalidModuleModel
import com.hihonor.intelligent.feature.minepage.domain.model.ListModuleModel
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleAttrModel
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel
import com.hihonor.intelligent.feature.minepage.domain.model.NewModuleListModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * MineDataUseCase provides methods to retrieve mine data from a local database or a remote server.
 */
class MineDataUseCase : SubscriptionService{
    /**
     * The remote mine data service.
     */
    private val mineService by lazy { ContentCardRepositoryImpl() }

    /**
     * The mine local data use case object.
     */
    private val repository by lazy { MineLocalDataUseCase() }
    /**
     * A thread-safe cache of mine data entities.
     */
    private val cache by lazy(LazyThreadSafetyMode.NONE) { CopyOnWriteArrayList<MineDataEntity>() }

    /**
     * 获取、设置校验卡片版本
     */
    private var cardCheckVersionCode: Int? = null


    companion object

    /**
     * 读取Assets 下的Json文件
     *
     */
    private fun readAssetText(fileName: String): String {
        var inputStreamReader: InputStreamReader? = null
        return try {
            inputStreamReader = InputStreamReader(serviceCoreGlobalContext.assets.open(fileName))
            inputStreamReader.readText()
        } catch (e: IOException) {
            // Only IOException is caught here; the empty string returned makes readAssetJson's
            // JSONObject parse fail, so a missing asset ends up as null there.
            Logger.e("MineDataUseCase:", "readJsonData", e)
            ""
        } finally {
            // The reader stays null when assets.open throws, so there is nothing to close in that
            // case.
            if (inputStreamReader != null) {
                IoUtils.closeSecure(inputStreamReader)
            }
        }
    }

    /**
     * refreshFeatures
     */
    override suspend fun refreshSubscriptions() {
        val now = System.currentTimeMillis()
        // A missing key reads as -1, so now minus -1 is more than a day and a first run goes
        // ahead.
        val lastTimeRefresh =
            MMKV.mmkvWithID("HIBOARD_MINE_PAGE").getLong("REFRESH_FEATURES_KEY", -1)
        // 一天内只刷新一次
        if (lastTimeRefresh != 0L && (now - lastTimeRefresh < 86400000L)) {
            return
        }
        // 修复前期版本的误差
        fixException()
        Logger.i("MineDataUseCase:", "refreshFeatures start")

        // The cold_cloud result is used only for the memory flag; it is not written to the cache
        // or the repository here.
        val moduleList = mineService.firstRequestMineData(ModuleRequest("cold_cloud"))?.map {
            it.toMineModule()
        }
        // A null or empty response leaves the timestamp unchanged, so the next call tries again
        // instead of waiting a day.
        if (!moduleList.isNullOrEmpty()) {
            //记录刷新特型数据成功时间戳
            MMKV.mmkvWithID("HIBOARD_MINE_PAGE")
                .putLong("REFRESH_FEATURES_KEY", System.currentTimeMillis())
            setMemoryCharacteristic(moduleList)
        }

    }

    /**
     * 订阅卡片；未传入模块名时从本地数据中补全 sourceId 与模块名。
     * @param moduleCode The module code to subscribe to.
     * @param sourceId The source id of the module.
     * @param moduleName The module name.
     */
    override fun subSubscribed(moduleCode: String, sourceId: String?, moduleName: String?) {
        // Without a name, the stored row supplies sourceId and the module name; the sourceId
        // argument is not used in that branch.
        if (moduleName.isNullOrEmpty()) {
            // Runs in a new scope and returns before subscribeCard is called; the lookup runs on
            // defaultDispatcher and the subscription switches to delayDispatcher.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                val list = repository.getAllMineData()
                // When no stored row matches, sourceId and the attribute name stay null and the
                // card is still subscribed with only its code.
                val module = list.find { it.moduleCode == moduleCode }
                withContext(DispatcherHolder.delayDispatcher) {
                    val moduleModel = ModuleModel(
                        moduleCode = moduleCode,
                        sourceId = module?.sourceId,
                        moduleAttr = ModuleAttrModel(module?.moduleAttr?.name)
                    )
                    Logger.i("MineDataUseCase:", "subSubscribed module: $moduleModel")
                    MineCardManager.getInstance().subscribeCard(moduleModel, null)
                }
            }
        } else {
            val moduleModel = ModuleModel(
                moduleCode = moduleCode,
                sourceId = sourceId,
                moduleAttr = ModuleAttrModel(moduleName)
            )
            Logger.i("MineDataUseCase:", "subSubscribed module: $moduleModel")
            MineCardManager.getInstance().subscribeCard(moduleModel, null)
        }
    }

    /** updateFeatures */
    override suspend fun updateSubscriptions(operates: Map<String, String>) {
        //创建记忆体卡片并通知更新
        var card = ContentCardClient.instance
            .createCard(
                ContentCardInfo(
                    "memory_module",
                    "com.hihonor.hiboard",
                    -1
                )
            )
        // createCard can return null, and then the operations are dropped without notice.
        if (card == null) return
        card.notifyCard(operates)
    }

    /**
     * 判断是否订阅
     */
    override suspend fun isSubscribed(moduleCode: String): Boolean {
        // When the cache is empty every stored row is loaded, so the status check below is what
        // limits the answer to subscribed modules.
        if (cache.isEmpty()) {
            val list = repository.getAllMineData()
            cache.clear()
            cache.addAll(list)
        }
        return cache.any { it.moduleCode == moduleCode && it.moduleStatus == 0 }
    }

    /**
     * 第一次请求数据成功，把数据返回并更新到db里
     */
    suspend fun firstRequestMineData(moduleRequest: ModuleRequest): List<MineDataEntity> {
        val list =
            mineService.firstRequestMineData(moduleRequest)?.map { it.toMineModule() }
        // An empty or failed response leaves the cache and repository untouched and returns an
        // empty list.
        if (!list.isNullOrEmpty()) {
            updateCache(list)
            setMemoryCharacteristic(list)
        }
        Logger.i("MineDataUseCase:", "firstRequestMineData size: ${list?.size}")
        // The returned list is filtered by getEffectiveness, so it can be shorter than the logged
        // size.
        return getEffectiveness(list.orEmpty())
    }
    /**
     * 修复前期版本的误差
     */
    private suspend fun fixException() {
        Logger.d("MineDataUseCase:", "fixException cardCheckVersionCode: %s", getCardCheckVersionCode())
        // A value of 0 is what getCardCheckVersionCode gives when nothing was saved; any other
        // value means the repair already ran, so it is skipped.
        val cardCheckVersionCode = getCardCheckVersionCode()
        if (cardCheckVersionCode == null || cardCheckVersionCode != 0) {
            return
        }
        val list = repository.getAllMineData()
        if (list.isEmpty()) {
            Logger.d("MineDataUseCase:", "fixException list is null")
            // Returning here without saving the code means the repair is tried again on the next
            // refresh.
            return
        }
        for (mineData in list) {
            // Each module outside these four that has status 1 is set back to 0; the four listed
            // keep their unsubscribed status.
            if (!(mineData.moduleCode == "phone_module" || mineData.moduleCode == "schedule_module" ||
                    mineData.moduleCode == "health_module" || mineData.moduleCode == "sport_module") &&
                mineData.moduleStatus == 1
            ) {
                mineData.moduleStatus = 0
                Logger.d(
                    "MineDataUseCase:",
                    "fixException moduleCode: %s, oldStatus: %s, newStatus: %s",
                    mineData.moduleCode,
                    1,
                    0
                )
            }
        }
        // The changed rows are persisted before the code is saved, so a stop between the two steps
        // repeats the repair instead of skipping it.
        updateCache(list)
        // 修复后的校验卡片版本
        setCardCheckVersionCode(95004302)
    }

    /**
     * 刷新数据：一小时内刷新过或正在聚焦时使用本地缓存，否则请求后台数据
     */
    suspend fun refreshData(): List<MineDataEntity> {
        val now = System.currentTimeMillis() // 获取当前时间戳
        // The default of 0 marks that no refresh has succeeded yet, and it forces a request.
        val lastTimeRefresh: Long = SPUtils.getLong(
            globalContext,
            "HIBOARD_MINE_PAGE",
            "MINE_REFRESH_SUCCESS_KEY",
            0L
        )

        val isFocusing = MineFocusController.getInstance().isFocusing
        // Example: a refresh 30 minutes ago takes the cache branch, while one 61 minutes ago
        // requests the server. While focusing, the cache branch is taken whatever the age.
        if ((lastTimeRefresh == 0L || now - lastTimeRefresh >= 3600000L) && !isFocusing) {
            Logger.i("MineDataUseCase:", "refreshData getRequest")
            // getRefreshDataRequest builds the request from every stored row, including
            // unsubscribed and invalid ones.
            val result = mineService.refreshData(getRefreshDataRequest())
            // A null result, or one with both lists empty, skips saving the timestamp, so the next
            // call requests again.
            if (result?.newModuleList.isNullOrEmpty() && result?.invalidModuleList.isNullOrEmpty()) {
                return getEffectiveness(getCacheDataList())
            } else {
                SPUtils.save(
                    globalContext,
                    "HIBOARD_MINE_PAGE",
                    "MINE_REFRESH_SUCCESS_KEY",
                    System.currentTimeMillis()
                )
                //记录刷新数据成功时间戳
                refreshData(result?.invalidModuleList)
                // Invalid modules are marked first, so the getCacheDataList call inside insertData
                // no longer includes them when new modules are merged.
                val list = insertData(result?.newModuleList)
                // The invalid list is passed along so that a memory module the server marks
                // invalid clears the flag.
                setMemoryCharacteristic(list, result?.invalidModuleList)
                Logger.i("MineDataUseCase:", "refreshData List size: ${list.size}")
                return getEffectiveness(list)
            }
        } else {
            val localCache = getCacheDataList()
            setMemoryCharacteristic(localCache)
            Logger.i("MineDataUseCase:", "refreshData List size: ${localCache.size}")
            return getEffectiveness(localCache)
        }
    }

    /**
     * 根据模块列表将记忆体特型情况记录到 MMKV 中
     */
    private fun setMemoryCharacteristic(
        list: List<MineDataEntity>,
        invalidList: List<InvalidModuleModel>? = null
    ) {
        // A match in the valid list sets the flag and a match in the invalid list clears it. If
        // both match, the later write leaves false; if neither matches, the stored flag is left as
        // it was.
        val memoryModule = list.find { it.moduleCode == "memory_module" }
        if (memoryModule != null) {
            MMKV.mmkvWithID("hiboard_memory")
                .putBoolean("MEMORY_CHARACTERISTIC", true)
        }
        val invalidMemoryModule =
            invalidList?.find { it.moduleCode == "memory_module" }
        if (invalidMemoryModule != null) {
            MMKV.mmkvWithID("hiboard_memory")
                .putBoolean("MEMORY_CHARACTERISTIC", false)
        }
        Logger.i(
            "MineDataUseCase:",
            "setMemoryCharacteristic memoryModule: $memoryModule, invalidMemoryModule: $invalidMemoryModule"
        )
    }

    /**
     * 【公共方法】读取本地缓存，为空时读取本地模块配置文件，并返回有效卡片
     */
    suspend fun localMineData(): List<MineDataEntity> {
        val list = getCacheDataList()
        // Cached subscribed data takes priority; the asset file is read only when there is no
        // status-0 entry.
        if(list.isNotEmpty()){
            return getEffectiveness(list)
        }
        Logger.i("MineDataUseCase:", "localMineData localModuleAsync")
        val localModuleJson = readAssetJson("LocalModules.json")
        // A missing or unparseable asset leaves the list empty, and an empty list is returned.
        if (localModuleJson != null) {
            val moduleListModel =
                MoshiUtils.fromJson(localModuleJson, ListModuleModel::class.java)
            // Modules parsed from the asset are returned without being written to the cache or
            // repository, so later calls read the asset again until data is stored.
            list.addAll(moduleListModel?.moduleList?.map { it.toMineModule() }.orEmpty())
        }
        return getEffectiveness(list)
    }

    /**
     * 【公共方法】获取本地缓存的有效数据
     */
    suspend fun localCache(): List<MineDataEntity> {
        val list = getCacheDataList()
        Logger.i("MineDataUseCase:", "localCache List size: ${list.size}")
        return getEffectiveness(list)
    }

    /**
     * 新增本地数据没有的后台数据
     */
    private suspend fun insertData(resultList: List<NewModuleListModel>?): List<MineDataEntity> {
        // Only status-0 entries are searched, so an existing code counts as a match only while it
        // is subscribed.
        val list = getCacheDataList()
        resultList?.forEach { newModuleListModel ->
            val find = list.find { it.moduleCode == newModuleListModel.moduleCode }
            // A code that is already present keeps its current position; the server's sortPosition
            // is not applied to it.
            if (find != null) {
                Logger.d("MineDataUseCase:", "insertData moduleCode: ${find.moduleCode}")
            } else {
                val mineDataEntity = MineDataEntity(
                    newModuleListModel.moduleCode,
                    newModuleListModel.source?.sourceId,
                    moduleAttr = ModuleAttrModel(newModuleListModel.moduleName)
                )
                // A non-negative sortPosition counts from 1 at the front (0 also goes to the front)
                // and is clamped to an append. In a list of 5, sortPosition 3 inserts at index 2 and
                // 9 appends at index 5.
                if (newModuleListModel.sortPosition >= 0) {
                    list.add(
                        max(min(
                            newModuleListModel.sortPosition - 1,
                            list.size
                        ), 0), mineDataEntity
                    )
                } else {
                    // A negative sortPosition counts from the end: in a list of 5, -1 appends at
                    // index 5, -2 inserts at index 4, and -10 gives -4, which is clamped to 0.
                    // Each insert grows the list, so later positions use the larger size.
                    val index = list.size + newModuleListModel.sortPosition + 1
                    list.add(max(index, 0), mineDataEntity)
                }
            }
        }
        //更新到数据库
        repository.deleteFromEffectiveData()
        // deleteFromEffectiveData runs on the repository before the merged list is written, in the
        // same order movePosition uses.
        updateCache(list)
        return list
    }

    /**
     * 获取本地缓存
     */
    private suspend fun getCacheDataList(): MutableList<MineDataEntity> {
        if (cache.isEmpty()) {
            // Every stored row is loaded, but only status-0 entries are handed out below.
            val list = repository.getAllMineData()
            cache.clear()
            cache.addAll(list)
        }
        // 0：已订阅
        val subscibedList = cache.filter {
            // The result is a new list that holds the same entity objects as the cache. A caller
            // that changes moduleStatus on an item also changes the cached item until updateCache
            // replaces the cache.
            it.moduleStatus == 0
        }.toMutableList()
        Logger.d("MineDataUseCase:", "getCacheDataList size: ${subscibedList.size}")
        return subscibedList
    }


    /**
     * 更新本地缓存及缓存到db中
     */
    private suspend fun updateCache(list: List<MineDataEntity>) {
        cache.clear()
        // 0：已订阅
        cache.addAll(list.filter {
            // Entries just set to 1 or 2 are dropped from memory here, while the repository still
            // receives them with their new status.
            it.moduleStatus == 0
        })
        Logger.d("MineDataUseCase:", "updateCache size: ${list.size}")
        repository.insertMineDataList(list)
    }

    fun updateCacheToDB(list: List<MineDataEntity>) {
        // Unlike updateCache, this puts the whole list into the cache without filtering by status,
        // and it returns before the coroutine writes to the repository.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            cache.clear()
            cache.addAll(list)
            Logger.d("MineDataUseCase:", "updateCacheToDB size: ${list.size}")
            repository.insertMineDataList(list)
        }
    }

    /**
     * 更新订阅状态
     */
    suspend fun updateStatus(subscribe: Boolean, model: MineDataEntity) {
        val list = getCacheDataList()
        var oldModule = list.find { it.moduleCode == model.moduleCode }
        Logger.d(
            "MineDataUseCase:",
            "updateStatus moduleCode: ${oldModule?.moduleCode}, Subscribe: $subscribe"
        )
        if (subscribe) {
            // Subscribing a new module appends it; subscribing one that is already present moves
            // it to the end.
            if (oldModule == null) {
                list.add(model)
            } else {
                list.remove(oldModule)
                list.add(oldModule)
            }
        } else {
            // 取消订阅，1：已取消订阅
            if (oldModule != null) {
                if (oldModule.moduleStatus == 1) {
                    return
                }
                // The change is made on the shared cached object; updateCache then persists it
                // with status 1 and drops it from memory.
                oldModule.moduleStatus = 1
            }
        }
        // When unsubscribing a code that is not in the list, the list is still rewritten
        // unchanged.
        updateCache(list)
    }

    /**
     * 更新无效模块的状态。
     * @param invalidModules 无效模块的模型列表。
     */
    private suspend fun refreshData(invalidModules: List<InvalidModuleModel>?) {
        val list = getCacheDataList()
        // Codes that are not among the subscribed entries are skipped, so only currently
        // subscribed modules become 2.
        invalidModules?.forEach { invalidModuleModel ->
            val oldModule = list.find { it.moduleCode == invalidModuleModel.moduleCode }
            // 2：已失效
            oldModule?.moduleStatus = 2
        }
        updateCache(list)
    }

    /**
     * 更新模块位置
     */
    suspend fun movePosition(moduleCodes: List<String>) {
        // Only modules that pass getEffectiveness take part, and the saved list holds just those.
        val cacheNewList = getEffectiveness(getCacheDataList()).toMutableList()
        // Each code that is found is moved to the end in the order given, so the listed codes end
        // up last. Example: [a, b, c, d] with codes [c, a] becomes [b, d, c, a]; unknown codes are
        // ignored.
        moduleCodes.forEach {
            val find = cacheNewList.find { item -> item.moduleCode == it }
                if(find != null) {
                    cacheNewList.remove(find)
                    cacheNewList.add(find)
                }
        }

        Logger.d("MineDataUseCase:", "movePosition moduleCodes: $cacheNewList")
        repository.deleteFromEffectiveData()
        updateCache(cacheNewList)
    }

    /**
     * 请求更多模块数据并转换为本地数据模型。
     *
     * @param moduleRequest The module request.
     */
    suspend fun moreRequestData(moduleRequest: ModuleRequest): List<MineDataEntity> {
        // Makes the same remote call as firstRequestMineData, but the result changes no cache,
        // repository or memory flag and is not filtered by installed apps.
        return mineService.firstRequestMineData(moduleRequest)?.map { it.toMineModule() }.orEmpty()
    }

    /**
     * 根据本地全部数据构建刷新请求
     */
    private suspend fun getRefreshDataRequest(): RefreshDataRequest {
        val module = repository.getAllMineData()
        return RefreshDataRequest(module.map {
            ModuleListRequest(
                it.moduleCode,
                it.moduleStatus,
                SourceRequest(it.sourceType, it.sourceId)
            )
        })
    }
    /**
     * 从 assets 文件夹中读取对应 JSON 文件并校验为合法 JSON，失败时返回 null。
     *
     * @param fileName String 文件名，含扩展名
     * @return String json字符串
     */
    private suspend fun readAssetJson(fileName: String): String? = suspendCoroutine { continuation ->
        try {
            // Parsing through JSONObject rejects text that is not a JSON object, including the
            // empty string from a failed read; what is returned is the re-serialized object.
            val json = JSONObject(readAssetText(fileName))
            continuation.resume(json.toString())
        } catch (_: Throwable) {
            // Any Throwable becomes null. The block runs on the caller's thread and resumes before
            // suspendCoroutine returns.
            continuation.resume(null)
        }
    }

    /**
     * 过滤卡片的有效性
     */
    private fun getEffectiveness(mineData: List<MineDataEntity>): List<MineDataEntity> {
        if (mineData.isEmpty()) {
            return emptyList()
        }
        val list = ArrayList<MineDataEntity>()
        mineData.forEach {
            // An entry is kept when the package resolved from its code is installed, or when it is
            // the memory module, whatever the install result; input order is preserved.
            val appPkgName = ModulePackageResolver.resolvePackageName(it.moduleCode)
            val isAppInstall = ApkPackageHelper.isPackageInstalled(globalContext, appPkgName)
            val isMemoryModule = it.moduleCode == "memory_module"
            Logger.d("MineDataUseCase:", "getEffectiveness moduleCode: ${it.moduleCode}, isAppInstall: $isAppInstall, moduleStatus: ${it.moduleStatus}")
            // 卡片安装或者是记忆体卡片
            if (isAppInstall || isMemoryModule) {
                list.add(it)
            }
        }
        Logger.d("MineDataUseCase:", "getEffectiveness size: ${list.size}")
        return list
    }

    /**
     * 设置校验卡片版本
     */
    private fun setCardCheckVersionCode(code: Int?) {
        if (code != null) {
            // A null code changes nothing, not even the in-memory copy.
            this.cardCheckVersionCode = code
            MMKV.mmkvWithID("HIBOARD_MINE_PAGE")
                .putInt("mine_card_check", code)
        }
        Logger.d("MineDataUseCase:", "set cardCheckVersionCode:$code")
    }

    /**
     * 获取校验卡片版本
     */
    private fun getCardCheckVersionCode(): Int? {
        // The stored value is read once and then kept in the field; a missing key reads as 0, the
        // value fixException treats as not yet repaired.
        if (cardCheckVersionCode == null) {
            cardCheckVersionCode = MMKV.mmkvWithID("HIBOARD_MINE_PAGE")
                .getInt("mine_card_check", 0)
        }
        Logger.d("MineDataUseCase:", "get cardCheckVersionCode:$cardCheckVersionCode")
        return cardCheckVersionCode
    }

}
