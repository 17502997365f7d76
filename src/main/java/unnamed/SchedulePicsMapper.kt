/*
 * Converts SchedulePicsData into CalendarDataEntity, replacing every null field with an empty
 * string and keeping argument order.
 */
package unnamed

import com.hihonor.contentcard.myschedule.domain.model.SchedulePicsData

fun SchedulePicsData.toPicsItem(): CalendarDataEntity {
    return CalendarDataEntity(
        materialKey ?: "",
        smallPicUrl ?: "",
        smallUnfoldPicUrl ?: "",
        middlePicUrl ?: "",
        middleUnfoldPicUrl ?: "",
        bigPicUrl ?: "",
        bigUnfoldPicUrl ?: ""
    )
}
