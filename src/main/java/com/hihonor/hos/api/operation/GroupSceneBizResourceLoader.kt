/*
 * Sends one asynchronous IPC request for a scene business resource and reports the outcome to a
 * GroupSceneBizResourceLoadedListener set on the Builder. The listener is lateinit and read on
 * every failure path, so setGroupSceneBizResourceLoadedListener must run before
 * loadSceneBizResource. The loader wraps the builder in a SceneBizResourceLoaderInf, shared with
 * the SceneBizRemoteCallback that receives the reply. The load checks SDK init, then three
 * required strings, then network. Only when all pass does it serialize the parameters and enqueue
 * the call.
 */
package com.hihonor.hos.api.operation

import com.hihonor.hos.api.global.GroupSceneBizResourceLoadedListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos.utils.NetworkUtils2
import com.hihonor.hos.utils.toJson
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos.utils.BundleUtils
import com.hihonor.hos_sdk_base.ipc.base.ContextHolder
import java.util.HashMap

/**
 * @ClassName: GroupSceneBizResourceLoader
 */
class GroupSceneBizResourceLoader private constructor(builder: Builder) {
    /**
     * The builder is held here, so the listener is reachable both on the failure branches below
     * and in the enqueued callback.
     */
    private val resourceLoaderInf: SceneBizResourceLoaderInf = SceneBizResourceLoaderInf(builder)

    fun loadSceneBizResource(param: SceneBizResourceParam) {
        // Init is checked first, so 40025 is reported before any parameter is looked at. Every
        // failure here passes an empty string as the second argument.
        if (!HosGlobal.checkInit()) {
            HosLog.warning("GroupSceneBizResourceLoader->loadSceneBizResource:  has not init")
            resourceLoaderInf.builder.groupSceneBizResourceLoadedListener.onCommonResFailed(
                40025, ""
            )
            return
        }
        // Only these three values are required. For example, an empty request id fails with 260
        // before the network check, while body, path and query parameters are not validated.
        if (param.getApiVersion().isEmpty() || param.getBizCode().isEmpty() || param.getRequestId().isEmpty()) {
            HosLog.warning("GroupSceneBizResourceLoader->loadSceneBizResource:  param error")
            resourceLoaderInf.builder.groupSceneBizResourceLoadedListener.onCommonResFailed(
                260, ""
            )
            return
        }
        if (NetworkUtils2.isNetworkConnected(ContextHolder.getInstance().appContext)) {
            HosLog.error("GroupSceneBizResourceLoader->doLoadRemoteResource start")
            // The map is typed Any?, so body, path and query parameters are stored as returned,
            // without a null check. Only extra is added conditionally.
            val params = HashMap<String, Any?>()
            params["apiVersion"] = param.getApiVersion()
            params["bizCode"] = param.getBizCode()
            params["bodyParam"] = param.getBodyParam()
            params["pathParam"] = param.getPathParam()
            params["queryParam"] = param.getQueryParam()
            params["requestId"] = param.getRequestId()
            param.getExtraData()?.let {
                params["extra"] = BundleUtils.toMap(it)
            }
            // Serialized once and used for both the log line and the request.
            val paramsJson = params.toJson()
            HosLog.info(
                "GroupSceneBizResourceLoader->loadSceneBizResource->param:%s",
                paramsJson
            )
            val request: HosRequest = HosRequest.Builder()
                .setMethod("remoteSceneBizRes")
                .setParams(paramsJson).build()
            // enqueue does not block. The result reaches the listener later through
            // SceneBizRemoteCallback.
            HosCallClient.getInstance().newCall(request)
                .enqueue(
                    SceneBizRemoteCallback(resourceLoaderInf)
                )
        } else {
            HosLog.warning("GroupSceneBizResourceLoader->loadSceneBizResource:  has not network")
            // Offline calls fail with 768 and never build a request.
            resourceLoaderInf.builder.groupSceneBizResourceLoadedListener.onCommonResFailed(
                768, ""
            )
        }
    }

    class Builder {
        /**
         * Lateinit, so reading it through the getter below before the setter has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var resourceLoadedListener: GroupSceneBizResourceLoadedListener
        val groupSceneBizResourceLoadedListener: GroupSceneBizResourceLoadedListener
            get() = resourceLoadedListener

        /**
         * build takes no arguments and checks nothing. The listener must already have been set for
         * any later failure report to work.
         */
        fun build(): GroupSceneBizResourceLoader {
            HosLog.info("${TAG}->build")
            return GroupSceneBizResourceLoader(this)
        }

        fun setGroupSceneBizResourceLoadedListener(resourceLoadedListener: GroupSceneBizResourceLoadedListener): Builder {
            this.resourceLoadedListener = resourceLoadedListener
            return this
        }

        companion object {
            const val TAG = "GroupSceneBizResourceLoader.Builder"
        }
    }
}
