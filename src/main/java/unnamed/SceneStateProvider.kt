/*
 * Wires three panel scene states (close, scroll and open) into a transition graph at construction
 * and coordinates data changes across them. removeData asks the given state to remove a card and,
 * on success, syncs the other two states when the given state is close or open. refreshUi syncs
 * every state and then runs a UI body. Both hold the shared slide lock set while they work.
 */
package unnamed

import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneCloseState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneOpenState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneScrollState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneState
import unnamed.PanelAction.CLOSE
import unnamed.PanelAction.OPEN
import unnamed.PanelAction.SCROLL

class SceneStateProvider(
    private val closeState: SceneCloseState,
    private val scrollState: SceneScrollState,
    private val openState: SceneOpenState
) {

    /**
     * Kept in close, scroll, open order, which is the order in which refreshUi syncs them.
     */
    private val sceneStates by lazy { mutableListOf<SceneState>() }

    init {
        setupTransitions()
    }

    private fun setupTransitions() {
        sceneStates.add(closeState)
        sceneStates.add(scrollState)
        sceneStates.add(openState)

        // Close and open move to scroll by starting a scroll or sliding up, and scroll settles
        // into open or close or stays in scroll for an animated scroll.
        closeState.addTransition(StartScrollTransition2(CLOSE, SCROLL))
        closeState.addTransition(SlideUpOpenTransition(CLOSE, SCROLL))

        scrollState.addTransition(ScrollToAnimationTransition2(SCROLL, SCROLL))
        scrollState.addTransition(FinishOpenScrollTransition(SCROLL, OPEN))
        scrollState.addTransition(FinishCloseScrollTransition(SCROLL, CLOSE))
        scrollState.addTransition(FinishOpenAnimationTransition(SCROLL, OPEN))
        scrollState.addTransition(FinishCloseAnimationTransition(SCROLL, CLOSE))

        openState.addTransition(StartScrollTransition2(OPEN, SCROLL))
        openState.addTransition(SlideUpOpenTransition(OPEN, SCROLL))
        // Card-count updates and floor recreation take open straight to close without passing
        // through scroll.
        openState.addTransition(UpdateCardNumberTransition2(OPEN, CLOSE))
        openState.addTransition(FloorRecreateTransition2(OPEN, CLOSE))
    }

    suspend fun removeData(itemView: HiBoardItemView, adapter: HiBoardStackViewAdapter, sceneState: SceneState): Boolean {
        HiBoardSceneLogger.debugData("removeData CurrentSceneCode= ${sceneState.sceneStateCode}")

        // The slide lock is raised before the card is removed and cleared in finally, so it drops
        // even when handleRemoveCard throws.
        StatusParams2.slideLock.set(true)

        try {
            val ret = sceneState.handleRemoveCard(itemView, adapter)

            HiBoardSceneLogger.debugData("removeData ret= $ret")

            if (ret) {
                // The when compares against the injected instances by equality, so a scroll state
                // or any other state triggers no sync.
                when(sceneState) {
                    closeState -> {
                        openState.syncData()
                        scrollState.syncData()
                    }
                    openState -> {
                        closeState.syncData()
                        scrollState.syncData()
                    }
                    else -> {}
                }
            }

            return ret
        } finally {
            StatusParams2.slideLock.set(false)
        }
    }

    /**
     * Synchronized keeps two refreshes on one provider from interleaving their syncs, and
     * removeData does not take this monitor.
     */
    @Synchronized
    fun refreshUi(refreshUiBody: () -> Unit) {
        HiBoardSceneLogger.debugAdapter("syncData start")

        StatusParams2.slideLock.set(true)
        sceneStates.forEach { state ->
            HiBoardSceneLogger.debugData("syncData at SceneState= ${state.sceneStateCode}")
            state.syncData()
        }

        refreshUiBody.invoke()

        StatusParams2.slideLock.set(false)
    }

    fun getCloseAdapters(): List<HiBoardItemView> {
        return closeState.getAdapterList()
    }

    fun getOpenAdapters(): List<HiBoardItemView> {
        return openState.getAdapterList()
    }
}
