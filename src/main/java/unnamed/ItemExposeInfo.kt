package unnamed

/** A folder's update as its container exposes it (the suggest folder and hot-folder containers name it so). */
typealias ItemExposeInfo = FolderUpdateData
