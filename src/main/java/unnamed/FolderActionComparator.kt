/*
 * Orders suggest-folder actions before initialize-folder actions. Every other pair compares equal,
 * so a stable sort keeps their original order.
 */
package unnamed

internal val FolderActionComparator = Comparator<FolderAction> { first, second ->
    val action1 = first.getAction()
    val action2 = second.getAction()

    when {
        action1 == "action_initialize_folder"
                && action2 == "action_suggest_folder" -> 1

        action1 == "action_suggest_folder"
                && action2 == "action_initialize_folder" -> -1

        else -> 0
    }
}
