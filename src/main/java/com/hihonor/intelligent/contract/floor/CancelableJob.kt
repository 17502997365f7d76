/*
 * Gives callers one handle for stopping work that has already started.
 */
package com.hihonor.intelligent.contract.floor

interface CancelableJob {
    fun cancel()
}
