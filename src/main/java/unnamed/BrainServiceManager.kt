/*
 * Turns a callback-driven exchange with a brain service client into a suspending call that returns
 * recommended packages and business data, and also sends ad-click triggers. Each exchange runs in
 * two steps: a subscribe trigger, then an optional request trigger. The chain goes
 * ConnectAndSendCallback or SendMessageCallback, then BrainSubscribeCallback.onResult, then
 * BrainRequestResultSubscriber, and finally back to the caller's BrainRequestCallback. A connected
 * client is kept in brainClientRef and shared between overlapping exchanges using a use count, and
 * is disconnected after the last one releases it. Calls of the same type that overlap are merged
 * through requestCacheRef: one call sends the request and fans the raw result out to the others.
 */
package unnamed

import android.content.Context
import com.hihonor.brain.BrainClient
import com.hihonor.brain.ChainedCallback
import com.hihonor.brain.ConnectionListener
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/**
 * Each instance has its own client, request cache and use counts, so only calls on the same
 * instance share a connection or an in-flight request.
 */
class BrainServiceManager {

    /**
     * Set in onConnected by registerBrainClient. It is cleared only by releaseClient, through
     * compareAndSet, so a newer client stored by another connection is not wiped out.
     */
    private val brainClientRef = AtomicReference<BrainClient?>(null)
    /**
     * Holds the in-flight request that other calls may join. It is read and written while
     * synchronized on this reference, because the check and the set have to happen together.
     */
    private val requestCacheRef = AtomicReference<BrainRequest?>(null)
    /**
     * Guarded by synchronizing on the map itself. A missing entry counts as one user, so a freshly
     * connected client needs no entry until a second exchange retains it.
     */
    private val clientUseCount = HashMap<BrainClient, Int>()

    /**
     * Created on first use. connect() delivers its connection callbacks on this one thread, so
     * those callbacks run one at a time.
     */
    private val executorLazy = lazy { Executors.newSingleThreadExecutor() }

    private fun getExecutor(): ExecutorService {
        return executorLazy.value
    }

    /**
     * Calls made while a request of the same type is in flight join it rather than sending their own. Every caller
     * still decodes the shared raw result with its own item, so a waiter gets data shaped by its
     * own subtype. No cancellation handler is registered, so a cancelled caller's callback stays
     * queued and its late result is dropped by the isActive checks.
     */
    suspend fun requestBrainAppList(context: Context, item: DisplayItem): BrainAppResult =
        suspendCancellableCoroutine { continuation ->
            val requestType = item.type
            val tempParams = item
            Logger.d(
                "BrainServiceManager",
                "requestBrainAppList brainSourceType=$requestType, fromTag=${item.priority}"
            )
            // Tracking runs for every call, including calls that only join an existing request and
            // send nothing.
            trackRequestResource(item)
            val brainRequestCallback: BrainRequestCallback
            synchronized(requestCacheRef) {
                val requestCache = requestCacheRef.get()
                // The read and the add or set below run under the same lock as the clear.
                if (requestCache != null && requestCache.brainRequestType == requestType) {
                    // A request is already running: wait for its result instead of sending another one
                    Logger.d("BrainServiceManager", "requestBrainAppList requestCache has executing request")
                    // No awaitList is passed, so a joining callback only resumes its own
                    // continuation and never clears the cache or notifies others.
                    brainRequestCallback =
                        createResultCallbackImpl(item, continuation, requestType)
                    requestCache.awaitList.add(brainRequestCallback)
                    return@suspendCancellableCoroutine
                }
                // The cache and the leader's callback share this same list. Joiners add to it
                // through the cache, and the leader later iterates it to deliver the result.
                val callbackList = CopyOnWriteArrayList<BrainRequestCallback>()
                // If the cache holds a request of another type, it is replaced here. That earlier
                // leader still keeps its own list and still delivers to the waiters on it.
                requestCacheRef.set(BrainRequest(requestType, callbackList))
                brainRequestCallback = createResultCallbackImpl(
                    item,
                    continuation,
                    requestType,
                    callbackList
                )
            }
            // The subscribe step carries only the fixed business keys. Everything specific to this
            // item goes in requestParams.
            val subscribeParams = buildDefaultSubscribeParams()
            val requestParams = buildRequestParams(tempParams)
            // Only a leading call writes this shared start time. recordRequestDuration later
            // subtracts it from the return time, so a newer leader overwrites the value an older
            // one would measure against.
            LaunchTimingStats.sceneStartTime = System.currentTimeMillis()
            Logger.d(
                "BrainServiceManager",
                "requestBrainAppList brainAppParams=$tempParams, subscribeParams=$subscribeParams & requestParams=$requestParams brainStartRequestTime = ${LaunchTimingStats.sceneStartTime}"
            )
            // requestParams are sent only after the subscribe step reports "success". See
            // BrainSubscribeCallback.onResult. The lock is not held here: a result that comes
            // back on another thread during the send takes it to clear the cache.
            requestBrain(context, subscribeParams, requestParams, brainRequestCallback)
        }

