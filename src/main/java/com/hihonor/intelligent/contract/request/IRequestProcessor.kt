/*
 * Builds a replacement OkHttp request body from an existing request, or returns null.
 */
package com.hihonor.intelligent.contract.request

import okhttp3.Request
import okhttp3.RequestBody

interface IRequestProcessor {
    fun refreshBody(request: Request): RequestBody?
}
