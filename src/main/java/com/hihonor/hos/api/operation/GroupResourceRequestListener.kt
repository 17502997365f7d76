package com.hihonor.hos.api.operation

/** The callbacks of a group resource request: the loaded resources (or the error), or a failure. */
interface GroupResourceRequestListener<T> {
    fun onResourceLoaded(resourceList: MutableList<T>?, error: PlatoneError?)

    fun onLoadFailed(error: PlatoneError?)
}
