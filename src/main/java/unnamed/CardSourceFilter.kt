/*
 * Reports true only for the five listed source strings, false otherwise.
 */
package unnamed

fun isAddCardSource(fromSource: String) = when (fromSource) {
    "jump_card_set",
    "push_transparent",
    "drag_card_expand",
    "server_center_add_card",
    "recommend_dialog_add_card" -> true
    else -> false
}
