/*
 * Pairs an update's source tag with the app resources that triggered it.
 */
package unnamed

data class SearchUpdateJobInfo(
    val invokeFrom: String,
    val triggerData: List<AppResource2>
)
