package unnamed

/**
 * Implementation class for lambdas that contain suspending calls
 */
internal abstract class ContinuationLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {

    /**
     * With no completion this object is the lambda itself, and toString renders it as one.
     */
    constructor(arity: Int): this(arity, null)

    override fun toString(): String {
        return if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
    }
}