    /**
     * 复用已连接的客户端或建立新连接，订阅，并接收推荐结果
     */
    private fun requestBrain(
        context: Context,
        subscribeParams: BrainRequestParams,
        requestParams: BrainRequestParams?,
        callback: BrainRequestCallback,
    ) {
        // A client is stored on connect and cleared once every exchange using it has finished, so
        // a non-null value here belongs to an exchange that has not completed yet.
        val brainClient = brainClientRef.get()
        if (brainClient != null) {
            // isConnected() tells whether the client is still connected
            if (brainClient.isConnected() && retainClient(brainClient)) {
                Logger.d("BrainServiceManager", "requestBrain sendMessage to brainClient with connected")
                sendMessage(brainClient, subscribeParams, requestParams, callback)
            } else {
                Logger.d(
                    "BrainServiceManager",
                    "requestBrain connectAndSendMessage to brainClient with disconnected"
                )
                connectAndSendMessage(context, subscribeParams, requestParams, callback)
            }
        } else {
            Logger.d("BrainServiceManager", "requestBrain connectAndSendMessage to brainClient with null")
            // No client is stored, either because none has connected yet or because the last user
            // released it.
            connectAndSendMessage(context, subscribeParams, requestParams, callback)
        }
    }

    /**
     * Builds the ad-click trigger. It uses action "subscribe" and passes appBusinessInfo under
     * "yoyo_ad". It is sent as the subscribe step with no request step after it.
     */
    private fun buildClickParams(appBusinessInfo: String): BrainRequestParams {
        val extras = hashMapOf<String, Any?>(
            "business" to "magicLibrary",
            "action" to "subscribe",
            "version" to 1,
            "switchNotifyPkgName" to "com.hihonor.magicLibrary",
            "yoyo_ad" to appBusinessInfo
        )
        return BrainRequestParams(
            "com.hihonor.brain.triggerEvent.MagicLibraryAdClicked",
            "AppRecoAssembler", extras,
            550L
        )
    }

    /**
     * Builds the request step. item.version goes under max_suggestion_count and item.title under
     * request_id. Because extras is never empty, BrainSubscribeCallback.onResult always goes on to
     * executeRequest for these params.
     */
    private fun buildRequestParams(item: DisplayItem): BrainRequestParams {
        val extras = hashMapOf<String, Any?>(
            "business" to "magicLibrary",
            "action" to "request",
            "version" to 1,
            "switchNotifyPkgName" to "com.hihonor.magicLibrary",
            "max_suggestion_count" to item.version,
            "request_id" to item.title
        )

        // Yoyo maps to 0, Business to 1 and Multi to 2. An item of any other type gets no
        // request_yoyo_data_type key.
        if (item is BrainYoyoRequestParams) {
            extras["request_yoyo_data_type"] = 0
        } else if (item is BrainBusinessRequestParams) {
            extras["request_yoyo_data_type"] = 1
        } else if (item is BrainMultiRequestParams) {
            extras["request_yoyo_data_type"] = 2
        }
        Logger.d("BrainServiceManager", "getBrainSubscribeParams=$item map=$extras")
        // Same trigger type and business id as the subscribe step, but with the larger timeout
        // value, 750 instead of 550.
        return BrainRequestParams(
            "com.hihonor.brain.triggerEvent.AllAppPredict",
            "AppRecoAssembler",
            extras,
            750L
        )
    }

