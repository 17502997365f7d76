package unnamed

interface Provider<R> : Function<R> {
    /**
     * The operator form lets a provider be called like a function.
     */
    operator fun invoke(): R

    /** The javax.inject form of invoke (HiLibraryWorkSpace, MagicLibraryInitializer call get()). */
    fun get(): R = invoke()
}
