/*
 * Singleton ScheduleState marking the active state, printed as "Active".
 */
package unnamed

/**
 * 激活状态
 */
object ActiveState : ScheduleState {
    override fun toString(): String {
        return "Active"
    }
}
