package unnamed

/**
 * A callable function together with its modifier flags.
 *
 * @param R return type of the function.
 */
interface FunctionInfo<R> : CallableInfo<R>, FunctionType<R> {
    /**
     * Returns `true` if the function is `external`.
     */
    val isExternal: Boolean

    /**
     * Returns `true` if the function is `infix`.
     */
    val isInfix: Boolean

    /**
     * Returns `true` if the function is `inline`.
     */
    val isInline: Boolean

    /**
     * Returns `true` if the function is an `operator`.
     */
    val isOperator: Boolean

    /**
     * Returns `true` if the function is `suspend`.
     */
    override val isSuspend: Boolean
}
