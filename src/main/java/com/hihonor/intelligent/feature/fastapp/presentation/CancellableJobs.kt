/*
 * Groups coroutine jobs so that one cancel() stops every still-active job, empties the shared list
 * and reports isCanceled as true.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.Job
import unnamed.Cancelable

class CancellableJobs(private val jobs: MutableList<Job>) : Cancelable {
    private var cancelled: Boolean = false

    override fun cancel() {
        jobs.forEach { if (it.isActive) it.cancel() }
        jobs.clear()
        cancelled = true
    }

    override val isCanceled: Boolean get() = cancelled
}
