/*
 * A UI state stamped with its creation time. Two instances are equal only when created in the same
 * millisecond, so each new default instance usually differs.
 */
package unnamed

class InitState(
    /**
     * The time when the state was created.
     */
    val timeMillis: Long = System.currentTimeMillis()
) : UiState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitState) return false

        return timeMillis == other.timeMillis
    }

    override fun hashCode(): Int {
        return timeMillis.hashCode()
    }

    override fun toString(): String {
        return "InitState(time=$timeMillis)"
    }
}
