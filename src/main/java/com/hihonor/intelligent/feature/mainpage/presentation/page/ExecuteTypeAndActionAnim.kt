/*
 * Runs the follow-up work for a card event on a ServicePageBase. It first publishes the animate
 * flag, then, depending on the event name and flags, reports a card action, clicks the added card,
 * opens a card through HiBoardState or calls careBack. The checks run in a fixed order and do not
 * exclude each other, so one event can trigger several of them.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import android.view.View
import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardState
import unnamed.TrackExtra
import unnamed.JumpTrackParams

internal class ExecuteTypeAndActionAnim(
    private val base: ServicePageBase,
    private val animate: Boolean,
    private val eventName: String,
    private val jumpInfo: TrackExtra?,
    private val reason: Boolean,
    private val cardId: String?,
    private val jumpSource: String?,
    private val jumpNotifyId: String?,
    private val jumpPresetFloor: Boolean,
    private val itemView: View?,
    private val recuperating: Boolean,
    private val careBack: Function1<Boolean, Unit>?
) : Function0<Unit> {
    override fun invoke() {
        // Set first, so the animating value is already updated before any report or click below.
        base.getAnimatingLiveData().value = animate
        if (eventName == "push_transparent_event" || eventName == "jump_card_set") {
            // Missing jump info turns the type, page and extras into empty values instead of
            // skipping the report.
            base.reportCardAction(
                jumpInfo?.jumpType.orEmpty(),
                animate,
                reason,
                cardId,
                jumpSource,
                jumpNotifyId,
                jumpInfo?.jumpPage.orEmpty(),
                jumpPresetFloor,
                necessaryJumpTrackParams = jumpInfo?.jumpExtra.orEmpty()
            )
        }
        // Only a server-center add with reason true tries to click the new card.
        if (((eventName == "server_center_add_card_event") && reason)) {
            // Both a non-empty cardId and an itemView are needed; otherwise the two values are
            // just logged.
            when {
                (!cardId.isNullOrEmpty() && itemView != null) -> base.performClickCard(
                    cardId,
                    itemView
                )

                else -> Logger.i(
                    "ServicePageBase","MainPage executeTypeAndActionAnim cardId $cardId itemView $itemView"
                )
            }
        }
        // Does not depend on the event name: every recuperating run records a slide-in source and
        // opens a card with it.
        if (recuperating) {
            HiBoardState.cardData = JumpTrackParams(jumpSource = "user_slide_in_event")
            HiBoardState.openCard("user_slide_in_event", "")
        }
        if (eventName == "recommend_dialog_add_card_event") {
            // careBack gets reason only when the event is the recommend-dialog event and
            // recuperating is true; a null careBack is skipped.
            if (recuperating) {
                Logger.i(
                    "ServicePageBase","MainPage recommend dialog add card animation"
                )
                careBack?.invoke(reason)
            }
        }
    }
}
