/*
 * Groups six required string fields of one push message, compared by value.
 */
package unnamed

data class PushInfo(
    val serviceId: String,
    val messageSource: String,
    val messageInstanceId: String,
    val batchId: String,
    val reportInfo: String,
    val biTag: String
)
