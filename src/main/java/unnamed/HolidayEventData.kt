/*
 * Mutable holder for a holiday's title, month, day and calendar type; every field is optional.
 */
package unnamed

data class HolidayEventData(
    var title: String? = null,
    var month: Int? = null,
    var day: Int? = null,
    var calendarType: String? = null
)
