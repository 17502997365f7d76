/*
 * Single-method callback that reports a nullable type together with a nullable result.
 */
package com.hihonor.batterycard

fun interface ComCallback<TYPE, RESULT> {
    fun onResult(type: TYPE?, result: RESULT?)
}
