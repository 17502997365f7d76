/*
 * Callback for exposure tier changes; the empty default body makes overriding optional.
 */
package com.hihonor.contentcard.cardbase.exposure

/**
 * [ExposeChangeListener]：曝光档位变化回调，which 为档位 1~3，isExposed 表示进入或结束曝光。
 */
interface ExposeChangeListener {

    fun onExposeChange(which: Int, isExposed: Boolean) {}
}
