package com.hihonor.hm.content.tag.network

import androidx.annotation.Keep

/**
 *@desc  返回的数据
 */
@Keep
data class ApiResponseData<T>(val code: Int, val message: String?, val data: T?)
