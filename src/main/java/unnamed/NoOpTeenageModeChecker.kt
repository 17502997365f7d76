package unnamed

class NoOpTeenageModeChecker : TeenageModeController {
    override val isRestricted: Boolean
        get() = false

    /**
     * Reports false once, synchronously; later changes are never delivered.
     */
    override fun observeTeenageMode(callback: (Boolean) -> Unit) {
        callback(false)
    }

    override fun isTeenageMode() = false

    override val modeName: String
        get() = ""
}
