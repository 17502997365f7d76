/*
 * Adapts a coroutine Job to Cancelable; cancel marks the adapter cancelled even when the job had
 * already finished.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import kotlinx.coroutines.Job
import unnamed.Cancelable

/**
 * Job 取消适配
 */
class JobCanceller(private val job: Job) : Cancelable {

    private var cancelled: Boolean = false

    override fun cancel() {
        if (job.isActive) {
            job.cancel()
        }
        cancelled = true
    }

    override fun isCanceled(): Boolean {
        // True after cancel() here, or when the job was cancelled elsewhere.
        return job.isCancelled || cancelled
    }
}
