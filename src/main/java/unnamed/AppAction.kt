/*
 * Pairs an action name with a SuspendExecutor and optional change info. Two instances are equal
 * only when both action and changeInfo match and changeInfo is non-null, so instances without
 * change info never match.
 */
package unnamed

class AppAction(val action: String, val manager: SuspendExecutor<List<AppResource2>>, val changeInfo: Any? = null) {
    override fun equals(other: Any?): Boolean {
        if (other !is AppAction) return false
        return action == other.action && !(changeInfo == null && other.changeInfo == null) && changeInfo == other.changeInfo
    }

    override fun hashCode(): Int {
        return action.hashCode().times(31)
            .plus(changeInfo.hashCode())
    }

    override fun toString(): String {
        return "AppAction={action=$action, changeInfo=$changeInfo}"
    }
}
