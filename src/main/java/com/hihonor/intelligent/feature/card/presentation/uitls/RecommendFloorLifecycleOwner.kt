/*
 * Derives a card's lifecycle from three inputs: the Hiboard host's lifecycle state, whether the
 * card view is attached to a window, and its slide state. Each change, whether a host event
 * through the lazy observer or a dispatch call from the view side, goes into updateLifecycleState,
 * which recomputes the registry state from all three. dispatchDetachedFromRecyclerView ends this
 * by unsubscribing and forcing DESTROYED.
 */
package com.hihonor.intelligent.feature.card.presentation.uitls

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.hihonor.servicecore.utils.Logger

import unnamed.SlideState

/**
 * 推荐楼层的lifecycleOwner，根据Hiboard生命周期、是否挂载到窗口以及滑动状态计算自身的生命周期
 */
class RecommendFloorLifecycleOwner constructor(private val hiboardLifecycleOwner: LifecycleOwner) :
    LifecycleOwner {
    // 监听Hiboard生命周期变化，并同步更新自身的生命周期
    private val hiBoardLifecycleObserver by lazy {
        // Treats every host event the same way, recomputing from the host's current state rather
        // than from the event itself.
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                updateLifecycleState()
                Logger.d(
                    TAG,
                    "hiboardLifecycleChanged currentRecommendFloorLifecycleState = ${lifecycle.currentState}"
                )
            }

            override fun toString(): String {
                return "RecommendFloorLifecycleOwner:${this@RecommendFloorLifecycleOwner}-mHiBoardLifecycleObserver:${hashCode()}"
            }
        }
    }

    //推荐楼层自身的生命周期
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var attachedToWindow = false
    /**
     * Starts as STATE_SLIDE_INIT, so until a slide-in arrives, a resumed host yields only CREATED.
     */
    private var slideState = SlideState.STATE_SLIDE_INIT

    /**
     * Comes after the field initializers because adding an observer to an already started host
     * replays its events at once, which calls updateLifecycleState and needs lifecycleRegistry to
     * be set.
     */
    init {
        with(hiboardLifecycleOwner.lifecycle) {
            addObserver(hiBoardLifecycleObserver)
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private fun updateLifecycleState() {
        val hiboardLifeState = hiboardLifecycleOwner.lifecycle.currentState
        Logger.d(
            TAG,
            "hiboardLifeState = $hiboardLifeState, mIsAttachedToWindow = $attachedToWindow, mHiboardSlideState = $slideState"
        )

        // Only a resumed host is narrowed; for example, host RESUMED, attached, but slid out gives
        // CREATED.
        if (hiboardLifeState == Lifecycle.State.RESUMED) {
            if (attachedToWindow && slideState == SlideState.STATE_SLIDE_IN) {
                //hiboard可见，且卡片已挂载到窗口并滑入
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            } else {
                // hiboard可见，但卡片未挂载到窗口或未滑入，生命周期被设置为CREATED
                lifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
        } else {
            // Other host states pass through unchanged; for example, host STARTED gives STARTED.
            lifecycleRegistry.currentState = hiboardLifeState
        }
    }

    fun dispatchDetachedFromRecyclerView() {
        // Unsubscribes first so that a later host event cannot recompute a state over the forced
        // DESTROYED.
        hiboardLifecycleOwner.lifecycle.removeObserver(hiBoardLifecycleObserver)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        Logger.d(
            TAG,
            "dispatchDetachedFromRecyclerView currentLifecycleState = ${lifecycle.currentState}"
        )
    }

    fun dispatchSlideState(newState: SlideState) {
        // Other slide states are ignored, and the last in or out value stays in force.
        if (newState == SlideState.STATE_SLIDE_IN || newState == SlideState.STATE_SLIDE_OUT) {
            slideState = newState
            updateLifecycleState()
            val currentLifecycleState = lifecycle.currentState
            Logger.d(
                TAG,
                "dispatchSlideState newState = $newState currentLifecycleState = $currentLifecycleState"
            )
        }
    }

    fun dispatchViewAttachWindowState(isAttachedToWindow: Boolean) {
        attachedToWindow = isAttachedToWindow
        updateLifecycleState()
        Logger.d(
            TAG,
            "dispatchViewAttachWindowState attachedToWindow = $isAttachedToWindow currentLifecycleState = ${lifecycle.currentState}"
        )
    }

    companion object {
        private const val TAG = "RecommendFloorLifecycleOwner"
    }

}
