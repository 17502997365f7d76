/*
 * Holds one badge count, dot colour and label for a package, class and user.
 */
package unnamed

data class BadgeRecord(
    var packageName: String,
    var className: String,
    var userId: Int = 0,
    var badgeNumber: Int = 0,
    var label: String? = "",
    var dotColor: String? = null
) {

    /**
     * Joins package, class and user with slashes, for example "a.b/Main/0".
     */
    fun getKey(): String = "$packageName/${className ?: ".*"}/$userId"

    override fun toString(): String {
        return "(packageName=$packageName, className= $className " +
                "userId=$userId, badgeNumber=$badgeNumber, dotColor=$dotColor)"
    }

    companion object
}
