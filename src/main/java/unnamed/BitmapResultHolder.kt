package unnamed

/**
 * Keeps the bitmap provider (the wallpaper) that the resource library's start registers, as
 * SignStatusRegister keeps its size provider. (unnamed/ResultHolder.kt is the Kotlin standard
 * library's `Function` copy under the same name, out of the build.)
 */
object ResultHolder {
    var bitmapProvider: BitmapProvider? = null
        private set

    fun setBitmapProvider(provider: BitmapProvider) {
        bitmapProvider = provider
    }
}
