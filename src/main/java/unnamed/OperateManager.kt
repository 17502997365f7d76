/*
 * Queues shortcut and card operations against a ShortcutStore on the data-handling thread. The
 * card and list operations return at once: each launches a coroutine that runs one store call,
 * awaits it, and passes the result to RequestAndOperateHelper.handleResponse, tagged with the
 * operation's name. The recent-data methods instead suspend the caller and return the store's
 * result directly. Callers reach one shared instance through getInstance or instance.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class OperateManager : ServiceOperator {

    /**
     * Resolved on first use, so CardUsecase.getInstance() is not called until the first operation
     * runs.
     */
    private val repository: ShortcutStore by lazy { CardUsecase.getInstance() }

    /**
     * Private, so only SingletonHolder creates an instance.
     */
    private constructor()

    override fun onIconServiceChanged(iconService: ServiceCard) {
    }

    fun fixIconService(iconService: ServiceCard) {
        // The work is queued and returns at once. extra tags which operation produced the
        // response.
        ThreadUtil.launchInDataHandleThread {
            val future = ThreadUtil.asyncInDataHandleThread { repository.fetchExisting(iconService) }
            RequestAndOperateHelper.handleResponse(future.await(), extra = "fixIconService")
        }
    }

    fun unfixIconService(iconService: ServiceCard) {
        ThreadUtil.launchInDataHandleThread {
            val future = ThreadUtil.asyncInDataHandleThread { repository.findByItem(iconService) }
            RequestAndOperateHelper.handleResponse(future.await(), extra = "unfixIconService")
        }
    }

    /**
     * The position is passed along with the card to getItemsPage.
     */
    override fun deleteIconService(iconService: ServiceCard, position: Int) {
        ThreadUtil.launchInDataHandleThread {
            val future = ThreadUtil.asyncInDataHandleThread { repository.getItemsPage(iconService , position) }
            RequestAndOperateHelper.handleResponse(future.await(), extra = "deleteIconService")
        }
    }


    fun updateDiyList(arg: String) {
        Logger.i("OperateManager", "updateDiyList -> %s", arg)
        ThreadUtil.launchInDataHandleThread {
            val future = ThreadUtil.asyncInDataHandleThread { repository.findItem(arg) }
            RequestAndOperateHelper.handleResponse(future.await(), extra = "updateDiyList")
        }
    }

    fun clickPushMessage(notifyId: String) {
        ThreadUtil.launchInDataHandleThread {
            // The lookup runs directly in the launched coroutine, with no nested async. A null
            // result sends nothing to handleResponse.
            val shortcut = repository.getByName(notifyId)
            if (shortcut != null) {
                RequestAndOperateHelper.handleResponse(shortcut, extra = "clickPushMessage")
            }
        }
    }

    /**
     * Unlike the card operations, the result goes back to the caller rather than to the response
     * helper, and the caller stays suspended until moveItem finishes.
     */
    suspend fun updateRecentData(id: String, provider : String): Boolean? {
        Logger.i("OperateManager", "updateRecentData -> provider %s, source" , provider)
        val future = ThreadUtil.asyncInDataHandleThread { repository.moveItem(id , provider) }
        return future.await()
    }

    suspend fun deleteRecentData(id: String): Boolean? {
        Logger.i("OperateManager", "deleteIconService -> id: %s" , id)
        val future = ThreadUtil.asyncInDataHandleThread { repository.isCached(id) }
        return future.await()
    }


    suspend fun getRecentList(): String? {
        Logger.i("OperateManager", "getRecentList -> ")
        val future = ThreadUtil.asyncInDataHandleThread { repository.getCurrentId() }
        return future.await()
    }

    companion object {
        @JvmStatic
        fun getInstance(): OperateManager = instance

        // Shared instance, created on first use through the holder object
        @get:JvmName("instanceValue")
        val instance : OperateManager
            get() = SingletonHolder.holder

    }

    private object SingletonHolder {
        /**
         * getInstance and instance both return this one object.
         */
        val holder = OperateManager()
    }

}
