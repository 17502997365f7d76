/*
 * Serves the permanent floor to the floor manager. refresh loads permanent data from the remote
 * source or from local cache, and the other callbacks pass slide, configuration, jump and teardown
 * events to the injected PermanentFloorAdapter. The adapter and the permanent manager come from
 * the container shared with PermanentInitializer. refresh returns a CancelableJob so the caller
 * can stop the load it started.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.content.res.Configuration

import androidx.databinding.ViewDataBinding

import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.card.IPermanentManager
import com.hihonor.intelligent.contract.floor.CancelableJob
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.factory.PermanentFactory
import com.hihonor.intelligent.feature.permanent.PermanentInitializer
import com.hihonor.servicecore.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance

import unnamed.ClearReason
import unnamed.SlideState

class PermanentFloorClient : IFloorClient, DIAware {

    override fun refresh(
        source: String?,
        useLocalCache: Boolean,
        forceRefresh: Boolean,
        onResult: ((Boolean) -> Unit)?
    ): CancelableJob {
        LogUtils.i("PermanentFloorClient refresh $useLocalCache")
        // Without local cache, the remote request's own job is returned. With local cache, a
        // wrapper job first checks the cache off the main thread and falls back to the network
        // only on a miss.
        val job: CancelableJob = if (!useLocalCache) {
            permanentManager.remotePermanents(onResult)
        } else {
            object : CancelableJob {
                var remoteJob: CancelableJob? = null

                private val lock = Any()

                private var cancelled = false

                /**
                 * Starts as soon as the wrapper is built. Example: a null or empty local list
                 * starts remotePermanents, while a list of two items calls onResult(true) on an IO
                 * dispatcher thread and makes no request.
                 */
                val job = GlobalScope.launch(Dispatchers.IO) {
                    if (permanentManager.getLocalPermanents().isNullOrEmpty()) {
                        LogUtils.d("PermanentFloorClient refresh $useLocalCache, localCache miss, start remote request")
                        // The lock pairs with cancel(): if cancel ran first, cancelled is true and
                        // no remote request starts; otherwise remoteJob is stored where cancel()
                        // can reach it.
                        synchronized(lock) {
                            if (!cancelled) {
                                remoteJob = permanentManager.remotePermanents(onResult)
                            }
                        }
                    } else {
                        LogUtils.d("PermanentFloorClient refresh $useLocalCache, localCache ready")
                        onResult?.invoke(true)
                    }
                }

                override fun cancel() {
                    synchronized(lock) {
                        cancelled = true
                        remoteJob?.cancel()
                        remoteJob = null
                    }
                    // Cancelling the coroutine alone would not stop a remote request it already
                    // started, which is why remoteJob is cancelled separately above.
                    if (job.isActive) {
                        job.cancel()
                    }
                }
            }
        }
        // Runs right after the job starts, in both branches, without waiting for its result.
        PermanentFactory.refreshView(useLocalCache)
        return job
    }

    override fun clearAccountData(clearReason: ClearReason) {
        LogUtils.d("clearAccountData $clearReason")
        // Only SWITCH_ACCOUNT and STOP_RUN touch the adapter, but every reason deletes the
        // operated permanents.
        when (clearReason) {
            ClearReason.SWITCH_ACCOUNT -> permanentFloorAdapter.clearAccountCache()
            ClearReason.STOP_RUN -> permanentFloorAdapter.destroyViewCache()
            else -> {}
        }
        permanentManager.deleteAllOperatePermanent()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): FloorAdapter<Any, ViewDataBinding> {
        // Hands out the injected adapter itself, cast unchecked to the generic type the floor API
        // expects.
        return permanentFloorAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, offset: Float) {
        permanentFloorAdapter.dispatchSlideStateChangedEvent(state, offset)
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, mode: Int) {
        permanentFloorAdapter.dispatchConfigurationChangedEvent(newConfig, mode)
    }

    override fun trimMemory(level: Int) {
        LogUtils.d("trimMemory level=$level")
    }

    override fun destroy() {
        LogUtils.d("PermanentFloorClient destroy")
        permanentFloorAdapter.removeObserver()
        PermanentFactory.destroyView()
    }

    override fun dispatchJumpHiBoardMode(fromSource: String, cardId: String, index: Int) {
        permanentFloorAdapter.dispatchJumpHiBoardMode(fromSource, cardId, index)
    }

    override val diContext: DIContext<*>
        get() = AnyDIContext

    override val diTrigger: DITrigger?
        get() = null

    override val di: DI by lazy(PermanentInitializer.DiInstanceProvider.instance)

    private val permanentManager: IPermanentManager by instance()

    private val permanentFloorAdapter: PermanentFloorAdapter by instance()
}
