/*
 * Sends scene animation and scroll signals. Each sender logs, builds an EventPayload keyed by a
 * CardAnimationEvent type, adds its parameters ("is_open", "fraction", "duration") and passes it
 * straight to SceneStateController.handleEvent. setFloatingShown is the only path that goes
 * through LiveEventBus instead, posting to the "scene_floating_shown" channel.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

object EventHelper2 {
    private const val TAG = "EventHelper"

    /**
     * Tells the page, on the event bus, whether the floor's floating view shows: not once the
     * visible floor closes, again once the hidden floor opens.
     */
    fun setFloatingShown(shown: Boolean) {
        Logger.d(TAG, "%s setFloatingShown shown=%s", "HIBOARD_SCENE_STATE", shown)
        // Observers of the "scene_floating_shown" key with a Boolean type receive the posted
        // value.
        LiveEventBus.get("scene_floating_shown", Boolean::class.java).post(shown)
    }
    fun sendClickToAnimationEvent(duration: Long = -1L) {
        Logger.d(
            TAG,
            "%s sendClickToAnimationEvent duration=%s",
            "HIBOARD_SCENE_STATE",
            duration
        )
        val paramMap = EventPayload(CardAnimationEvent.CLICK_TO_ANIMATION)
        // -1 is the default that means no duration, so the payload then carries no "duration" key.
        // For example, sendClickToAnimationEvent(300) adds duration=300.
        if (duration != -1L) {
            paramMap.put("duration", duration)
        }
        SceneStateController.handleEvent(paramMap)
    }

    fun sendFinishAnimationEvent(isOpen: Boolean) {
        Logger.d(
            TAG,
            "%s, sendFinishAnimationEvent isOpen=%s",
            "HIBOARD_SCENE_STATE",
            isOpen
        )
        val payload = EventPayload(CardAnimationEvent.FINISH_ANIMATION)
        payload.put("is_open", isOpen)
        SceneStateController.handleEvent(payload)
    }

    fun sendFinishScrollEvent(isOpen: Boolean) {
        Logger.d(
            TAG,
            "%s sendFinishScrollEvent isOpen=%s",
            "HIBOARD_SCENE_STATE",
            isOpen
        )
        val paramMap = EventPayload(CardAnimationEvent.FINISH_SCROLL)
        paramMap.put("is_open", isOpen)
        SceneStateController.handleEvent(paramMap)
    }

    fun sendFloorRecreateEvent() {
        Logger.d(TAG, "%s sendFloorRecreateEvent", "HIBOARD_SCENE_STATE")
        val paramMap = EventPayload(CardAnimationEvent.FLOOR_RECREATE)
        SceneStateController.handleEvent(paramMap)
    }

    fun sendScrollToAnimationEvent(isOpen: Boolean, fraction: Float) {
        Logger.d(
            TAG,
            "%s, sendScrollToAnimationEvent isOpen=%s",
            "HIBOARD_SCENE_STATE",
            isOpen
        )
        val paramMap = EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION)
        paramMap.put("is_open", isOpen)
        // fraction is passed through unchecked; no range is enforced here.
        paramMap.put("fraction", fraction)
        SceneStateController.handleEvent(paramMap)
    }

    fun sendStartScrollEvent() {
        Logger.d(TAG, "%s sendStartScrollEvent", "HIBOARD_SCENE_STATE")
        val payload = EventPayload(CardAnimationEvent.START_SCROLL)
        SceneStateController.handleEvent(payload)
    }

    fun sendUpdateCardNumberEvent() {
        Logger.d(TAG, "%s sendUpdateCardNumberEvent", "HIBOARD_SCENE_STATE")
        // This event carries no parameters, only its type.
        SceneStateController.handleEvent(
            EventPayload(CardAnimationEvent.UPDATE_CARD_NUMBER)
        )
    }

    fun sendUpdateToAnimationEvent(isOpen: Boolean) {
        Logger.d(TAG, "%s sendUpdateToAnimationEvent", "HIBOARD_SCENE_STATE")
        val payload: EventPayload = EventPayload(CardAnimationEvent.UPDATE_TO_ANIMATION)
        payload.put("is_open", isOpen)
        SceneStateController.handleEvent(payload)
    }
}
