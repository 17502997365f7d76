package unnamed

/**
 * The outcome of one ad slot of a request, as the fetch-end event reports it: the ad unit, the
 * ad and request ids (empty when no ad came), the slot's configured position, the result code
 * ("0" is success) and how long the slot took.
 */
data class AdResultItem(
    val adUnitId: String,
    val adId: String,
    val configPosition: String,
    val adRequestId: String,
    val resultCode: String,
    val durationTime: String
)
