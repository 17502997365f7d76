/*
 * Wraps a response code, message and payload; isSuccess holds only when code equals "1".
 */
package com.hihonor.express.presentation.model

import android.text.TextUtils

data class ExpressResult<DATA>(
    var code: String? = null,
    var massage: String? = null,
    var data: DATA? = null,
) {
    fun isSuccess(): Boolean = TextUtils.equals("1", code)
}
