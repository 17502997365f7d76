package com.hihonor.hos.api.operation

import com.hihonor.hos.utils.HosJsonUtils
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.model.HosResponse

/**
 * The loaders' state that their response callbacks reach: the builder with the listener.
 */
internal class ResourceLoaderImpl(val builder: ResourceLoader.Builder)

internal class ResourceLoaderInf(val builder: GroupResourceLoader.Builder)

internal class SceneBizResourceLoaderInf(val builder: GroupSceneBizResourceLoader.Builder)

/**
 * Turns the service's answer to "remoteResourceData" into operation resources for the listener;
 * an error code, or an answer that can't be read, goes to onResourceFailed.
 */
internal class ResourceLoadCallback(private val loader: ResourceLoaderImpl) : HosResponseCallback() {
    override fun onResponse(response: HosResponse) {
        val listener = loader.builder.getResourceLoadedListener()
        val data = response.data
        if (!response.isSuccess() || data == null) {
            listener.onResourceFailed(response.code)
            return
        }
        val remote = try {
            HosJsonUtils.INSTANCE.doJsonToObj(data)
        } catch (e: Exception) {
            HosLog.error("ResourceLoadCallback->onResponse:%s", e.message)
            null
        }
        if (remote == null) {
            listener.onResourceFailed(response.code)
            return
        }
        listener.onResourceLoaded(HosJsonUtils.INSTANCE.response2Resources(remote.spaceResourceGroupList))
    }
}

/**
 * The same for the grouped load: the resources stay in their booth groups.
 */
internal class RemoteBoothCallback(private val loader: ResourceLoaderInf) : HosResponseCallback() {
    override fun onResponse(response: HosResponse) {
        val listener = loader.builder.resourceLoadedListener
        val data = response.data
        if (!response.isSuccess() || data == null) {
            listener.onResourceFailed(response.code)
            return
        }
        val remote = try {
            HosJsonUtils.INSTANCE.doJsonToObj(data)
        } catch (e: Exception) {
            HosLog.error("RemoteBoothCallback->onResponse:%s", e.message)
            null
        }
        if (remote == null) {
            listener.onResourceFailed(response.code)
            return
        }
        listener.onResourceLoaded(HosJsonUtils.INSTANCE.response2GroupResources(remote.spaceResourceGroupList))
    }
}

/**
 * Hands the answer to "remoteSceneBizRes" on as the service sent it.
 */
internal class SceneBizRemoteCallback(private val loader: SceneBizResourceLoaderInf) : HosResponseCallback() {
    override fun onResponse(response: HosResponse) {
        val listener = loader.builder.groupSceneBizResourceLoadedListener
        val data = response.data
        if (response.isSuccess() && data != null) {
            listener.onCommonResLoaded(data)
        } else {
            listener.onCommonResFailed(response.code, data)
        }
    }
}
