/*
 * Turns card lifecycle, exposure, push and package events into calls on a shared CardUsecase
 * store, through one process-wide instance. Most entry points post their work to the data-handling
 * thread. Any store result, whether returned or passed to a callback, goes to
 * RequestAndOperateHelper.handleResponse with a tag naming the entry point. requestData and
 * updateNativeAppIcon run their store query on the IO thread and await it before handling the
 * result. requestData then records timing on the response's config and reports it to the
 * response's session.
 */
package unnamed

import android.graphics.Bitmap

class DataManager2 private constructor() {
    /**
     * The single instance is built when InstanceHolder is first touched, so getInstance never
     * creates a second one.
     */
    object InstanceHolder { val instance = DataManager2() }
    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    /**
     * Fetched once when the singleton is built; every method below shares this one store.
     */
    private val shortcutStore = CardUsecase.getInstance()

    /** Whether this is the card's first start on the device (ItemAdapter sets it once). */
    @Volatile
    var firstInit: Boolean = false
        private set

    /**
     * The property's setter is private, so this method is the only way for outside code to change
     * the flag.
     */
    fun setFirstInit(firstInit: Boolean) {
        this.firstInit = firstInit
    }

    /**
     * MenuTracker is built only on the first menuTracker() call, and Kotlin's default lazy mode
     * makes that creation synchronized.
     */
    private val menuTrackerLazy = lazy {
        MenuTracker()
    }

    fun onConfigurationChanged(from: String) {
        ThreadUtil.launchInDataHandleThread {
            val response = shortcutStore.getAll()
            RequestAndOperateHelper.handleResponse(response, extra = "onConfigurationChanged")
        }
    }

    /**
     * Runs on the IO thread, not the data-handling thread. onPageShow is called before the
     * transaction starts, and onPageHide runs inside the store's transaction block.
     */
    fun checkLocalData() {
        ThreadUtil.launchInIOThread {
            menuTracker().onPageShow()
            shortcutStore.runTransaction {
                menuTracker().onPageHide()
            }
        }
    }

    private fun menuTracker() = menuTrackerLazy.value

    fun getLocalData(refresh: Boolean) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.syncAll(refresh) { response ->
                RequestAndOperateHelper.handleResponse(response, requestFrom = RefreshReason.GET_LOCAL_DATA, extra = "getLocalData")
            }
        }
    }

    /**
     * The callback's return value is what processTask receives back.
     */
    fun handlePushMessage(sentTime: Long, content: String, callback: (NotificationParams, PushInfo) -> String) {
        ThreadUtil.launchInDataHandleThread {
            // Nothing is posted (no id) when the task gives no notification or push info.
            shortcutStore.processTask(sentTime, content) { params, info ->
                if (params != null && info != null) callback(params, info) else ""
            }
        }
    }

    /**
     * Unlike the other handlers, this calls the store directly on the caller's thread.
     */
    fun onEvent(event: String) {
        shortcutStore.removeItem(event)
    }

    fun onAppInstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.queryByKey(packageName) { response ->
                RequestAndOperateHelper.handleResponse(response, extra = "onAppInstall")
            }
        }
    }

    fun onAppUninstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.updateByKey(packageName) { response ->
                RequestAndOperateHelper.handleResponse(response, extra = "onAppUninstall")
            }
        }
    }

    fun onAppUninstallForPushNotification(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.deleteItem(packageName)
        }
    }

    fun onCardDelete() {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.release()
        }
    }

    fun onClick(iconService: ServiceCard) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.removeEntry(iconService)
        }
    }

    fun onConfigParamsChanged() {
        ThreadUtil.launchInDataHandleThread {
            val response = shortcutStore.getRecent()
            RequestAndOperateHelper.handleResponse(response, extra = "onConfigParamsChanged")
        }
    }

    fun onExposeEnd(exposureTime: Long, iconService: ServiceCard) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.updateItem(exposureTime, iconService)
        }
    }

    fun onExposeStart(iconService: ServiceCard) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.insertItem(iconService)
        }
    }

    fun onSideOut() {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.clearAll()
        }
    }

    fun requestData(requestType: ServiceType, requestFrom: RefreshReason) {
        ThreadUtil.launchInDataHandleThread {
            val request = RequestHolder(requestType, requestFrom)
            // Stamped before the IO query starts, so the wait for the IO thread is part of the
            // measured time.
            request.cardStateData.requestStart = System.currentTimeMillis()
            val response = ThreadUtil.asyncInIOThread {
                var result = shortcutStore.findByQuery(request)
                result
            }.await()

            // Called even when the response is null, before any timing is recorded.
            RequestAndOperateHelper.handleResponse(response, requestType, requestFrom, "requestData")

            // 打点
            val session = response?.session
            val costInfo = response?.config
            // Timing is reported only when the response carries both a session and a config, so a
            // null response skips it.
            if (session != null && costInfo != null) {
                val endTime = System.currentTimeMillis()
                // Example: with requestStart 1000, createTime 900 and end time 1250,
                // requestDuration is 250 and totalCost is 350.
                costInfo.requestDuration = endTime - costInfo.requestStart
                costInfo.totalCost = endTime - costInfo.createTime
                session.onExposeStateChanged(requestType, costInfo)
            }
        }
    }

    fun requestRedDotInfo(isRequestCard: Boolean) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.refreshItems(isRequestCard) { response ->
                RequestAndOperateHelper.handleResponse(response, extra = "requestRedDotInfo")
            }
        }
    }

    fun saveAppIconImage(data: ServiceCard, shortcutBitmap: Bitmap?) {
        ThreadUtil.launchInDataHandleThread {
            shortcutStore.saveIcon(data, shortcutBitmap)
        }
    }

    fun updateNativeAppIcon() {
        ThreadUtil.launchInDataHandleThread {
            // loadAll runs on the IO thread, and its result is handled only after await returns.
            val response = ThreadUtil.asyncInIOThread {
                shortcutStore.loadAll()
            }.await()
            RequestAndOperateHelper.handleResponse(response, extra = "updateNativeAppIcon")
        }
    }

}
