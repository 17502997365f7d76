/*
 * Sends one asynchronous IPC request for booth resources through HosCallClient and reports the
 * outcome to a listener set on the Builder. The caller calls setResourceLoadedListener, then build
 * with the booth list. The loader wraps that builder in a ResourceLoaderInf, which both the
 * early-failure branches here and the enqueued RemoteBoothCallback read. loadResource checks SDK
 * init, then network. It then builds a parameter map, serializes it to JSON and enqueues a call to
 * the remote method, so results arrive later through the callback rather than as a return value.
 */
package com.hihonor.hos.api.operation

import com.hihonor.hos.api.global.HosConst
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.model.BoothInfo
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos.utils.NetworkUtils2
import com.hihonor.hos.utils.toJson
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos.utils.BundleUtils
import com.hihonor.hos_sdk_base.ipc.base.ContextHolder
import java.util.HashMap

/**
 * @ClassName: GroupResourceLoader
 */
class GroupResourceLoader private constructor(builder: Builder) {
    /**
     * The builder is reached through this field, so the listener and booth list set on it are
     * shared with the callback that handles the reply.
     */
    private val resourceLoaderInf: ResourceLoaderInf = ResourceLoaderInf(builder)

    /**
     * Returns nothing. Each outcome goes to the listener, either at once on the two failure
     * branches or later through RemoteBoothCallback.
     */
    fun loadResource(resourceReqParam: ResourceReqParam) {
        // Init is checked before network, so an uninitialized SDK reports 40025 even when offline.
        // The return keeps any request from being built.
        if (!HosGlobal.checkInit()) {
            HosLog.warning("GroupResourceLoader->loadResource:  has not init")
            resourceLoaderInf.builder.resourceLoadedListener.onResourceFailed(
                40025
            )
            return
        }
        if (NetworkUtils2.isNetworkConnected(ContextHolder.getInstance().appContext)) {
            val params = HashMap<String, Any>()
            // The SDK version code is a fixed literal sent with every request, not taken from the
            // caller.
            params["sdkVersionCode"] = "90018301"
            params["cityCode"] = resourceReqParam.getCityCode()
            // The boolean is sent as the state of HosConst.Switch ON or OFF rather than as a raw
            // true or false.
            params["isRequestLocation"] =
                if (resourceReqParam.isRequestLocation()) {
                    HosConst.Switch.ON.state
                } else {
                    HosConst.Switch.OFF.state
                }
            // The whole list passed to build goes into the request as it stands at the time of
            // this call.
            params["boothInfo"] = resourceLoaderInf.builder.booths
            params["switches"] = resourceReqParam.getSwitches()
            // The timestamp is taken when the parameters are assembled.
            params["eventTime"] = System.currentTimeMillis()
            // The map is typed HashMap<String, Any>, which cannot hold null. Optional values are
            // therefore added only when present, and the key is left out of the JSON otherwise.
            resourceReqParam.getAppFeatureCode()?.let {
                params["appFeatureCode"] = it
            }
            resourceReqParam.getExtraData()?.let {
                params["extra"] = BundleUtils.toMap(it)
            }
            // Serialized once and reused for both the log line and the request.
            val paramsJson = params.toJson()
            HosLog.info(
                "GroupResourceLoader->loadResource->param:%s",
                paramsJson
            )
            val request: HosRequest = HosRequest.Builder()
                .setMethod("remoteResourceData")
                .setParams(paramsJson).build()
            // enqueue does not block. The reply is handled by RemoteBoothCallback, which is given
            // the same ResourceLoaderInf.
            HosCallClient.getInstance().newCall(request)
                .enqueue(
                    RemoteBoothCallback(
                        resourceLoaderInf
                    )
                )
        } else {
            HosLog.warning("GroupResourceLoader->loadResource: has not network")
            // With no network connection, the listener is told of failure with 768 and no request
            // is made.
            resourceLoaderInf.builder.resourceLoadedListener.onResourceFailed(
                768
            )
        }
    }

    class Builder {
        /**
         * Assigned only inside build, so booths must not be read before build has run.
         */
        private lateinit var boothInfoList: MutableList<BoothInfo>
        /**
         * Lateinit and read on every failure path, so it must be set before loadResource is
         * called. The private setter leaves setResourceLoadedListener as the only way to set it.
         */
        lateinit var resourceLoadedListener: GroupResourceLoadedListener
            private set
        val booths: MutableList<BoothInfo>
            get() = boothInfoList

        fun build(boothInfoList: MutableList<BoothInfo>): GroupResourceLoader {
            HosLog.info("$TAG->build")
            // Stores the caller's list by reference. Later changes the caller makes to that list
            // are seen by the loader.
            this.boothInfoList = boothInfoList
            return GroupResourceLoader(this)
        }

        fun setResourceLoadedListener(resourceLoadedListener: GroupResourceLoadedListener): Builder {
            this.resourceLoadedListener = resourceLoadedListener
            return this
        }

        companion object {
            const val TAG = "GroupResourceLoader.Builder"
        }
    }

}
