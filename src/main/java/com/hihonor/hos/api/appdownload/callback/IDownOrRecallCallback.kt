package com.hihonor.hos.api.appdownload.callback

/**
 * Result of an app download, recall, install, permission or WeChat-service request of an
 * OperationResource: a result code, its message and the data that the platform returned.
 */
fun interface IDownOrRecallCallback {
    fun onResult(code: Int?, msg: String?, data: String?)
}
