package unnamed

/** Where the feed reads whether card blur is on (the board answers from its remote config). */
interface BlurSettingProvider {
    fun getEnableBlur(): String?
}
