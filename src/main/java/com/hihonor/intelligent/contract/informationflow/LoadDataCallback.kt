/*
 * Reports the outcome of loading data: success, or failure with an Int code.
 */
package com.hihonor.intelligent.contract.informationflow

interface LoadDataCallback {
    fun onLoadSuccess()
    fun onLoadFailed(code:Int)
}