    /**
     * Subscribe step for app lists. Its trigger type matches the request step's, so executeRequest
     * accepts that request.
     */
    private fun buildDefaultSubscribeParams(): BrainRequestParams {
        val extras = hashMapOf<String, Any?>(
            "business" to "magicLibrary",
            "action" to "subscribe",
            "version" to 1,
            "switchNotifyPkgName" to "com.hihonor.magicLibrary"
        )
        return BrainRequestParams(
            "com.hihonor.brain.triggerEvent.AllAppPredict",
            "AppRecoAssembler",
            extras,
            550L
        )
    }

    @Synchronized
    private fun sendMessage(
        brainClient: BrainClient,
        subscribeParams: BrainRequestParams,
        requestParams: BrainRequestParams?,
        callback: BrainRequestCallback,
    ) {
        // The subscribe result comes to callbackInner. Its onResult sends requestParams on the
        // same client and releases the client when the chain ends.
        val callbackInner = SendMessageCallback(requestParams, brainClient, callback)
        // executeTriggerWithTimeout() executes the trigger event on the brain service with a timeout
        brainClient.executeTriggerWithTimeout(
            subscribeParams.triggerEventType,
            subscribeParams.businessId,
            subscribeParams.extras,
            callbackInner,
            subscribeParams.timeout
        )
    }

    @Synchronized
    private fun connectAndSendMessage(
        context: Context,
        subscribeParams: BrainRequestParams,
        requestParams: BrainRequestParams?,
        callback: BrainRequestCallback,
    ) {
        // A new client is created on every call. It is stored only once onConnected runs, so
        // leaders that overlap before that each open their own connection.
        val brainClient = BrainClient(context)
        val callbackInner = ConnectAndSendCallback(
            subscribeParams, requestParams, brainClient, callback
        )
        // connect() connects the client and reports the connection state on the given executor
        val result = brainClient.connect(callbackInner, getExecutor())
        Logger.i("BrainServiceManager requestBrain connect client ret=$result")
    }

    /**
     * Every terminal success or failure goes through here. A client is therefore used for one
     * subscribe-and-request exchange, or shared by several, and is dropped from brainClientRef
     * once the last of them has finished.
     */
    private fun releaseClient(brainClient: BrainClient) {
        // Example: a connected client has no entry, which counts as 1. A second exchange retains
        // it, giving 2. The first release stores 1, and the second computes 0, removes the entry,
        // clears the reference and disconnects.
        synchronized(clientUseCount) {
            val remaining = (clientUseCount[brainClient] ?: 1) - 1
            if (remaining > 0) {
                clientUseCount[brainClient] = remaining
                return
            }
            clientUseCount.remove(brainClient)
            // compareAndSet leaves brainClientRef alone if a different client has been stored
            // since.
            brainClientRef.compareAndSet(brainClient, null)
        }
        Logger.i("BrainServiceManager", "brainClient release")
        // Disconnect runs outside the lock, after the client can no longer be retained.
        brainClient.disconnect()
    }

    private fun retainClient(brainClient: BrainClient): Boolean {
        synchronized(clientUseCount) {
            // The identity check and the increment share a lock with releaseClient. A client that
            // was just released to zero and cleared therefore cannot be retained again.
            if (brainClientRef.get() !== brainClient) {
                return false
            }
            clientUseCount[brainClient] = (clientUseCount[brainClient] ?: 1) + 1
            return true
        }
    }

