package unnamed

import com.hihonor.contentcard.myschedule.domain.model.HolidayEventDataJson

// 节假日数据转换[ HolidayEvent ]

/**
 * [HolidayEventDataJson]到[HolidayEventData]的转换
 * @receiver HolidayEventDataJson
 * @return HolidayEventData
 */
fun HolidayEventDataJson.toHolidayEvent(): HolidayEventData =
    HolidayEventData(
        title = title,
        month = month,
        day = day,
        calendarType = calendarType
    )
