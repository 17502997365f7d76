package unnamed

/** Keeps the size provider that the resource library's start registers. */
object SignStatusRegister {
    var sizeProvider: SizeProvider? = null
        private set

    fun setSizeProvider(provider: SizeProvider) {
        sizeProvider = provider
    }
}
