/*
 * Builds a new SchedulePicsData from a CalendarDataEntity, copying the material key and all six
 * picture URLs (small, middle and big, folded and unfolded) field by field.
 */
package unnamed

import com.hihonor.contentcard.myschedule.domain.model.SchedulePicsData

fun CalendarDataEntity.toSchedulePicsData(): SchedulePicsData {
        return SchedulePicsData(
            materialKey = materialKey,
            smallPicUrl = smallPicUrl,
            smallUnfoldPicUrl = smallUnfoldPicUrl,
            middlePicUrl = middlePicUrl,
            middleUnfoldPicUrl = middleUnfoldPicUrl,
            bigPicUrl = bigPicUrl,
            bigUnfoldPicUrl = bigUnfoldPicUrl,
        )
    }
