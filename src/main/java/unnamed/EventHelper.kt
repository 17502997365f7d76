/*
 * Builds card-animation event payloads and hands each one to SceneManager.dispatchEvent, logging
 * before dispatch. Nothing is kept between calls: each call makes a fresh payload for one
 * CardAnimationEvent type, sometimes with one extra value.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object EventHelper {
    fun sendClickToAnimationEvent(duration: Long = -1) {
        HiBoardSceneLogger.w("sendClickToAnimationEvent duration=$duration")
        val payload = unnamed.EventPayload(CardAnimationEvent.CLICK_TO_ANIMATION)
        // -1 is the default and means no duration was given, so the payload then has no duration
        // key.
        if (duration != -1L) {
            payload.put("duration", duration)
        }
        SceneManager.dispatchEvent(payload)
    }

    fun sendFloorRecreateEvent() {
        Logger.d(
            "EventHelper",
            "%s sendFloorRecreateEvent",
            "HIBOARD_SCENE_STATE"
        )
        val payload = unnamed.EventPayload(CardAnimationEvent.FLOOR_RECREATE)
        SceneManager.dispatchEvent(payload)
    }

    fun sendUpdateCardNumberEvent(cardNumber: Int) {
        HiBoardSceneLogger.d("sendUpdateCardNumberEvent, cardNumber=$cardNumber")
        val payload = unnamed.EventPayload(CardAnimationEvent.UPDATE_CARD_NUMBER)
        // The count travels under the card_number key.
        payload.put("card_number", cardNumber)
        SceneManager.dispatchEvent(payload)
    }

    fun sendStartScrollEvent() {
        HiBoardSceneLogger.d("sendStartScrollEvent")
        SceneManager.dispatchEvent(unnamed.EventPayload(CardAnimationEvent.START_SCROLL))
    }
}
