package unnamed

import java.lang.reflect.Method

open class ExceptionHelper {

    /**
     * Calls `Throwable.addSuppressed` via reflection, if that method is available.
     *
     * @param cause the exception that gets [exception] added as being suppressed
     * @param exception the exception to add to the suppressed exceptions of [cause]
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the lookup found no matching method, this silently does nothing.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Open, so a subclass can supply a different AbstractRandom.
     */
    open fun createStrategy(): AbstractRandom {
        return ThreadLocalRandomProvider()
    }

    /**
     * Object initialisation runs once, on first access, so the reflective lookup is done only
     * once.
     */
    private object ThrowableMethods {

        /**
         * `Throwable.addSuppressed(Throwable)`, or null if not found.
         */
        @JvmField
        val addSuppressedMethod: Method?

        /**
         * `Throwable.getSuppressed()`, or null if not found.
         */
        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Class.methods lists only public methods, inherited ones included.
            val throwableMethods = Throwable::class.java.methods
            var addSuppressedMethod: Method? = null
            for (method in throwableMethods) {
                // Requires exactly one Throwable parameter, so no other overload can be chosen.
                if (method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java) {
                    addSuppressedMethod = method
                    break
                }
            }

            this.addSuppressedMethod = addSuppressedMethod
            var getSuppressedMethod: Method? = null
            for (method in throwableMethods) {
                // Matched by name only, taking the first one found.
                if (method.name == "getSuppressed") {
                    getSuppressedMethod = method
                    break
                }
            }

            this.getSuppressedMethod = getSuppressedMethod
        }
    }

}
