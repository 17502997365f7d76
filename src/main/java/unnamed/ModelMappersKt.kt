/*
 * Copies a FolderAppsCategory into FolderAppResources field by field, with id becoming count.
 */
package unnamed

fun FolderAppsCategory.toModel(): FolderAppResources = FolderAppResources(
    count = id,
    title = folderName,
    cards = apps,
    isEnabled = enabled,
)
