/*
 * Fetches fast-app categories, per-category app lists and the user's own diy app list from a
 * lazily created repository, either remotely or from local storage, and wraps each outcome in the
 * sealed FastAppResult or FastDiyResult types. Remote calls block on runBlocking under a 15-second
 * withTimeout. They map the response's status string to a success or to an Error carrying a fixed
 * message. Saving a diy app runs as a chain: network and agreement checks, then a remote diy
 * fetch, then a mutex-guarded local read-check-write that returns one of four integer codes. A
 * shared instance is exposed through the companion's lazy property.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.FastAppRepositoryImpl
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toDomainModel
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toOriginDiyData
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.Lazy

 class GetFastAppUseCase{

    companion object{
         /**
          * Created on first access; saveMutex only serializes saves made on the same instance, so
          * callers needing serialized saves should all go through this one.
          */
         val instance: GetFastAppUseCase by lazy { GetFastAppUseCase() }

         private const val TAG = "GetFastAppUseCase"
         /**
          * Status markers matched against remote response codes and reused as Error messages; the
          * multi-word markers contain spaces, so a code must contain that spaced form to match.
          */
         private const val SUCCESS = "SUCCESS"
         private const val EMPTY_DATA = "EMPTY DATA"
         private const val SOCKET_TIMEOUT = "SOCKET TIMEOUT"
         private const val SERVER_ERROR = "SERVER ERROR"
         private const val OTHER_CODE = "OTHER CODE"
         /**
          * Timeout in milliseconds applied to each remote call wrapped in withTimeout.
          */
         private const val RE_REQUEST_TIME = 15000L

         /**
          * Return codes of saveFastDiyApp: 1 added, 2 serviceId already stored, 3 limit reached, 4
          * network, agreement or remote fetch failure.
          */
         private const val SAVE_SUCCESS = 1
         private const val SAVE_DUPLICATE = 2
         private const val SAVE_FULL_SIZE = 3
         private const val SAVE_FAIL = 4
     }

    /**
     * The repository is built on the first read of _repository, so constructing the use case does
     * no repository work.
     */
    private val repository: Lazy<FastAppRepository> = lazy { FastAppRepositoryImpl() }
    private val _repository get() = repository.value

    /**
     * Held around the local read-check-write of a diy save, so two concurrent saves cannot both
     * pass the duplicate and size checks against the same stored list.
     */
    private val saveMutex = Mutex()

   /*****************************************从远端获取数据函数*************************************************/


    /**
     * 通过搜索词获取fastapp列表
     * 从远端获取
     */
    suspend fun getNewRemoteFastApps(keyword:String, remainList: List<FastAppRemainList>? = null): FastAppResult {
            Logger.d(TAG, "newRemoteFastApps start")

        // runBlocking makes the calling thread wait up to RE_REQUEST_TIME; on expiry withTimeout
        // throws TimeoutCancellationException, which is a CancellationException and is therefore
        // reported as SERVER_ERROR, not SOCKET_TIMEOUT.
        return try{
            runBlocking {
                withTimeout(RE_REQUEST_TIME){
                    val remoteFastAppList = _repository.newSearchFastApp(keyword,remainList)
                    // A missing status becomes an empty string, which matches no branch and ends
                    // as OTHER_CODE. Branches are tested in order, so a code containing SUCCESS
                    // wins over any other marker it also contains.
                    val code = remoteFastAppList.keyword ?: ""
                    val searchFastApp = remoteFastAppList.fastApps
                    val remainService = remoteFastAppList.remainLists
                    Logger.d(TAG, "newRemoteFastApps code=$code and remainservice is ${remainService?.size} searchFastApp is ${searchFastApp?.size}")
                    when {
                        code.contains(SUCCESS) -> {
                            if (searchFastApp == null){
                                return@withTimeout FastAppResult.Error(Throwable(
                                    EMPTY_DATA
                                ))
                            }
                            // Keeps only apps whose categoryId equals the keyword; e.g. keyword
                            // "12" with apps in categories 12, 12 and 7 yields two apps, and a
                            // SUCCESS with no match yields an empty list rather than an error.
                            val newList = mutableListOf<FastApp>()
                            for (app in searchFastApp){
                                if(app.categoryId==keyword){
                                    newList.add(app)
                                }
                            }
                            return@withTimeout FastAppResult.CategoryListSuccess(newList,remainService)
                        }
                        code.contains(EMPTY_DATA) -> {
                           // A request without remainList treats an empty response as an error;
                           // one that passed a remainList gets an empty success carrying the
                           // response's remainLists instead.
                           return@withTimeout  if(remainList==null){
                                FastAppResult.Error(Throwable(
                                    EMPTY_DATA
                                ))
                            }else{
                               FastAppResult.CategoryListSuccess(arrayListOf(),remainService)
                           }
                        }
                        code.contains(SOCKET_TIMEOUT) -> {
                            return@withTimeout FastAppResult.Error(Throwable(SOCKET_TIMEOUT))
                        }
                        code.contains(SERVER_ERROR) -> {
                            return@withTimeout FastAppResult.Error(Throwable(SERVER_ERROR))
                        }
                        else -> {
                            return@withTimeout FastAppResult.Error(Throwable(OTHER_CODE))
                        }
                    }
                }
            }
        }catch (_:CancellationException){
            Logger.e(TAG, "remoteFastApps CancellationException")
            FastAppResult.Error(Throwable(SERVER_ERROR))
        }catch (t: Exception) {
            FastAppResult.Error(t)
        }
    }


    /**
     * 获取远端快捷应用分类
     */
    suspend fun getRemoteFastAppCategories():FastAppResult{
            Logger.d(TAG, "remoteFastAppCategory start")
            return try{
                // Same blocking, timeout and substring matching as the keyword search; a timeout
                // again surfaces as SERVER_ERROR.
                runBlocking {
                    withTimeout(RE_REQUEST_TIME) {
                        val remoteFastApp = _repository.remoteFastAppCategory()
                        val code = remoteFastApp.name ?: ""
                        val fastAppCategoryList = remoteFastApp.categories
                        Logger.d(TAG, "remoteFastAppCategory code=$code")
                        when {
                            code.contains(SUCCESS) -> {
                                if (fastAppCategoryList==null){
                                    return@withTimeout FastAppResult.Error(Throwable(
                                        EMPTY_DATA
                                    ))
                                }
                                // Categories with an empty categoryId are dropped; if every one is
                                // dropped the result is still a CategorySuccess with an empty
                                // list, unlike the local variant.
                                return@withTimeout FastAppResult.CategorySuccess(
                                    fastAppCategoryList.filter { appCategory ->
                                        appCategory.categoryId.isNotEmpty()
                                    }
                                )
                            }

                            code.contains(EMPTY_DATA) -> {
                                return@withTimeout FastAppResult.Error(Throwable(
                                    EMPTY_DATA
                                ))
                            }

                            code.contains(SOCKET_TIMEOUT) -> {
                                return@withTimeout FastAppResult.Error(Throwable(SOCKET_TIMEOUT))
                            }

                            code.contains(SERVER_ERROR) ->{
                                return@withTimeout FastAppResult.Error(Throwable(SERVER_ERROR))
                            }

                            else -> {
                                return@withTimeout FastAppResult.Error(Throwable(OTHER_CODE))
                            }
                        }
                    }
                }
            }catch (_:CancellationException){
                Logger.e(TAG, "remoteFastAppCategory CancellationException")
                FastAppResult.Error(Throwable(SERVER_ERROR))
            }catch (t: Exception) {
                FastAppResult.Error(t)
            }
            
    }

    /**只保留至少有一个受支持动作的应用*/
    private fun filterSupportedApps(list: List<RapidFastAppEntity>):List<RapidFastAppEntity>{
        // An item is kept when its domain model has at least one action that fastAppActionFilter
        // accepts; a null action list gives null and drops the item. Input order is preserved.
        val filterList = mutableListOf<RapidFastAppEntity>()
        for (item in list){
            val hasSupportAction = item.toDomainModel().actionList?.firstOrNull {
                ServiceLocator2.menuManager.fastAppActionFilter(
                    it.actionType,
                    it.pkgName,
                    it.minVersionCode,
                    it.deepLink
                )
            } != null
            if(hasSupportAction){
                filterList.add(item)
            }
        }
        return filterList
    }


    /*****************************************从本地获取数据函数*************************************************/

    /**
     * 获取本地快应用分类
     */
    suspend fun getLocalFastAppCategories():FastAppResult{
        Logger.d(TAG, "remoteFastAppCategory start")
        return try {
            // Unlike the remote calls this runs on the caller's coroutine with no timeout, and an
            // empty filtered list becomes an EMPTY_DATA error.
            val localFastApp = _repository.localFastAppCategory()

            localFastApp.filter { appCategory ->
                appCategory.categoryId.isNotEmpty()
            }.run {
                if (isEmpty()) {
                    Logger.d(TAG, "remoteFastAppCategory Empty data")
                    FastAppResult.Error(Throwable(
                        EMPTY_DATA
                    ))
                } else {
                    Logger.d(TAG, "remoteFastAppCategory success")
                    FastAppResult.CategorySuccess(this)
                }
            }
        }catch (t: Throwable){
            Logger.d(TAG, "remoteFastAppCategory Throwable")
            FastAppResult.Error(t)
        }
    }

    /**
     * 根据分类id获取本地快应用数据
     */
    suspend fun getLocalFastApps(keyword:String?):FastAppResult{
        Logger.d(TAG, "GetFastAppUseCase localFastApps")
        return try {
            // keyword may be null and is passed through as is; entries with an empty categoryId
            // are discarded before the emptiness check, so a list of only such entries is an
            // error.
            val localFastAppList = _repository.newLocalFastApp(keyword)

            localFastAppList.filter {app->
                app.categoryId.isNotEmpty()
            }.run {
                if (isEmpty()) {
                    Logger.d(TAG, "localFastApps Empty data")
                    FastAppResult.Error(Throwable(
                        EMPTY_DATA
                    ))
                } else {
                    Logger.d(TAG, "localFastApps success")
                    FastAppResult.CategoryListSuccess(this)
                }
            }
        }catch (t: Throwable){
            Logger.d(TAG, "localFastApps Throwable")

            FastAppResult.Error(t)
        }
    }


    /**
     * 获取本地diy app数据
     */
    suspend fun getLocalFastDiys(): FastDiyResult {
        Logger.d(TAG, "GetFastAppUseCase localFastDiys")
        return try {
            // Empty local diy storage is an error; otherwise each stored entity is converted to a
            // FastApp in stored order.
            val localRapidDiyList = _repository.localRapidDiy()

            if (localRapidDiyList.isEmpty()) {
                Logger.d(TAG, "localFastDiys Empty data")
                FastDiyResult.Error(Throwable(
                    EMPTY_DATA
                ))
            } else {
                Logger.d(TAG, "localFastDiys success")
                FastDiyResult.Success(localRapidDiyList.map { it.toDomainModel() })
            }
        }catch (t: Throwable){
            Logger.d(TAG, "localFastApps Throwable")
            FastDiyResult.Error(t)
        }
    }

    /**
     * 获取远端diy app数据
     */
    suspend fun getRemoteFastDiys(): FastDiyResult {
        Logger.d(TAG, "GetFastAppUseCase remoteFastDiys")
        return try{
            runBlocking {
                withTimeout(RE_REQUEST_TIME){
                    // Here the status must equal SUCCESS exactly rather than contain it, and a
                    // SUCCESS with no fastApps is an empty Success. The catch takes Throwable, so
                    // a timeout returns Error holding the TimeoutCancellationException itself.
                    val remoteRapidDiyList = _repository.remoteRapidDiy()

                    if (remoteRapidDiyList.name != SUCCESS) {
                        FastDiyResult.Error(Throwable(
                            SERVER_ERROR
                        ))
                    } else {
                        remoteRapidDiyList.fastApps?.let {
                            FastDiyResult.Success(it)
                        }?:FastDiyResult.Success(arrayListOf())
                    }
                }
            }
        }catch (t: Throwable){
            Logger.d(TAG, "remoteFastDiys Throwable")
            FastDiyResult.Error(t)
        }
    }

    /**
     * Outcome of category and app-list queries; Error holds either a Throwable built from a status
     * marker or the caught exception.
     */
    sealed class FastAppResult {
        data class Error(val error: Throwable) : FastAppResult()

        /**某分类下的快应用列表*/
        data class CategoryListSuccess(val data: List<FastApp>,val remainList:List<FastAppRemainList>? = null) : FastAppResult()

        /**快应用分类列表*/
        data class CategorySuccess(val data: List<FastAppCategory2>) : FastAppResult()
    }

    /**
     * Outcome of diy list queries; an empty Success is produced only by the remote path.
     */
    sealed class FastDiyResult {
        /**diy列表数据*/
        data class Success(val data: List<FastApp>) : FastDiyResult()

        /**错误信息*/
        data class Error(val error: Throwable) : FastDiyResult()
    }


    /*****************************************保存diy函数*************************************************/
    /**
     * 是否已同意Hiboard协议
     */
    suspend fun isHiboardAgreed(context: Context?): Boolean {
        Logger.d(TAG, "GetFastAppUseCase getHiboardStatus")
        // A null answer from the repository counts as not agreed.
        return _repository.isHiboardProtocolAgree(context) == true
    }

    /**
     * 保存diy快应用
     */
    suspend fun saveFastDiyApp(context: Context, diyApp: FastAppEntity2): Int {

        // Each precheck failure returns SAVE_FAIL before any remote fetch or storage write
        // happens.
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.d(TAG, "saveFastDiyApp network error")
            return SAVE_FAIL
        }

        if (!isHiboardAgreed(context)) {
            Logger.d(TAG, "saveFastDiyApp HiboardProtocol not agree")
            return SAVE_FAIL
        }

        return saveFastDiyAppByRemote(context, diyApp)
    }

    /** Saves [diyApp] to the user's own fast apps off the caller's thread (the search page's add). */
    fun save(diyApp: FastAppEntity2) {
        // Launches on a new IO scope and returns at once; the save code is discarded, so the
        // caller cannot tell success from duplicate, full or failure.
        CoroutineScope(Dispatchers.IO).launch {
            saveFastDiyApp(AppContext.globalContext, diyApp)
        }
    }

    /**
     * 保存diy快应用列表到本地
     */
    suspend fun saveFastDiyAppList(context: Context, list: List<FastApp>?) {
        // Writes the same list to both stores, first via saveFastDiyApp with the context, then via
        // saveRapidDiy; a null list is handed to both unchanged.
        Logger.d(TAG, "saveFastDiyApp list $list")
        _repository.saveFastDiyApp(context = context, list)
        _repository.saveRapidDiy(list)
    }


    /**
     * 保存到本地
     */
    private suspend fun saveFastDiyAppByLocal(context: Context, diyApp: FastAppEntity2): Int {
        // Only supported apps are counted; every stored app is compared and kept in the
        // rewritten list below.
        val allDiyApps = _repository.localRapidDiy()
        val localFastDiyApps = filterSupportedApps(allDiyApps)
        // The duplicate test runs before the limit test, so re-adding a stored serviceId reports
        // SAVE_DUPLICATE even when the list is full.
        allDiyApps.forEach { app ->
            if (app.serviceId == diyApp.serviceId()) {
                return SAVE_DUPLICATE
            }
        }
        // If getFastAppDiyMaxCount(true) returns 8, eight supported plus two unsupported stored
        // apps give SAVE_FULL_SIZE, while seven supported plus five unsupported still allow the
        // add.
        if(localFastDiyApps.size >= FastAppHelper.getFastAppDiyMaxCount(true))
            return SAVE_FULL_SIZE
        // The new app is appended after all stored apps, unsupported ones included, and the whole
        // list is rewritten to both stores in the same order saveFastDiyAppList uses.
        val newDiyApps = allDiyApps.map { it.toDomainModel() }.toMutableList().apply {
            add(diyApp.toOriginDiyData().toDomainModel())
        }
        _repository.saveFastDiyApp(context = context, newDiyApps)
        _repository.saveRapidDiy(newDiyApps)

        return SAVE_SUCCESS
    }

    /**
     * 拉取远端diy数据成功后保存到本地
     */
    private suspend fun saveFastDiyAppByRemote(context: Context, diyApp: FastAppEntity2): Int {
        // The remote diy fetch must succeed before the local save; its Success data is not merged
        // here, since the local store is re-read under saveMutex. Only the local step holds the
        // lock, so a fetch lasting up to 15 seconds does not block other saves.
        return when (val result = getRemoteFastDiys()) {

            is FastDiyResult.Success -> saveMutex.withLock { saveFastDiyAppByLocal(context, diyApp) }

            is FastDiyResult.Error -> {
                Logger.d(TAG, "saveFastDiyAppByRemote error")
                SAVE_FAIL
            }
        }
    }

}
