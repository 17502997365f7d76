/*
 * Wraps a server reply with a status code, error text, version and payload, and classifies the
 * status code.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyHonorResponse(
    val responseCode: Int? = null,
    val error: String? = null,
    val appVersion: Int? = null,
    val data: Data? = null,
) {
    companion object {
        /**
         * isSuccess and isUnauthorized test for exact equality with these codes, so a null
         * responseCode counts as neither, and any other 2xx code is not a success.
         */
        const val RESPONSE_CODE_OK: Int = 200
        const val RESPONSE_CODE_UNAUTHORIZED: Int = 401
    }

    /**
     * 复制一个带有新数据对象的响应
     */
    fun copyWithData(newData: Data?): MyHonorResponse =
        MyHonorResponse(
            responseCode = responseCode,
            error = error,
            appVersion = appVersion,
            data = newData,
        )

    /**
     * 检查 HTTP 响应是否为 401 Unauthorized
     */
    fun isUnauthorized(): Boolean = responseCode == RESPONSE_CODE_UNAUTHORIZED

    /**
     * 检查 HTTP 响应是否成功
     */
    fun isSuccess(): Boolean = responseCode == RESPONSE_CODE_OK
}
