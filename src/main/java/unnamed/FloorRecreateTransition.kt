/*
 * Scene-state handler bound to the FLOOR_RECREATE animation event. Whatever the payload or the
 * current state, it logs that state and yields PanelAction.CLOSE.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class FloorRecreateTransition(currentStateCode: PanelAction) : SceneStateHandler(
    CardAnimationEvent.FLOOR_RECREATE,
    currentStateCode
) {
    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction {
        Logger.d(TAG, "%s FloorRecreate doExecute currentStateCode=%s", "HIBOARD_SCENE_STATE", this.currentStateCode)
        return PanelAction.CLOSE
    }

    companion object {
        private const val TAG = "FloorRecreateTransition"
    }
}