    /**
     * Only Business and Multi items record their space codes. Every other item is just logged.
     */
    private fun trackRequestResource(params: DisplayItem) {
        when (params) {
            is BrainBusinessRequestParams -> {
                BusinessTrackUtil.trackRequestSpaces(
                    params.title,
                    params.hiLibrarySpaceCodeList,
                    1
                )
            }

            is BrainMultiRequestParams -> {
                BusinessTrackUtil.trackRequestSpaces(
                    params.title,
                    params.hiLibrarySpaceCodeList,
                    1
                )
            }

            else -> {
                Logger.d("BrainServiceManager trackerRequestResource params error=$params")
            }
        }
    }

    /**
     * The endpoint of every chain. onSuccess receives the raw map from the request step, or null
     * when no request step ran.
     */
    interface BrainRequestCallback {
        fun onSuccess(chainResult: Any?)
        fun onFailure(code: Int, message: String)

    }

    /**
     * A callback built with an awaitList belongs to the leading call. It resumes its own
     * continuation first and then forwards the same result to every joiner on the list.
     */
    private fun createResultCallbackImpl(
        item: DisplayItem,
        continuation: CancellableContinuation<BrainAppResult>,
        requestType: Int,
        awaitList: List<BrainRequestCallback>? = null,
    ): BrainRequestCallback {
        return object : BrainRequestCallback {
            override fun onSuccess(chainResult: Any?) {
                Logger.d("BrainServiceManager", "requestBrainAppList onSuccess result=%s", chainResult)
                // The leader decodes for its own item before fanning out, so each joiner then
                // decodes the shared map with its own subtype.
                dispatchRequestResult(item, continuation, chainResult)
                dispatchSuccess(chainResult, awaitList)
            }

            override fun onFailure(code: Int, message: String) {
                Logger.e("BrainServiceManager", "requestBrainAppList onFailure code=$code msg=$message")
                // A failure keeps the item's title, type and items alongside the code and message.
                resumeWhenActive(
                    continuation,
                    BrainAppResult.Failure(item.title, requestType, code, message, item.items)
                )
                dispatchFailure(code, message, awaitList)
            }
        }
    }

    /**
     * Any result that is not a map, or whose "result" is not "success", resumes with an empty
     * Success rather than a Failure. For example, a null chainResult from a subscribe-only
     * exchange gives BrainAppData(type, []).
     */
    private fun dispatchRequestResult(
        item: DisplayItem,
        continuation: CancellableContinuation<BrainAppResult>,
        chainResult: Any?,
    ) {
        val requestType = item.type
        val result = chainResult as? Map<*, *>
        if (result == null || "success" != result["result"]) {
            resumeSafely(
                continuation,
                BrainAppResult.Success(BrainAppData(requestType, emptyList()))
            )
            return
        }
        when (item) {
            is BrainYoyoRequestParams -> {
                val brainSuggestionData = decodeBrainAppResult(result)
                // Duration is recorded only on the Yoyo path, and only if at least one package
                // came back. The Multi path skips it.
                recordRequestDuration(brainSuggestionData)
                resumeSafely(
                    continuation,
                    BrainAppResult.Success(
                        BrainAppData(
                            requestType,
                            listOf(brainSuggestionData)
                        )
                    )
                )
            }

            is BrainBusinessRequestParams -> {
                val brainBusinessData =
                    decodeBrainBusinessResult(item.title, item.hiLibrarySpaceCodeList, result)
                resumeSafely(
                    continuation,
                    BrainAppResult.Success(
                        BrainAppData(requestType, listOf(brainBusinessData))
                    )
                )
            }

            is BrainMultiRequestParams -> {
                val brainSuggestionData = decodeBrainAppResult(result)
                val brainBusinessData =
                    decodeBrainBusinessResult(item.title, item.hiLibrarySpaceCodeList, result)
                // For Multi items, the package list comes first and the business data second.
                val dataList = mutableListOf(brainSuggestionData, brainBusinessData)
                resumeSafely(
                    continuation,
                    BrainAppResult.Success(BrainAppData(requestType, dataList))
                )
            }

            else -> {
                resumeSafely(
                    continuation,
                    BrainAppResult.Success(BrainAppData(requestType, emptyList()))
                )
            }
        }
    }

