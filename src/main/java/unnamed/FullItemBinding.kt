package unnamed

/** The binding of magic_library_folder_full_item_layout under the name its Kotlin callers use. */
typealias FullItemBinding = FolderFullItemBinding
