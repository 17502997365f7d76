/*
 * Makes a HosCall for each request, passing itself along, and keeps a timeout set on its builder.
 */
package com.hihonor.hos.api.common

import com.hihonor.hos_sdk_base.ipc.model.HosRequest

class HosCallClient private constructor(private val builder: Builder) {
    internal fun getTimeout(): Long {
        // Read from the builder on each call, so a setTimeout made on the same builder after build
        // still changes it.
        return builder.timeout
    }

    fun newCall(request: HosRequest): HosCall {
        return HosCall(this, request)
    }


    class Builder {
        internal var timeout: Long = 0

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        fun build(): HosCallClient {
            return HosCallClient(this)
        }
    }
}