    /**
     * Entries that are not strings are dropped. For example, ["a", 3, null] becomes ["a"], and a
     * missing pkg_list key becomes an empty list.
     */
    private fun decodeBrainAppResult(result: Map<*, *>): BrainRecommendApps {
        val pkgList = (result["pkg_list"] as? List<*>)?.mapNotNull { it as? String }
        Logger.d("BrainServiceManager", "decodeBrainAppResult onSuccess suggestionPkgList=${pkgList}")
        return BrainRecommendApps(pkgList ?: emptyList())
    }

    private fun decodeBrainBusinessResult(
        requestTag: String, hiLibrarySpaceCodesList: List<String>,
        result: Map<*, *>,
    ): BrainBusinessData {
        val yoyoAdContent = result["yoyo_ad_list"] as? String
        Logger.d("BrainServiceManager", "decodeBrainBusinessResult onSuccess yoyoAd content=%s", yoyoAdContent)
        // A missing, non-string or empty yoyo_ad_list still produces business data, with null
        // content, so the caller keeps the tag and space codes.
        if (yoyoAdContent.isNullOrEmpty()) {
            return BrainBusinessData(requestTag, hiLibrarySpaceCodesList, null)
        }
        // Non-empty content is passed through GzipDecompressor.decompress before it is stored.
        val decompressContent = GzipDecompressor.decompress(yoyoAdContent)
        val brainBusinessData = BrainBusinessData(
            requestTag, hiLibrarySpaceCodesList, decompressContent
        )
        Logger.d(
            "BrainServiceManager",
            "decodeBrainBusinessResult onSuccess brainBusinessAppData=%s",
            brainBusinessData
        )
        return brainBusinessData
    }

    private fun dispatchFailure(
        code: Int,
        message: String,
        awaitList: List<BrainRequestCallback>?,
    ) {
        // A null list means this is a joiner's callback, which has no one to notify.
        if (awaitList == null) {
            return
        }

        // The cache is cleared before fan-out, so any new call made during delivery starts its own
        // exchange instead of joining one that has finished.
        synchronized(requestCacheRef) {
            requestCacheRef.set(null)
        }
        // Each joiner has a null awaitList, so its onFailure only resumes its own continuation and
        // the fan-out does not recurse.
        awaitList.forEachIndexed { index, item ->
            Logger.d("BrainServiceManager", "requestBrainAppList dispatcherCallback failed index=%s", index)
            item.onFailure(code, message)
        }
    }

    private fun dispatchSuccess(
        chainResult: Any?,
        awaitList: List<BrainRequestCallback>?,
    ) {
        if (awaitList == null) {
            return
        }
        synchronized(requestCacheRef) {
            requestCacheRef.set(null)
        }
        awaitList.forEachIndexed { index, callback ->
            Logger.d("BrainServiceManager", "requestBrainAppList dispatcherCallback success index=%s", index)
            callback.onSuccess(chainResult)
        }
    }

    /**
     * One trigger as sent by executeTriggerWithTimeout: the event type, business id, extras map
     * and timeout value.
     */
    data class BrainRequestParams(
        val triggerEventType: String,
        val businessId: String,
        val extras: Map<String, Any?>,
        val timeout: Long,
    )

