package unnamed

import com.hihonor.contentcard.myphone.domain.model.PushData

/**
 * Copies the four fields one-to-one, with no conversion or defaults.
 */
fun PushDataSource.toPushData() = PushData(
    familyId = this.familyId,
    pushJson = this.pushJson,
    redDotState = this.redDotState,
    eventTime = this.eventTime
)
