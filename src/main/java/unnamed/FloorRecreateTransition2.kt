/*
 * Defines the floor-recreate scene transition between two panel states. Its accepts check logs the
 * current state and then accepts every event payload, whatever the payload contains.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class FloorRecreateTransition2(
    currentStateCode: PanelAction,
    nextStateCode: PanelAction
) : SceneTransition(
    CardAnimationEvent.FLOOR_RECREATE,
    currentStateCode,
    nextStateCode
) {

    companion object {

    }

    override fun accepts(sceneEvent: EventPayload): Boolean {
        Logger.d(
            "FloorRecreateTransition",
            "%s FloorRecreate doExecute currentStateCode=%s",
            "HIBOARD_SCENE_STATE",
            currentStateCode
        )
        return true
    }
}
