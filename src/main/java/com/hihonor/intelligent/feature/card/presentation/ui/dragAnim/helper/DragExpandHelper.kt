/*
 * Expands collapsed permanent cards before a drag goes on, and calls the caller back once the
 * expanded data has arrived or a 500 ms timeout passes. ensurePermanentExpand either calls back at
 * once or starts a timeout, registers an observer on the collapsed-permanents LiveData and runs a
 * load job through the permanent manager. Once the job has set cardSetLoaded, a later data change
 * goes to onPermanentDataChanged. That method clears the timeout, scrolls the info-flow container
 * to the top and posts onExpandEnd. The handler, the cancelled flag and the stored callback are
 * shared by the success, timeout and cancel paths.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.helper

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import unnamed.DependencyRegistry2
import unnamed.FeedSettings
import unnamed.HiBoardState
import unnamed.LiveDataObserver
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.appContext
import unnamed.findInfoFlowContainer

internal class DragExpandHelper(
    private val mainRv: RecyclerView
) {

    companion object {
        private const val TAG = "DragExpandHelper"
        /**
         * Milliseconds to wait for the expand before onExpandTimeout releases the caller.
         */
        private const val EXPAND_TIMEOUT = 500L
    }

    /**
     * Start of the current expand, used only to log how long it took.
     */
    private var startTimeMillis = System.currentTimeMillis()
    /**
     * Set by the timeout or by cancelEnsurePermanentExpand, and not reset by any shown code; once
     * set, data changes no longer finish the expand.
     */
    private var cancelled = false
    private var cardSetLoaded = false
    private var onExpandFinished: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val permanentManager by lazy {
        DependencyRegistry2.instance.permanentManager
    }

    // Permanent data changes only count once the expand job has loaded the card set.
    private val observer by lazy {
        Observer<LinkedHashMap<IPermanent, List<IPermanent>>> {
            if (cardSetLoaded) {
                onPermanentDataChanged()
            }
        }
    }

    fun ensurePermanentExpand(onExpandFinished: () -> Unit) {
        // There is nothing to wait for when the mine area is hidden or the cards are not
        // collapsed. If the state still reads collapsed, it is dispatched as expanded before
        // calling back.
        if (!HiBoardState.isMineVisible() || !CardCollapseDispatcher.isCollapseState) {
            Logger.d(TAG, "hiboard_drag ensurePermanentExpand, already expand")
            if (CardCollapseDispatcher.isCollapseState) {
                CardCollapseDispatcher.dispatchCollapseState(false)
            }
            onExpandFinished()
            return
        }
        this.onExpandFinished = onExpandFinished
        startTimeMillis = System.currentTimeMillis()

        // The timeout is armed before any async work, so the caller is released even if the job
        // never reports.
        scheduleExpandTimeout()

        val showCollapseBtn = HiBoardState.isMineVisible()
        val isCollapseState = CardCollapseDispatcher.isCollapseState
        Logger.d(
            TAG,
            "hiboard_drag ensurePermanentExpand expand begin, showCollapseBtn=%s, isCollapseState=%s",
            showCollapseBtn,
            isCollapseState
        )

        // The observer is registered before the job starts. It ignores changes until the job's
        // completion lambda sets cardSetLoaded.
        LiveDataObserver.observe(permanentManager.collapsePermanents(), observer)

        // If the collapse state cleared in the meantime, no job runs, and the caller is released
        // by the timeout unless a later change arrives after cardSetLoaded.
        if (!CardCollapseDispatcher.isCollapseState) {
            return
        }
        val loadPermanentCardSetJobInfo = LoadPermanentCardSetJobInfo(
            "drag_card_expand",
            object : IGetPermanentCardSetCallBack {
                override suspend fun getPermanentCardSet(
                    scope: CoroutineScope
                ): LinkedHashMap<IPermanent, List<IPermanent>>? {
                    return DependencyRegistry2.instance.permanentManager.initPermanents()
                    .value
                }
            },
            {
                // After a timeout or cancel, the observer is handed back to
                // LiveDataObserver.reobserve and the load is not marked as done.
                if (cancelled) {
                    LiveDataObserver.reobserve(permanentManager.collapsePermanents(), observer)
                } else {
                    cardSetLoaded = true
                }
            }
        )

        DependencyRegistry2.instance.permanentManager.executeCollapseCardJob(
            loadPermanentCardSetJobInfo
        )
    }

    fun onPermanentDataChanged() {
        // For example, a start at 1000 and a change at 1320 log costTime=320ms.
        val costTime = System.currentTimeMillis() - startTimeMillis
        Logger.d(
            TAG,
            "hiboard_drag ensurePermanentExpand permanent dataChanged, costTime=${costTime}ms"
        )
        LiveDataObserver.reobserve(permanentManager.collapsePermanents(), observer)

        if (cancelled) {
            return
        }
        // Drops the pending timeout, the only message this handler posts, so the callback is not
        // run a second time.
        handler.removeCallbacksAndMessages(null)

        mainRv.findInfoFlowContainer()?.let { container ->
            if (!FeedSettings.isSupportedOn(appContext) || container.scrollY == 0) return@let
            Logger.d(
                TAG,
                "hiboard_drag ensurePermanentExpand infoContainer scrollTop," +
                    " current scrollY=${container.scrollY}"
            )
            container.abortAnimations()
            container.scrollTo(0, 0)
        }
        // Posting lets the scroll reset and the new data be laid out before the caller is told the
        // expand ended.
        mainRv.post {
            onExpandEnd()
        }
    }

    private fun onExpandEnd() {
        val costTime = System.currentTimeMillis() - startTimeMillis
        Logger.d(
            TAG,
            "hiboard_drag ensurePermanentExpand end, costTime=${costTime}ms"
        )
        onExpandFinished?.invoke()
    }

    // Stops waiting for the expand and lets the caller go on.
    private fun onExpandTimeout() {
        Logger.e(TAG, "hiboard_drag expand layout when dragExist over ${EXPAND_TIMEOUT}ms!")
        cancelled = true
        onExpandFinished?.invoke()
    }

    /**
     * Nulling the callback makes any onExpandEnd that is already posted a no-op.
     */
    fun cancelEnsurePermanentExpand() {
        Logger.d(TAG, "hiboard_drag cancel ensurePermanentExpand")
        cancelled = true
        handler.removeCallbacksAndMessages(null)
        onExpandFinished = null
    }

    private fun scheduleExpandTimeout() {
        handler.postDelayed({ onExpandTimeout() }, EXPAND_TIMEOUT)
    }
}
