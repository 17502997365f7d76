/*
 * Callback that reports the outcome of a data load, with an integer code on failure.
 */
package com.hihonor.intelligent.contract.fastapp.hRecommend

interface LoadDataCallback {
    fun onLoadSuccess()

    fun onLoadFailed(code: Int)
}
