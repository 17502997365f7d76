/*
 * Routes a scene message through an ordered chain of interceptors and returns the first non-zero
 * code any of them reports, or 0 when every interceptor returns 0. The Builder collects
 * interceptors in the order they are added, and that order decides which interceptor answers
 * first.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.provider

import com.hihonor.servicecore.utils.Logger
import unnamed.ListUtils
import unnamed.SceneInterceptor
import unnamed.SceneMessage

/**
 * 多场景卡片管理的入口
 */
class NotifySceneCardManager(
    internal val interceptors: List<SceneInterceptor>
) {

    /**
     * 把请求传递给interceptor来处理
     * @param request 请求
     */
    suspend fun toResult(request: SceneMessage): Int {
        // Interceptors are asked in list order, and one that returns 0 passes the request on to
        // the next.
        for (interceptor in ListUtils.toList(interceptors)) {
            val result = interceptor.toResult(request)
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA interceptor:$interceptor, result=$result",
            )
            if (result != 0) {
                // A non-zero result ends the chain, so later interceptors never see this request.
                return result
            }
        }
        // Also the result for an empty interceptor list.
        return 0
    }

    /**
     * NotifySceneCardManager的builder类，传入interceptor并构造NotifySceneCardManager
     */
    class Builder {
        private val interceptors = arrayListOf<SceneInterceptor>()

        fun addInterceptor(interceptor: SceneInterceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun build(): NotifySceneCardManager {
            // The manager keeps this same list object, so interceptors added to the builder after
            // build() are part of that manager's chain too.
            return NotifySceneCardManager(interceptors)
        }
    }

    companion object {
        private const val TAG = "NotifySceneCardManager"
    }
}
