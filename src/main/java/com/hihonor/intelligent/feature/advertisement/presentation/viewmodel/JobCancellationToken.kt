/*
 * Adapts a coroutine Job to CancellationToken; after cancel is called, isCanceled returns true
 * even if the job had already completed.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import kotlinx.coroutines.Job
import recall.CancellationToken

internal class JobCancellationToken(private val job: Job) : CancellationToken {
    private var cancelledFlag: Boolean = false
    override fun cancel() {
        if (job.isActive) job.cancel()
        cancelledFlag = true
    }

    override fun isCanceled(): Boolean = job.isCancelled || cancelledFlag
}
