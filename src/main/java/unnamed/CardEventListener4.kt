/*
 * Declares the points through which event managers of many kinds are handed to an implementer,
 * with one registration method per manager type. No matching unregister methods are declared.
 * Removal, handling of duplicate registrations and the order of calls are therefore left entirely
 * to the implementation.
 */
package unnamed

import com.hihonor.intelligent.feature.card.presentation.manager.event.AnimateEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.AppUpdateEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.CardSetPushEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.ColdStartEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SlideInEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SmartSpaceEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SwitchChangeEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager

interface CardEventListener4 {
    fun registerCardDeleteOperateListener(listener: CardDeleteOperateEventManager)

    fun registerCardAddListener(listener: CardAddEventManager)

    fun registerCardStackMoveOperateListener(listener: CardStackMoveOperateEventManager)

    fun registerCardDragGroupListener(listener: CardDragGroupEventManager)

    fun registerCardDragToGroupListener(listener: CardDragToGroupEventManager)

    fun registerCardDragToSetListener(listener: CardDragToSetManager)

    fun registerCardMoveListener(listener: CardMoveEventManager)

    fun registerSlideInListener(listener: SlideInEventManager)

    fun registerCardSetPushListener(listener: CardSetPushEventManager)

    fun registerPermanentListener(listener: PermanentEventManager)

    fun registerStackViewListener(listener: StackPermanentManager)

    /**
     * Despite its general name, the parameter type limits this method to
     * CardDragToPermanentOperateEventManager.
     */
    fun registerCardListener(listener: CardDragToPermanentOperateEventManager)

    fun registerColdStartListener(listener: ColdStartEventManager)

    fun registerAppUpdateListener(listener: AppUpdateEventManager)

    fun registerSwitchChangeListener(listener: SwitchChangeEventManager)

    /**
     * This takes a SmartServiceProtector, not a type named as an event manager.
     */
    fun registerDataListener(listener: SmartServiceProtector)

    fun registerAnimateEventListener(listener: AnimateEventManager)

    /**
     * The generic method name hides the narrower parameter type: only a SmartSpaceEventManager is
     * accepted.
     */
    fun registerEventListener(listener: SmartSpaceEventManager)
}
