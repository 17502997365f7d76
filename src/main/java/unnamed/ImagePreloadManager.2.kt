package unnamed

/**
 * Process-wide singleton reached through getInstance(). The store and the preloader are created
 * lazily on first use, and the preloader is built around that same store.
 */
class ImagePreloadManager {
    private val sortedStore by lazy { SortedSportDataStore() }
    private val iconPreloader by lazy { IconPreloader(sortedStore) }

    /**
     * 设置商业化数据
     * @param dataMap 商业化数据集合
     */
    fun setCommercialData(dataMap: Map<String, List<ServiceCard>>) {
        // The data setters and startPreload post their work to the image preload thread instead of
        // running on the caller's thread.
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
        ThreadUtil.launchInImagePreloadThread {
            iconPreloader.loadByRequestType(requestType)
        }
    }

    /**
     * 设置待加载数据的数量
     * @param count 待加载的数量
     */
    fun setPendingCount(count:Int){
        // Unlike the setters, this runs synchronously on the calling thread.
        iconPreloader.setPendingCount(count)
    }

    fun setReservedSlots(reservedSlots: Int) {
        iconPreloader.setReservedSlots(reservedSlots)
    }

    companion object {
        fun getInstance() : ImagePreloadManager {
           return SingletonHolder.getInstance()
        }
    }

    /**
     * A Kotlin object initializes on first access, so the instance is created once under JVM
     * class-init locking.
     */
    private object SingletonHolder {
        private val instance = ImagePreloadManager()
        fun getInstance() : ImagePreloadManager {
            return instance
        }
    }
}
