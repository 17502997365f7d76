/*
 * Sends a resource request for a list of booths over the IPC call client and reports early
 * failures to a listener. A ResourceLoader is made only through Builder.build, which stores the
 * booths, and the listener must be set on that builder first. loadResource checks SDK
 * initialization, then the network, and on a failed check gives the listener a fixed code without
 * sending anything. Otherwise it packs the request options and booths into a map, serializes the
 * map to JSON and enqueues it under the method name remoteResourceData, leaving the result to
 * ResourceLoadCallback.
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

class ResourceLoader private constructor(builder: Builder) {

    private val resourceLoaderInf = ResourceLoaderImpl(builder)

    /**
     * 加载资源总出口
     *
     * @param resourceReqParam [ResourceReqParam]
     */
    fun loadResource(resourceReqParam: ResourceReqParam) {
        // The init check comes first, so an uninitialized SDK reports 40025 even when the device
        // is also offline.
        if (!HosGlobal.checkInit()) {
            HosLog.warning("ResourceLoader->loadResource:%s", "has not init")
            resourceLoaderInf.builder.getResourceLoadedListener()
                .onResourceFailed(40025)
            return
        }
        if (!NetworkUtils2.isNetworkConnected(ContextHolder.getInstance().appContext)) {
            HosLog.warning("ResourceLoader->loadResource:%s", "has not network")
            resourceLoaderInf.builder.getResourceLoadedListener()
                .onResourceFailed(768)
            return
        }
        val pam = HashMap<String, Any?>()
        pam["sdkVersionCode"] = "90018301"
        pam["cityCode"] = resourceReqParam.getCityCode()
        val switch = if (resourceReqParam.isRequestLocation()) {
            HosConst.Switch.ON.state
        } else {
            HosConst.Switch.OFF.state
        }
        pam["isRequestLocation"] = switch
        pam["boothInfo"] = resourceLoaderInf.builder.getBooths()
        pam["switches"] = resourceReqParam.getSwitches()
        pam["eventTime"] = System.currentTimeMillis()

        // Optional values are added only when non-null, so a missing feature code or extra leaves
        // the key out of the JSON instead of sending null.
        resourceReqParam.getAppFeatureCode()?.let {
            pam["appFeatureCode"] = it
        }
        resourceReqParam.getExtraData()?.let {
            pam["extra"] = BundleUtils.toMap(it)
        }

        pam.toJson().run {
            HosLog.info("ResourceLoader->loadResource->param:%s", this)
            val request = HosRequest.Builder()
                .setMethod("remoteResourceData")
                .setParams(this)
                .build()
            // enqueue does not wait for the reply; the outcome is handled by ResourceLoadCallback.
            HosCallClient.getInstance().newCall(request)
                .enqueue(ResourceLoadCallback(resourceLoaderInf))
        }
    }

    class Builder {
        private lateinit var boothInfoList: List<BoothInfo>
        /**
         * This has no default, so calling getResourceLoadedListener before
         * setResourceLoadedListener throws UninitializedPropertyAccessException, and that includes
         * loadResource's failure paths.
         */
        private lateinit var resourceLoadedListener: ResourceLoadedListener

        /**
         * 将builder相关参数赋值给resourceLoader的相关字段
         */
        fun build(boothInfoList: List<BoothInfo>): ResourceLoader {
            HosLog.info("$TAG->build")
            this.boothInfoList = boothInfoList
            return ResourceLoader(this)
        }

        /**
         * 提供资源变更的监听接口
         */
        fun setResourceLoadedListener(resourceLoadedListener: ResourceLoadedListener): Builder {
            this.resourceLoadedListener = resourceLoadedListener
            return this
        }

        /**
         * 提供资源加载监听
         */
        fun getResourceLoadedListener(): ResourceLoadedListener {
            return resourceLoadedListener
        }

        /**
         * 提供广告位列表
         */
        fun getBooths(): List<BoothInfo> {
            return boothInfoList
        }

        companion object {
            const val TAG = "ResourceLoader.Builder"
        }
    }
}