    /**
     * The in-flight request of one type. awaitList is a CopyOnWriteArrayList, so joiners can add
     * to it while the leader is iterating it.
     */
    private data class BrainRequest(
        val brainRequestType: Int,
        val awaitList:
        CopyOnWriteArrayList<BrainRequestCallback>,
    )

    /**
     * Path for a new connection. connect() calls onConnected, which stores the client and sends the
     * subscribe. The result goes through BrainConnectSubscriber and, if a request follows,
     * BrainRequestResultSubscriber, then back here.
     */
    inner class ConnectAndSendCallback(
        subscribeParams: BrainRequestParams,
        requestParams: BrainRequestParams?,
        private val client: BrainClient,
        private val callback: BrainRequestCallback,
    ) : BrainConnectCallback(
        subscribeParams,
        requestParams
    ) {

        override fun getBrain(): BrainClient {
            return client
        }

        /**
         * Overwrites any client already stored. The count for this client starts at an implicit 1.
         */
        override fun registerBrainClient() {
            brainClientRef.set(client)
        }

        /**
         * The client is released before the caller is told, so the count has already dropped when
         * the result is decoded.
         */
        override fun onFailure(code: Int, msg: String) {
            Logger.d("BrainServiceManager", "connectAndSendMessage onFailure $code $msg")
            releaseClient(client)
            callback.onFailure(code, msg)
        }

        /**
         * result is the map from the request step, or null if that step was skipped.
         */
        override fun onSuccess(result: Any?) {
            Logger.d("BrainServiceManager", "connectAndSendMessage onSuccess $result")
            releaseClient(client)
            callback.onSuccess(result)
        }
    }

    /**
     * Used when an already connected client was retained. Its own onResult handles the subscribe
     * result, then sends the request step.
     */
    inner class SendMessageCallback(
        requestParams: BrainRequestParams?,
        private val client: BrainClient,
        private val callback: BrainRequestCallback,
    ) : BrainSubscribeCallback(
        requestParams
    ) {
        override fun getBrain(): BrainClient {
            return client
        }

        override fun onFailure(code: Int, msg: String) {
            Logger.d("BrainServiceManager", "sendMessage onFailure $code $msg")
            releaseClient(client)
            callback.onFailure(code, msg)
        }

        /**
         * Runs once per exchange, either from BrainRequestResultSubscriber or directly from
         * onResult when no request follows, and releases the retained count.
         */
        override fun onSuccess(result: Any?) {
            Logger.d("BrainServiceManager", "sendMessage onSuccess $result")
            releaseClient(client)
            callback.onSuccess(result)
        }
    }

    /**
     * On the connect path, the subscribe step reports here. This class's inherited onResult sends
     * the request step, and every outcome is forwarded to the owning ConnectAndSendCallback.
     */
    inner class BrainConnectSubscriber(
        private val connectCallback: BrainConnectCallback,
        requestParams: BrainRequestParams?,
    ) : BrainSubscribeCallback(requestParams) {
        override fun getBrain(): BrainClient {
            return connectCallback.getBrain()
        }

        override fun onFailure(code: Int, msg: String) {
            Logger.d(connectCallback.tag, "onFailure code=$code msg=$msg")
            connectCallback.onFailure(code, msg)
        }

        override fun onSuccess(result: Any?) {
            Logger.d(connectCallback.tag, "onSuccess result is null=${result == null}")
            connectCallback.onSuccess(result)
        }
    }

    /**
     * Forwards the request step's outcome to the BrainSubscribeCallback that sent it, which then
     * ends the exchange.
     */
    inner class BrainRequestResultSubscriber(private val subscriber: BrainSubscribeCallback) :
        BrainRequestResultCallback() {
        override fun onFailure(code: Int, msg: String) {
            Logger.d(subscriber.tag, "onFailure code=$code msg=$msg")
            subscriber.onFailure(code, msg)
        }

        override fun onSuccess(result: Any?) {
            Logger.d(subscriber.tag, "onSuccess result is null=${result == null}")
            subscriber.onSuccess(result)
        }
    }

