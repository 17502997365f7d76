package unnamed

/**
 * The folder a container shows (magiclibrary's FolderView.folder): FolderView under the name
 * that magiclibrary's FolderView gives it.
 */
typealias FolderInfo = FolderView
