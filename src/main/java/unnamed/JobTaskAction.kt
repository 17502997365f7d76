/*
 * Holds an action, its name, a RequestDispatcher and a content payload.
 */
package unnamed

data class JobTaskAction(
    val action: String,
    val actionName: String,
    val jobExecute: RequestDispatcher,
    val content: Any
){
    /**
     * Equality and hashing ignore jobExecute, so two instances that differ only in jobExecute are
     * equal and collapse to one entry in a set or map.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is JobTaskAction) return false
        if (action != other.action) return false
        if (actionName != other.actionName) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + actionName.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "JobTaskAction={action=$action, actionName=$actionName, content=$content}"
    }
}
