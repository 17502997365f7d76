/*
 * Runs one request for a client: enqueue starts an IO-dispatcher coroutine and returns at once,
 * while execute blocks the calling thread until a response is returned.
 */
package com.hihonor.hos.api.common

import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.hos.api.global.HosResponseCallback
import hiboard.InnerHosCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class HosCall internal constructor(private val client: HosCallClient, private val request: HosRequest) {
    /**
     * Created on first use and then shared by every later enqueue or execute on this object.
     */
    private val mInnerHosCall by lazy { InnerHosCall(client, request) }

    fun enqueue(callback: HosResponseCallback) {
        GlobalScope.launch(Dispatchers.IO) {
            enqueueInner(callback, mInnerHosCall)
        }
    }

    fun execute(): HosResponse {
        return runBlocking {
            executeInner(mInnerHosCall)
        }
    }
}
