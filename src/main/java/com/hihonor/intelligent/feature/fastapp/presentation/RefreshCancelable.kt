/*
 * Cancels a group of refresh jobs that belong to a parent job, and reports whether that group
 * counts as canceled.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.Job
import unnamed.Cancelable

class RefreshCancelable(
    private val jobs: MutableList<Job>,
    private val parentJob: Job,
) :
    Cancelable {
    private var canceled = false

    /**
     * Cancels only jobs that are still active, then empties the shared list, so later calls find
     * nothing left to cancel.
     */
    override fun cancel() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        jobs.clear()
        canceled = true
    }

    /**
     * True once cancel() has run or the parent job has been cancelled, whichever happens first.
     */
    override val isCanceled: Boolean
        get() = parentJob.isCancelled || canceled
}
