package unnamed

import com.hihonor.assistant.cardstack.YOYOCardStackSdkMgr

/**
 * The compose-card switch of the multi-scene floor and the YOYO card-stack SDK it goes with. Nothing
 * in the sources turns compose cards on, so the switch is off and the floor keeps the plain card stack.
 */
object FeatureFlags3 {
    private const val COMPOSE_CARDS_ENABLED = false

    fun isEnabled(): Boolean = COMPOSE_CARDS_ENABLED

    fun current(): YOYOCardStackSdkMgr = YOYOCardStackSdkMgr.getInstance()

    fun getCardStackSdk(): YOYOCardStackSdkMgr = current()

    fun getCardStackSdkMgr(): YOYOCardStackSdkMgr = current()
}