    /**
     * Connection listener for a new client. onConnected stores the client and sends the subscribe
     * step, and onDisconnected reports failure code 30001.
     */
    abstract inner class BrainConnectCallback(
        val subscribeParams: BrainRequestParams,
        val requestParams: BrainRequestParams?,
    ) : ConnectionListener, BrainRequestCallback {

        val tag = "BrainServiceManager_BrainServiceConnectCallback"
        /**
         * Created lazily and only once, so repeated calls to getSubscriber return the same
         * instance.
         */
        private val subscriberLazy = lazy { BrainConnectSubscriber(this, requestParams) }

        abstract fun getBrain(): BrainClient
        abstract fun registerBrainClient()
        override fun onDisconnected() {
            Logger.i(tag, "onDisconnect")
            onFailure(
                30001,
                "${tag}_onDisconnect"
            )
        }

        /**
         * The client is stored before the subscribe step is sent, so calls that come in meanwhile
         * can retain it.
         */
        override fun onConnected() {
            Logger.i(tag, "onConnect")
            registerBrainClient()
            executeTriggerEvent()
        }

        fun executeTriggerEvent() {
            Logger.d(tag, "executeTriggerEvent with connected: extras=$subscribeParams")
            getBrain().executeTriggerWithTimeout(
                subscribeParams.triggerEventType,
                subscribeParams.businessId,
                subscribeParams.extras,
                getSubscriber(),
                subscribeParams.timeout
            )
        }

        fun getSubscriber(): BrainConnectSubscriber {
            return subscriberLazy.value
        }
    }

    /**
     * Handles the subscribe result. It checks that result["result"] is "success" and then either
     * sends the request step or ends the exchange with onSuccess(null).
     */
    abstract inner class BrainSubscribeCallback(val requestParams: BrainRequestParams?) :
        ChainedCallback(), BrainRequestCallback {
        val tag = "BrainServiceManager_BrainSubscribeCallback"
        private val subscriberLazy = lazy { BrainRequestResultSubscriber(this) }
        abstract fun getBrain(): BrainClient

        // Called by the brain client when the request times out
        override fun onTimeout() {
            // A timeout on the subscribe step ends the exchange with code 30000.
            Logger.i(tag, "onTimeout")
            onFailure(
                30000,
                "${tag}_onTimeout"
            )
        }

        override fun onResult(result: Map<String, Any>?) {
            Logger.i(tag, "subscribeBrain onResult params=$requestParams")
            if (result == null) {
                // A null map and a subscribe that did not succeed both end with code 30002. Only
                // the message differs between them.
                onFailure(
                    30002,
                    "${tag}_mapIsNull"
                )
                return
            }
            val subscribeRet = result["result"]
            if ("success" != subscribeRet) {
                onFailure(
                    30002,
                    "${tag}_subscribeFailed:$subscribeRet"
                )
                return
            }
            // A null requestParams, as on the click path, or empty extras skips the request step.
            if (requestParams?.extras?.isNotEmpty() == true) {
                executeRequest()
            } else {
                onSuccess(null)
            }

        }

        fun executeRequest() {
            // Only the AllAppPredict trigger is sent as a request step. Any other type ends with
            // onSuccess(null).
            if ("com.hihonor.brain.triggerEvent.AllAppPredict" == requestParams?.triggerEventType) {
                Logger.d(tag, "executeTriggerEvent ACTION_REQUEST_SUGGESTION_APPS")
                getBrain().executeTriggerWithTimeout(
                    requestParams.triggerEventType,
                    requestParams.businessId,
                    requestParams.extras,
                    getSubscriber(),
                    requestParams.timeout
                )
            } else {
                Logger.d(tag, "executeTriggerEvent requestType=${requestParams?.triggerEventType}")
                onSuccess(null)
            }
        }

        fun getSubscriber(): BrainRequestResultSubscriber {
            return subscriberLazy.value
        }
    }

