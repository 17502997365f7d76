/*
 * Immutable record holding a task string, a HomeActions value and a level.
 */
package unnamed

data class LoadAppTaskInfo(val task: String, val action: HomeActions, val level: Int)
