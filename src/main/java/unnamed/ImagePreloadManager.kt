/*
 * Process-wide singleton that coordinates image and icon preloading. One group of calls (setData,
 * setCount, startPreload, checkPreloadResult) shares a PreloadDataManager between a helper and a
 * result checker, and its launched work runs on a private single-thread scope in submission order.
 * A second group feeds a sorted card store through ThreadUtil's image preload thread and has
 * IconPreloader warm icons per request type.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * 预加载管理
 */
class ImagePreloadManager private constructor() {

    /**
     * 预加载数据
     */
    private val preloadData: PreloadDataManager by lazy {
        PreloadDataManager()
    }
    /**
     * 预加载助手
     */
    private val imageHelper: ImagePreloadHelper by lazy {
        ImagePreloadHelper(preloadData)
    }
    private val preloadResultChecker: PreloadResultChecker by lazy {
        PreloadResultChecker(preloadData)
    }

    /**
     * 协程域
     */
    private val scope: CoroutineScope by lazy {
        // One thread serialises the launched setData, startPreload and checkPreloadResult calls,
        // so data set before startPreload is in place by the time it runs.
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        CoroutineScope(dispatcher)
    }

    /**
     * 对外提供协程域
     */
    fun getCoroutineScope(): CoroutineScope = scope

    companion object {
        /**
         * 单例类
         */
        fun getInstance(): ImagePreloadManager =
            Holder.instance

        /**
         * The holder object is initialised on first access, so the first getInstance call creates
         * the single instance.
         */
        private object Holder {
            val instance = ImagePreloadManager()
        }
    }

    /**
     * 检查预加载结果
     * @param callback 检查结果回调
     */
    fun checkPreloadResult(callback: (String) -> Unit) {
        Logger.d("ImagePreloadManager", "checkPreloadResult ->")
        scope.launch {
            preloadResultChecker.checkPreloadResult(callback)
        }
    }

    /**
     * 设置缓存图片数量
     * @param count 缓存图片数量
     */
    fun setCount(count: Int) {
        // Applied at once on the caller's thread, not queued; the same count serves as the
        // helper's cache size and as the checker's rule.
        Logger.d("ImagePreloadManager", "setCount -> count = %d", count)
        imageHelper.setCachedCount(count)
        preloadResultChecker.rule = count
    }

    /**
     * 设置数据
     * @param data 预加载数据
     */
    fun setData(data: List<IFastApp>) {
        Logger.d("ImagePreloadManager", "setData -> data size = %d", data.size)
        scope.launch {
            preloadData.setData(data)
        }
    }

    /**
     * 开启预加载
     */
    fun startPreload() {
        Logger.d("ImagePreloadManager", "startPreload ->")
        scope.launch {
            imageHelper.startPreload()
        }
    }

    /**
     * The store is shared by the four set*Data methods and the IconPreloader, and they all run
     * through ThreadUtil's preload thread rather than through scope.
     */
    private val sortedStore by lazy { SortedSportDataStore() }
    private val iconPreloader by lazy { IconPreloader(sortedStore) }

    /**
     * 设置商业化数据
     * @param dataMap 商业化数据集合
     */
    fun setCommercialData(dataMap: Map<String, List<ServiceCard>>) {
        ThreadUtil.launchInImagePreloadThread {
            sortedStore.replaceSortedSetAFromMap(dataMap)
        }
    }

    /**
     * 设置diy数据
     * @param dataList diy数据集合
     */
    fun setDiyData(dataList: List<ServiceCard>) {
        ThreadUtil.launchInImagePreloadThread {
            sortedStore.replaceListA(dataList)
        }
    }

    /**
     * 设置运营数据
     * @param dataMap 运营数据集合
     */
    fun setOperationData(dataMap: Map<String, List<ServiceCard>>) {
        ThreadUtil.launchInImagePreloadThread {
            sortedStore.replaceSortedSetBFromMap(dataMap)
        }
    }

    /**
     * 设置应用数据
     * @param dataList 应用数据集合
     */
    fun setYoyoData(dataList: List<ServiceCard>) {
        ThreadUtil.launchInImagePreloadThread {
            sortedStore.replaceListB(dataList)
        }
    }

    /**
     * 开始预热
     * @param requestType 请求类型
     */
    fun startPreload(requestType:ServiceType) {
        // Overload of startPreload() for icon warming; it does not use imageHelper.
        ThreadUtil.launchInImagePreloadThread {
            iconPreloader.loadByRequestType(requestType)
        }
    }

    /**
     * 设置待加载数据的数量
     * @param count 待加载的数量
     */
    fun setPendingCount(count:Int){
        // Set directly on the caller's thread, not through the preload thread.
        iconPreloader.pendingCount = count
    }

    fun setReservedSlots(reservedSlots: Int) {
        iconPreloader.reservedSlots = reservedSlots
    }
}
