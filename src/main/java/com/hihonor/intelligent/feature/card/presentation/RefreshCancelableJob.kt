/*
 * Serves as the cancel handle for a cache-first refresh of permanent cards. It launches the
 * refresh on the default dispatcher when constructed and adopts the remote request job if one is
 * started. Cancelling it stops both the launched coroutine and that adopted child.
 */
package com.hihonor.intelligent.feature.card.presentation

import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.Cancelable
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.LoadPermanentCardSetJobInfo

class RefreshCancelableJob(
    client: PermanentFloorClient,
    isClickRecover: Boolean,
    dataOnly: Boolean,
    onFinish: ((Boolean) -> Unit)?
) : Cancelable {

    /**
     * Holds the launched coroutine's Job, not a scope, despite its name.
     */
    private val scope: Job
    @Volatile
    private var cancelled = false
    private var childJob: Cancelable? = null

    init {
        scope = CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            val jobInfo = LoadPermanentCardSetJobInfo(
                client.resolveJumpSource(isClickRecover),
                LoadPermanentCardSetCallback(dataOnly, this@RefreshCancelableJob, client,
                    isClickRecover, onFinish)
            )
            PermanentEventManager.instance.refreshPermanents("local refresh")
            DependencyRegistry2.getPermanentManager5().executeCollapseCardJob(jobInfo)
        }
    }

    override fun cancel() {
        // The flag and the child are swapped under the same lock as setChild. A child therefore
        // ends up either cancelled here or refused there, never kept after cancel. Cancelling
        // outside the lock avoids running foreign code while holding it.
        val child = synchronized(this) {
            cancelled = true
            childJob.also { childJob = null }
        }
        child?.cancel()
        if (scope.isActive) {
            scope.cancel()
        }
    }

    override val isCanceled: Boolean
        get() = scope.isCancelled || cancelled

    /**
     * 远程拉取的job生成后需要由本类接管，以保证取消生效
     */
    fun setChild(child: Cancelable?) {
        // If cancel has already run, the child is cancelled at once instead of being stored, so a
        // remote request started during cancellation does not keep running.
        val cancelNow = synchronized(this) {
            if (cancelled) true else { childJob = child; false }
        }
        if (cancelNow) child?.cancel()
    }
}
