package com.hihonor.hos.api.global

/**
 * Receives the outcome of a scene business resource load: the resources as the service sent them,
 * or the error code with what came along.
 */
interface GroupSceneBizResourceLoadedListener {
    fun onCommonResLoaded(resources: String)

    fun onCommonResFailed(errorCode: Int, dataMapString: String?)
}
