package unnamed

/**
 * The folder's alpha, which the folder animations read and set on a FolderView (its implementer,
 * ExpandFolderView, keeps it as the alpha of its own view).
 */
var FolderView.folderAlpha: Float
    get() = view.alpha
    set(value) {
        view.alpha = value
    }
