package unnamed

/**
 * A field-for-field mapping; no value is transformed or defaulted here.
 */
fun FolderAppsCategory.toModel(): FolderAppResources = FolderAppResources(
    type = type,
    name = name,
    apps = apps,
    default = default,
)