    /**
     * Request-step callback. A timeout gives code 30000, and any reply is forwarded without
     * checking it.
     */
    abstract inner class BrainRequestResultCallback() : ChainedCallback(), BrainRequestCallback {
        val tag = "BrainServiceManager_BrainRequestResultCallback"

        // Called by the brain client when the request times out
        override fun onTimeout() {
            Logger.i(tag, "onTimeout")
            onFailure(
                30000,
                "${tag}_onTimeout"
            )
        }

        /**
         * The raw map, which may be null, is passed on unchecked. dispatchRequestResult is where
         * the "success" check happens.
         */
        override fun onResult(result: Map<String, Any>?) {
            Logger.i(tag, "requestBrain onResult")
            onSuccess(result)
        }
    }

    /**
     * Sends the click trigger through the same shared-client path. This call neither suspends nor
     * uses the request cache.
     */
    fun clickBrainBusinessApp(
        context: Context,
        requestId: String,
        spaceCode: String?,
        fromSpaceCode: String,
        resource: OperationResource?,
        appBusinessInfo: String,
    ) {
        val brainRequestParams = buildClickParams(appBusinessInfo)
        Logger.d("BrainServiceManager", "clickBrainBusinessApp params=$brainRequestParams")
        // requestParams is null, so the exchange ends right after the subscribe step.
        requestBrain(context, brainRequestParams, null, object : BrainRequestCallback {
            override fun onSuccess(chainResult: Any?) {
                Logger.i("BrainServiceManager", "clickBrainBusinessApp onSuccess")
            }

            override fun onFailure(code: Int, message: String) {
                Logger.i("BrainServiceManager", "clickBrainBusinessApp Failed code=$code msg=$message")
                // The ad event is recorded only when the trigger fails, whether by timeout,
                // disconnect or a non-success reply.
                trackAdEvent(requestId, spaceCode, fromSpaceCode, resource)
            }
        })
    }

    private fun trackAdEvent(
        requestId: String,
        spaceCode: String?,
        fromSpaceCode: String,
        resource: OperationResource?,
    ) {
        // A linked map keeps the keys in the order they are inserted. Null inputs become empty
        // strings.
        val customized = linkedMapOf<String, String>()
        customized["request_id"] = requestId
        customized["space_code"] = spaceCode ?: ""
        customized["from_space_code"] = fromSpaceCode
        customized["ad_id"] = resource?.getBusinessInfo()?.adId ?: ""
        customized["ad_unit_id"] = resource?.getBusinessInfo()?.adUnitId ?: ""
        customized["ad_request_id"] = resource?.getBusinessInfo()?.adRequestId ?: ""
        BusinessTrackerUtils.trackEvent(
            1,
            "887802010002",
            customized
        )
    }

    /**
     * The cost is now minus the start time of the latest leading request, passed on as a decimal
     * string.
     */
    private fun recordRequestDuration(suggestionData: BrainRecommendApps) {
        if (suggestionData.list.isNotEmpty()) {
            Logger.d("BrainServiceManager", "brainStartRequestTime = ${LaunchTimingStats.sceneStartTime}")
            LaunchTimingStats.setBrainReturnCost(
                (System.currentTimeMillis() - LaunchTimingStats.sceneStartTime).toString())
        }
    }

    private fun <T> resumeSafely(continuation: CancellableContinuation<T>, value: T) {
        // Skips the resume once the continuation has been cancelled or has already completed, so a
        // late result after cancellation is dropped.
        if (continuation.isActive) {
            continuation.safeResume(value)
        }
    }

    private fun <T> resumeWhenActive(continuation: CancellableContinuation<T>, value: T) {
        // Same isActive check before resuming. It is used on the failure path.
        if (continuation.isActive) {
            continuation.safeResume(value)
        }
    }

}
