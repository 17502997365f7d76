/*
 * Lists two scheduling policies, a normal one and a preemptive one.
 */
package unnamed

enum class SchedulePolicy {
    NORMAL,
    PREEMPTIVE
}
