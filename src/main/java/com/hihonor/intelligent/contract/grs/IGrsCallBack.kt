/*
 * Delivers a value of any type for a key, together with an optional error.
 */
package com.hihonor.intelligent.contract.grs

interface IGrsCallBack {
    fun <T> onGrsCallBack(key: String, value: T, error: Throwable?)
}
