/*
 * Single-method callback taking a success flag and optional error text, defaulting to false and
 * null.
 */
package com.hihonor.intelligent.core.base.dispatch.api

interface DispatchFinishedCallback {
    fun onDispatchFinished(success: Boolean = false, error: String? = null): Unit
}
