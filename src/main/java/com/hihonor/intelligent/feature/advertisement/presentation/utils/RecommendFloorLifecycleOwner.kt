/*
 * Gives a list floor its own lifecycle, derived from three inputs: the wrapped host lifecycle,
 * whether the floor's view is attached to a window, and the last slide-in or slide-out state. The
 * host observer registered in init, dispatchSlideState and dispatchViewAttachWindowState all lead
 * to updateLifecycleState, which recomputes the floor state from those inputs. onDetached
 * unregisters the observer and forces DESTROYED.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.servicecore.utils.LogUtils
import unnamed.SlideState

class RecommendFloorLifecycleOwner(
    private val hiboardLifecycleOwner: LifecycleOwner,
) : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)

    private var isAttachedToWindow = false

    /**
     * Starts at STATE_SLIDE_INIT, which never allows RESUMED, so under a resumed host the floor
     * stays CREATED until a slide-in is dispatched.
     */
    private var slideState = SlideState.STATE_SLIDE_INIT

    private val hiBoardLifecycleObserver by lazy {
        HiBoardLifecycleObserver(this)
    }

    private class HiBoardLifecycleObserver(val owner: RecommendFloorLifecycleOwner) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            owner.onHiboardLifecycleChanged()
            LogUtils.d(
                "${LOG_PREP}hiboardLifecycleChanged currentRecommendFloorLifecycleState = ${owner.lifecycle.currentState}"
            )
        }


        override fun toString(): String {
            return "$TAG:$owner-mHiBoardLifecycleObserver:${hashCode()}"
        }
    }

    fun onDetached() {
        hiboardLifecycleOwner.lifecycle.removeObserver(hiBoardLifecycleObserver)
        // Set after the observer is removed, so later host events no longer recompute the floor
        // state.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        LogUtils.d(
            "${LOG_PREP}dispatchDetachedFromRecyclerView currentLifecycleState = ${lifecycle.currentState}"
        )
    }

    fun dispatchSlideState(state: SlideState) {
        // Any other state is dropped without changing the stored state or recomputing.
        if (state == SlideState.STATE_SLIDE_IN || state == SlideState.STATE_SLIDE_OUT) {
            slideState = state
            updateLifecycleState()
            val currentLifecycleState = lifecycle.currentState
            LogUtils.d(
                "${LOG_PREP}dispatchSlideState newState = ${state} currentLifecycleState = ${currentLifecycleState}"
            )
        }
    }

    fun dispatchViewAttachWindowState(attachedToWindow: Boolean) {
        isAttachedToWindow = attachedToWindow
        updateLifecycleState()
        LogUtils.d(
            "${LOG_PREP}dispatchViewAttachWindowState attachedToWindow = ${attachedToWindow} currentLifecycleState = ${lifecycle.currentState}"
        )
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        hiboardLifecycleOwner.lifecycle.addObserver(hiBoardLifecycleObserver)
    }

    private fun onHiboardLifecycleChanged() {
        updateLifecycleState()
    }

    /**
     * Example: a RESUMED host, an attached view and a last slide of STATE_SLIDE_OUT give CREATED.
     * A later STATE_SLIDE_IN with the view still attached lifts the floor to RESUMED. A host at
     * STARTED is copied as STARTED, whatever the other two inputs are.
     */
    private fun updateLifecycleState() {
        val hiboardLifeState = hiboardLifecycleOwner.lifecycle.currentState
        LogUtils.d(
            "hiboardLifeState = $hiboardLifeState, mIsAttachedToWindow = $isAttachedToWindow, mHiboardSlideState = $slideState"
        )

        when (hiboardLifeState) {
            Lifecycle.State.RESUMED -> {
                if (isAttachedToWindow && slideState == SlideState.STATE_SLIDE_IN) {
                    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                } else {
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            }

            else -> {
                lifecycleRegistry.currentState = hiboardLifeState
            }
        }

    }

    companion object {
        private const val TAG = "RecommendFloorLifecycleOwner"
        private const val LOG_PREP = "$TAG "
    }
}
