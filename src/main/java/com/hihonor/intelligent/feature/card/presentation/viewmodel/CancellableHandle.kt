/*
 * Adapts a coroutine Job to Cancelable: it counts as canceled once cancel was called or the job
 * itself was cancelled.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.Cancelable
import kotlinx.coroutines.Job

class CancellableHandle(private val job: Job) : Cancelable {
    private var canceled = false

    override fun cancel() {
        if (job.isActive) {
            job.cancel()
        }
        canceled = true
    }

    override val isCanceled: Boolean
        get() = job.isCancelled || canceled

}
