/*
 * Sealed UI state with a mutable visible flag; ContentTargetState's lateinit target throws if read
 * before being set.
 */
package unnamed

/**
 * ui显示状态
 *
 */
sealed class VisibilityState {
    var visible: Boolean = false

    class ContentTargetState : VisibilityState() {
        lateinit var target: ConfigOption
    }
}
