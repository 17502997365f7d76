package unnamed

import javax.inject.Provider

/** Holds the library's folder callback, which sizes and fills the open folder. */
class FolderCallbackHolder private constructor() {

    /** Reading it before it is assigned throws UninitializedPropertyAccessException. */
    lateinit var folderCallback: Provider<FolderCallback>

    companion object {
        private val INSTANCE = FolderCallbackHolder()

        @JvmStatic
        fun getInstance(): FolderCallbackHolder = INSTANCE
    }
}
