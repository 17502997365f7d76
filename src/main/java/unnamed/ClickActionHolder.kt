package unnamed

/** The magic library's click-action holder, registered by MagicLibraryClient.Builder.build. */
class ClickActionHolder private constructor() {
    companion object {
        private val instance = ClickActionHolder()

        @JvmStatic
        fun getInstance(): ClickActionHolder = instance
    }
}
