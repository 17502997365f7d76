/*
 * Converts between the PushData model and the PhoneCardSecondaryPush row in both directions,
 * copying familyId, pushJson, redDotState and eventTime unchanged.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.PushData

/**
 * This is the inverse of convertPushData, so together they round-trip these four fields.
 */
fun PhoneCardSecondaryPush.toPushData() = PushData(
    familyId = this.familyId,
    pushJson = this.pushJson,
    redDotState = this.redDotState,
    eventTime = this.eventTime
)

object PushDataMapper {
    /** The row that stores [pushData], field for field. */
    fun convertPushData(pushData: PushData) = PhoneCardSecondaryPush(
        familyId = pushData.familyId,
        pushJson = pushData.pushJson,
        redDotState = pushData.redDotState,
        eventTime = pushData.eventTime
    )
}
