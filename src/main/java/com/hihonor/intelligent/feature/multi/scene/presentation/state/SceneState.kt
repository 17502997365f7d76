/*
 * Represents one panel state in a state machine, keyed by its PanelAction code. Each state holds
 * an ordered list of SceneStateHandler transitions, and execute passes an incoming event to the
 * first handler whose event code matches, returning the next PanelAction that handler produces.
 * Subclasses define what happens on enter and exit. Shared helpers act on the stack view's layout
 * manager: they forward open/close fractions to the scene interaction and touch bar, reset the
 * container scroll and set expand/collapse flags.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import unnamed.EventPayload
import unnamed.MultiSceneInitializer
import unnamed.PanelAction
import unnamed.SceneServiceLocator
import unnamed.SceneStateHandler

/**
 * State of HiBoard, implemented in state pattern.
 *
 */
internal abstract class SceneState(

    /**
     * The state code.
     */
    val sceneStateCode: PanelAction
) : ISceneState, SceneStateHooks {
    var lastState: PanelAction? = null

    /**
     * Resolved on first access rather than at construction, so the floor client must be available
     * by the time a state first touches this adapter.
     */
    val cardListAdapter: CardListAdapter by lazy {
        MultiSceneInitializer.getFloorClient().floorAdapter.cardListAdapter
    }

    val touchBarAdapter: TouchBarAdapter by lazy {
        MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter
    }

    /**
     * Transitions of the state.
     */
    private val transitions: MutableList<SceneStateHandler> = arrayListOf()

    /**
     * Actions when entering this state.
     */
    abstract fun enter(lastState: PanelAction)

    /**
     * Actions when exiting this state.
     */
    abstract fun exit()

    /**
     * Processes status change.
     *
     * @return Returns the state produced by the matching transition, or null if none matches.
     */
    fun execute(sceneEvent: EventPayload): PanelAction? {
        Logger.i(
            TAG,
            "HIBOARD_SCENE_STATE execute stateCode=$sceneStateCode, sceneEvent=${sceneEvent.eventCode}"
        )
        // The first match wins: if two handlers share an event code, only the one added earlier
        // runs, and an event with no matching handler yields null.
        return transitions.firstOrNull {
            it.eventCode == sceneEvent.eventCode
        }?.handleSceneEvent(sceneEvent)
    }

    /**
     * Add Transition.
     *
     * @param transition SceneStateHandler
     */
    fun addTransition(transition: SceneStateHandler) {
        // Insertion order sets priority in execute, and duplicates are not rejected.
        transitions.add(transition)
    }

    fun initUpdateCallback(isListeningTouch: Boolean? = true) {
        // Does nothing when the stack view or its stack layout manager is missing.
        val layoutManager = CardListAdapter.getStackView()?.layoutManager ?: return
        // Clearing first keeps repeated calls from stacking callbacks, so each layout update
        // reaches the scene interaction once rather than once per call.
        layoutManager.clearUpdateCallback()
        layoutManager.addUpdateCallback { fraction, distanceToClose, distanceToOpen ->
            Logger.d(
                TAG,
                "%s layoutManager update, fraction=%s, distanceToClose=%s, distanceToOpen=%s",
                "HIBOARD_SCENE_ANIMATION",
                fraction,
                distanceToClose,
                distanceToOpen
            )
            // If no scene interaction is registered, the safe call skips forwarding and only the
            // log line runs.
            SceneServiceLocator.sceneInteraction?.setFraction(fraction, distanceToClose, distanceToOpen)
        }

        // Only an explicit true adds the touch bar listener; both null and false leave it out,
        // even though the default is true.
        if (isListeningTouch == true) {
            layoutManager.addUpdateCallback { fraction, distanceToClose, distanceToOpen ->
                touchBarAdapter.getScrollUpdateCallback().onUpdate(fraction, distanceToClose, distanceToOpen)
            }
        }
    }

    fun clearUpdateCallback() {
        val layoutManager = CardListAdapter.getStackView()?.layoutManager ?: return
        layoutManager.clearUpdateCallback()
    }

    fun resetContainerScrollY() {
        // The reset applies only when the stack view's direct parent is a SpringBackLayout;
        // otherwise the method returns without doing anything.
        val layout = getStackView()?.parent as? SpringBackLayout ?: return
        layout.resetScrollState()
        // Skips the scroll when the container already sits at the top.
        if (layout.scrollY != 0) {
            layout.scrollTo(0, 0)
        }
    }

    fun setScrollStateParams(needExpand: Boolean, needCollapse: Boolean) {
        // The cast yields null for any other layout manager type, so the flags are then silently
        // not applied.
        val layoutManager = getStackView()?.layoutManager as? HnStackViewLayoutManager
        layoutManager?.let {
            it.setNeedCalculateExpandView(needExpand)
            it.setNeedCalculateCollapseView(needCollapse)
        }
    }

    fun setState(state: HnStackViewLayoutManager.State) {
        val layoutManager = getStackView()?.layoutManager as? HnStackViewLayoutManager
        layoutManager?.let {
            it.setState(state)
        }
    }

    fun getMainRv(): RecyclerView? {
        return cardListAdapter.getMainRv()
    }

    fun getStackView(): RecyclerView? {
        return CardListAdapter.getStackView()
    }

    companion object {
        private const val TAG = "SceneState"
        internal const val OPEN_CLOSE_THRESH_HOLDER = 0.4F
    }
}
