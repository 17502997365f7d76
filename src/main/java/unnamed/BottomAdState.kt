/*
 * Sealed set of bottom-ad states: idle, empty, or success carrying a list of InfoStream items.
 */
package unnamed

sealed class BottomAdState {
    object Idle: BottomAdState()
    object Empty: BottomAdState()
    data class GetBottomADSuccess(val bottomAdData: List<InfoStream>) : BottomAdState()
}
