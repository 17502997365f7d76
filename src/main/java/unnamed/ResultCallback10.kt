/*
 * A single-method callback for a GetScheduleResult, usable as a lambda.
 */
package unnamed

fun interface ResultCallback10 {
    fun onResult(result: GetScheduleResult)
}
